/*
 * Drives the main screen through AppDriver with three recorded calls and a fixed clock, then reads
 * what the three pager tabs show by turning each laid-out RecyclerView row into a "header: name
 * time duration" string. setUp seeds contacts, calls and prefs before start(), because the app
 * reads them as it launches. Each test then acts through clicks, back presses or phone-state
 * broadcasts and polls with waitUntil until the lists settle. The helpers find the pager's pages
 * by their fragment tags, so they keep working after another screen has been shown and left.
 */
package co.ixrotor.call.recorder.main;

import static co.ixrotor.call.recorder.AppDriver.app;
import static co.ixrotor.call.recorder.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.ixrotor.call.recorder.AppDriver;
import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.db.AppDatabase;
import co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSettingsFragment;
import co.ixrotor.call.recorder.features.ignore.presentation.ui.IgnoreFragment;
import co.ixrotor.call.recorder.features.info.presentation.ui.InfoFragment;
import co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment;
import co.ixrotor.call.recorder.features.record.data.AudioRecordService;
import co.ixrotor.call.recorder.features.settings.presentation.ui.SettingsFragment;
import co.ixrotor.call.recorder.main.presentation.ui.CallsAdapter;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.models.CallDb;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The main screen: call lists, search, delete, record switch, drawer and row buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * ANN, which has spaces, is saved as the contact Ann in setUp, so its rows show that name; BOB
     * and CARL have no contact, so their rows show the number as stored.
     */
    private static final String ANN = "+1 555 0101", BOB = "+15550177", CARL = "+15550188";

    private AppDriver app;
    /**
     * The three seeded calls; their getFilePath() values are checked after deletion and when
     * playback opens.
     */
    private CallDb ann, bob, carl;

    @Before
    public void setUp() {
        AppDriver.grantPermissions();
        // Robolectric makes any bindService to AudioRecordService fail, so the screen runs with no
        // connection to that service.
        shadowOf(app()).declareComponentUnbindable(new ComponentName(app(), AudioRecordService.class));
        // Only ANN gets a contact, which is why a search for "AN" later finds exactly one row.
        AppDriver.contacts(new String[]{"1", "Ann", ANN});
        // Now is 1 January 2025, 12:00: the day before is in the previous (leap) year.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2025, 1, 1, 12, 0).getMillis());
        // A second argument of 1 puts the call in the incoming tab and 2 in the outgoing tab, as
        // the tab checks expect; durations of 65, 125 and 5 seconds show as 01:05, 02:05 and
        // 00:05.
        ann = AppDriver.addCall(ANN, 1, new DateTime(2025, 1, 1, 9, 30).getMillis(), 65, new byte[]{1});
        // Carl is inserted before Bob even though Bob's call is later, so the expected order Ann,
        // Bob, Carl proves that the lists sort by time, not by insertion.
        carl = AppDriver.addCall(CARL, 2, new DateTime(2024, 12, 30, 8, 5).getMillis(), 125, new byte[]{2});
        bob = AppDriver.addCall(BOB, 2, new DateTime(2024, 12, 31, 23, 10).getMillis(), 5, new byte[]{3});
        // Committed before start() so that the app sees it on its first launch.
        prefs().edit().putBoolean("first_app_settings", false).commit();
        app = new AppDriver().start();
        // The first start gets a long timeout, and the rows may appear after the fragment does, so
        // waitUntil polls until all three are shown.
        app.waitFor(MainFragment.class, 15000);
        app.waitUntil(() -> rows(0).size() == 3);
    }

    @After
    public void tearDown() {
        // Unfreezes Joda time; otherwise later tests in the same JVM would still run at the fixed
        // instant.
        DateTimeUtils.setCurrentMillisSystem();
        AppDriver.resetStatics();
    }

    @Test
    public void eachTabListsItsCallsNewestFirstUnderDayHeaders() {
        // Headers follow calendar days, not elapsed hours: Bob's call came 12 h 50 min before now
        // and is still "Yesterday", while Carl's shows its full date.
        assertEquals(Arrays.asList("Today: Ann 09:30 01:05", "Yesterday: " + BOB + " 23:10 00:05",
                "December 30, 2024: " + CARL + " 08:05 02:05"), rows(0));
        // Only Ann's call has type 1, so the incoming tab holds one row.
        assertEquals(Collections.singletonList("Today: Ann 09:30 01:05"), rows(1));
        assertEquals(Arrays.asList("Yesterday: " + BOB + " 23:10 00:05", "December 30, 2024: " + CARL + " 08:05 02:05"), rows(2));
        List<String> tabs = new ArrayList<>();
        // Titles come straight from the adapter, so no page views need to exist.
        for (int i = 0; i < 3; i++) tabs.add(pager().getAdapter().getPageTitle(i).toString());
        assertEquals(Arrays.asList(app().getString(R.string.all), app().getString(R.string.incoming),
                app().getString(R.string.outgoing)), tabs);
    }

    @Test
    public void deleteSelectedPageRemovesFilesAndRows() {
        // Deletion is done from the outgoing tab, which holds Bob and Carl.
        pager().setCurrentItem(2);
        app.idle();
        // A long click on a row's frame enters delete mode with that row selected, and the title
        // then shows the count.
        row(2, 0).findViewById(R.id.frame).performLongClick();
        app.waitUntil(() -> title().equals(app().getString(R.string.delete_selected) + " 1"));
        assertFalse("swipe locked in delete mode", swipeTaken());
        // In delete mode a play button selects instead of opening the player.
        row(2, 1).findViewById(R.id.btn_play).performClick();
        app.waitUntil(() -> title().endsWith(" 2"));
        // With both rows already picked, select-all clears the selection and leaves delete mode,
        // which restores the plain title.
        app.click(R.id.btn_select_all);
        app.waitUntil(() -> title().equals(app().getString(R.string.app_name)));
        // Pressed again, select-all picks only the current page: the count is 2, not the 3 calls
        // of the All tab.
        app.click(R.id.btn_select_all);
        app.waitUntil(() -> title().endsWith(" 2"));

        app.click(R.id.btn_delete);
        // The confirmation is read from Robolectric's record of the last dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.delete_dialog),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both tabs must refresh on their own: All drops to Ann alone and Outgoing becomes empty.
        app.waitUntil(() -> rows(0).size() == 1 && rows(2).isEmpty());
        assertEquals(Collections.singletonList("Today: Ann 09:30 01:05"), rows(0));
        assertFalse(new File(bob.getFilePath()).exists());
        assertFalse(new File(carl.getFilePath()).exists());
        // Ann's call was not selected, so her file must survive.
        assertTrue(new File(ann.getFilePath()).exists());
        assertEquals(app().getString(R.string.app_name), title());
        assertTrue(swipeTaken());
        // An emptied page shows empty_text in place of the list, which is why rows() counts a
        // hidden list as no rows.
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.empty_text).getVisibility());
        // The rows stay, not marked for deletion from the cloud.
        AppDatabase db = AppDatabase.createDatabase(app(), "acr_data.db");
        // A second connection to the same database file reads the stored rows, and it is closed at
        // once so it does not stay open.
        List<CallDb> stored = db.getCalls().blockingGet();
        db.close();
        // Deleting removes the recordings' files but keeps all three database rows.
        assertEquals(3, stored.size());
        for (CallDb call : stored) assertFalse(call.isDeleteFromCloud());
    }

    @Test
    public void searchNarrowsByNameAndBackLeavesSearchDeleteModeThenScreen() {
        app.click(R.id.btn_search);
        EditText search = app.activity.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertFalse("swipe locked in search mode", swipeTaken());
        // The watcher count is taken before any typing so that the re-entry check below has
        // something to compare against.
        int watchers = shadowOf(search).getWatchers().size();
        // Ann's number also contains "555", yet only Bob and Carl stay, so for a contact the
        // number itself is not matched.
        search.setText("555");
        app.waitUntil(() -> rows(0).size() == 2);
        // One row fewer, but not the same rows.
        search.setText(" AN ");
        // Case and surrounding spaces are ignored: " AN " keeps only Ann, and the outgoing tab is
        // filtered by the same text.
        app.waitUntil(() -> rows(0).size() == 1);
        assertEquals(Collections.singletonList("Today: Ann 09:30 01:05"), rows(0));
        assertTrue(rows(2).isEmpty());
        // Digits inside a number match as well: 0177 is the end of BOB.
        search.setText("0177");
        app.waitUntil(() -> rows(0).size() == 1 && rows(0).get(0).contains(BOB));

        // The first back closes search and restores both full lists.
        app.activity.onBackPressed();
        app.waitUntil(() -> rows(0).size() == 3 && rows(2).size() == 2);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.btn_search).getVisibility());
        app.click(R.id.btn_search);
        app.idle();
        // Entering search a second time must not add another TextWatcher, or each edit would reach
        // two watchers.
        assertEquals("search mode entered again listens once", watchers, shadowOf(search).getWatchers().size());
        app.activity.onBackPressed();
        app.waitUntil(() -> search.getVisibility() == View.GONE);

        // Back then leaves delete mode first, and only a later back leaves the screen itself.
        row(0, 0).findViewById(R.id.frame).performLongClick();
        app.waitUntil(() -> title().endsWith(" 1"));
        app.activity.onBackPressed();
        app.waitUntil(() -> title().equals(app().getString(R.string.app_name)));
        assertFalse(app.activity.isFinishing());

        // With no mode active, back finishes the activity.
        app.activity.onBackPressed();
        app.idle();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void recordSwitchTurnsPrefAllOffAndACallIsNotRecorded() {
        SwitchButton recordSwitch = app.activity.findViewById(R.id.btn_switch_acr);
        // Recording starts switched on in this setup.
        assertTrue(recordSwitch.isChecked());
        recordSwitch.performClick();
        app.idle();
        // Each getBoolean default is the opposite of the expected value, so a missing "all" key
        // fails the check too.
        assertFalse(prefs().getBoolean("all", true));
        incomingCall("+15550166");
        // getNextStartedService pops Robolectric's queue of started services; null shows that the
        // ringing, off-hook, idle sequence started none.
        assertNull(shadowOf(app()).getNextStartedService());
        // No new call row appears while recording is off.
        assertEquals(3, rows(0).size());

        recordSwitch.performClick();
        app.idle();
        assertTrue(prefs().getBoolean("all", false));
        incomingCall("+15550166");
        // With the switch back on, the same call sequence does start a service.
        assertNotNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndDialogs() {
        app.click(R.id.btn_menu);
        DrawerLayout drawer = app.activity.findViewById(R.id.drawer_layout);
        // The drawer slides in computeScroll, which a drawn window calls each frame; nothing draws here.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // Sixty steps of 16 ms give the drawer about a second of looper time and scroll frames,
        // enough to finish opening.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        app.click(R.id.btn_ignore);
        app.waitFor(IgnoreFragment.class, 5000);
        // back() also waits for all three rows again, so each drawer screen returns to a filled
        // main list before the next click.
        back();
        app.click(R.id.btn_settings);
        app.waitFor(SettingsFragment.class, 5000);
        back();
        app.click(R.id.btn_sync);
        app.waitFor(CloudSettingsFragment.class, 5000);
        back();
        app.click(R.id.btn_upgrade);
        // Upgrade and rate open dialogs, found by their fragment tags, rather than new screens.
        assertNotNull(fragments().findFragmentByTag("upgrade dialog"));
        app.click(R.id.btn_rate);
        assertNotNull(fragments().findFragmentByTag("rate_us_dialog"));
    }

    @Test
    public void rowOpensInfoPlayerAndUpgradeDialogForShare() {
        // In this setup, sharing a row opens the upgrade dialog instead of sharing.
        row(0, 0).findViewById(R.id.btn_share).performClick();
        app.idle();
        assertNotNull(fragments().findFragmentByTag("upgrade dialog"));

        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can play it; Bob's file gets a 5000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bob.getFilePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Row 1 of the All tab is Bob's call, because the list is newest first.
        row(0, 1).findViewById(R.id.btn_play).performClick();
        PlayerFragment player = app.waitFor(PlayerFragment.class, 5000);
        assertEquals(bob.getFilePath(), ((AudioItem) player.getArguments().getParcelable("play_audio")).getFilePath());
        back();

        row(0, 0).findViewById(R.id.frame).performClick();
        InfoFragment info = app.waitFor(InfoFragment.class, 5000);
        // The info screen receives the raw number, not the contact name shown in the row.
        assertEquals(ANN, info.getArguments().getString("number"));
    }

    // ---- helpers

    private android.support.v4.app.FragmentManager fragments() {
        return ((FragmentActivity) app.activity).getSupportFragmentManager();
    }

    /**
     * Waits for the main fragment and its three rows, so the next step acts on a settled list.
     */
    private void back() {
        app.activity.onBackPressed();
        app.waitFor(MainFragment.class, 5000);
        app.waitUntil(() -> rows(0).size() == 3);
    }

    private boolean swipeTaken() {
        // Sends a synthetic ACTION_DOWN at (10, 10); ViewPager returns true when it takes the
        // touch to start a drag, so false means swiping is locked.
        return pager().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    private ViewPager pager() {
        return app.activity.findViewById(R.id.pager);
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page that
     * is not current is still found; the result is null before that page is created.
     */
    private View page(int i) {
        // The pager's own page (the adapter's are new after the screen comes back from another).
        Fragment page = ((MainFragment) app.screen()).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
        return page == null ? null : page.getView();
    }

    private View row(int page, int i) {
        RecyclerView list = page(page).findViewById(R.id.list);
        // getChildAt counts laid-out children only, so index i is row i only while the list is
        // unscrolled, which holds for these three rows.
        return list.getChildAt(i);
    }

    private String title() {
        return ((TextView) app.activity.findViewById(R.id.title)).getText().toString();
    }

    /** The rows a page shows: "header: name HH:mm MM:SS". */
    private List<String> rows(int page) {
        List<String> out = new ArrayList<>();
        View root = page(page);
        // These early empty returns let waitUntil keep polling before pages, lists or adapters
        // exist.
        if (root == null) return out;
        RecyclerView list = root.findViewById(R.id.list);
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return out;
        CallsAdapter adapter = (CallsAdapter) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The section header is looked up by adapter position rather than child index, because
            // the two differ once rows scroll.
            out.add(adapter.getSectionText(list.getChildAdapterPosition(row)) + ": " + text(row, R.id.name)
                    + " " + text(row, R.id.time) + " " + text(row, R.id.duration));
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void phoneState(String state, String number) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Ringing gets 500 ms of app.run and the other states 100 ms before the next broadcast is
        // sent.
        app.run(state.equals(TelephonyManager.EXTRA_STATE_RINGING) ? 500 : 100);
    }

    private void incomingCall(String number) {
        // Ringing, then off-hook, then idle is the sequence of an answered incoming call.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
    }
}
