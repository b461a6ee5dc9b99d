/*
 * Callbacks from a recording method to its owner: start, error and fallback choice.
 */
package co.ixrotor.call.recorder.features.record.data;

public interface RecorderListener {

    void onError(Throwable throwable);

    void recordStarted();

    void startErrorSwitch(int next_rec_method);
}
