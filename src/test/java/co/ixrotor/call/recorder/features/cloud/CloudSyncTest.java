/*
 * Drives the whole app under Robolectric through cloud backup. Each test starts with three call
 * rows and passes cloud setup. It then completes a Dropbox or Google sign-in by hand and watches
 * the database rows, the sync status text and the server's or the Drive folder's files until they
 * settle. setUp and tearDown clear leftover static state, point the app at a fresh DropboxServer
 * through the "dbx_server" preference and set a fresh temp directory as the Drive root, so tests
 * share no files or jobs. runSyncJob executes the scheduled "sync_update" request on demand, so
 * the nightly sync can be triggered whenever a test needs it.
 */
package co.ixrotor.call.recorder.features.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.ixrotor.call.recorder.AppDriver;
import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.data.db.AppDatabase;
import co.ixrotor.call.recorder.data.job.JobCenter;
import co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSettingsFragment;
import co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSetupFragment;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.features.user.presentation.ui.LimitFragment;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;
import co.ixrotor.call.recorder.models.CallDb;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.standin.DropboxServer;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.android.gms.drive.Drive;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Cloud backup from the app's start with three recordings: cloud setup, sign-in, sync with the
 * Dropbox server stand-in and the Drive folder stand-in, delete from cloud, download, the rules that
 * refuse a sync, and the nightly "sync_update" job run through android-job.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * File name of the +300 call, the newest of the three (dated 1_600_000_200_000);
     * deleteNewestFromCloud removes it, so afterwards it must be gone from cloud storage.
     */
    private static final String NEWEST = "acr1600000200000.mp3";
    /**
     * A recording no local row has; tests place it in cloud storage with the fields from
     * otherDeviceCall and expect a sync to download it as a new +400 row.
     */
    private static final String OTHER_DEVICE = "acr1700000000000.mp3";

    /**
     * Recreated for every test; its files map, keyed by path, is what the Dropbox assertions read.
     */
    private DropboxServer server;
    /**
     * Temp directory set as Drive's root; the app's folder appears inside it as ACR, with per-file
     * metadata under ACR/.drive-meta.
     */
    private File drive;

    @Before
    public void setUp() throws Exception {
        // Must run before JobCenter.initialize, so a JobManager left by an earlier test is
        // destroyed before this test's one is made.
        resetStatics();
        // android-job keeps its manager in a static field: this test's app gets its own
        JobCenter.initialize(AppDriver.app());
        AppDriver.grantPermissions();
        server = new DropboxServer();
        // commit writes synchronously, so the server URL is stored before startWithThreeCalls
        // launches the app.
        AppDriver.prefs().edit().putString("dbx_server", server.url()).commit();
        drive = Files.createTempDirectory("drive").toFile();
        // tearDown sets the root back to null so no later test writes into this test's directory.
        Drive.setRootDirectory(drive);
    }

    @After
    public void tearDown() {
        server.stop();
        Drive.setRootDirectory(null);
        // Cleared again on the way out, so whatever runs next finds no job manager or sign-in
        // result from this test.
        resetStatics();
    }

    /** Static state an earlier test's app leaves: DI's screen components, android-job's manager, Dropbox's sign-in. */
    private static void resetStatics() {
        AppDriver.resetStatics();
        // The singleton is read from JobManager's static field by reflection and destroyed only
        // when one exists.
        JobManager jobs = ReflectionHelpers.getStaticField(JobManager.class, "instance");
        if (jobs != null) ReflectionHelpers.callInstanceMethod(jobs, "destroy");
        // Cleared so a result left by an earlier sign-in is not taken up by the next app start.
        AuthActivity.result = null;
    }

    @Test
    public void dropboxRoundTrip() throws Exception {
        AppDriver app = startWithThreeCalls();
        chooseCloud(app, R.id.btn_dropbox);
        signInDropbox(app);
        app.waitFor(MainFragment.class, 10000);

        String synced = app.activity.getString(R.string.sync_state_synced);
        // Both must hold at once: all three rows flagged as synced to Dropbox and the status line
        // showing the synced string.
        app.waitUntil(() -> count(CallDb::isSyncedDropbox) == 3 && text(app, R.id.sync_status).equals(synced));
        // One file per call, each with a property group of five fields, the same five names
        // otherDeviceCall uses.
        assertEquals(3, server.files.size());
        for (DropboxServer.StoredFile f : server.files.values())
            assertEquals(5, f.propertyGroups.get(0).getAsJsonObject().getAsJsonArray("fields").size());
        // The +200 call was added with 22 seconds, so its file must carry that duration field.
        assertTrue(server.files.get("/acr/acr1600000100000.mp3").propertyGroups.toString()
                .contains("{\"name\":\"acr_duration\",\"value\":\"22\"}"));

        deleteNewestFromCloud(app);
        // The job below finds no sync to start while this one still runs.
        app.waitUntil(() -> server.files.size() == 2 && text(app, R.id.sync_status).equals(synced));
        // Two server files remain, and the one missing is the newest call's.
        assertFalse(server.files.containsKey("/acr/" + NEWEST));

        // The fields keep their order and become the property group of a file put under the
        // server's acr template, as another device's upload would be.
        Map<String, String> fields = new LinkedHashMap<>();
        for (String[] f : otherDeviceCall()) fields.put(f[0], f[1]);
        server.putFile("/ACR/" + OTHER_DEVICE, new byte[]{9, 9}, server.templateId("acr"), fields);
        // runSyncJob asserts the job reports SUCCESS; the download of the new file comes from this
        // nightly run.
        runSyncJob();
        // Matched on number +400 and 44 seconds, values that exist only in the cloud metadata, so
        // the row can only have come from the download.
        app.waitUntil(() -> count(c -> c.getNumber().equals("+400") && c.getDuration() == 44 && c.isSyncedDropbox()) == 1);
        // Two bytes, the content put on the server, show that the file itself was downloaded and
        // not just its row.
        assertEquals(2, new File(find("+400").getFilePath()).length());
        // the one-off night job has scheduled the next one
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("sync_update").size());
    }

    @Test
    public void googleDriveRoundTrip() throws Exception {
        AppDriver app = startWithThreeCalls();
        chooseCloud(app, R.id.btn_google);
        signInGoogle(app);
        app.waitFor(MainFragment.class, 10000);

        // The app's own folder inside the Drive root.
        File folder = new File(drive, "ACR");
        // driveFiles skips dot names, so the .drive-meta folder isn't counted as a file.
        app.waitUntil(() -> driveFiles(folder) == 3 && count(CallDb::isSyncedGoogle) == 3);
        // Each uploaded file's custom properties are kept in a properties file named after it
        // under .drive-meta.
        String properties = new String(Files.readAllBytes(new File(folder, ".drive-meta/acr1600000100000.mp3.properties").toPath()),
                StandardCharsets.UTF_8);
        // Values of the +200 call: number +200, duration 22, date 1_600_000_100_000, type 2;
        // properties is the failure message, so a miss prints the whole file.
        for (String p : new String[]{"acr_number=+200", "acr_duration=22", "acr_date=1600000100000", "acr_type=2", "acr_name=acr16"})
            assertTrue(properties, properties.contains(p));

        deleteNewestFromCloud(app);
        String synced = app.activity.getString(R.string.sync_state_synced);
        app.waitUntil(() -> driveFiles(folder) == 2 && text(app, R.id.sync_status).equals(synced));
        assertFalse(new File(folder, NEWEST).exists());

        // another device's upload: the file and its metadata in the Drive folder
        StringBuilder meta = new StringBuilder("title=" + OTHER_DEVICE + "\nmimeType=audio/*\n");
        // Each field becomes a custom.0.name=value line after the title and mime type.
        for (String[] f : otherDeviceCall()) meta.append("custom.0.").append(f[0]).append('=').append(f[1]).append('\n');
        Files.write(new File(folder, OTHER_DEVICE).toPath(), new byte[]{9, 9});
        Files.write(new File(folder, ".drive-meta/" + OTHER_DEVICE + ".properties").toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        // Here the sync is started by hand from the settings screen's Sync button instead of by
        // the job.
        openCloudSettings(app);
        app.click(R.id.btn_sync);
        app.waitUntil(() -> count(c -> c.getNumber().equals("+400") && c.getDuration() == 44 && c.isSyncedGoogle()) == 1);
        // Two bytes again show that the Drive file's content was downloaded.
        assertEquals(2, new File(find("+400").getFilePath()).length());
    }

    @Test
    public void googleDriveSyncAskedForAgainWhileRunningStillUploadsIntoItsFolder() throws Exception {
        File folder = new File(drive, "ACR");
        // The folder exists before the app starts, so the sync finds it instead of creating it.
        assertTrue(folder.mkdir());
        AppDriver app = startWithThreeCalls();
        chooseCloud(app, R.id.btn_google);
        // Only the result is delivered; the looper is not idled, so the sync it starts has not run
        // yet.
        returnFromGoogleSignIn(app);
        // the running sync has found its folder; the nightly job fires before the uploads are made
        Object googleDrive = ReflectionHelpers.getField(ReflectionHelpers.getField(app.activity, "syncRepository"), "googleDrive");
        // Runs one task at a time so the loop stops as soon as appFolder is set, before later
        // tasks make the uploads.
        runTasksUntil(() -> ReflectionHelpers.getField(googleDrive, "appFolder") != null);
        // A second sync is requested while the first one is still running.
        runSyncJob();
        app.waitFor(MainFragment.class, 10000);
        String synced = app.activity.getString(R.string.sync_state_synced);
        app.waitUntil(() -> text(app, R.id.sync_status).equals(synced));
        // Exactly three files and three synced rows: the overlapping request neither duplicated
        // nor dropped an upload.
        assertEquals(3, driveFiles(folder));
        assertEquals(3, count(CallDb::isSyncedGoogle));
    }

    @Test
    public void revokedDropboxAccessDropsTheStorageAndShowsNoSyncRunning() throws Exception {
        AppDriver app = startWithThreeCalls();
        chooseCloud(app, R.id.btn_dropbox);
        signInDropbox(app);
        app.waitFor(MainFragment.class, 10000);
        String synced = app.activity.getString(R.string.sync_state_synced);
        app.waitUntil(() -> text(app, R.id.sync_status).equals(synced));

        // the user revokes the app's access on Dropbox: every call is answered 401
        HttpServer revoked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        revoked.createContext("/", exchange -> {
            // Dropbox's JSON error body for an invalid access token, sent with status 401 to every
            // request.
            byte[] body = "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        revoked.start();
        try {
            // The app is pointed at the revoking server only for this run; finally stops it
            // whatever happens.
            AppDriver.prefs().edit().putString("dbx_server", "http://127.0.0.1:" + revoked.getAddress().getPort()).commit();
            runSyncJob();
            // The stored token being emptied shows that the app dropped the Dropbox storage.
            app.waitUntil(() -> AppDriver.prefs().getString("token", "").isEmpty());
            // One more second lets the status line settle before it is read.
            app.run(1000);
        } finally {
            revoked.stop(0);
        }
        // An empty status line means no sync state is shown at all.
        assertEquals("", text(app, R.id.sync_status));
    }

    @Test
    public void cloudPickedInTheDialogAfterTheScreenIsRecreatedStartsItsSignIn() {
        AppDriver app = startWithThreeCalls();
        app.click(R.id.btn_cloud);
        // The shadow's controller is taken before recreate, because it is the way to reach the new
        // activity instance afterwards.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(app.activity), "controller");
        app.activity.recreate();
        app.idle();
        // Until replaced here, app.activity still refers to the destroyed instance.
        app.activity = controller.get();
        // Found by its tag, because after recreation it is the restored dialog fragment, not the
        // one the click opened.
        DialogFragment dialog = (DialogFragment) app.screen().getChildFragmentManager().findFragmentByTag("cloud setup type");
        dialog.getDialog().findViewById(R.id.btn_dropbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A started activity shows that the restored dialog's click still reached the recreated
        // screen and began the sign-in.
        assertNotNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        signInDropbox(app);
        app.waitFor(MainFragment.class, 10000);
        app.waitUntil(() -> server.files.size() == 3);
    }

    @Test
    public void wifiOnlyWithWifiOffRefusesAutomaticSyncAndKeepsTheSignIn() throws Exception {
        WifiManager wifi = (WifiManager) AppDriver.app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is off before the app starts, so the first sync after sign-in already sees it off.
        wifi.setWifiEnabled(false);
        AppDriver app = startWithThreeCalls();
        chooseCloud(app, R.id.btn_dropbox);
        signInDropbox(app);
        app.waitFor(MainFragment.class, 10000);
        app.run(1000);
        // After a second the status still reads not synced and nothing has been uploaded: the
        // automatic sync was refused.
        assertEquals(app.activity.getString(R.string.sync_state_not_synced), text(app, R.id.sync_status));
        assertTrue(server.files.isEmpty());

        // the process ends (the sign-in's result goes with it); Wi-Fi comes back and the nightly job syncs
        AuthActivity.result = null;
        wifi.setWifiEnabled(true);
        // The sign-in result is gone, so this sync can only run with the sign-in the app kept.
        runSyncJob();
        app.waitUntil(() -> server.files.size() == 3);
    }

    @Test
    public void syncPastTheFreeLimitIsRefused() throws Exception {
        AppDriver app = startWithThreeCalls();
        UserRepository user = ReflectionHelpers.getField(app.activity, "userRepository");
        // Using up the whole free allowance means any sync has to be refused.
        user.addLimit(UserRepository.FREE_LIMIT_SECONDS);
        chooseCloud(app, R.id.btn_dropbox);
        signInDropbox(app);
        app.waitFor(MainFragment.class, 10000);
        app.run(1000);
        assertEquals(app.activity.getString(R.string.sync_state_not_synced), text(app, R.id.sync_status));

        openCloudSettings(app);
        app.click(R.id.btn_sync);
        // A sync started by hand opens the limit screen instead of uploading.
        app.waitFor(LimitFragment.class, 5000);
        app.run(500);
        assertTrue(server.files.isEmpty());
    }

    @Test
    public void withSyncOffADeleteFromCloudSyncsNothingAndShowsNoState() throws Exception {
        AppDriver app = startWithThreeCalls();
        chooseCloud(app, R.id.btn_dropbox);
        signInDropbox(app);
        app.waitFor(MainFragment.class, 10000);
        app.waitUntil(() -> count(CallDb::isSyncedDropbox) == 3);

        openCloudSettings(app);
        // Turns cloud sync off before leaving the settings screen.
        app.click(R.id.switch_cloud);
        app.click(R.id.btn_back);
        app.waitFor(MainFragment.class, 5000);
        deleteNewestFromCloud(app);
        // The row is only flagged for deletion from cloud; with sync off, nothing acts on the
        // flag.
        app.waitUntil(() -> count(CallDb::isDeleteFromCloud) == 1);
        app.run(1000);
        // All three server files remain and no sync state is shown.
        assertEquals(3, server.files.size());
        assertEquals("", text(app, R.id.sync_status));
    }

    @Test
    public void choosingNoCloudInSetupLeavesSyncOff() {
        AppDriver app = startWithThreeCalls();
        chooseCloud(app, R.id.btn_none);
        app.click(R.id.btn_skip);
        app.waitFor(MainFragment.class, 10000);
        app.run(1000);
        assertEquals("", text(app, R.id.sync_status));
        // With no cloud chosen, setup schedules no sync_update job either.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("sync_update").isEmpty());
    }

    private static AppDriver startWithThreeCalls() {
        // Calls are 100 s apart, so +300 is the newest; the durations 11, 22 and 33 and the
        // distinct byte contents make each file recognizable.
        AppDriver.addCall("+100", 1, 1_600_000_000_000L, 11, new byte[]{1, 2, 3});
        AppDriver.addCall("+200", 2, 1_600_000_100_000L, 22, new byte[]{4, 5});
        AppDriver.addCall("+300", 1, 1_600_000_200_000L, 33, new byte[]{6});
        AppDriver app = new AppDriver().start();
        // Every test first reaches the cloud setup screen this way.
        app.waitFor(CloudSetupFragment.class, 10000);
        return app;
    }

    /**
     * Name and value pairs of the cloud metadata for OTHER_DEVICE; a sync must turn them into a
     * +400 row lasting 44 seconds.
     */
    private static String[][] otherDeviceCall() {
        return new String[][]{{"acr_number", "+400"}, {"acr_duration", "44"}, {"acr_date", "1700000000000"},
                {"acr_type", "2"}, {"acr_name", OTHER_DEVICE}};
    }

    /** Taps the cloud row and a storage in its dialog, leaving a started sign-in to the caller. */
    private static void chooseCloud(AppDriver app, int button) {
        app.click(R.id.btn_cloud);
        // The dialog is the screen's only child fragment, so index 0 finds it.
        DialogFragment dialog = (DialogFragment) app.screen().getChildFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(button).performClick();
        // Idling lets the click start the sign-in activity, whose intent the sign-in helpers take
        // next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the browser and Dropbox: the served AuthActivity opens the web sign-in with a state
     * nonce, Dropbox redirects to db-&lt;key&gt;://1/connect with a token, the app comes back.
     */
    private static void signInDropbox(AppDriver app) {
        // The intent the app started for AuthActivity.
        Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // AuthActivity's own next start is the browser intent; its state parameter is read to send
        // back unchanged in the redirect.
        Uri web = shadowOf(AppDriver.app()).getNextStartedActivity().getData();
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("db-" + AppDriver.app().getString(R.string.key_dropbox)
                + "://1/connect?oauth_token=oauth2:&oauth_token_secret=token-1&uid=7&state=" + web.getQueryParameter("state"))));
        // AuthActivity finishes once it has taken the redirect.
        assertTrue(auth.get().isFinishing());
        // Pausing and resuming the app's activity by hand stands for its return from the browser,
        // when it looks for the auth result.
        ReflectionHelpers.callInstanceMethod(Activity.class, app.activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, app.activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
        app.idle();
    }

    /** The sign-in stand-in signs the local account in; its result goes back to the app. */
    private static void signInGoogle(AppDriver app) {
        returnFromGoogleSignIn(app);
        app.idle();
    }

    /** The sign-in's result reaches the app; the main looper is left for the caller to run. */
    private static void returnFromGoogleSignIn(AppDriver app) {
        Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
        Activity signIn = Robolectric.buildActivity(SignInStandInActivity.class, started).setup().get();
        // The sign-in activity's result code and data go back as the result of the intent that
        // started it.
        shadowOf(app.activity).receiveResult(started, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    /** Runs the main looper one task at a time until the condition holds, at most 15 s. */
    private static void runTasksUntil(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Wall-clock limit of 15 s; the assertion fails the test once it passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // With the looper idle, background work gets a millisecond of real time to post more
            // tasks.
            if (main.isIdle()) AppDriver.sleep(1);
            else main.runOneTask();
        }
    }

    /** The drawer's Sync item. */
    private static void openCloudSettings(AppDriver app) {
        app.click(R.id.btn_sync);
        app.waitFor(CloudSettingsFragment.class, 5000);
    }

    /** Long-presses the newest row, then deletes it with "Delete from cloud storage" checked. */
    private static void deleteNewestFromCloud(AppDriver app) {
        RecyclerView list = app.activity.findViewById(R.id.list);
        // The long press selects the top row, which holds the newest call.
        list.getChildAt(0).findViewById(R.id.frame).performLongClick();
        app.click(R.id.btn_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the dialog's list is the "Delete from cloud storage" choice, checked by this
        // click.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    /** Runs the scheduled "sync_update" job as android-job's platform job service does. */
    private static void runSyncJob() {
        // Takes the first scheduled sync_update request; iterator().next() throws when none is
        // scheduled, failing the test.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("sync_update").iterator().next();
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class),
                new JobCat("CloudSyncTest"), request.getJobId());
        // The job runs on the calling thread here and must report SUCCESS.
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
    }

    private static List<CallDb> calls() {
        // A fresh connection for each read, closed afterwards, so each read sees what the app has
        // committed by then.
        AppDatabase db = AppDatabase.createDatabase(AppDriver.app(), "acr_data.db");
        try {
            // The query is run on the io scheduler and blocked on, off the test thread.
            return db.getCalls().subscribeOn(Schedulers.io()).blockingGet();
        } finally {
            db.close();
        }
    }

    private static long count(Predicate<CallDb> which) {
        return calls().stream().filter(which).count();
    }

    private static CallDb find(String number) {
        // get throws when no row has the number, failing the test.
        return calls().stream().filter(c -> c.getNumber().equals(number)).findFirst().get();
    }

    private static int driveFiles(File folder) {
        String[] names = folder.list((dir, name) -> !name.startsWith("."));
        // list returns null for a missing folder, which counts as 0.
        return names == null ? 0 : names.length;
    }

    private static String text(AppDriver app, int id) {
        return ((TextView) app.activity.findViewById(id)).getText().toString();
    }
}
