/*
 * Runs the app under Robolectric to check the player and the editor on recordings placed by
 * record(). record writes a file under ACR/Records, inserts its row and tells ShadowMediaPlayer
 * how long it plays. openPlayer starts the app once per test, pauses the Choreographer and taps
 * the play button of the row with the wanted length; openEditor goes on from there. advance()
 * moves only the main looper's clock in 10 ms steps, while run() also lets real time pass for
 * background decoding and saving. tearDown clears the DI components and unpauses the Choreographer
 * for the next test.
 */
package co.ixrotor.call.recorder.features.player;

import static co.ixrotor.call.recorder.AppDriver.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import co.ixrotor.call.recorder.AppDriver;
import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.db.AppDatabase;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.editor.SoundFileTest;
import co.ixrotor.call.recorder.features.editor.models.soundfile.SoundFile;
import co.ixrotor.call.recorder.features.editor.presentation.ui.EditorFragment;
import co.ixrotor.call.recorder.features.editor.presentation.ui.WaveformView;
import co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.utils.FileStorageUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The player and the editor from the main list, on a recording the app's MP3
 * encoder wrote. Playback time is the main looper's clock (ShadowMediaPlayer), advanced by advance().
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerEditorTest {

    /**
     * File name without extension for every recording; the save toast repeats it.
     */
    private static final String NAME = "acr[01-02-2020, 10_00_00]";
    /** 24 s: over 750 frames, so the editor opens at one column per frame. */
    private static byte[] mp3;

    /**
     * Null until openPlayer first starts the app; tearDown advances the clock only when it was
     * started.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        AppDriver.grantPermissions();
        AppDriver.mountStorage();
        // Marks the first settings as done, so after start the tests wait for MainFragment.
        AppDriver.prefs().edit().putBoolean("first_app_settings", false).commit();
        // Encoded once and kept in the static field for the tests that follow.
        if (mp3 == null) mp3 = SoundFileTest.lameMp3(20, 4);
    }

    @After
    public void tearDown() {
        if (app != null) advance(50); // lets ButterKnife's static click debouncer enable clicks again
        ShadowChoreographer.setPaused(false);
        DI.clearMainComponent();
        DI.clearSplashComponent();
        DI.clearPlayerComponent();
        DI.clearEditorComponent();
    }

    @Test
    public void playerPlaysPausesAndSeeks() throws Exception {
        // The row says 24 s and the media player 24000 ms, which the seek bar's max follows.
        File file = record(".mp3", mp3, 24, 24000);
        openPlayer("00:24");
        SeekBar seekBar = app.activity.findViewById(R.id.seekbar_play);
        assertEquals("00:24", text(R.id.tv_recording_length));
        assertEquals(24000, seekBar.getMax());
        // While playing, the window keeps the screen on.
        assertTrue("screen kept on", keptOn());

        advance(2000);
        assertEquals(2, shownSecond(), 1);
        click(R.id.iv_play_pause);
        advance(3000);
        click(R.id.iv_play_pause);
        advance(1000);
        // 2 s playing, 3 s paused, then 1 s more: about 3 s shown, as the pause stopped the
        // position.
        assertEquals(3, shownSecond(), 1);

        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // A drag to 10 s between start and stop of tracking; a second later about 11 s is shown.
        seekBar.setProgress(10000);
        drag.onStopTrackingTouch(seekBar);
        advance(1000);
        assertEquals(11, shownSecond(), 1);
        assertTrue(file.exists());
    }

    /** After the end the player is gone: a drag plays from the dragged point, the button from 0. */
    @Test
    public void afterCompletionDragAndPlayStartANewPlayer() throws Exception {
        record(".mp3", mp3, 24, 24000);
        openPlayer("00:24");
        SeekBar seekBar = app.activity.findViewById(R.id.seekbar_play);
        // 25 s runs past the 24 s length, so playback has completed and the position is back at 0.
        advance(25000);
        assertEquals(0, shownSecond());
        assertTrue("screen may sleep", !keptOn());

        seekBar.setProgress(10000);
        // onProgressChanged is called with fromUser true, as a real drag gives it; setProgress
        // alone reports a change not made by the user.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 10000, true);
        advance(1000);
        assertEquals(11, shownSecond(), 1);

        // 14 s more runs past the end again, so the button then plays from 0.
        advance(14000);
        click(R.id.iv_play_pause);
        advance(2000);
        assertEquals(2, shownSecond(), 1);
        assertTrue("screen kept on", keptOn());
    }

    @Test
    public void editorTrimsTheSelectionAndSavesItInPlace() throws Exception {
        File file = record(".mp3", mp3, 24, 24000);
        openPlayer("00:24");
        WaveformView waveform = openEditor();
        // Columns after the fake leading pixels equal the file's frames: one column per frame.
        int frames = SoundFile.create(file.getPath(), null).getNumFrames();
        assertEquals(frames, waveform.maxPos() - waveform.getFakePixels());
        int tenSeconds = waveform.secondsToPixels(10);
        click(R.id.zoom_in);
        // Each zoom step doubles or halves the pixels per second; two outs from zoomed in give
        // half, and the last zoom_in returns to one column per frame.
        assertEquals(2 * tenSeconds, waveform.secondsToPixels(10));
        click(R.id.zoom_out);
        click(R.id.zoom_out);
        assertEquals(tenSeconds / 2, waveform.secondsToPixels(10));
        click(R.id.zoom_in);

        // A tap inside the playing selection seeks there, so the start mark lands on the tapped column.
        click(R.id.play);
        // A column 2 s into the selection; the tap takes view coordinates, so the scroll offset is
        // subtracted.
        int tapped = waveform.getStart() + waveform.secondsToPixels(2);
        tap(waveform, tapped - waveform.getOffset());
        click(R.id.mark_start);
        // Within 2 columns of the tapped one.
        assertEquals(tapped, waveform.getStart(), 2);
        click(R.id.play);

        // While the selection plays, the mark buttons put the markers at the playback position.
        double playFrom = seconds(waveform, waveform.getStart());
        click(R.id.play);
        advance(1000);
        click(R.id.mark_start);
        advance(1000);
        click(R.id.mark_end);
        // Marks taken at 1 s and 2 s of playback land about 1 s and 2 s after the start, within
        // 0.1 s.
        assertEquals(playFrom + 1, seconds(waveform, waveform.getStart()), 0.1);
        assertEquals(playFrom + 2, seconds(waveform, waveform.getEnd()), 0.1);

        type(R.id.starttext, "-1");
        // A negative start is clamped to the first column.
        assertEquals(waveform.minPos(), waveform.getStart());
        type(R.id.starttext, "1.0");
        // 1.0 to 3.0 s, so the saved file should last 2 s.
        type(R.id.endtext, "3.0");
        click(R.id.btn_save);
        waitFor(PlayerFragment.class);

        assertEquals(NAME + " saved", ShadowToast.getTextOfLatestToast());
        java.util.List<String> events = com.yandex.metrica.YandexMetrica.getReportedEvents();
        assertEquals("recording_edited", events.get(events.size() - 1));
        SoundFile saved = SoundFile.create(file.getPath(), null);
        assertEquals("MP3", saved.getFiletype());
        // 2 s is about 76 frames of 1152 samples at 44100 Hz.
        assertEquals(2.0, saved.getNumFrames() * 1152 / 44100.0, 0.05);
        // The edit replaced the file in place; no second file is left in the folder.
        assertEquals(1, file.getParentFile().list().length);
        assertEquals("00:02", text(R.id.tv_recording_length));
        AppDatabase db = AppDatabase.createDatabase(app(), "acr_data.db");
        // The row's duration becomes 2 s as well.
        assertEquals(2, db.getCalls().subscribeOn(Schedulers.io()).blockingGet().get(0).getDuration());
        // A call whose row is gone gives the save an empty row, not an error.
        assertEquals(0, db.getCallsById(-1).blockingGet().getId());
        db.close();
    }

    /** A recording on another volume (tmpfs) can't be renamed over: the row follows the edited copy. */
    @Test
    public void savingARecordingFromAnotherVolumeKeepsTheEditedCopy() throws Exception {
        // /dev/shm lies on a different volume from the records directory, so the edited file can't
        // be renamed over the original.
        File volume = new File("/dev/shm/acr-22");
        assertTrue(volume.mkdirs() || volume.isDirectory());
        File original = record(new File(volume, NAME + ".mp3"), mp3, 24, 24000);
        // Where the edited copy lands; its 2000 ms length is given to the player ahead of time,
        // since the player plays it after the save.
        File copy = new File(FileStorageUtils.getRecordsDir(), NAME + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        try {
            openPlayer("00:24");
            openEditor();
            type(R.id.starttext, "1.0");
            type(R.id.endtext, "3.0");
            click(R.id.btn_save);
            waitFor(PlayerFragment.class);
            run(300);

            AppDatabase db = AppDatabase.createDatabase(app(), "acr_data.db");
            // The row's path now leads to a file that holds the 2 s edit.
            File saved = new File(db.getCalls().subscribeOn(Schedulers.io()).blockingGet().get(0).getFilePath());
            db.close();
            assertTrue(saved + " exists", saved.exists());
            assertEquals(2.0, SoundFile.create(saved.getPath(), null).getNumFrames() * 1152 / 44100.0, 0.05);
            assertTrue(app.describe(), app.screen() instanceof PlayerFragment);
            assertEquals("00:02", text(R.id.tv_recording_length));
        } finally {
            // Only the original and its volume folder are removed here.
            original.delete();
            volume.delete();
        }
    }

    /** Cancel while a long recording loads delivers nothing; the next full load shows the tutorial once. */
    @Test
    public void cancelledLoadLeavesTheTutorialForTheNextFullLoad() throws Exception {
        // Forty minutes, so the decoding takes long enough for Cancel to come while it runs.
        ByteArrayOutputStream fortyMinutes = new ByteArrayOutputStream();
        // 100 copies of the 24 s MP3 concatenated give 2400 s.
        for (int i = 0; i < 100; i++) fortyMinutes.write(mp3);
        record(".mp3", fortyMinutes.toByteArray(), 2400, 2400000);
        openPlayer("40:00");
        click(R.id.btn_edit);
        waitFor(EditorFragment.class);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue("still loading", loading.isShowing());
        // Cancel is pressed while decoding still runs.
        loading.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(PlayerFragment.class);
        run(2000);
        assertEquals(0, tutorialsShown());
        // The flag still holds its default true, since the cancelled load did not clear it.
        assertTrue(AppDriver.prefs().getBoolean("editor opened first", true));

        openEditor();
        assertEquals(1, tutorialsShown());
        // The full load showed one tutorial and cleared the flag.
        assertTrue(!AppDriver.prefs().getBoolean("editor opened first", true));
    }

    /** The tutorial stand-in shows its steps as framework AlertDialogs; the loading one is a ProgressDialog. */
    private static int tutorialsShown() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends the framework AlertDialog, so it has to be excluded by name.
            if (dialog instanceof android.app.AlertDialog && !(dialog instanceof ProgressDialog)) shown++;
        }
        return shown;
    }

    @Test
    public void infoDialogShowsTypeRateBitrateAndLength() throws Exception {
        File file = record(".mp3", mp3, 24, 24000);
        openPlayer("00:24");
        openEditor();
        click(R.id.btn_info);
        DialogFragment info = null;
        // Looks for the fragment tagged info_dialog every 50 ms of running, for up to 5 s.
        for (long end = System.currentTimeMillis() + 5000; info == null && System.currentTimeMillis() < end; run(50)) {
            info = (DialogFragment) ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag("info_dialog");
        }
        Dialog dialog = info.getDialog();
        assertEquals(file.getPath(), ((TextView) dialog.findViewById(R.id.path)).getText().toString());
        assertEquals("MP3, 44100 Hz, 32 kbps", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        // Length from frames at 1152 samples each; the shown value, with " s" stripped, must match
        // within 0.03 s.
        double seconds = SoundFile.create(file.getPath(), null).getNumFrames() * 1152 / 44100.0;
        String length = ((TextView) dialog.findViewById(R.id.duration)).getText().toString();
        assertEquals(seconds, Double.parseDouble(length.replace(" s", "")), 0.03);
    }

    /** A type SoundFile can't read, or a broken file: one error dialog, OK goes back to the player. */
    @Test
    public void unreadableFilesShowTheirErrorAndStayUntouched() throws Exception {
        // An AMR header, a type SoundFile has no reader for.
        byte[] amr = "#!AMR\n0123456789".getBytes();
        byte[] broken = SoundFileTest.aac3gp(new int[40]);
        int stco = new String(broken, "ISO-8859-1").indexOf("stco");
        // The entry count sits 8 bytes after stco's type (4 of type, 4 of version and flags); 400
        // for a one-entry table breaks the file.
        ByteBuffer.wrap(broken).putInt(stco + 8, 400); // more chunks than the table holds
        File amrFile = record(".amr", amr, 5, 5000);
        File brokenFile = record(".3gp", broken, 7, 7000);

        openPlayer("00:05");
        openEditorExpectingError(R.string.bad_extension_error);
        // The editor left the file's bytes unchanged.
        assertArrayEquals(amr, Files.readAllBytes(amrFile.toPath()));
        app.activity.onBackPressed();
        waitFor(MainFragment.class);
        openPlayer("00:07");
        // The broken 3GP brings up the file_too_big message.
        openEditorExpectingError(R.string.file_too_big);
        assertArrayEquals(broken, Files.readAllBytes(brokenFile.toPath()));
    }

    private void openEditorExpectingError(int message) {
        click(R.id.btn_edit);
        waitFor(EditorFragment.class);
        Dialog shown = null;
        // Checks the latest dialog every 50 ms, for up to 10 s, until an AppCompat AlertDialog is
        // showing.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; run(50)) {
            shown = ShadowDialog.getLatestDialog();
            if (shown instanceof AlertDialog && shown.isShowing()) break;
        }
        AlertDialog dialog = (AlertDialog) shown;
        assertEquals(app.activity.getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK goes back; the screen is checked again after 300 ms, so a late navigation away from
        // the player would fail the test.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(PlayerFragment.class);
        run(300);
        assertTrue(app.describe(), app.screen() instanceof PlayerFragment);
    }

    /** A recorded call as the app stores it: its file under ACR/Records and its row. */
    private static File record(String extension, byte[] content, int seconds, int playerMillis) throws Exception {
        return record(new File(FileStorageUtils.getRecordsDir(), NAME + extension), content, seconds, playerMillis);
    }

    private static File record(File file, byte[] content, int seconds, int playerMillis) throws Exception {
        Files.write(file.toPath(), content);
        CallDb call = new CallDb();
        call.setNumber("+15550123");
        call.setType(1);
        call.setDate(System.currentTimeMillis());
        call.setDuration(seconds);
        call.setFilePath(file.getPath());
        AppDatabase db = AppDatabase.createDatabase(app(), "acr_data.db");
        // Inserted on its own thread and joined, so the row exists before the app reads it and the
        // insert stays off the test thread.
        Thread insert = new Thread(() -> db.saveCall(call));
        insert.start();
        insert.join();
        db.close();
        // The media player reports playerMillis as this file's length, which the player screen
        // shows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(playerMillis, 0));
        return file;
    }

    /** From the main list: the play button of the row showing the given length. */
    private void openPlayer(String length) {
        if (app == null) {
            app = new AppDriver().start();
            app.waitFor(MainFragment.class, 15000);
            // From here on frames are drawn only as the clock is advanced, so a running animation
            // (seek bar, equalizer) does not carry the clock to the end of the playback.
            ShadowChoreographer.setPaused(true);
        }
        RecyclerView list = app.activity.findViewById(R.id.list);
        // The list may still be loading; the rows are scanned again every 50 ms for up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; run(50)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView duration = list.getChildAt(i).findViewById(R.id.duration);
                // Rows are matched by their length text, e.g. "00:24".
                if (duration != null && duration.getText().toString().equals(length)) {
                    list.getChildAt(i).findViewById(R.id.btn_play).performClick();
                    waitFor(PlayerFragment.class);
                    return;
                }
            }
        }
        // Fails the test when no row shows that length within the time.
        throw new AssertionError("no row of " + length);
    }

    private WaveformView openEditor() {
        click(R.id.btn_edit);
        waitFor(EditorFragment.class);
        WaveformView waveform = app.activity.findViewById(R.id.waveform);
        // Waits up to 10 s for the decoding to hand the waveform its sound file, then runs 700 ms
        // more for the screen to settle.
        for (long end = System.currentTimeMillis() + 10000; !waveform.hasSoundFile() && System.currentTimeMillis() < end; ) {
            run(50);
        }
        run(700);
        return waveform;
    }

    private static double seconds(WaveformView waveform, int column) {
        // Columns count from after the fake pixels at the start, so those are taken off before
        // converting.
        return waveform.pixelsToSeconds(column - waveform.getFakePixels());
    }

    private void tap(WaveformView waveform, float x) {
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN then UP at the same time and place make a tap; y of 10 falls inside the view.
        waveform.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        waveform.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        advance(20);
    }

    private void type(int id, String seconds) {
        EditText field = app.activity.findViewById(id);
        field.requestFocus();
        field.setText(seconds);
        advance(20);
    }

    private void click(int id) {
        app.click(id);
        advance(20); // a frame: the layout pass releases the messages waiting behind it
    }

    /** The whole seconds the player's position shows. */
    private int shownSecond() {
        String shown = text(R.id.tv_current_progress);
        // Parses mm:ss; e.g. "01:05" gives 65.
        return Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3));
    }

    private boolean keptOn() {
        return (app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private <T> T waitFor(Class<T> screen) {
        for (long end = System.currentTimeMillis() + 10000; !screen.isInstance(app.screen()); run(50)) {
            // The message names both the expected screen and the one shown when the 10 s run out.
            assertTrue("Expected " + screen.getSimpleName() + " but " + app.describe(), System.currentTimeMillis() < end);
        }
        return screen.cast(app.screen());
    }

    /** Advances the main looper's clock in frame-sized steps, so posted messages wait a frame at most. */
    private void advance(long millis) {
        for (long step; millis > 0; millis -= step) {
            // e.g. 25 ms runs as 10, 10 and 5.
            step = Math.min(millis, 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Runs the app for about the given real time, the main looper's clock following it. */
    private void run(long millis) {
        // Each 10 ms of real time advances the clock 10 ms and idles the app, so background
        // results get delivered.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; AppDriver.sleep(10)) {
            advance(10);
            app.idle();
        }
    }

    private String text(int id) {
        return ((TextView) app.activity.findViewById(id)).getText().toString();
    }
}
