/*
 * Drives a phone call through the app's recording path under Robolectric. phoneState sends the
 * system's phone-state broadcast and pumps the main looper in real time. After each main-looper
 * task, startService hands every queued start of AudioRecordService to a ServiceController, as the
 * system would. The shadow microphone is fed by Tone or by a test's own AudioRecordSource, and
 * results are read back from the "calls" table through rows and onlyRow, which poll because saving
 * finishes on other threads. The controller, bindPending and recordings are shared by these
 * helpers and begin fresh for each test, since JUnit builds a new instance per test.
 */
package co.ixrotor.call.recorder.features.record;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import co.ixrotor.call.recorder.AppDriver;
import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.db.AppDatabase;
import co.ixrotor.call.recorder.data.local.KeyStorage;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.data.local.UserStorage;
import co.ixrotor.call.recorder.features.editor.models.soundfile.SoundFile;
import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;
import co.ixrotor.call.recorder.features.record.data.AudioRecordService;
import co.ixrotor.call.recorder.features.record.models.ActionConstants;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * A phone call, as the system announces it to the manifest's CallReceiver, becomes a recording:
 * AudioRecordService is started as the system starts it, a 440 Hz tone plays into the microphone
 * in real time, and the file, the "calls" row and the notifications are checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTest.Mp3Retriever.class)
public class RecordingTest {

    private final Application app = AppDriver.app();
    /**
     * Controller of the running service; startService sets it to null once the service stops
     * itself and builds a new one for the next start, while bindService keeps the binder of the
     * instance built in setUp.
     */
    private ServiceController<AudioRecordService> service;
    /**
     * True right after a start command has been delivered, so that the next action-less intent is
     * taken as the bind and skipped.
     */
    private boolean bindPending;
    /**
     * Counts only action-less intents handed to the service, that is, recordings begun; command
     * intents such as a pause are not counted.
     */
    private int recordings;

    @Before
    public void setUp() {
        AppDriver.mountStorage();
        // Every test starts with a real-time tone microphone; a test that needs another source
        // replaces it before its first phoneState.
        ShadowAudioRecord.setSource(new Tone());
        // The system creates the service and hands its binder to the app's bindService.
        service = Robolectric.buildService(AudioRecordService.class).create();
        // From here on, any bindService the app makes for AudioRecordService receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioRecordService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        // slowIo's handler is global to RxJava, so it is cleared to keep its delays out of later
        // tests.
        RxJavaPlugins.setScheduleHandler(null);
    }

    @Test
    public void incomingCallLeavesMp3RowAndNotification() throws IOException {
        AppDriver.grantPermissions();
        // Taken before the first broadcast, so the saved row's date can be no earlier.
        long start = System.currentTimeMillis();
        phoneState(EXTRA_STATE_RINGING, "+15550100", 1000);
        // Four seconds off-hook means Tone delivers about 4 × 44100 = 176400 samples, which gives
        // the length checked below.
        phoneState(EXTRA_STATE_OFFHOOK, "+15550100", 4000);
        assertNotNull(notifications().getNotification(100));
        phoneState(EXTRA_STATE_IDLE, "+15550100", 0);

        CallDb row = onlyRow();
        assertEquals("+15550100", row.getNumber());
        assertEquals(1, row.getType());
        assertTrue(row.getDate() >= start);
        File mp3 = new File(row.getFilePath());
        assertEquals(FileStorageUtils.getRecordsDir(), mp3.getParentFile());
        assertTrue(mp3.getName(), mp3.getName().matches("acr\\[\\d\\d-\\d\\d-\\d{4}, \\d\\d_\\d\\d_\\d\\d]\\.mp3"));
        SoundFile sound = SoundFile.create(mp3.getPath(), null);
        assertEquals(44100, sound.getSampleRate());
        assertEquals(32, sound.getAvgBitrateKbps());
        // The length comes from the frames: for example, 153 frames of 1152 samples at 44100 Hz
        // give 153 × 1152 / 44100 ≈ 4.0 s. The one-second tolerance absorbs broadcast and thread
        // start-up delays.
        double seconds = (double) sound.getNumFrames() * sound.getSamplesPerFrame() / sound.getSampleRate();
        assertEquals(4.0, seconds, 1.0);
        // The mean frame gain must exceed 100; the tone's amplitude of 8000 passes, while a file
        // of silent frames fails.
        long gain = 0;
        for (int i = 0; i < sound.getNumFrames(); i++) gain += sound.getFrameGains()[i];
        assertTrue("the tone, not silence", gain / sound.getNumFrames() > 100);
        // The row keeps whole seconds, so a 4.6 s file must be stored as 4; Mp3Retriever reports
        // that same length in milliseconds.
        assertEquals((int) seconds, row.getDuration());
        // The record limit adds up recorded seconds, so after a single call it equals that call's
        // duration.
        assertEquals(row.getDuration(), new UserStorage(new KeyStorage(app)).getRecordLimit());

        Notification done = notifications().getNotification(105);
        assertEquals(app.getString(R.string.call_been_recorded), done.extras.getString(Notification.EXTRA_TITLE));
        // The notification checked while off-hook must be gone once the recording is saved.
        assertNull(notifications().getNotification(100));
    }

    @Test
    public void outgoingCallRowHasTypeOutgoing() {
        AppDriver.grantPermissions();
        // The later phone-state broadcasts carry no number, so the row's number can only come from
        // this outgoing-call broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "+15550111"));
        phoneState(EXTRA_STATE_OFFHOOK, null, 2000);
        phoneState(EXTRA_STATE_IDLE, null, 0);

        CallDb row = onlyRow();
        assertEquals("+15550111", row.getNumber());
        // The incoming test above expects type 1; an outgoing call must be saved as type 2.
        assertEquals(2, row.getType());
        assertEquals(1, recordings);
    }

    @Test
    public void incomingSwitchedOffOrIgnoredNumberIsNotRecorded() {
        AppDriver.grantPermissions();
        AppDatabase db = AppDatabase.createDatabase(app, "acr_data.db");
        // The contact is saved in both a plain and a formatted form, and the second call below
        // arrives in the formatted form. blockingAwait holds the test until the io thread has
        // stored it.
        Completable.fromAction(() -> db.saveContacts(Collections.singletonList(
                new IgnoredContact("+15550100", "+1 555-0100")))).subscribeOn(Schedulers.io()).blockingAwait();
        db.close();
        SettingsStorage settings = new SettingsStorage(new KeyStorage(app));
        // The first call is refused because incoming recording is switched off.
        settings.setIncomingEnabled(false);
        phoneState(EXTRA_STATE_RINGING, "+15550199", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550199", 1000);
        phoneState(EXTRA_STATE_IDLE, "+15550199", 0);

        // The second call is refused only because its number is ignored.
        settings.setIncomingEnabled(true);
        phoneState(EXTRA_STATE_RINGING, "+1 555-0100", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+1 555-0100", 1000);
        phoneState(EXTRA_STATE_IDLE, "+1 555-0100", 500);

        // Neither call may start the service, write a row or a file, or show the saved
        // notification.
        assertEquals(0, recordings);
        assertEquals(0, rows(0).size());
        assertEquals(0, FileStorageUtils.getRecordsDir().list().length);
        assertNull(notifications().getNotification(105));
    }

    @Test
    public void withoutPermissionsNotification106AndNoRecording() {
        // No grantPermissions here, so the call must end with notification 106 and no start of the
        // service.
        phoneState(EXTRA_STATE_RINGING, "+15550100", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550100", 1000);
        phoneState(EXTRA_STATE_IDLE, "+15550100", 500);

        assertEquals(0, recordings);
        assertNotNull(notifications().getNotification(106));
        assertNull(notifications().getNotification(105));
        assertEquals(0, rows(0).size());
    }

    @Test
    public void method0RecordsWithMediaRecorder() {
        new SettingsStorage(new KeyStorage(app)).setRecordMethod(0);
        assertMediaRecorderCall();
    }

    @Test
    public void failingMicrophoneFallsBackToMediaRecorder() {
        // Every read returns a negative count; the call must then still be recorded, and by
        // MediaRecorder, just as with method 0.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                return -3;
            }
        });
        assertMediaRecorderCall();
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void mediaRecorderWithBusyMicrophoneRecordsNothing() {
        new SettingsStorage(new KeyStorage(app)).setRecordMethod(0);
        AppDriver.grantPermissions();
        phoneState(EXTRA_STATE_RINGING, "+15550100", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550100", 1000);
        // The service's recorder holds a "mediaRecorder" object whose own "mediaRecorder" field
        // stays null because setAudioSource threw.
        Object method = ReflectionHelpers.getField(service.get().recorder, "mediaRecorder");
        assertNull(ReflectionHelpers.getField(method, "mediaRecorder"));
        phoneState(EXTRA_STATE_IDLE, "+15550100", 500);

        assertEquals(0, rows(0).size());
        assertEquals(0, FileStorageUtils.getRecordsDir().list().length);
        assertNull(notifications().getNotification(105));
    }

    @Test
    public void slowFileWriterGetsEveryChunkAndTheTailInOrder() throws IOException {
        // Read sizes are listed in order. The list is copy-on-write because the recorder thread
        // adds to it while the test thread later iterates it.
        List<Integer> reads = new CopyOnWriteArrayList<>();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long given;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // No pacing here: samples continue the same tone sequence across reads, so the
                // reads run as fast as the recorder asks.
                for (int i = 0; i < size; i++) buffer[offset + i] = Tone.sample(given++);
                reads.add(size);
                return size;
            }
        });
        // Each ObserveOn task on an io thread waits 100 ms, so the writer lags the reader and
        // chunks pile up in the queue.
        slowIo("ObserveOn", 100);
        AppDriver.grantPermissions();
        phoneState(EXTRA_STATE_RINGING, "+15550100", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550100", 1500);
        phoneState(EXTRA_STATE_IDLE, "+15550100", 0);
        byte[] saved = Files.readAllBytes(new File(onlyRow().getFilePath()).toPath());

        // Re-encoding exactly the chunks that were read, in order, with the app's settings and
        // then the final flush, must give the saved bytes. A dropped, reordered or missing tail
        // chunk would break the equality.
        AndroidLame lame = new LameBuilder().setInSampleRate(44100).setOutChannels(1)
                .setOutBitrate(32).setOutSampleRate(44100).build();
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // A 1 MiB output buffer holds any one chunk's MP3 bytes; encode and flush return how many
        // of them to copy.
        byte[] mp3 = new byte[1 << 20];
        long given = 0;
        for (int size : reads) {
            short[] pcm = new short[size];
            for (int i = 0; i < size; i++) pcm[i] = Tone.sample(given++);
            expected.write(mp3, 0, lame.encode(pcm, pcm, size, mp3));
        }
        expected.write(mp3, 0, lame.flush(mp3));
        // More than two reads ensures the comparison covers chunks that were queued, not a single
        // one.
        assertTrue(reads.size() > 2);
        assertArrayEquals(expected.toByteArray(), saved);
    }

    @Test
    public void hangUpBeforeRecorderStartsStillEndsRecording() {
        // Recorder start-up on io threads is delayed by 500 ms, and off-hook gets no extra time,
        // so the hang-up arrives before recording begins.
        slowIo("SubscribeOn", 500);
        AppDriver.grantPermissions();
        phoneState(EXTRA_STATE_RINGING, "+15550100", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550100", 0);
        phoneState(EXTRA_STATE_IDLE, "+15550100", 0);

        assertEquals("+15550100", onlyRow().getNumber());
    }

    @Test
    public void callAfterOneStoppedWhilePausedIsRecorded() throws IOException {
        AppDriver.grantPermissions();
        phoneState(EXTRA_STATE_RINGING, "+15550100", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550100", 1000);
        // The pause is queued like any other start request and is delivered by startService, so
        // the call ends while paused.
        app.startService(new Intent(app, AudioRecordService.class).setAction(ActionConstants.ACTION_PAUSE));
        startService();
        phoneState(EXTRA_STATE_IDLE, "+15550100", 0);
        onlyRow();

        // A fresh Tone restarts the sample clock. The old one's start time lies in the past, so it
        // would hand out samples without waiting, and the file would outgrow the 2 s off-hook
        // time.
        ShadowAudioRecord.setSource(new Tone());
        phoneState(EXTRA_STATE_RINGING, "+15550122", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550122", 2000);
        phoneState(EXTRA_STATE_IDLE, "+15550122", 0);
        List<CallDb> rows = rows(0);
        // onlyRow waits only until the first row appears, so this waits up to 10 s for the second.
        for (long end = System.currentTimeMillis() + 10000; rows.size() < 2 && System.currentTimeMillis() < end; rows = rows(0)) {
            AppDriver.sleep(100);
        }
        assertEquals(2, rows.size());
        // The order of the rows is not assumed.
        CallDb second = "+15550122".equals(rows.get(0).getNumber()) ? rows.get(0) : rows.get(1);
        SoundFile sound = SoundFile.create(second.getFilePath(), null);
        assertEquals(2.0, (double) sound.getNumFrames() * sound.getSamplesPerFrame() / sound.getSampleRate(), 1.0);
    }

    /** Makes each io task of the given Rx operator start late, as on a busy phone. */
    private static void slowIo(String operator, long millis) {
        // Each scheduled task is wrapped. Only those run on RxJava's io threads (thread names
        // starting "RxCachedThreadScheduler") whose class name contains the operator's name, such
        // as ObserveOn or SubscribeOn, are delayed before running.
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            if (Thread.currentThread().getName().startsWith("RxCachedThreadScheduler")
                    && task.getClass().getName().contains(operator)) AppDriver.sleep(millis);
            task.run();
        });
    }

    /** An incoming call recorded by MediaRecorder to 3GP; the host's recorder writes no file. */
    private void assertMediaRecorderCall() {
        AppDriver.grantPermissions();
        phoneState(EXTRA_STATE_RINGING, "+15550100", 1000);
        phoneState(EXTRA_STATE_OFFHOOK, "+15550100", 2000);
        Object method = ReflectionHelpers.getField(service.get().recorder, "mediaRecorder");
        // The service's recorder holds a "mediaRecorder" object that in turn keeps the
        // MediaRecorder in a field of the same name.
        MediaRecorder recorder = ReflectionHelpers.getField(method, "mediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, shadow.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.getAudioEncoder());
        // While off-hook, the shadow must show recording from VOICE_COMMUNICATION, with AAC at
        // 96000 bit/s.
        assertEquals(96000, shadow.getAudioEncodingBitRate());
        phoneState(EXTRA_STATE_IDLE, "+15550100", 0);

        CallDb row = onlyRow();
        // After the hang-up the recorder must be released, and the row must point at
        // MediaRecorder's own output path.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals(shadow.getOutputPath(), row.getFilePath());
        assertTrue(row.getFilePath().endsWith(".3gp"));
        assertEquals(0, FileStorageUtils.getRecordsDir().list().length);
        assertEquals("+15550100", row.getNumber());
        assertEquals(0, row.getDuration());
        assertNotNull(notifications().getNotification(105));
    }

    /** Sends the system's phone-state broadcast and lets the app run for the given real time. */
    private void phoneState(String state, String number, long millis) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // The do-while runs at least once, so a time of 0 still drains whatever the broadcast
        // queued.
        long end = System.currentTimeMillis() + millis;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        do {
            // Every main-looper task runs first, and any service start it queued is delivered at
            // once, before the next task.
            while (!main.isIdle()) {
                main.runOneTask();
                startService();
            }
            // Tasks that background threads post to the main looper are picked up in the next 20
            // ms round, until the real time has passed.
            AppDriver.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Hands each start of AudioRecordService to it at once, as the system does. */
    private void startService() {
        // All queued starts are drained; each one must be aimed at AudioRecordService.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(new ComponentName(app, AudioRecordService.class), intent.getComponent());
            // An intent without an action starts a recording; one with an action, such as
            // ACTION_PAUSE, is a command to the running service.
            boolean start = intent.getAction() == null;
            // Robolectric lists bindService's intent after each start; setUp's binder serves it.
            if (start && bindPending) {
                bindPending = false;
                continue;
            }
            // After a command, bindPending is cleared, so only the intent right after a start is
            // skipped.
            bindPending = start;
            if (start) recordings++;
            if (service == null) service = Robolectric.buildService(AudioRecordService.class).create();
            // Delivered with flags 0 and start id 1, as a first start.
            service.withIntent(intent).startCommand(0, 1);
            // Once the service has stopped itself, it is destroyed as the system would destroy it,
            // and the next start creates a new one.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static CallDb onlyRow() {
        // Waits up to 10 s for a row, then requires exactly one.
        List<CallDb> rows = rows(10000);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** Rows of "calls"; waits up to timeout ms for the first one. */
    private static List<CallDb> rows(long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            AppDatabase db = AppDatabase.createDatabase(AppDriver.app(), "acr_data.db");
            List<CallDb> rows = db.getCalls().blockingGet();
            db.close();
            // With a timeout of 0 the list is returned after a single read, empty or not.
            if (!rows.isEmpty() || System.currentTimeMillis() > end) return rows;
            AppDriver.sleep(100);
        }
    }

    /** The platform's metadata reader: the MP3's length from its frames. */
    @Implements(MediaMetadataRetriever.class)
    public static class Mp3Retriever extends ShadowMediaMetadataRetriever {
        private String path;

        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            // Decoded so that SoundFile can open the URI's text as a file path.
            path = Uri.decode(uri.toString());
        }

        @Implementation
        protected String extractMetadata(int key) {
            try {
                SoundFile mp3 = SoundFile.create(path, null);
                // Every key gets the length in milliseconds. Multiplying by 1000 before dividing
                // keeps the fraction: 172 × 1152 × 1000 / 44100 = 4493 ms.
                return String.valueOf(1000L * mp3.getNumFrames() * mp3.getSamplesPerFrame() / mp3.getSampleRate());
            } catch (IOException e) {
                // A file that can't be read fails the call with an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A microphone another app holds: MediaRecorder refuses it as the audio source. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void setAudioSource(int audioSource) {
            // Every audio source is refused, so the MediaRecorder can never be set up.
            throw new RuntimeException("setAudioSource failed.");
        }
    }

    /** A 440 Hz tone, delivered as a microphone does: no sample before its time. */
    private static class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * first is the wall time of the first read; given is the number of samples handed out so
         * far.
         */
        private long first;
        private long given;

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            if (first == 0) first = System.currentTimeMillis();
            // Waits until the chunk's last sample would exist in real time. For example, with
            // given = 0 and size = 4410 it returns 100 ms after the first read; if the time has
            // already passed, it does not wait.
            AppDriver.sleep(Math.max(0, first + (given + size) * 1000 / 44100 - System.currentTimeMillis()));
            for (int i = 0; i < size; i++, given++) {
                buffer[offset + i] = sample(given);
            }
            return size;
        }

        static short sample(long i) {
            // Amplitude 8000 of the short range, with 440 cycles per 44100 samples, or about 100
            // samples per cycle.
            return (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
        }
    }
}
