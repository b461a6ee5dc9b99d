/*
 * Java side of a native library: the static block loads the library when the class is first used,
 * and the native methods receive the AudioRecord, session id and buffer size. startPhaseOne runs
 * init then phase1 and reports only phase1's result, while init's result is just logged;
 * startPhaseTwo follows it.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.media.AudioRecord;
import android.os.Build;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class NativeRecordHelper {

    static String libLame = "alame";

    private static final String TAG = "AudioConf";
    private static final Object lock;

    static {
        // If the library cannot be loaded, class initialization fails and no instance can be
        // created.
        lock = new Object();
        System.loadLibrary(libLame);
    }

    private int sdkLevel = Build.VERSION.SDK_INT;
    protected long systemCtx = 0;

    @Inject
    public NativeRecordHelper() { }


    @Override
    protected void finalize() {
        destroy();
    }

    public boolean startPhaseOne(AudioRecord audioRecord, int audioSessionId, int minBufferSize) {
        boolean res1 = init();
        Timber.i("RECORDER NATIVE/ NATIVE LIB INITIALIZED %s", res1);
        boolean res2 = phase1(audioRecord, audioSessionId);
        Timber.i("RECORDER NATIVE/ NATIVE LIB phase1 %s", res2);
        return res2;
    }

    public void startPhaseTwo() {
        phase2();
    }

    private native boolean init();

    public native boolean init_recorder(int nMicNum, AudioRecord audioRecord, int minBufferSize);

    public native void setPhase(int phase);

    public native boolean phase1(AudioRecord audioRecord, int audioSessionId);

    public native void phase2();

    public native void destroy();
}
