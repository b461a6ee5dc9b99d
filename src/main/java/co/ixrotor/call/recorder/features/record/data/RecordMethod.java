/*
 * Base for recording back ends: it holds the listener that receives start and error callbacks and
 * the latest record time pushed in by Recorder's timer, which a subclass can save on stop.
 */
package co.ixrotor.call.recorder.features.record.data;

import co.ixrotor.call.recorder.features.record.models.RecordTime;
import co.ixrotor.call.recorder.utils.ErrorUtils;

public abstract class RecordMethod {

    protected RecorderListener listener;

    public void setRecordTime(RecordTime recordTime) {
        this.recordTime = recordTime;
    }

    protected RecordTime recordTime;

    protected RecordMethod() {}

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public abstract void startRecord();

    public abstract void pauseRecord();

    public abstract void resumeRecord();

    public abstract void stopRecord();

    public abstract boolean isRecording();

    public abstract boolean isPaused();

    /**
     * The listener is optional, but the error is always logged through ErrorUtils.
     */
    protected void notifyError(String tag, Throwable throwable) {
        if (listener != null) {
            listener.onError(throwable);
        }

        ErrorUtils.logException(tag, throwable);
    }
}
