/*
 * Test helper for Robolectric that seeds app state (permissions, storage, recorded calls,
 * contacts, preferences), starts the launcher activity and then pumps the main looper in real-time
 * slices. idle is the core step: it drains the looper and, when the app has started one of its own
 * activities, builds that activity and makes it current, so later screen, click and waitFor calls
 * act on it. Static helpers use reflection on private fields to fake ad timing and to clear
 * statics kept between tests, so resetStatics belongs between tests.
 */
package co.ixrotor.call.recorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import co.ixrotor.call.recorder.data.db.AppDatabase;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.splash.ui.SplashFragment;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;
import co.ixrotor.call.recorder.models.CallDb;
import co.ixrotor.call.recorder.utils.FileStorageUtils;
import co.ixrotor.call.recorder.utils.NumberUtil;

import com.rennetec.RenneTec;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Drives the app as a phone would: starts the launcher's activity, runs the main looper in real
 * time (the app's timers run on Rx threads) and follows the activities that the app starts.
 */
public class AppDriver {

    /**
     * The activity the driver acts on; replaced each time open builds a newly started one.
     */
    public Activity activity;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's permissions, as the system grants them after the user agrees. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(PermissionsHelper.APP_PERMISSIONS);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Stores a recorded call as the app does: its file under ACR/Records and its row. */
    public static CallDb addCall(String number, int type, long date, int seconds, byte[] content) {
        mountStorage();
        // The file name comes from the date alone, so two calls with the same date write the same
        // file.
        File file = new File(FileStorageUtils.getRecordsDir(), "acr" + date + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        CallDb call = new CallDb();
        call.setNumber(number);
        call.setType(type);
        call.setDate(date);
        call.setDuration(seconds);
        call.setFilePath(file.getPath());
        AppDatabase db = AppDatabase.createDatabase(app(), "acr_data.db");
        // The row is saved on a fresh thread that is joined, so it exists before the database is
        // closed and the call returned.
        Thread insert = new Thread(() -> db.saveCall(call));
        insert.start();
        try {
            insert.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        db.close();
        return call;
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
        // Takes the first match; an app with no launcher activity throws IndexOutOfBoundsException
        // here.
        ResolveInfo info = found.get(0);
        // The explicit component is what open reads to find the activity class; NEW_TASK matches a
        // launch from outside an activity.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public AppDriver start() {
        return open(launcherIntent());
    }

    @SuppressWarnings("unchecked")
    public AppDriver open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume to visible before the
            // looper is idled.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        idle();
        return this;
    }

    /** Runs the main looper and follows started activities of this app. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only peeked at first, so intents for other apps, such as a browser, stay queued for the
        // test to inspect; implicit intents without a component are left there too.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app().getPackageName())) {
            shadowOf(app()).getNextStartedActivity();
            // open idles again, so a chain of activity starts is followed one by one until none is
            // pending.
            open(next);
        }
    }

    /** Runs the app for the given real time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep(20);
        }
        // A last idle runs work posted during the final sleep; with millis 100 the loop makes
        // about five 20 ms passes.
        idle();
    }

    /** Runs the app until the condition holds, at most 15 s. */
    public void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) run(20);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Starts the app and runs it to the main screen, closing the splash's ad as soon as it shows. */
    public static AppDriver startClosingSplashAd() {
        AppDriver app = new AppDriver().start();
        app.waitUntil(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            // The ad is dismissed only while the splash is on screen, so a dialog showing over the
            // main screen is left alone.
            if (app.screen() instanceof SplashFragment && ad != null && ad.isShowing()) ad.dismiss();
            return app.screen() instanceof MainFragment;
        });
        return app;
    }

    /** Runs the app until the given screen shows, at most timeout ms. */
    public <T extends Fragment> T waitFor(Class<T> screen, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() < end) {
            idle();
            // Checked once per 20 ms pass; on timeout the error names the current activity and
            // fragment.
            if (screen.isInstance(screen())) return screen.cast(screen());
            sleep(20);
        }
        throw new AssertionError("Expected " + screen.getSimpleName() + " but " + describe());
    }

    public Fragment screen() {
        if (!(activity instanceof FragmentActivity)) return null;
        // Only the fragment in R.id.container_fragment counts as the screen; other fragments are
        // ignored.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    public String describe() {
        Fragment f = screen();
        return activity.getClass().getSimpleName() + " shows " + (f == null ? "nothing" : f.getClass().getSimpleName());
    }

    public View click(int id) {
        View v = activity.findViewById(id);
        // An id absent from the layout gives null and a NullPointerException here; the looper is
        // idled after the click so its effects, including a new activity, are in place.
        v.performClick();
        idle();
        return v;
    }

    /** Draws the window into a PNG file. */
    public File screenshot(String name) {
        View root = activity.getWindow().getDecorView();
        // A window not laid out yet has width or height 0, and 320 by 470 is used then.
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under the target directory, relative to the working directory; if that directory
        // does not exist, the stream fails and an IllegalStateException is thrown.
        File out = new File("target", name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /** A private field's value. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Looks only at fields declared on the runtime class itself, not at inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The last interstitial, as AdsManager keeps it, was shown over a minute (the ads timeout) ago. */
    public static void adShownMinuteAgo() throws ReflectiveOperationException {
        Object ads = ((Provider<?>) field(DI.appComponent(), "adsManagerProvider")).get();
        Field last = ads.getClass().getDeclaredField("lastAdTime");
        last.setAccessible(true);
        // 61000 ms is the minute plus one second of margin.
        last.setLong(ads, System.currentTimeMillis() - 61000);
    }

    /** Robolectric keeps statics across tests: the ad SDK's manager and the cached DI scopes. */
    public static void resetStatics() {
        try {
            Field rtb = RenneTec.class.getDeclaredField("rtb");
            rtb.setAccessible(true);
            // Nulls the SDK's static rtb field so the next test does not reuse the previous test's
            // instance.
            rtb.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DI.clearMainComponent();
        DI.clearSplashComponent();
        DI.clearSettingsComponent();
        DI.clearIgnoreComponent();
        DI.clearInfoComponent();
        DI.clearPlayerComponent();
        DI.clearEditorComponent();
        DI.clearCloudComponent();
        DI.clearUpgradeComponent();
    }

    /** Serves the given rows of {id, name, number} as the phone's contacts. */
    public static void contacts(String[]... rows) {
        // rows is static and shared, so it is cleared before the new rows are added.
        Contacts.rows.clear();
        Collections.addAll(Contacts.rows, rows);
        // Registered under the contacts authority, so the app's queries for phones and for phone
        // lookup reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The phone's contacts: rows of {id, name, number}; serves phone numbers and phone lookup. */
    public static class Contacts extends ContentProvider {
        public static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone lookup URIs carry the number as their last path segment; other URIs return
            // every row, ignoring selection, arguments and sort order.
            boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // Both sides go through clearNumber, so a row "+1 555-0100" matches a lookup for
                // "+15550100".
                if (lookup && !NumberUtil.clearNumber(row[2]).equals(NumberUtil.clearNumber(uri.getLastPathSegment()))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Any column ending in _id gets the row id, display_name gets the name, the
                    // phone number column gets the number, and every other requested column gets
                    // null.
                    values[i] = column.endsWith("_id") ? row[0] : column.equals("display_name") ? row[1]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[2] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
