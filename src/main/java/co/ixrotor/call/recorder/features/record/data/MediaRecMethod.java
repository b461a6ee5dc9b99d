/*
 * Records a call with the platform MediaRecorder into a file ending in 3gp and, on stop, hands the
 * file path and last record time to the SaveHelper. Start and stop share the recorder, file and
 * isRecording flag; failures are reported through notifyError, and on start the listener is also
 * told there is no fallback. Pause and resume do nothing for this method.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.media.MediaRecorder;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MediaRecMethod extends RecordMethod implements MediaRecorder.OnErrorListener {

    private MediaRecorder mediaRecorder;
    private SaveHelper saveHelper;
    private File file;
    private boolean isRecording;

    @Inject
    public MediaRecMethod(SaveHelper saveHelper) {
        this.saveHelper = saveHelper;
    }

    @Override
    public void startRecord() {
        // Releases any recorder left from an earlier start so only one MediaRecorder is held at a
        // time.
        release();
        mediaRecorder = new MediaRecorder();
        file = saveHelper.createFile("3gp");

        try {
            prepareRecord();
            mediaRecorder.setOutputFile(file.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            listener.recordStarted();
            Timber.i("Recorder/ MediaMethod: Started");
        } catch (Exception e) {
            // Frees the recorder and removes the empty file before reporting the failure.
            release();
            if (file != null) {
                file.delete();
            }
            notifyError("Start media method", e);
            if (listener != null) {
                // 0: no fallback method, recording is stopped
                listener.startErrorSwitch(0);
            }
        }
    }

    private void prepareRecord() {
        // MediaRecorder requires this order: audio source, then output format, then encoder
        // settings, with the output file and prepare following in startRecord. The result is AAC
        // at 44100 Hz and 96000 bits per second in a 3GPP container.
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioEncodingBitRate(96000);
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isPaused() {
        return !isRecording;
    }

    @Override
    public void pauseRecord() {}

    @Override
    public void resumeRecord() {}

    @Override
    public void stopRecord() {
        try {
            // Cleared first so the method reports stopped even if stop throws; MediaRecorder.stop
            // throws when no valid audio was captured, which here deletes the file.
            isRecording = false;
            mediaRecorder.stop();
            saveHelper.saveFileDetails(recordTime, file.getPath());
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            notifyError("Media method stop: file deleted ", e);
        }
        release();
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Timber.e("Recorder/ MediaMethod: Error %s %s %s", mr, what, extra);
        isRecording = false;
        notifyError("Media onError", new Throwable("Recorder/ MediaMethod: " + mr + " what " + what + " extra " + extra));
    }
}
