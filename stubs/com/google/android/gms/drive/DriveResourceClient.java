// Stand-in for play-services-drive's DriveResourceClient: does the work on a folder of this device
// (folders are directories, files are files, metadata in sidecars). Work runs on one background
// thread; the returned play-services Tasks deliver listeners on the main thread.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveResourceClient {

    /** Drive's status code for a resource that is no longer available. */
    private static final int RESOURCE_NOT_AVAILABLE = 1502;
    private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "drive-standin");
        thread.setDaemon(true);
        return thread;
    });

    private final File root;

    DriveResourceClient(File root) {
        this.root = root;
    }

    public Task<DriveFolder> getRootFolder() {
        return Tasks.call(WORKER, () -> new DriveId(makeRoot()).asDriveFolder());
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        return Tasks.call(WORKER, () -> {
            File[] children = existing(folder).listFiles();
            List<Metadata> result = new ArrayList<>();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    // Names starting with a dot are skipped, which hides the .drive-meta folder
                    // and unused .contents temp files; the real service has no such hidden items.
                    if (child.getName().startsWith(".")) continue;
                    Metadata m = Metadata.read(child);
                    if (query.matches(m)) result.add(m);
                }
            }
            return new MetadataBuffer(result);
        });
    }

    public Task<DriveContents> createContents() {
        return Tasks.call(WORKER, () -> new DriveContents(File.createTempFile(".contents", ".tmp", makeRoot())));
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changes, DriveContents contents) {
        return Tasks.call(WORKER, () -> {
            // Unlike Drive, which lets one folder hold many items with the same title, a taken
            // name gets a number, so a second notes.txt is stored as notes (1).txt.
            File item = freeName(existing(parent), changes.title);
            if (!contents.file.renameTo(item)) throw new IOException("Cannot write " + item);
            Metadata.write(item, changes);
            return new DriveId(item).asDriveFile();
        });
    }

    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changes) {
        return Tasks.call(WORKER, () -> {
            File item = freeName(existing(parent), changes.title);
            if (!item.mkdir()) throw new IOException("Cannot create " + item);
            Metadata.write(item, changes);
            return new DriveId(item).asDriveFolder();
        });
    }

    public Task<Void> delete(DriveResource resource) {
        return Tasks.call(WORKER, () -> {
            File item = existing(resource);
            deleteTree(item);
            Metadata.sidecar(item).delete();
            return null;
        });
    }

    /** Reports progress (never with 0 bytes expected) and the contents, or the error, on the main thread. */
    public Task<DriveContents> openFile(DriveFile file, int mode, OpenFileCallback callback) {
        // The mode is ignored, so contents opened read-only still give an output stream, which the
        // real API refuses.
        Task<DriveContents> task = Tasks.call(WORKER, () -> new DriveContents(existing(file)));
        task.addOnSuccessListener(contents -> {
            long size = contents.file.length();
            // Progress comes only once, at the full size, since nothing is downloaded.
            if (size > 0) callback.onProgress(size, size);
            callback.onContents(contents);
        }).addOnFailureListener(callback::onError);
        return task;
    }

    private File makeRoot() throws IOException {
        if (!root.isDirectory() && !root.mkdirs()) throw new IOException("Cannot create " + root);
        return root;
    }

    private static File existing(DriveResource resource) throws ApiException {
        File file = resource.getDriveId().file;
        if (!file.exists()) {
            throw new ApiException(new Status(RESOURCE_NOT_AVAILABLE, "Drive resource not available: " + file));
        }
        return file;
    }

    /** The title as a file name in dir, with " (n)" added before the extension while taken. */
    private static File freeName(File dir, String title) {
        String name = title == null || title.isEmpty() ? "Untitled" : title.replace('/', '_').replace('\\', '_');
        if (name.startsWith(".")) name = "_" + name;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int n = 1; file.exists(); n++) file = new File(dir, base + " (" + n + ")" + ext);
        return file;
    }

    private static void deleteTree(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        if (!file.delete()) throw new IOException("Cannot delete " + file);
    }
}
