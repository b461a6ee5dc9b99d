/*
 * Holds the application-wide Dagger graph and caches its subcomponents in static fields.
 * Constructing DI builds AppComponent from AppModule using the database name and ads timeout.
 * Every static getter reads that appComponent, so construction must come before any getter or
 * inject call. Each subcomponent getter creates its component on first use and returns the cached
 * one until the matching clear method nulls it.
 */
package co.ixrotor.call.recorder.di;

import android.content.Context;
import android.support.annotation.NonNull;

import co.ixrotor.call.recorder.di.component.AppComponent;
import co.ixrotor.call.recorder.di.component.CloudComponent;
import co.ixrotor.call.recorder.di.component.DaggerAppComponent;
import co.ixrotor.call.recorder.di.component.EditorComponent;
import co.ixrotor.call.recorder.di.component.IgnoreComponent;
import co.ixrotor.call.recorder.di.component.InfoComponent;
import co.ixrotor.call.recorder.di.component.MainComponent;
import co.ixrotor.call.recorder.di.component.PermissionComponent;
import co.ixrotor.call.recorder.di.component.PlayerComponent;
import co.ixrotor.call.recorder.di.component.SettingsComponent;
import co.ixrotor.call.recorder.di.component.SplashComponent;
import co.ixrotor.call.recorder.di.component.UpgradeComponent;
import co.ixrotor.call.recorder.di.module.AppModule;
import co.ixrotor.call.recorder.di.module.EditorModule;
import co.ixrotor.call.recorder.di.module.InfoModule;
import co.ixrotor.call.recorder.models.AudioItem;

public class DI {
    /**
     * The annotation does not enforce anything: this field is null until a DI instance is
     * constructed, and appComponent() returns null before then.
     */
    @NonNull
    private static AppComponent appComponent;

    private static MainComponent mainComponent;
    private static EditorComponent editorComponent;
    private static PlayerComponent playerComponent;
    private static SettingsComponent settingsComponent;
    private static IgnoreComponent ignoreComponent;
    private static SplashComponent splashComponent;
    private static PermissionComponent permComponent;
    private static InfoComponent infoComponent;
    /**
     * Kept next to editorComponent so that editorComponent() can check whether the cached
     * component was built with an audio item.
     */
    private static EditorModule editorModule;
    private static InfoModule infoModule;
    private static CloudComponent cloudComponent;
    private static UpgradeComponent upgradeComponent;

    /**
     * The constructor is used only for its side effect of setting the static graph. Constructing
     * again replaces appComponent but keeps any cached subcomponents built from the old graph.
     */
    public DI(Context appContext) {
        initializeDI(appContext);
    }

    private void initializeDI(@NonNull Context context) {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(context, AppConfigs.DATABASE_NAME, AppConfigs.ADS_TIMEOUT))
                .build();
    }

    @NonNull
    public static AppComponent appComponent() {
        return appComponent;
    }

    @NonNull
    public static MainComponent mainComponent() {
        if (mainComponent == null) {
            // Built from appComponent on the first call, then reused until clearMainComponent.
            mainComponent = appComponent.plusMainComponent();
        }
        return mainComponent;
    }

    public static void clearMainComponent() {
        // This only drops the cached component; the next mainComponent() builds a new
        // subcomponent, so its scoped objects are created again.
        mainComponent = null;
    }

    @NonNull
    public static EditorComponent editorComponent(@NonNull AudioItem audioItem) {
        // The argument is used only when a component is built. Calling editorComponent(a) and then
        // editorComponent(b) returns the component built with a for both calls, until
        // clearEditorComponent runs.
        if (editorComponent == null || editorModule == null || editorModule.audioItem == null) {
            editorModule = new EditorModule(audioItem);
            editorComponent = appComponent.plusEditorComponent(editorModule);
        }
        return editorComponent;
    }

    public static void clearEditorComponent() {
        // editorModule is kept, but the null component forces a rebuild with the new item on the
        // next call.
        editorComponent = null;
    }

    @NonNull
    public static CloudComponent cloudComponent() {
        if (cloudComponent == null) {
            cloudComponent = appComponent.plusCloudComponent();
        }
        return cloudComponent;
    }

    public static void clearCloudComponent() {
        cloudComponent = null;
    }

    @NonNull
    public static PlayerComponent playerComponent() {
        if (playerComponent == null) {
            playerComponent = appComponent.plusPlayerComponent();
        }
        return playerComponent;
    }

    public static void clearPlayerComponent() {
        playerComponent = null;
    }

    @NonNull
    public static SettingsComponent settingsComponent() {
        if (settingsComponent == null) {
            settingsComponent = appComponent.plusSettingsComponent();
        }
        return settingsComponent;
    }

    public static void clearSettingsComponent() {
        settingsComponent = null;
    }

    @NonNull
    public static SplashComponent splashComponent() {
        if (splashComponent == null) {
            splashComponent = appComponent.plusSplashComponent();
        }
        return splashComponent;
    }

    public static void clearSplashComponent() {
        splashComponent = null;
    }

    @NonNull
    public static IgnoreComponent ignoreComponent() {
        if (ignoreComponent == null) {
            ignoreComponent = appComponent.plusIgnoreComponent();
        }
        return ignoreComponent;
    }

    public static void clearIgnoreComponent() {
        ignoreComponent = null;
    }

    @NonNull
    public static InfoComponent infoComponent(@NonNull String number) {
        // Follows the same caching rule as editorComponent: a rebuild happens only when there is
        // no component or the stored module's number is null, not when the given number differs.
        if (infoComponent == null || infoModule == null || infoModule.number == null) {
            infoModule = new InfoModule(number);
            infoComponent = appComponent.plusInfoComponent(infoModule);
        }
        return infoComponent;
    }

    public static void clearInfoComponent() {
        // infoModule is kept, but the null component forces a rebuild with the new number on the
        // next call.
        infoComponent = null;
    }

    @NonNull
    public static PermissionComponent permComponent() {
        if (permComponent == null) {
            permComponent = appComponent.plusPermissionComponent();
        }
        return permComponent;
    }

    public static void clearPermComponent() {
        permComponent = null;
    }

    /**
     * Same pattern as the other clear methods; the next upgradeComponent() builds a fresh
     * component.
     */
    public static void clearUpgradeComponent() {
        upgradeComponent = null;
    }

    @NonNull
    public static UpgradeComponent upgradeComponent() {
        if (upgradeComponent == null) {
            upgradeComponent = appComponent.plusUpgradeComponent();
        }
        return upgradeComponent;
    }
}
