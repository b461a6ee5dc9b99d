/*
 * Synchronizes recorded calls between the local calls database and an app folder on Google Drive.
 * Sign-in checks that the last Google account holds both the file scope and the app-folder scope.
 * It then builds Drive clients, finds or creates the folder under the Drive root, and queries the
 * folder's audio children. The cloud listing and the database calls are compared into a patch of
 * uploads, downloads, deletions and flag-only updates, which run in parallel. The changed rows are
 * written back, then completeSync runs. Call data travels in public custom properties on each
 * Drive file.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.model.GooglePatch;
import co.ixrotor.call.recorder.features.cloud.model.Patch;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class GoogleDriveStorage extends SynchronizedCloud {

    private DriveClient driveClient;
    private DriveResourceClient driveResourceClient;
    /**
     * Set by checkFolder or folderCreated and reset to null at each new sync; startSync and
     * sendContents pass it as the parent, so it must be set before either runs.
     */
    private DriveFolder appFolder;

    public GoogleDriveStorage(Context context, UserRepository userRepository, AppRouter router, CallsDatabase database, CloudStorageListener listener) {
        super(context, router, database, listener,userRepository);
    }

    /**
     * With sync true, an authorized account starts a Drive sync and an unauthorized one does
     * nothing; with sync false, an authorized account is reported to the listener and an
     * unauthorized one opens the Google sign-in screen.
     */
    @Override
    protected final void signIn(boolean sync) {
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        requiredScopes.add(Drive.SCOPE_APPFOLDER);

        //check sign in state
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(context);
        // An account missing either scope counts as signed out, so a partial grant leads back to
        // the sign-in screen.
        if (googleAccount != null && googleAccount.getGrantedScopes().containsAll(requiredScopes)) {
            //get client and start sync once
            if (sync) {
                initializeDriveClient(googleAccount);
            } else {
                listener.cloudIsAuthenticated(CloudType.GOOGLE_DRIVE);
            }


        } else if (!sync) {
            appRouter.navigateTo(Screens.GOOGLE_SIGN_IN, true);
        }
    }

    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        Timber.i("CLOUD/ GOOGLE/ SIGNED IN %s", signInAccount.getEmail());
        // Guards against a second sync starting while one is still running, which keeps the
        // running sync's clients and folder. syncRunning is only set here.
        if (!syncRunning) {
            syncRunning = true;
            driveClient = Drive.getDriveClient(context, signInAccount);
            driveResourceClient = Drive.getDriveResourceClient(context, signInAccount);
            // Clearing the folder makes makeSync look it up again for the account just signed in.
            appFolder = null;
            makeSync();
        } else {
            Timber.i("CLOUD/ GOOGLE/ SYNC ALREADY RUNNING");

        }

    }

    private void startSync() {
        listener.syncStarted();
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.MIME_TYPE, "audio/*"))
                .build();
        getDriveResourceClient()
                .queryChildren(getAppFolder(), query)
                .addOnSuccessListener(this::synchronize)
                .addOnFailureListener(this::syncFailed);

    }


    /**
     * Runs the work on the computation scheduler: filter the listing, zip it with the database
     * calls into a patch, run the patch, write the changed rows, then complete. doOnTerminate
     * releases the buffer whether the chain succeeds or fails.
     */
    private void synchronize(MetadataBuffer metadataBuffer) {
        //clear list from extra files
        syncProcess = Single
                .just(metadataBuffer)
                .subscribeOn(Schedulers.computation())
                .map(this::clearList)
                .zipWith(database.getCalls(),this::compareLists)
                .flatMap(this::runPatch)
                .flatMapCompletable(this::updateDatabase)
                .doOnTerminate(metadataBuffer::release)
                .subscribe(this::completeSync, this::syncFailed);

    }

    /**
     * Keeps only files that carry all five call properties, so other files in the folder are
     * neither downloaded nor matched against local rows.
     */
    private List<com.google.android.gms.drive.Metadata> clearList(MetadataBuffer metadataBuffer) {
        List<com.google.android.gms.drive.Metadata> list = new ArrayList<>();
        for (com.google.android.gms.drive.Metadata m : metadataBuffer) {
            if (hasProperties(m.getCustomProperties())) list.add(m);
        }
        return list;
    }

    private boolean hasProperties(Map<CustomPropertyKey, String> data) {
        return data != null &&
                data.containsKey(getNameProperty()) &&
                data.containsKey(getNumberProperty()) &&
                data.containsKey(getCallTypeProperty()) &&
                data.containsKey(getDateProperty()) &&
                data.containsKey(getDurationProperty());
    }

    private GooglePatch compareLists(List<com.google.android.gms.drive.Metadata> cloudFiles, List<CallDb> localCalls) {
        Timber.i("CLOUD/ GOOGLE/ cloud: %s local %s", cloudFiles.size(), localCalls.size());
        List<CallDb> update = new ArrayList<>();
        List<CallDb> upload = new ArrayList<>();
        List<com.google.android.gms.drive.Metadata> download = new ArrayList<>();
        List<Pair<DriveResource, CallDb>> delete = new ArrayList<>();
        //find nonexistent files logic
        for (com.google.android.gms.drive.Metadata m : cloudFiles) {
            String localPath = getLocalPath(m);
            CallDb callDb = containsInLocal(localCalls, localPath);
            if (callDb == null) download.add(m);
            else if (!callDb.isSyncedGoogle()) {
                callDb.setSyncedGoogle(true);
                update.add(callDb);
            }
        }

        // Local pass, matching by file name: no cloud file, no deletion mark and the file still on
        // disk means upload; a cloud file plus a deletion mark means delete; a deletion mark with
        // no cloud file only clears the mark. A row whose file is gone from disk lands in no list
        // and stays unsynced.
        for (CallDb callDb : localCalls) {
            if (!callDb.isSyncedGoogle() || callDb.isDeleteFromCloud()) {
                String extensionName = FileStorageUtils.getFileNameWithExtension(callDb.getFilePath());
                com.google.android.gms.drive.Metadata meta = containsCloud(cloudFiles, extensionName);
                if (meta == null && !callDb.isDeleteFromCloud() && isFileExists(callDb.getFilePath()))
                    upload.add(callDb);
                else if (meta != null && callDb.isDeleteFromCloud()) {
                    delete.add(new Pair<>(meta.getDriveId().asDriveResource(), callDb));
                } else if (callDb.isDeleteFromCloud() && meta == null) {
                    callDb.setDeleteFromCloud(false);
                    update.add(callDb);
                }

            }
        }

        Timber.i("CLOUD/ GOOGLE/ compare: update %s upload %s, download %s deleted %s", update.size(), upload.size(), download.size(), delete.size());

        return new GooglePatch(upload, update, download, delete);
    }

    /**
     * Gives the path a download of this file would use; for example, a records directory of /x/Rec
     * and a name property of a.mp3 give /x/Rec/a.mp3.
     */
    @NonNull
    private String getLocalPath(com.google.android.gms.drive.Metadata m) {
        return FileStorageUtils.getRecordsDir().getPath() + "/" + getNameFromMeta(m);
    }

    /**
     * Uses the name property when present. Otherwise it falls back to Drive's original file name,
     * and if that is null, to a generated name built from the file extension, or from mp3 when the
     * extension is null.
     */
    private String getNameFromMeta(com.google.android.gms.drive.Metadata m) {
        String fallName = "";
        if (!m.getCustomProperties().containsKey(getNameProperty())) {
            fallName = m.getOriginalFilename();
            if (fallName == null) {
                String ext = m.getFileExtension();
                if (ext == null) ext = "mp3";
                fallName = FileStorageUtils.generateName(ext);
            }
        }
        return getProperty(m.getCustomProperties(), getNameProperty(), fallName);
    }

    /**
     * Returns the first cloud file whose name equals the given name, or null; String.equals is
     * case-sensitive, so rec.MP3 does not match rec.mp3.
     */
    private com.google.android.gms.drive.Metadata containsCloud(List<com.google.android.gms.drive.Metadata> metadataList, String extFileName) {
        for (com.google.android.gms.drive.Metadata m : metadataList) {
            if (getNameFromMeta(m).equals(extFileName)) {
                return m;
            }
        }

        return null;
    }

    /**
     * The cast requires a GooglePatch, which compareLists produces. Single.zip subscribes to the
     * four branches together and emits once all of them finish. Upload and delete failures emit
     * the row rather than an error, so one failed file does not fail the whole zip.
     */
    @Override
    protected final Single<List<CallDb>> runPatch(Patch localPatch) {
        GooglePatch googlePatch = (GooglePatch) localPatch;
        return Single.zip(Single.just(googlePatch.getUpdateList()),
                downloadFiles(googlePatch.getDownloadList()),
                uploadFiles(googlePatch.getUploadList()),
                deleteFiles(googlePatch.getDeleteList()),
                this::mergeLists);
    }


    @NonNull
    private List<CallDb> mergeLists(List<CallDb> callsUpdate, List<CallDb> downloaded, List<CallDb> uploaded, List<CallDb> deleted) {
        List<CallDb> list = new ArrayList<>();
        list.addAll(callsUpdate);
        list.addAll(downloaded);
        list.addAll(uploaded);
        list.addAll(deleted);
        Timber.i("CLOUD/ GOOGLE/ merged list %s : %s", list.size(), Arrays.toString(list.toArray()));
        return list;
    }


    /**
     * flatMapSingle runs the downloads concurrently, so the result order need not match the
     * metadata order. excludeErrors is applied to the collected rows, which include the bare
     * PATH_ERROR rows from failed downloads.
     */
    private Single<List<CallDb>> downloadFiles(List<com.google.android.gms.drive.Metadata> metadata) {
        Timber.i("CLOUD/ GOOGLE/ Download with %s", metadata.size());
        return Observable.fromIterable(metadata)
                .flatMapSingle(this::retrieveContents)
                .toList()
                .map(this::excludeErrors)
                .observeOn(Schedulers.io());


    }

    /**
     * Wraps the callback-based openFile in a Single. On success the file is written into the
     * records directory under its name property, the device is notified and the local path is
     * emitted. A target outside the directory or an open error emits PATH_ERROR instead.
     */
    private Single<CallDb> retrieveContents(com.google.android.gms.drive.Metadata metadata) {

        Map<CustomPropertyKey, String> properties = metadata.getCustomProperties();
        Timber.i("CLOUD/ GOOGLE/ properties for %s  %s: %s", metadata.getOriginalFilename(), metadata.getFileExtension(), properties);

        return Single.just(metadata)
                .subscribeOn(Schedulers.io())
                .flatMap(m ->
                        Single.create(emitter -> {

                            DriveFile fileCloud = m.getDriveId().asDriveFile();
                            File fileLocal = new File(FileStorageUtils.getRecordsDir(), getNameFromMeta(m));
                            // A name whose canonical path resolves outside the records directory,
                            // such as one containing .., is rejected before anything is opened.
                            if (!isInsideRecordsDir(fileLocal)) {
                                Timber.e("CLOUD/ GOOGLE/ download %s outside records dir", fileCloud.getDriveId());
                                emitter.onSuccess(PATH_ERROR);
                                return;
                            }
                            OpenFileCallback callback = new OpenFileCallback() {
                                @Override
                                public void onProgress(long bytesDownloaded, long bytesExpected) {
                                    //do nothing
                                }

                                @Override
                                public void onContents(@NonNull DriveContents driveContents) {
                                    try {
                                        // copyFile closes both streams whether the copy succeeds
                                        // or fails.
                                        copyFile(driveContents.getInputStream(), new FileOutputStream(fileLocal));
                                    } catch (Exception e) {
                                        onError(e);
                                    }

                                    notifyDevice(fileLocal);
                                    emitter.onSuccess(fileLocal.getPath());
                                }

                                @Override
                                public void onError(@NonNull Exception e) {

                                    Timber.e(e, "CLOUD/ GOOGLE/ download %s", fileCloud.getDriveId());
                                    fileLocal.delete();
                                    emitter.onSuccess(PATH_ERROR);
                                }
                            };

                            getDriveResourceClient().openFile(fileCloud, DriveFile.MODE_READ_ONLY, callback);
                        })
                )
                .observeOn(Schedulers.computation())
                .map(o -> createDatabaseRow((String) o, metadata));

    }


    /**
     * Compares canonical paths, adding a trailing separator to the base: base /x/Rec becomes
     * /x/Rec/, so /x/Rec/a.mp3 passes while /x/Rec2/a.mp3 does not. The directory itself also
     * fails, since its own path lacks the separator.
     */
    private boolean isInsideRecordsDir(File file) throws IOException {
        String base = FileStorageUtils.getRecordsDir().getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * A PATH_ERROR row gets only its path and skips addLimit. For other rows, missing or
     * unparsable properties fall back to the number "Private number", type 1, duration 0 and the
     * current time. The row's duration is then passed to userRepository.addLimit.
     */
    private CallDb createDatabaseRow(String resultPath, com.google.android.gms.drive.Metadata metadata) {
        CallDb callDb = new CallDb();
        callDb.setFilePath(resultPath);
        if (resultPath.equals(PATH_ERROR)) return callDb;
        Map<CustomPropertyKey, String> properties = metadata.getCustomProperties();
        String phoneNumber = getProperty(properties, getNumberProperty(), "Private number");
        int callType = getProperty(properties, getCallTypeProperty(), 1);
        int duration = getProperty(properties, getDurationProperty(), 0);
        long date = getProperty(properties, getDateProperty(), System.currentTimeMillis());

        callDb.setNumber(phoneNumber);
        callDb.setType(callType);
        callDb.setDuration(duration);
        callDb.setSyncedGoogle(true);
        callDb.setDate(date);

        Timber.i("CLOUD/ GOOGLE/ created call %s", callDb);
        userRepository.addLimit(duration);
        return callDb;

    }

    /**
     * Each overload returns the default when the key is absent or reading fails; in the numeric
     * ones a bad value such as "12s", or a null value, throws in valueOf and yields the default.
     */
    private String getProperty(Map<CustomPropertyKey, String> map, CustomPropertyKey key, String defaultValue) {
        try {
            return map.containsKey(key) ? map.get(key) : defaultValue;

        } catch (Exception e) {
            Timber.e(e);
            return defaultValue;
        }

    }

    private int getProperty(Map<CustomPropertyKey, String> map, CustomPropertyKey key, int defaultValue) {
        try {
            return map.containsKey(key) ? Integer.valueOf(map.get(key)) : defaultValue;
        } catch (Exception e) {
            Timber.e(e);
            return defaultValue;
        }
    }

    private long getProperty(Map<CustomPropertyKey, String> map, CustomPropertyKey key, long defaultValue) {
        try {
            return map.containsKey(key)?Long.valueOf(map.get(key)):defaultValue;
        } catch (Exception e) {
            Timber.e(e);
            return defaultValue;
        }
    }

    /**
     * Uploads run concurrently. Each row is flagged synced only on success, so a failed upload
     * stays unsynced, and the next comparison queues it again if the file is still on disk.
     */
    private Single<List<CallDb>> uploadFiles(List<CallDb> calls) {
        Timber.i("CLOUD/ Upload with %s", Arrays.toString(calls.toArray()));
        return Observable
                .fromIterable(calls)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(this::sendContents)
                .toList()
                .observeOn(Schedulers.io());
    }


    /**
     * Creates new Drive contents, copies the local file into them, then creates a file in the app
     * folder whose custom properties mirror the row. An exception anywhere in the continuation,
     * including the copy, reaches the failure listener.
     */
    private Single<CallDb> sendContents(CallDb call) {
        return Single.create(emitter -> {
            getDriveResourceClient()
                    .createContents()
                    .continueWithTask(task -> {
                        DriveContents contents = task.getResult();
                        String path = call.getFilePath();
                        File file = new File(path);
                        copyFile(new FileInputStream(file), contents.getOutputStream());
                        String fileName = FileStorageUtils.getFileNameWithExtension(path);

                        MetadataChangeSet meta = new MetadataChangeSet.Builder()
                                .setTitle(fileName)
                                .setDescription("Number: " + call.getNumber())
                                .setCustomProperty(getNumberProperty(), call.getNumber())
                                .setCustomProperty(getDurationProperty(), String.valueOf(call.getDuration()))
                                .setCustomProperty(getDateProperty(), String.valueOf(call.getDate()))
                                .setCustomProperty(getCallTypeProperty(), String.valueOf(call.getType()))
                                .setCustomProperty(getNameProperty(), fileName)
                                .setMimeType("audio/*")
                                .build();

                        return getDriveResourceClient().createFile(getAppFolder(), meta, contents);
                    })
                    .addOnSuccessListener(driveFile -> {
                        Timber.i("CLOUD/ GOOGLE/ FILE UPLOADED");
                        call.setSyncedGoogle(true);
                        emitter.onSuccess(call);
                    })
                    .addOnFailureListener(e -> {
                        Timber.e(e, "CLOUD/ GOOGLE/ FILE ERROR");
                        emitter.onSuccess(call);
                    });
        });
    }


    /**
     * Deletions run concurrently, and each emits its row whatever the outcome.
     */
    private Single<List<CallDb>> deleteFiles(List<Pair<DriveResource, CallDb>> pairs) {
        Timber.i("CLOUD/ DROPBOX/ Delete with %s", pairs.size());
        return Observable.fromIterable(pairs)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(this::deleteContents)
                .toList()
                .observeOn(Schedulers.io());

    }

    /**
     * A successful delete clears the deletion mark. Other failures keep the mark, so the next
     * comparison finds the cloud file again and retries the delete.
     */
    private Single<CallDb> deleteContents(Pair<DriveResource, CallDb> data) {
        return Single.create(emitter -> {
            getDriveResourceClient()
                    .delete(data.first)
                    .addOnSuccessListener(aVoid -> {
                        Timber.i("CLOUD/ GOOGLE/ deleted %s", data.second);
                        data.second.setDeleteFromCloud(false);
                        emitter.onSuccess(data.second);
                    })
                    .addOnFailureListener(e -> {
                        Timber.e(e, "CLOUD/ GOOGLE/ delete %s", data.second);
                        // 1502: the resource is no longer available in the cloud
                        if (e instanceof ApiException) {
                            if (((ApiException) e).getStatusCode() == 1502) {
                                data.second.setDeleteFromCloud(false);
                            }
                        }
                        emitter.onSuccess(data.second);
                    });
        });
    }


    /**
     * Copies in 1024-byte chunks until read returns zero or less, and closes both streams in
     * finally. An IOException during the copy is rethrown as a new IOException with no message or
     * cause.
     */
    private void copyFile(InputStream source, OutputStream target) throws IOException {
        byte[] buf = new byte[1024];
        int i;
        try {
            while ((i = source.read(buf)) > 0) {
                target.write(buf, 0, i);
            }
        } catch (IOException ex) {
            throw new IOException();
        } finally {
            close(source);
            close(target);
        }
    }

    /**
     * Looks up the folder titled FOLDER_NAME among the root's children; checkFolder then either
     * uses it and starts the sync or creates it. Creation leads back here, so the second lookup
     * finds the new folder.
     */
    private void makeSync() {
        Task<DriveFolder> rootFolderTask = getDriveResourceClient().getRootFolder();
        rootFolderTask
                .continueWithTask(this::findFolder)
                .addOnSuccessListener(this::checkFolder)
                .addOnFailureListener(this::syncFailed);


    }

    private Task<MetadataBuffer> findFolder(Task<DriveFolder> task) {
        DriveFolder rootFolder = task.getResult();
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, FOLDER_NAME))
                .build();
        return getDriveResourceClient().queryChildren(rootFolder, query);
    }

    /**
     * When several folders share the title, the first result is used; the buffer is released only
     * after its DriveId has been read.
     */
    private void checkFolder(MetadataBuffer result) {
        boolean empty = result.getCount() == 0;
        Timber.i("CLOUD/ GOOGLE/ CHECK FOLDER %s", !empty);
        if (empty) createFolder();
        else {
            appFolder = result.get(0).getDriveId().asDriveFolder();
            startSync();
        }
        result.release();
    }


    private void createFolder() {
        getDriveResourceClient().getRootFolder()
                .continueWithTask(this::prepareFolderCreation)
                .addOnSuccessListener(this::folderCreated)
                .addOnFailureListener(this::syncFailed);
    }

    private void folderCreated(DriveFolder driveFolder) {
        appFolder = driveFolder;
        makeSync();
    }


    /**
     * Creates the folder directly under the Drive root with the Drive folder MIME type.
     */
    private Task<DriveFolder> prepareFolderCreation(Task<DriveFolder> task) {
        DriveFolder rootFolder = task.getResult();
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(FOLDER_NAME)
                .setMimeType(DriveFolder.MIME_TYPE)
                .build();
        return getDriveResourceClient().createFolder(rootFolder, changeSet);
    }

    private DriveClient getDriveClient() {
        return driveClient;
    }

    private DriveResourceClient getDriveResourceClient() {
        return driveResourceClient;
    }

    private DriveFolder getAppFolder() {
        return appFolder;
    }

    private CustomPropertyKey getNumberProperty() {
        return new CustomPropertyKey(PROPERTY_NUMBER_KEY, CustomPropertyKey.PUBLIC);
    }

    private CustomPropertyKey getCallTypeProperty() {
        return new CustomPropertyKey(PROPERTY_TYPE_KEY, CustomPropertyKey.PUBLIC);
    }

    private CustomPropertyKey getDurationProperty() {
        return new CustomPropertyKey(PROPERTY_DURATION_KEY, CustomPropertyKey.PUBLIC);
    }

    private CustomPropertyKey getDateProperty() {
        return new CustomPropertyKey(PROPERTY_DATE_KEY, CustomPropertyKey.PUBLIC);
    }

    /**
     * This key holds the file name, which is the identity used to match cloud files with local
     * rows.
     */
    private CustomPropertyKey getNameProperty() {
        return new CustomPropertyKey(PROPERTY_PATH_KEY, CustomPropertyKey.PUBLIC);
    }

    /**
     * Interactive path: reports authentication or opens sign-in, and never starts a sync.
     */
    @Override
    public final void activateStorage() {
        signIn(false);
    }

    /**
     * Background path: syncs only when already authorized, and never opens the sign-in screen.
     */
    @Override
    public final void synchronizeStorage() {
        signIn(true);
    }

    @Override
    public final void completeSync() {
        // Reports a successful sync to the parent class.
        super.syncCompleted(true);
        Timber.i("CLOUD/ GOOGLE/ Completed");
    }
}
