/*
 * The root Singleton-scoped Dagger graph, built from four modules. It creates each screen's
 * subcomponent, two of them from a module that carries an argument. It also injects fields into
 * the receivers, the base activity and the recording service, and exposes the sync controller
 * directly. Singleton bindings live as long as the component instance that DI keeps.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.base.BaseActivity;
import co.ixrotor.call.recorder.data.receiver.CallReceiver;
import co.ixrotor.call.recorder.data.receiver.WifiReceiver;
import co.ixrotor.call.recorder.di.module.AppModule;
import co.ixrotor.call.recorder.di.module.DatabaseModule;
import co.ixrotor.call.recorder.di.module.EditorModule;
import co.ixrotor.call.recorder.di.module.InfoModule;
import co.ixrotor.call.recorder.di.module.NavigationModule;
import co.ixrotor.call.recorder.di.module.SyncModule;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.record.data.AudioRecordService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppModule.class,
        NavigationModule.class,
        DatabaseModule.class,
        SyncModule.class})
public interface AppComponent {

    // Each plus method returns a new subcomponent instance on every call, and DI caches the
    // results so screens share one instance.
    MainComponent plusMainComponent();
    EditorComponent plusEditorComponent(EditorModule editorModule);
    CloudComponent plusCloudComponent();
    PlayerComponent plusPlayerComponent();
    SettingsComponent plusSettingsComponent();
    SplashComponent plusSplashComponent();
    IgnoreComponent plusIgnoreComponent();
    InfoComponent plusInfoComponent(InfoModule infoModule);
    PermissionComponent plusPermissionComponent();
    RecordComponent plusRecordComponent();
    UpgradeComponent plusUpgradeComponent();

    // Fills the @Inject fields of the argument; CallReceiver calls this itself at the start of
    // onReceive.
    void inject(CallReceiver callReceiver);
    void inject(WifiReceiver wifiReceiver);
    void inject(BaseActivity baseActivity);
    void inject(AudioRecordService audioRecordService);

    SyncController getSyncController();
}
