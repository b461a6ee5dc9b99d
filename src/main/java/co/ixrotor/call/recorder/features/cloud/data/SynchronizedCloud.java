/*
 * Base for cloud storages. It holds their shared dependencies, the listener that receives results,
 * the current sync subscription and a running flag, plus helpers for matching call lists against
 * local database rows and for handling files. Subclasses implement activation, sync, sign-in and
 * patching. When they finish they call syncCompleted or syncFailed, which release the running sync
 * and then report the result to the listener.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.features.cloud.model.Patch;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.navigation.AppRouter;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class SynchronizedCloud {

    protected static final String FOLDER_NAME = "ACR";
    protected static final String PROPERTY_PATH_KEY = "acr_name";
    protected static final String PROPERTY_TYPE_KEY = "acr_type";
    protected static final String PROPERTY_DATE_KEY = "acr_date";
    protected static final String PROPERTY_DURATION_KEY = "acr_duration";
    protected static final String PROPERTY_NUMBER_KEY = "acr_number";
    /**
     * Marks a call whose path could not be resolved. excludeErrors drops calls carrying this
     * value.
     */
    protected static final String PATH_ERROR = "path error";

    protected final Context context;
    protected final AppRouter appRouter;
    protected final CloudStorageListener listener;
    protected final UserRepository userRepository;
    protected final CallsDatabase database;
    /**
     * Volatile because the sync subscription and the flag are set and cleared from different
     * threads without a lock.
     */
    protected volatile Disposable syncProcess;
    protected volatile boolean syncRunning;

    protected SynchronizedCloud(final Context context,
                                final AppRouter appRouter,
                                final CallsDatabase database,
                                final CloudStorageListener listener,
                                final UserRepository repository) {
        this.context = context;
        this.appRouter = appRouter;
        this.database = database;
        this.listener = listener;
        this.userRepository = repository;
    }

    public abstract void activateStorage();
    public abstract void synchronizeStorage();

    protected abstract void signIn(final boolean sync);
    protected abstract Single<List<CallDb>> runPatch(final Patch patch);

    protected final Completable updateDatabase(final List<CallDb> calls) {
        // Deferred: updateCalls runs only when the Completable is subscribed, on the subscriber's
        // scheduler.
        return Completable.fromAction(() -> database.updateCalls(calls));
    }

    /**
     * Linear scan returning the first call whose path equals the given one, or null if none
     * matches.
     */
    protected final CallDb containsInLocal(final List<CallDb> local, final String path) {
        for (final CallDb call : local) {
            if (call.getFilePath().equals(path))
                return call;
        }
        return null;
    }

    /**
     * Builds a new list and leaves the input unchanged. For example, paths [a, "path error", b]
     * give [a, b].
     */
    protected final List<CallDb> excludeErrors(final List<CallDb> calls) {
        final List<CallDb> result = new ArrayList<>();
        for (final CallDb one : calls) {
            if (!one.getFilePath().equals(PATH_ERROR))
                result.add(one);
        }
        return result;
    }

    protected final boolean isFileExists(final String path) {
        return new File(path).exists();
    }

    /**
     * A null argument is ignored, and a failing close is logged rather than thrown.
     */
    protected final void close(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    protected final void notifyDevice(File local) {
        // Asks the media scanner to index the file so other apps can see it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(local);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Logs locally and to Crashlytics, then ends the sync as a failure.
     */
    protected void syncFailed(final Throwable error) {
        Timber.e(error);
        Crashlytics.logException(error);
        syncCompleted(false);
    }

    public void syncCompleted(final boolean success) {
        // The subscription is disposed and the flag cleared before the listener hears the result.
        releaseSync();
        listener.syncEnded(success);
    }

    public abstract void completeSync();

    /**
     * Disposes only a live subscription but keeps the reference. The flag is cleared even when
     * there was nothing to dispose.
     */
    public void releaseSync() {
        if (syncProcess != null && !syncProcess.isDisposed())
            syncProcess.dispose();
        syncRunning = false;
    }
}
