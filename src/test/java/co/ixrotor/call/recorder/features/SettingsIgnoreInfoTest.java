package co.ixrotor.call.recorder.features;

import static co.ixrotor.call.recorder.AppDriver.app;
import static co.ixrotor.call.recorder.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.ixrotor.call.recorder.AppDriver;
import co.ixrotor.call.recorder.AppDriver.Contacts;
import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.receiver.CallReceiver;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.ignore.presentation.ui.IgnoreFragment;
import co.ixrotor.call.recorder.features.info.presentation.ui.InfoFragment;
import co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment;
import co.ixrotor.call.recorder.features.record.data.AudioRecordService;
import co.ixrotor.call.recorder.features.record.repository.RecorderController;
import co.ixrotor.call.recorder.features.settings.presentation.ui.SettingsFragment;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;
import co.ixrotor.call.recorder.models.AudioItem;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Settings, ignore list and number info, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsIgnoreInfoTest {

    private static final String ANN = "+1 555 0101", BOB = "+1 (555) 010-2", OTHER = "+15550199";

    private AppDriver app;

    @Before
    public void setUp() {
        AppDriver.grantPermissions();
        AppDriver.mountStorage();
        // The recording service is only started here; nothing binds it in these tests.
        shadowOf(app()).declareComponentUnbindable(new ComponentName(app(), AudioRecordService.class));
        AppDriver.contacts();
    }

    @After
    public void tearDown() {
        Contacts.rows.clear();
        AppDriver.resetStatics();
    }

    @Test
    public void settingsSwitchIncomingOffAndChooseMediaRecorder() {
        openMain();
        app.click(R.id.btn_settings);
        app.waitFor(SettingsFragment.class, 5000);
        SwitchButton incoming = app.activity.findViewById(R.id.switch_incoming);
        assertTrue(incoming.isChecked());
        assertEquals(app().getString(R.string.audio_method), text(R.id.subtext_record));

        app.click(R.id.btn_incoming);
        assertFalse(incoming.isChecked());
        incomingCall(OTHER);
        assertEquals(0, recordStarts());
        outgoingCall(OTHER);
        assertEquals(1, recordStarts());

        app.click(R.id.btn_record);
        ((SettingsFragment) app.screen()).getChildFragmentManager().findFragmentByTag("record_method")
                .getView().findViewById(R.id.btn_media_method).performClick();
        app.idle();
        assertEquals(app().getString(R.string.media_method), text(R.id.subtext_record));
        // The Recorder picks its method from this preference when the next call starts.
        assertEquals(0, prefs().getInt("record_method", -1));

        app.click(R.id.btn_privacy);
        assertEquals(Uri.parse("https://docs.example/document/d/privacy-policy"),
                shadowOf(app()).getNextStartedActivity().getData());

        // The stored values show again when the screen is opened anew.
        app.click(R.id.btn_back);
        app.waitFor(MainFragment.class, 5000);
        app.click(R.id.btn_settings);
        app.waitFor(SettingsFragment.class, 5000);
        assertFalse(((SwitchButton) app.activity.findViewById(R.id.switch_incoming)).isChecked());
        assertTrue(((SwitchButton) app.activity.findViewById(R.id.switch_outgoing)).isChecked());
        assertEquals(app().getString(R.string.media_method), text(R.id.subtext_record));
    }

    @Test
    public void ignoreListAddsPickedContactsSkipsTheirCallsAndDeletes() {
        Contacts.rows.add(new String[]{"1", "Bob", BOB});
        Contacts.rows.add(new String[]{"2", "Ann", ANN});
        openMain();
        Activity main = app.activity;
        app.click(R.id.btn_ignore);
        app.waitFor(IgnoreFragment.class, 5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_text).getVisibility());

        assertEquals(2, pickAllContacts(main));
        RecyclerView list = main.findViewById(R.id.list);
        app.waitUntil(() -> list.getAdapter().getItemCount() == 2 && controller().getIgnored().size() == 2);
        assertEquals(Arrays.asList("Ann", ANN), shown(list.getChildAt(0)));
        assertEquals(Arrays.asList("Bob", BOB), shown(list.getChildAt(1)));
        assertEquals(View.GONE, main.findViewById(R.id.empty_text).getVisibility());
        assertEquals(app().getString(R.string.contacts_added), ShadowToast.getTextOfLatestToast());
        List<String> events = com.yandex.metrica.YandexMetrica.getReportedEvents();
        assertEquals("added_to_ignore", events.get(events.size() - 1));

        // Bob calls with his number written another way: not recorded.
        incomingCall("+15550102");
        assertEquals(0, recordStarts());
        outgoingCall("+15550102");
        assertEquals(0, recordStarts());

        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        app.waitUntil(() -> list.getAdapter().getItemCount() == 1 && controller().getIgnored().size() == 1);
        assertEquals(app().getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ann", ANN), shown(list.getChildAt(0)));
        incomingCall("+15550102");
        assertEquals(1, recordStarts());
    }

    @Test
    public void ignoreListShowsANumberWithoutContactName() {
        // Bob called before he was saved as a contact: his number is known to the app without a name.
        AppDriver.addCall(BOB, 1, DateTime.now().minusHours(1).getMillis(), 5, new byte[]{1});
        Contacts.rows.add(new String[]{"2", "Ann", ANN});
        openMain();
        RecyclerView calls = app.activity.findViewById(R.id.list);
        app.waitUntil(() -> calls.getAdapter() != null && calls.getAdapter().getItemCount() == 1);
        Contacts.rows.add(new String[]{"1", "Bob", BOB});
        Activity main = app.activity;
        app.click(R.id.btn_ignore);
        app.waitFor(IgnoreFragment.class, 5000);

        assertEquals(2, pickAllContacts(main));
        RecyclerView list = main.findViewById(R.id.list);
        app.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Ann", ANN), shown(list.getChildAt(0)));
        assertEquals(Collections.singletonList(BOB), shown(list.getChildAt(1)));
    }

    @Test
    public void numberInfoCountsCallsGroupsThemByDayAndPlays() {
        Contacts.rows.add(new String[]{"2", "Ann", ANN});
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        AppDriver.addCall(ANN, 1, today.minusDays(1).plusHours(14).getMillis(), 5, new byte[]{1});
        AppDriver.addCall(ANN, 1, today.plusMinutes(1).getMillis(), 6, new byte[]{2});
        String path = AppDriver.addCall(ANN, 2, today.plusMinutes(2).getMillis(), 7, new byte[]{3}).getFilePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(7000, 0));
        openMain();
        RecyclerView calls = app.activity.findViewById(R.id.list);
        app.waitUntil(() -> calls.getAdapter() != null && calls.getAdapter().getItemCount() == 3);
        calls.getChildAt(0).findViewById(R.id.frame).performClick();
        app.waitFor(InfoFragment.class, 5000);

        RecyclerView list = app.activity.findViewById(R.id.list);
        app.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Ann", text(R.id.name));
        assertEquals(ANN, text(R.id.number));
        assertEquals("3", text(R.id.stat_value_all));
        assertEquals("2", text(R.id.stat_value_incoming));
        assertEquals("1", text(R.id.stat_value_outgoing));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(row.findViewById(R.id.header) != null ? R.id.header : R.id.time)).getText().toString());
        }
        assertEquals(Arrays.asList(app().getString(R.string.today), "00:02", "00:01",
                app().getString(R.string.yesterday), "14:00"), rows);

        // Sharing needs the upgrade; playing opens the player with that recording.
        list.getChildAt(1).findViewById(R.id.btn_share).performClick();
        app.idle();
        assertTrue(((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag("upgrade dialog") != null);
        list.getChildAt(1).findViewById(R.id.btn_play).performClick();
        PlayerFragment player = app.waitFor(PlayerFragment.class, 5000);
        assertEquals(path, ((AudioItem) player.getArguments().getParcelable("play_audio")).getFilePath());
    }

    /** Taps Add, ticks every contact in the picker, taps OK and hands its result back; returns the rows. */
    private int pickAllContacts(Activity main) {
        app.click(R.id.btn_add);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        Activity picker = app.activity;
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView rows = (ListView) root.getChildAt(0);
        for (int i = 0; i < rows.getCount(); i++) rows.performItemClick(null, i, i);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.activity = main;
        return rows.getCount();
    }

    // ---- helpers

    private void openMain() {
        prefs().edit().putBoolean("first_app_settings", false).commit();
        app = new AppDriver().start();
        app.waitFor(MainFragment.class, 15000);
    }

    private String text(int id) {
        return ((TextView) app.activity.findViewById(id)).getText().toString();
    }

    /** The name (when shown) and the number of an ignore-list row. */
    private static List<String> shown(View row) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.name, R.id.number}) {
            TextView text = row.findViewById(id);
            if (text.getVisibility() == View.VISIBLE) out.add(text.getText().toString());
        }
        return out;
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app().sendBroadcast(intent);
        app.idle();
    }

    private void incomingCall(String number) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, number);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
    }

    private void outgoingCall(String number) {
        app().sendBroadcast(new Intent(CallReceiver.NEW_OUTGOING_CALL).putExtra(CallReceiver.PHONE_NUMBER, number));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    /** Recordings started since the last look (AudioRecordService start intents without an action). */
    private static int recordStarts() {
        int starts = 0;
        Intent started;
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (started.getAction() == null
                    && AudioRecordService.class.getName().equals(started.getComponent().getClassName())) starts++;
        }
        return starts;
    }

    private static RecorderController controller() {
        CallReceiver receiver = new CallReceiver();
        DI.appComponent().inject(receiver);
        try {
            return (RecorderController) AppDriver.field(receiver, "recorderController");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
