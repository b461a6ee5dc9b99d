/*
 * Exercises the free recording limit, the limit screen, the upgrade dialog and paid purchases
 * through the app's UI. record saves a finished recording through the app's own SaveHelper and
 * gives it a known length via shadow metadata and player info. It then waits for "record_limit" to
 * grow by that length. tapRow and clickInUpgradeDialog press buttons on the activity that
 * AppDriver started, and events counts reported metrics events by name.
 * InAppBillingService.setPaidForTest switches purchases to paid; tearDown switches it back and
 * resets statics, so each test begins unpaid.
 */
package co.ixrotor.call.recorder.features.user;

import static co.ixrotor.call.recorder.AppDriver.app;
import static co.ixrotor.call.recorder.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.ixrotor.call.recorder.AppDriver;
import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment;
import co.ixrotor.call.recorder.features.record.data.SaveHelper;
import co.ixrotor.call.recorder.features.record.models.RecordTime;
import co.ixrotor.call.recorder.features.user.presentation.ui.LimitFragment;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;

import com.android.vending.billing.InAppBillingService;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import javax.inject.Provider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Free limit, limit screen, upgrade dialog and billing. */
@RunWith(RobolectricTestRunner.class)
public class LimitBillingTest {

    /**
     * Set by startClosingSplashAd in each test; every UI helper uses its activity, so they can
     * only run after that.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        AppDriver.resetStatics();
        AppDriver.grantPermissions();
        AppDriver.mountStorage();
        // Rate-us was shown just now, so no start or player exit shows it here.
        prefs().edit().putBoolean("first_app_settings", false).putLong("shown last time", System.currentTimeMillis()).commit();
    }

    @After
    public void tearDown() throws Exception {
        // The paid flag outlives the test, so it is switched back here.
        InAppBillingService.setPaidForTest(false);
        AppDriver.resetStatics();
    }

    @Test
    public void pastTheFreeLimitPlayOpensTheLimitScreenUntilAPaidUpgradeFromTheDrawerDialog() throws Exception {
        // Taken as a baseline so that only events reported during this test count.
        int passed = events("passed_recording_limit");
        app = AppDriver.startClosingSplashAd();
        // 20 minutes stays under the limit, so play still opens the player.
        record(20 * 60);
        tapRow(R.id.btn_play);
        app.waitFor(PlayerFragment.class, 5000);
        app.activity.onBackPressed();
        app.waitFor(MainFragment.class, 5000);

        // Now 20 + 15 = 35 minutes are used, which must pass the limit, report the limit event
        // once and make play open the limit screen.
        record(15 * 60);
        assertEquals(35 * 60, prefs().getInt("record_limit", 0));
        app.waitUntil(() -> events("passed_recording_limit") == passed + 1);
        tapRow(R.id.btn_play);
        app.waitFor(LimitFragment.class, 5000);

        // The purchase the stand-in answers unpaid leaves play refused; the limit event stays single.
        app.click(R.id.btn_upgrade_now);
        app.click(R.id.btn_back);
        app.waitFor(MainFragment.class, 5000);
        // A further recording past the limit must not report the limit event a second time.
        record(60);
        tapRow(R.id.btn_play);
        app.waitFor(LimitFragment.class, 5000);
        assertEquals(passed + 1, events("passed_recording_limit"));

        // A paid purchase from the drawer's upgrade dialog hides the drawer's upgrade views at once.
        app.click(R.id.btn_back);
        app.waitFor(MainFragment.class, 5000);
        // Only purchases made from now on are paid.
        InAppBillingService.setPaidForTest(true);
        app.click(R.id.btn_upgrade);
        clickInUpgradeDialog(R.id.btn_upgrade);
        app.waitUntil(() -> app.activity.findViewById(R.id.icon_upgrade).getVisibility() == View.GONE);
        tapRow(R.id.btn_play);
        app.waitFor(PlayerFragment.class, 5000);
    }

    @Test
    public void shareNeedsTheUpgradeWhichOnlyTheTestsOwnPaymentGives() throws Exception {
        // 18 × 60 = 1080 seconds are already used; the storage circle below shows this usage as
        // 60%.
        prefs().edit().putInt("record_limit", 18 * 60).commit();
        String path = AppDriver.addCall("+15550100", 1, System.currentTimeMillis(), 30, new byte[]{1, 2}).getFilePath();
        // The player is given a 30000 ms length for the row's file, so playback can open it later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        app = AppDriver.startClosingSplashAd();
        app.click(R.id.btn_menu);
        // No frames are drawn here, so the drawer's slide is ended by hand.
        ((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The main looper runs 2 s of its own clock without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View circle = app.activity.findViewById(R.id.storage_circle);
        assertEquals("60%", ((TextView) circle.findViewById(R.id.text_progress)).getText().toString());

        int shared = events("recording_shared");
        tapRow(R.id.btn_share);
        // While unpaid, the upgrade button leaves the dialog open, so dismiss must still find it.
        // The second share shows the dialog again, and nothing is shared.
        clickInUpgradeDialog(R.id.btn_upgrade);
        clickInUpgradeDialog(R.id.btn_dismiss);
        tapRow(R.id.btn_share);
        clickInUpgradeDialog(R.id.btn_dismiss);
        assertNull(shadowOf(app()).getNextStartedActivity());

        InAppBillingService.setPaidForTest(true);
        // With payment now paid, the circle's own upgrade button turns the drawer into its premium
        // form.
        circle.findViewById(R.id.btn_upgrade).performClick();
        app.idle();
        assertEquals(app.activity.getString(R.string.premium), ((TextView) circle.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, circle.findViewById(R.id.premium).getVisibility());
        assertEquals(View.GONE, app.activity.findViewById(R.id.icon_upgrade).getVisibility());

        tapRow(R.id.btn_share);
        // Once upgraded, share opens a chooser whose inner intent streams the file through the
        // app's FileProvider.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // 48 is the length of the expected prefix, so the rest of the URI is not compared.
        assertEquals("content://co.ixrotor.call.recorder.fileprovider/", uri.toString().substring(0, 48));
        assertEquals(shared + 1, events("recording_shared"));

        tapRow(R.id.btn_play);
        PlayerFragment player = app.waitFor(PlayerFragment.class, 5000);
        // A paid user's player neither adds an ad view nor shows ad loading.
        assertEquals(0, ((ViewGroup) player.getView().findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertEquals(View.GONE, player.getView().findViewById(R.id.pbAdLoading).getVisibility());
        // Past the ads timeout (the splash's ad was a minute ago) only the upgrade keeps the ad away.
        AppDriver.adShownMinuteAgo();
        // No new dialog may appear on leaving the player: rate-us is held back by setUp's prefs
        // and the ad by the upgrade.
        int dialogs = ShadowDialog.getShownDialogs().size();
        app.activity.onBackPressed();
        app.run(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- helpers

    /** A finished recording of the given length, saved as the recorder saves one when it stops. */
    private void record(int seconds) throws Exception {
        // Before saving, the call's number, type 1 and start date are put into preferences.
        prefs().edit().putString("call_number", "+15550100").putInt("call_type", 1)
                .putLong("call_start_date", System.currentTimeMillis()).commit();
        // The app's own SaveHelper is taken from the DI component's provider field.
        SaveHelper saver = (SaveHelper) ((Provider<?>) AppDriver.field(DI.appComponent(), "saveHelperProvider")).get();
        File file = saver.createFile("mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are not audio; the length comes only from the shadow metadata and player
            // info below.
            out.write(new byte[]{1, 2, 3});
        }
        // The metadata is keyed by the URI built from the encoded path, so the lookup only matches
        // a file opened through that same URI form.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app(), Uri.parse(Uri.encode(file.getPath()))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // The total expected once the save is done: earlier usage plus this recording.
        int usage = prefs().getInt("record_limit", 0) + seconds;
        // saveFileDetails is private, so it is invoked by reflection with a new RecordTime.
        Method save = SaveHelper.class.getDeclaredMethod("saveFileDetails", RecordTime.class, String.class);
        save.setAccessible(true);
        save.invoke(saver, new RecordTime(), file.getPath());
        // Saving finishes asynchronously; the test waits until the limit reflects it.
        app.waitUntil(() -> prefs().getInt("record_limit", 0) == usage);
    }

    /** Taps the given button of the newest row of the main list. */
    private void tapRow(int button) {
        RecyclerView list = app.activity.findViewById(R.id.list);
        // The list fills asynchronously, so the test waits for at least one row.
        app.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(button).performClick();
        app.idle();
    }

    private void clickInUpgradeDialog(int button) {
        // The dialog is looked up by its tag; the assertion fails if it is not showing.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) app.activity)
                .getSupportFragmentManager().findFragmentByTag("upgrade dialog");
        assertNotNull("upgrade dialog", dialog);
        dialog.getView().findViewById(button).performClick();
        app.idle();
    }

    private static int events(String name) {
        // The count is of exact matches of the name among all events reported so far.
        return Collections.frequency(YandexMetrica.getReportedEvents(), name);
    }
}
