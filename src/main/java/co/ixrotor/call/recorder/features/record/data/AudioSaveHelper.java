/*
 * Streams raw audio bytes into a file with an mp3 extension and, when recording ends, either
 * passes its path and record time to the inherited saveFileDetails or deletes it. Calls go
 * createNewFile, then any number of onDataReady, then onRecordingStopped to keep the file or
 * removeFile to discard it. The stream, file and started flag are the state shared between those
 * steps.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.record.models.RecordTime;
import co.ixrotor.call.recorder.features.user.UserRepository;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
class AudioSaveHelper extends SaveHelper {

    private FileOutputStream os;
    private File file;
    /**
     * True only between a successful open in createNewFile and the next closeStream; onDataReady
     * writes nothing while it is false.
     */
    private boolean started = false;

    @Inject
    public AudioSaveHelper(
            SyncController controller,
            Context context,
            CallsDatabase database,
            CallStorage storage,
            UserRepository userRepository
    ) {
        super(controller, database, context, storage, userRepository);
    }

    public void createNewFile() {
        file = createFile("mp3");
        try {
            os = new FileOutputStream(file);
            started = true;
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Writes the first read bytes of buffer; a failed write is logged and swallowed, so later
     * chunks are still attempted.
     */
    public void onDataReady(byte[] buffer, int read) {
        try {
            if (os != null && started) {
                os.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void onRecordingStopped(RecordTime recordTime) {
        try {
            // The stream is closed before the details are saved so the file on disk is complete;
            // if closing or saving throws an IOException, the partial file is deleted instead.
            closeStream();
            saveFileDetails(recordTime, file.getPath());
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            Timber.e(e);
            Crashlytics.logException(e);
        }
        file = null;
    }

    public void removeFile() {
        try {
            closeStream();
        } catch (IOException e) {
            Timber.e(e);
            Crashlytics.logException(e);
        }
        if (file != null) {
            file.delete();
        }
        file = null;
    }

    private void closeStream() throws IOException {
        if (os != null) {
            os.close();
            os = null;
        }

        started = false;
    }
}
