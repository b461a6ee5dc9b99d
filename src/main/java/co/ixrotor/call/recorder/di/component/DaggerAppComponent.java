/*
 * Wires the app's object graph. A Builder takes the AppModule, the constructor fills one provider
 * field per dependency, and the inject and get methods hand those objects to activities,
 * receivers, services and feature screens. Every top-level provider is wrapped in DoubleCheck, so
 * each dependency is built lazily on its first get() and reused for the life of this component.
 * The plus methods create inner component objects that read the outer providers and add their own
 * cached presenters, repositories and interactors. Shared objects such as AppRouter or the
 * database therefore come from the outer graph, while screen-level objects live only as long as
 * that inner instance.
 */
package co.ixrotor.call.recorder.di.component;

import android.content.ContentResolver;
import android.content.Context;

import co.ixrotor.call.recorder.base.BaseActivity;
import co.ixrotor.call.recorder.base.BaseActivity_MembersInjector;
import co.ixrotor.call.recorder.converter.CallConverter;
import co.ixrotor.call.recorder.converter.CallConverter_Factory;
import co.ixrotor.call.recorder.converter.IgnoreConverter_Factory;
import co.ixrotor.call.recorder.converter.TimeConverter;
import co.ixrotor.call.recorder.converter.TimeConverter_Factory;
import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter_Factory;
import co.ixrotor.call.recorder.data.db.AppDatabase;
import co.ixrotor.call.recorder.data.db.DeviceDatabase;
import co.ixrotor.call.recorder.data.db.DeviceDatabase_Factory;
import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.data.local.CallStorage_Factory;
import co.ixrotor.call.recorder.data.local.KeyStorage;
import co.ixrotor.call.recorder.data.local.KeyStorage_Factory;
import co.ixrotor.call.recorder.data.local.RateUsStorage;
import co.ixrotor.call.recorder.data.local.RateUsStorage_Factory;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.data.local.SettingsStorage_Factory;
import co.ixrotor.call.recorder.data.local.SyncStorage;
import co.ixrotor.call.recorder.data.local.SyncStorage_Factory;
import co.ixrotor.call.recorder.data.local.UserStorage;
import co.ixrotor.call.recorder.data.local.UserStorage_Factory;
import co.ixrotor.call.recorder.data.manager.AdsManager;
import co.ixrotor.call.recorder.data.manager.AdsManager_Factory;
import co.ixrotor.call.recorder.data.manager.AppCache;
import co.ixrotor.call.recorder.data.manager.AppCache_Factory;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper;
import co.ixrotor.call.recorder.data.manager.PermissionsHelper_Factory;
import co.ixrotor.call.recorder.data.manager.RateUsManager;
import co.ixrotor.call.recorder.data.manager.RateUsManager_Factory;
import co.ixrotor.call.recorder.data.receiver.CallReceiver;
import co.ixrotor.call.recorder.data.receiver.CallReceiver_MembersInjector;
import co.ixrotor.call.recorder.data.receiver.WifiReceiver;
import co.ixrotor.call.recorder.di.module.AppModule;
import co.ixrotor.call.recorder.di.module.AppModule_ProvideAdsTimeoutFactory;
import co.ixrotor.call.recorder.di.module.AppModule_ProvideContextFactory;
import co.ixrotor.call.recorder.di.module.AppModule_ProvideDbNameFactory;
import co.ixrotor.call.recorder.di.module.AppModule_ProvideResolverFactory;
import co.ixrotor.call.recorder.di.module.DatabaseModule_ProvideDatabaseFactory;
import co.ixrotor.call.recorder.di.module.EditorModule;
import co.ixrotor.call.recorder.di.module.EditorModule_ProvideAudioItemFactory;
import co.ixrotor.call.recorder.di.module.InfoModule;
import co.ixrotor.call.recorder.di.module.InfoModule_ProvideNumberFactory;
import co.ixrotor.call.recorder.di.module.MainModule;
import co.ixrotor.call.recorder.di.module.MainModule_ProvideIncomingCallsInteractorFactory;
import co.ixrotor.call.recorder.di.module.MainModule_ProvideIncomingCallsPresenterFactory;
import co.ixrotor.call.recorder.di.module.MainModule_ProvideOutgoingCallsInteractorFactory;
import co.ixrotor.call.recorder.di.module.MainModule_ProvideOutgoingCallsPresenterFactory;
import co.ixrotor.call.recorder.di.module.MainModule_ProvideAllCallsInteractorFactory;
import co.ixrotor.call.recorder.di.module.MainModule_ProvideAllCallsPresenterFactory;
import co.ixrotor.call.recorder.di.module.NavigationModule_ProvideCiceroneFactory;
import co.ixrotor.call.recorder.di.module.NavigationModule_ProvideNavigatorHolderFactory;
import co.ixrotor.call.recorder.features.cloud.data.DbxSettingsStorage;
import co.ixrotor.call.recorder.features.cloud.data.DbxSettingsStorage_Factory;
import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository_Factory;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter_Factory;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter_Factory;
import co.ixrotor.call.recorder.features.editor.EditorRepository;
import co.ixrotor.call.recorder.features.editor.EditorRepository_Factory;
import co.ixrotor.call.recorder.features.editor.data.SongMetadataReader;
import co.ixrotor.call.recorder.features.editor.data.SongMetadataReader_Factory;
import co.ixrotor.call.recorder.features.editor.presentation.presenter.EditorPresenter;
import co.ixrotor.call.recorder.features.editor.presentation.presenter.EditorPresenter_Factory;
import co.ixrotor.call.recorder.features.editor.presentation.ui.EditorFragment;
import co.ixrotor.call.recorder.features.ignore.presentation.presenter.IgnorePresenter;
import co.ixrotor.call.recorder.features.ignore.presentation.presenter.IgnorePresenter_Factory;
import co.ixrotor.call.recorder.features.ignore.repository.IgnoreRepository;
import co.ixrotor.call.recorder.features.ignore.repository.IgnoreRepository_Factory;
import co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter;
import co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter_Factory;
import co.ixrotor.call.recorder.features.info.repository.InfoRepository;
import co.ixrotor.call.recorder.features.info.repository.InfoRepository_Factory;
import co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter;
import co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter_Factory;
import co.ixrotor.call.recorder.features.player.presentation.presenter.PlayerPresenter;
import co.ixrotor.call.recorder.features.player.presentation.presenter.PlayerPresenter_Factory;
import co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment;
import co.ixrotor.call.recorder.features.record.data.AudioRecMethod;
import co.ixrotor.call.recorder.features.record.data.AudioRecMethod_Factory;
import co.ixrotor.call.recorder.features.record.data.AudioRecordService;
import co.ixrotor.call.recorder.features.record.data.AudioRecordService_MembersInjector;
import co.ixrotor.call.recorder.features.record.data.AudioSaveHelper_Factory;
import co.ixrotor.call.recorder.features.record.data.MediaRecMethod;
import co.ixrotor.call.recorder.features.record.data.MediaRecMethod_Factory;
import co.ixrotor.call.recorder.features.record.data.NativeRecordHelper;
import co.ixrotor.call.recorder.features.record.data.NativeRecordHelper_Factory;
import co.ixrotor.call.recorder.features.record.data.Notificator;
import co.ixrotor.call.recorder.features.record.data.Notificator_Factory;
import co.ixrotor.call.recorder.features.record.data.Recorder;
import co.ixrotor.call.recorder.features.record.data.Recorder_Factory;
import co.ixrotor.call.recorder.features.record.data.SaveHelper;
import co.ixrotor.call.recorder.features.record.data.SaveHelper_Factory;
import co.ixrotor.call.recorder.features.record.repository.RecordRepository;
import co.ixrotor.call.recorder.features.record.repository.RecordRepository_Factory;
import co.ixrotor.call.recorder.features.record.repository.RecorderController;
import co.ixrotor.call.recorder.features.record.repository.RecorderController_Factory;
import co.ixrotor.call.recorder.features.settings.presentation.presenter.SettingsPresenter;
import co.ixrotor.call.recorder.features.settings.presentation.presenter.SettingsPresenter_Factory;
import co.ixrotor.call.recorder.features.settings.repository.SettingsRepository;
import co.ixrotor.call.recorder.features.settings.repository.SettingsRepository_Factory;
import co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter;
import co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter_Factory;
import co.ixrotor.call.recorder.features.user.BillingManager;
import co.ixrotor.call.recorder.features.user.BillingManager_Factory;
import co.ixrotor.call.recorder.features.user.UserRepository;
import co.ixrotor.call.recorder.features.user.UserRepository_Factory;
import co.ixrotor.call.recorder.features.user.presentation.presenter.LimitPresenter;
import co.ixrotor.call.recorder.features.user.presentation.presenter.UpgradeDialogPresenter;
import co.ixrotor.call.recorder.features.user.presentation.presenter.UpgradeDialogPresenter_Factory;
import co.ixrotor.call.recorder.main.business.CallsInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor;
import co.ixrotor.call.recorder.main.business.ModeInteractor_Factory;
import co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter;
import co.ixrotor.call.recorder.main.presentation.presenter.MainPresenter;
import co.ixrotor.call.recorder.main.presentation.presenter.MainPresenter_Factory;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment;
import co.ixrotor.call.recorder.main.presentation.ui.MainFragment_MembersInjector;
import co.ixrotor.call.recorder.main.presentation.ui.MainListsConfig;
import co.ixrotor.call.recorder.main.presentation.ui.MainListsConfig_Factory;
import co.ixrotor.call.recorder.main.repository.CallsRepository;
import co.ixrotor.call.recorder.main.repository.CallsRepository_Factory;
import co.ixrotor.call.recorder.models.AudioItem;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.AppRouter_Factory;
import co.ixrotor.call.recorder.utils.ImagesUtils;
import co.ixrotor.call.recorder.utils.ImagesUtils_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

/**
 * Implements AppComponent on top of the provider fields below, and is reachable only through
 * builder().appModule(...).build(). A second instance has its own DoubleCheck caches, so it would
 * build its own copies of every shared object, including the database, the router and the
 * storages, instead of sharing them.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Application context taken from AppModule; it is the most widely used input, passed to
   * storages, helpers, the database, billing and the save helpers.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Database name from AppModule; it is combined with the context only in provideDatabaseProvider.
   */
  private Provider<String> provideDbNameProvider;

  /**
   * KeyStorage is the single input of UserStorage, SyncStorage, DbxSettingsStorage,
   * SettingsStorage, CallStorage and RateUsStorage, so all six read from the same cached instance.
   */
  private Provider<KeyStorage> keyStorageProvider;

  private Provider<UserStorage> userStorageProvider;

  private Provider<BillingManager> billingManagerProvider;

  private Provider<AnalyticsCenter> analyticsCenterProvider;

  private Provider<UserRepository> userRepositoryProvider;

  /**
   * Cicerone built around the AppRouter provider; the NavigatorHolder below is read from this same
   * cached Cicerone.
   */
  private Provider<Cicerone<AppRouter>> provideCiceroneProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<SyncStorage> syncStorageProvider;

  /**
   * AppDatabase is handed to several factories through raw Provider casts, which the compiler does
   * not check, so the object it yields must match what each factory expects.
   */
  private Provider<AppDatabase> provideDatabaseProvider;

  private Provider<DbxSettingsStorage> dbxSettingsStorageProvider;

  private Provider<SyncRepository> syncRepositoryProvider;

  private Provider<SettingsStorage> settingsStorageProvider;

  private Provider<PermissionsHelper> permissionsHelperProvider;

  private Provider<Notificator> notificatorProvider;

  private Provider<RecordRepository> recordRepositoryProvider;

  private Provider<CallStorage> callStorageProvider;

  private Provider<RecorderController> recorderControllerProvider;

  private Provider<AppRouter> appRouterProvider;

  /**
   * Declared with a raw type; its only consumer here is AudioRecMethod_Factory, which receives it
   * as its first argument.
   */
  private Provider audioSaveHelperProvider;

  private Provider<AudioRecMethod> audioRecMethodProvider;

  private Provider<SaveHelper> saveHelperProvider;

  private Provider<MediaRecMethod> mediaRecMethodProvider;

  private Provider<NativeRecordHelper> nativeRecordHelperProvider;

  private Provider<TimeConverter> timeConverterProvider;

  private Provider<Recorder> recorderProvider;

  private Provider<AppCache> appCacheProvider;

  private Provider<CallConverter> callConverterProvider;

  private Provider<RateUsStorage> rateUsStorageProvider;

  private Provider<RateUsManager> rateUsManagerProvider;

  /**
   * Ad timeout value from AppModule, read only by AdsManager together with UserRepository.
   */
  private Provider<Long> provideAdsTimeoutProvider;

  private Provider<AdsManager> adsManagerProvider;

  private Provider<DeviceDatabase> deviceDatabaseProvider;

  private Provider<ImagesUtils> imagesUtilsProvider;

  private Provider<ContentResolver> provideResolverProvider;

  /**
   * Private, so build() is the only way in, and build() has already rejected a missing AppModule
   * before this runs.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory captures the provider field values at the moment create() is called. A field must
   * therefore be assigned before any later line passes it on; moving a line above its dependencies
   * would hand a null provider to that factory. No object is built here: only the providers are
   * linked.
   */
  private void initialize(final Builder builder) {

    // Placed first because the Cicerone provider, SyncRepository and every presenter in the inner
    // components take this provider as an argument.
    this.appRouterProvider = DoubleCheck.provider(AppRouter_Factory.create());

    this.provideCiceroneProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideCiceroneFactory.create(appRouterProvider));

    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideNavigatorHolderFactory.create(provideCiceroneProvider));

    // Uses builder.appModule, which build() guarantees is non-null; the context provider must
    // exist before KeyStorage and the other context-based factories below.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.provideDbNameProvider =
        DoubleCheck.provider(AppModule_ProvideDbNameFactory.create(builder.appModule));

    this.keyStorageProvider =
        DoubleCheck.provider(KeyStorage_Factory.create(provideContextProvider));

    // Goes through KeyStorage rather than the context, so KeyStorage must be wired first.
    this.userStorageProvider =
        DoubleCheck.provider(UserStorage_Factory.create(keyStorageProvider));

    this.billingManagerProvider =
        DoubleCheck.provider(BillingManager_Factory.create(provideContextProvider, userStorageProvider));

    this.analyticsCenterProvider =
        DoubleCheck.provider(AnalyticsCenter_Factory.create());

    // Combines user storage, billing and analytics. This cached repository is later shared by
    // SyncRepository, both save helpers, AdsManager and several presenters, so they all see the
    // same user state.
    this.userRepositoryProvider =
        DoubleCheck.provider(
            UserRepository_Factory.create(userStorageProvider, billingManagerProvider, analyticsCenterProvider));

    this.syncStorageProvider =
        DoubleCheck.provider(SyncStorage_Factory.create(keyStorageProvider));

    // Database built from the context and the module-supplied name; it must be assigned before
    // SyncRepository, RecorderController and the save helpers, which all take it.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDatabaseFactory.create(provideContextProvider, provideDbNameProvider));

    this.dbxSettingsStorageProvider =
        DoubleCheck.provider(DbxSettingsStorage_Factory.create(keyStorageProvider));

    // SyncRepository depends on six providers, all assigned above. The same cached instance is
    // also exposed through getSyncController and is injected into BaseActivity.
    this.syncRepositoryProvider =
        DoubleCheck.provider(
            SyncRepository_Factory.create(
                provideContextProvider, appRouterProvider, userRepositoryProvider, syncStorageProvider,
                (Provider) provideDatabaseProvider, dbxSettingsStorageProvider));

    this.settingsStorageProvider =
        DoubleCheck.provider(SettingsStorage_Factory.create(keyStorageProvider));

    this.permissionsHelperProvider =
        DoubleCheck.provider(PermissionsHelper_Factory.create(provideContextProvider));

    this.notificatorProvider =
        DoubleCheck.provider(Notificator_Factory.create(provideContextProvider));

    this.recordRepositoryProvider =
        DoubleCheck.provider(RecordRepository_Factory.create(provideContextProvider));

    this.callStorageProvider =
        DoubleCheck.provider(CallStorage_Factory.create(keyStorageProvider));

    // RecorderController is what CallReceiver receives. On first get() it pulls in the
    // notificator, permissions helper, record repository, database and call storage.
    this.recorderControllerProvider =
        DoubleCheck.provider(
            RecorderController_Factory.create(
                notificatorProvider, permissionsHelperProvider, recordRepositoryProvider,
                (Provider) provideDatabaseProvider, callStorageProvider));

    // The two save helpers take the same five providers but in different positions; the arguments
    // are positional, so swapping two of them would wire the wrong object into a slot when the
    // types coincide after the raw casts.
    this.audioSaveHelperProvider =
        DoubleCheck.provider(
            AudioSaveHelper_Factory.create(
                (Provider) syncRepositoryProvider,
                provideContextProvider,
                (Provider) provideDatabaseProvider,
                callStorageProvider,
                userRepositoryProvider));

    this.nativeRecordHelperProvider =
        DoubleCheck.provider(NativeRecordHelper_Factory.create());

    // AudioRecMethod is assembled from the raw-typed save helper, the native helper and the
    // context; MediaRecMethod below uses SaveHelper instead.
    this.audioRecMethodProvider =
        DoubleCheck.provider(
            AudioRecMethod_Factory.create(
                audioSaveHelperProvider,
                nativeRecordHelperProvider,
                provideContextProvider));

    this.saveHelperProvider =
        DoubleCheck.provider(
            SaveHelper_Factory.create(
                (Provider) syncRepositoryProvider,
                (Provider) provideDatabaseProvider,
                provideContextProvider,
                callStorageProvider,
                userRepositoryProvider));

    this.mediaRecMethodProvider =
        DoubleCheck.provider(MediaRecMethod_Factory.create(saveHelperProvider));

    this.timeConverterProvider =
        DoubleCheck.provider(TimeConverter_Factory.create());

    // Recorder joins the settings storage with both recording methods and the time converter.
    // AudioRecordService is its only consumer in this component.
    this.recorderProvider =
        DoubleCheck.provider(
            Recorder_Factory.create(
                settingsStorageProvider,
                audioRecMethodProvider,
                mediaRecMethodProvider,
                timeConverterProvider));

    // ContentResolver from AppModule, derived from the context provider; it starts the chain
    // ContentResolver → DeviceDatabase → AppCache → CallConverter.
    this.provideResolverProvider =
        DoubleCheck.provider(AppModule_ProvideResolverFactory.create(builder.appModule, provideContextProvider));

    this.deviceDatabaseProvider =
        DoubleCheck.provider(DeviceDatabase_Factory.create(provideResolverProvider));

    this.imagesUtilsProvider =
        DoubleCheck.provider(ImagesUtils_Factory.create(provideContextProvider));

    // AppCache needs DeviceDatabase and ImagesUtils, so both are wired on the lines just above.
    // CallConverter, IgnoreConverter and InfoRepository all read this one cached AppCache.
    this.appCacheProvider =
        DoubleCheck.provider(
            AppCache_Factory.create(provideContextProvider, deviceDatabaseProvider, imagesUtilsProvider));

    this.callConverterProvider =
        DoubleCheck.provider(CallConverter_Factory.create(provideContextProvider, appCacheProvider));

    this.rateUsStorageProvider =
        DoubleCheck.provider(RateUsStorage_Factory.create(keyStorageProvider));

    // RateUsManager is shared by MainPresenter, MainFragment and PlayerPresenter, so all of them
    // see the same rate-us state.
    this.rateUsManagerProvider =
        DoubleCheck.provider(RateUsManager_Factory.create(provideContextProvider, rateUsStorageProvider));

    this.provideAdsTimeoutProvider =
        DoubleCheck.provider(AppModule_ProvideAdsTimeoutFactory.create(builder.appModule));

    // AdsManager needs the timeout and UserRepository. It is consumed only by the inner components
    // (cloud, player, splash, ignore), so it is built only when one of those presenters is first
    // requested.
    this.adsManagerProvider =
        DoubleCheck.provider(AdsManager_Factory.create(provideAdsTimeoutProvider, userRepositoryProvider));
  }

  /**
   * The first call builds each of the eight injected objects; every later activity receives the
   * same instances.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * Sets the settings, the recorder controller and the call storage on the receiver.
   */
  @Override
  public void inject(CallReceiver receiver) {
    injectCallReceiver(receiver);
  }

  /**
   * The first call builds the full recording chain behind Recorder.
   */
  @Override
  public void inject(AudioRecordService service) {
    injectAudioRecordService(service);
  }

  @Override
  public void inject(WifiReceiver receiver) {}

  /**
   * Returns the cached SyncRepository typed as SyncController, so callers of this method and
   * injected activities share one instance.
   */
  @Override
  public SyncController getSyncController() {
    return syncRepositoryProvider.get();
  }

  /**
   * Each call returns a new MainComponentImpl with its own caches. Calling it twice gives two
   * different MainPresenter objects, while both still get the same AppRouter and RateUsManager
   * from this component.
   */
  @Override
  public MainComponent plusMainComponent() {
    return new MainComponentImpl();
  }

  /**
   * The module is checked for null inside EditorComponentImpl, so a null argument raises there.
   */
  @Override
  public EditorComponent plusEditorComponent(EditorModule editorModule) {
    return new EditorComponentImpl(editorModule);
  }

  /**
   * New instance per call; its presenters are cached per instance, while SyncRepository and
   * AdsManager stay shared.
   */
  @Override
  public CloudComponent plusCloudComponent() {
    return new CloudComponentImpl();
  }

  /**
   * New instance per call, so a PlayerPresenter is shared only among callers holding the same
   * PlayerComponent.
   */
  @Override
  public PlayerComponent plusPlayerComponent() {
    return new PlayerComponentImpl();
  }

  @Override
  public RecordComponent plusRecordComponent() {
    return new RecordComponentImpl();
  }

  /**
   * New instance per call; SettingsRepository and its presenter are rebuilt for each one, over the
   * shared SettingsStorage.
   */
  @Override
  public SettingsComponent plusSettingsComponent() {
    return new SettingsComponentImpl();
  }

  /**
   * New instance per call, each with its own SplashPresenter.
   */
  @Override
  public SplashComponent plusSplashComponent() {
    return new SplashComponentImpl();
  }

  /**
   * New instance per call, each with its own IgnoreRepository and IgnorePresenter.
   */
  @Override
  public IgnoreComponent plusIgnoreComponent() {
    return new IgnoreComponentImpl();
  }

  /**
   * A null module fails the null check in InfoComponentImpl's constructor. The number it supplies
   * is fixed for that component instance.
   */
  @Override
  public InfoComponent plusInfoComponent(InfoModule infoModule) {
    return new InfoComponentImpl(infoModule);
  }

  /**
   * New instance per call, each with its own PermissionsPresenter.
   */
  @Override
  public PermissionComponent plusPermissionComponent() {
    return new PermissionComponentImpl();
  }

  /**
   * New instance per call; its UpgradeDialogPresenter is cached per instance, while LimitPresenter
   * is not cached at all.
   */
  @Override
  public UpgradeComponent plusUpgradeComponent() {
    return new UpgradeComponentImpl();
  }

  /**
   * Every value comes from a DoubleCheck provider, so the first activity triggers construction and
   * later ones receive the same shared objects. The call order does not change which instances are
   * set.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // Reading the holder forces the Cicerone, and through it the AppRouter provider, to be
    // resolved.
    BaseActivity_MembersInjector.injectNavigatorHolder(instance, provideNavigatorHolderProvider.get());
    BaseActivity_MembersInjector.injectSyncRepository(instance, syncRepositoryProvider.get());
    BaseActivity_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseActivity_MembersInjector.injectSettingsStorage(instance, settingsStorageProvider.get());
    BaseActivity_MembersInjector.injectPermissionsHelper(instance, permissionsHelperProvider.get());
    BaseActivity_MembersInjector.injectNotificator(instance, notificatorProvider.get());
    BaseActivity_MembersInjector.injectAnalytics(instance, analyticsCenterProvider.get());
    BaseActivity_MembersInjector.injectAppRouter(instance, appRouterProvider.get());
    return instance;
  }

  /**
   * CallReceiver objects get the same settings and call storage instances that the rest of the app
   * uses.
   */
  private CallReceiver injectCallReceiver(CallReceiver instance) {
    CallReceiver_MembersInjector.injectSettings(instance, settingsStorageProvider.get());
    CallReceiver_MembersInjector.injectRecorderController(instance, recorderControllerProvider.get());
    CallReceiver_MembersInjector.injectStorage(instance, callStorageProvider.get());
    return instance;
  }

  /**
   * The first recorderProvider.get() builds SettingsStorage, both recording methods with their
   * save helpers, and through them SyncRepository, the database and UserRepository, if they do not
   * exist yet.
   */
  private AudioRecordService injectAudioRecordService(AudioRecordService instance) {
    AudioRecordService_MembersInjector.injectRecorder(instance, recorderProvider.get());
    AudioRecordService_MembersInjector.injectNotificator(instance, notificatorProvider.get());
    return instance;
  }

  /**
   * Collects the single required module before the component can be created.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Fails with IllegalStateException when appModule(...) was never called. The message is the
     * module's canonical class name followed by "must be set".
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull rejects null with a NullPointerException; a later call replaces
     * an earlier module. Returns the builder, so calls can be chained before build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Inner class, so its factories read the outer provider fields directly. Its own providers are
   * cached per instance, which ties the lists' interactors and presenters to one
   * MainComponentImpl.
   */
  private final class MainComponentImpl implements MainComponent {
    /**
     * Created in the constructor rather than supplied by the caller, which is why
     * plusMainComponent takes no argument.
     */
    private final MainModule mainModule;

    private Provider<CallsRepository> callsRepositoryProvider;

    private Provider<CallsInteractor> provideOutgoingCallsInteractorProvider;

    private Provider<CallsInteractor> provideAllCallsInteractorProvider;

    private Provider<CallsInteractor> provideIncomingCallsInteractorProvider;

    private Provider<Map<Integer, CallsInteractor>> mapOfIntegerAndCallsInteractorProvider;

    private Provider<ModeInteractor> modeInteractorProvider;

    private Provider<CallsPresenter> provideOutgoingCallsPresenterProvider;

    private Provider<CallsPresenter> provideAllCallsPresenterProvider;

    private Provider<CallsPresenter> provideIncomingCallsPresenterProvider;

    private Provider<MainListsConfig> mainListsConfigProvider;

    private Provider<MainPresenter> mainPresenterProvider;

    private MainComponentImpl() {

      this.mainModule = new MainModule();

      initialize();
    }

    private void initialize() {

      // One CallsRepository per MainComponentImpl, built over the shared SyncRepository and
      // database; all three interactors and ModeInteractor use it.
      this.callsRepositoryProvider =
          DoubleCheck.provider(
              CallsRepository_Factory.create((Provider) syncRepositoryProvider, (Provider) provideDatabaseProvider));

      // The same cached config goes to ModeInteractor and to every injected MainFragment.
      this.mainListsConfigProvider =
          DoubleCheck.provider(MainListsConfig_Factory.create());

      // The three interactors are built by separate module methods from the same repository and
      // converter; only the module method decides which list each one serves.
      this.provideOutgoingCallsInteractorProvider =
          DoubleCheck.provider(
              MainModule_ProvideOutgoingCallsInteractorFactory.create(
                  mainModule, callsRepositoryProvider, callConverterProvider));

      this.provideAllCallsInteractorProvider =
          DoubleCheck.provider(
              MainModule_ProvideAllCallsInteractorFactory.create(
                  mainModule, callsRepositoryProvider, callConverterProvider));

      this.provideIncomingCallsInteractorProvider =
          DoubleCheck.provider(
              MainModule_ProvideIncomingCallsInteractorFactory.create(
                  mainModule, callsRepositoryProvider, callConverterProvider));

      // Keys: 0 = all, 1 = incoming, 2 = outgoing
      this.mapOfIntegerAndCallsInteractorProvider =
          MapFactory.<Integer, CallsInteractor>builder(3)
              .put(2, provideOutgoingCallsInteractorProvider)
              .put(0, provideAllCallsInteractorProvider)
              .put(1, provideIncomingCallsInteractorProvider)
              .build();

      // ModeInteractor gets the whole map provider. Each map lookup resolves the DoubleCheck
      // entries, so it reaches the same three interactor objects every time.
      this.modeInteractorProvider =
          DoubleCheck.provider(
              ModeInteractor_Factory.create(
                  callsRepositoryProvider, mainListsConfigProvider,
                  mapOfIntegerAndCallsInteractorProvider));

      // Each presenter receives ModeInteractor and the full interactor map, not just its own
      // interactor.
      this.provideOutgoingCallsPresenterProvider =
          DoubleCheck.provider(
              MainModule_ProvideOutgoingCallsPresenterFactory.create(
                  mainModule, appRouterProvider, modeInteractorProvider,
                  mapOfIntegerAndCallsInteractorProvider));

      this.provideAllCallsPresenterProvider =
          DoubleCheck.provider(
              MainModule_ProvideAllCallsPresenterFactory.create(
                  mainModule, appRouterProvider, modeInteractorProvider,
                  mapOfIntegerAndCallsInteractorProvider));

      this.provideIncomingCallsPresenterProvider =
          DoubleCheck.provider(
              MainModule_ProvideIncomingCallsPresenterFactory.create(
                  mainModule, appRouterProvider, modeInteractorProvider,
                  mapOfIntegerAndCallsInteractorProvider));

      // MainPresenter takes the same ModeInteractor and interactor map as the list presenters,
      // plus the shared app-level storages, billing, rate-us and sync objects, so it sees the
      // state those presenters change.
      this.mainPresenterProvider =
          DoubleCheck.provider(
              MainPresenter_Factory.create(
                  appRouterProvider, modeInteractorProvider,
                  mapOfIntegerAndCallsInteractorProvider, settingsStorageProvider,
                  syncStorageProvider, userRepositoryProvider, billingManagerProvider,
                  rateUsManagerProvider, syncRepositoryProvider));
    }

    /**
     * Builds a fresh map on every call, but the presenters inside are scoped to this
     * MainComponentImpl, so repeated calls return the same three objects. The keys must match
     * those of the interactor map: 0 all, 1 incoming, 2 outgoing.
     */
    @Override
    public Map<Integer, CallsPresenter> presenters() {
      return MapBuilder.<Integer, CallsPresenter>newMapBuilder(3)
          .put(2, provideOutgoingCallsPresenterProvider.get())
          .put(0, provideAllCallsPresenterProvider.get())
          .put(1, provideIncomingCallsPresenterProvider.get())
          .build();
    }

    /**
     * Cached per MainComponentImpl, so repeated calls on one component return the same presenter.
     */
    @Override
    public MainPresenter getMainPresenter() {
      return mainPresenterProvider.get();
    }

    @Override
    public void inject(MainFragment fragment) {
      injectMainFragment(fragment);
    }

    /**
     * MainFragment gets the same MainListsConfig that ModeInteractor holds, and the app-wide
     * RateUsManager.
     */
    private MainFragment injectMainFragment(MainFragment instance) {
      MainFragment_MembersInjector.injectListConfig(instance, mainListsConfigProvider.get());
      MainFragment_MembersInjector.injectRateUsManager(instance, rateUsManagerProvider.get());
      return instance;
    }
  }

  /**
   * Holds the editor graph for one AudioItem; editing a different item needs a new component with
   * its own EditorModule.
   */
  private final class EditorComponentImpl implements EditorComponent {
    private final EditorModule editorModule;

    private Provider<AudioItem> provideAudioItemProvider;

    private Provider<SongMetadataReader> songMetadataReaderProvider;

    private Provider<EditorRepository> editorRepositoryProvider;

    private Provider<EditorPresenter> editorPresenterProvider;

    private EditorComponentImpl(EditorModule editorModuleParam) {
      // A null module raises NullPointerException here, before any provider is wired.
      this.editorModule = Preconditions.checkNotNull(editorModuleParam);
      initialize();
    }

    private void initialize() {

      // The audio item is read once from the module and cached, so the repository and any later
      // reads see the same object.
      this.provideAudioItemProvider =
          DoubleCheck.provider(EditorModule_ProvideAudioItemFactory.create(editorModule));

      this.songMetadataReaderProvider =
          DoubleCheck.provider(SongMetadataReader_Factory.create(provideContextProvider));

      // EditorRepository combines that item with the shared context, database and settings storage
      // and a per-component metadata reader.
      this.editorRepositoryProvider =
          DoubleCheck.provider(
              EditorRepository_Factory.create(
                  provideAudioItemProvider, provideContextProvider,
                  (Provider) provideDatabaseProvider, songMetadataReaderProvider,
                  settingsStorageProvider));

      // The presenter is cached per EditorComponentImpl, so getEditorPresenter returns one object
      // per component.
      this.editorPresenterProvider =
          DoubleCheck.provider(
              EditorPresenter_Factory.create(
                  appRouterProvider, editorRepositoryProvider, analyticsCenterProvider));
    }

    @Override
    public void inject(EditorFragment fragment) {}

    @Override
    public EditorPresenter getEditorPresenter() {
      return editorPresenterProvider.get();
    }
  }

  /**
   * Both cloud presenters are built over the single app-wide SyncRepository.
   */
  private final class CloudComponentImpl implements CloudComponent {
    private Provider<CloudSettingsPresenter> cloudSettingsPresenterProvider;

    private Provider<CloudSetupPresenter> cloudSetupPresenterProvider;

    private CloudComponentImpl() {
      initialize();
    }

    private void initialize() {
      // syncRepositoryProvider is passed twice, once typed and once as a raw Provider, so both
      // arguments resolve to the same SyncRepository instance.
      this.cloudSettingsPresenterProvider =
          DoubleCheck.provider(
              CloudSettingsPresenter_Factory.create(
                  appRouterProvider, syncRepositoryProvider,
                  (Provider) syncRepositoryProvider, adsManagerProvider));

      // The setup presenter needs only the router and SyncRepository.
      this.cloudSetupPresenterProvider =
          DoubleCheck.provider(
              CloudSetupPresenter_Factory.create(
                  appRouterProvider, syncRepositoryProvider));
    }

    @Override
    public CloudSettingsPresenter getCloudSettingsPresenter() {
      return cloudSettingsPresenterProvider.get();
    }

    @Override
    public CloudSetupPresenter getCloudSetupPresenter() {
      return cloudSetupPresenterProvider.get();
    }
  }

  private final class PlayerComponentImpl implements PlayerComponent {
    private Provider<PlayerPresenter> playerPresenterProvider;

    private PlayerComponentImpl() {
      initialize();
    }

    private void initialize() {
      // Combines the router with the app-level user, rate-us and ads objects; only the presenter
      // itself is per component.
      this.playerPresenterProvider =
          DoubleCheck.provider(
              PlayerPresenter_Factory.create(
                  appRouterProvider, userRepositoryProvider, rateUsManagerProvider, adsManagerProvider));
    }

    @Override
    public void inject(PlayerFragment fragment) {}

    @Override
    public PlayerPresenter getPlayerPresenter() {
      return playerPresenterProvider.get();
    }
  }

  private final class RecordComponentImpl implements RecordComponent {
    private RecordComponentImpl() {}

  }

  private final class SettingsComponentImpl implements SettingsComponent {
    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<SettingsPresenter> settingsPresenterProvider;

    private SettingsComponentImpl() {
      initialize();
    }

    private void initialize() {
      // The repository wraps the shared SettingsStorage, so changes made through it reach
      // CallReceiver, Recorder and the editor, which read the same storage.
      this.settingsRepositoryProvider =
          DoubleCheck.provider(SettingsRepository_Factory.create(settingsStorageProvider));

      this.settingsPresenterProvider =
          DoubleCheck.provider(SettingsPresenter_Factory.create(appRouterProvider, settingsRepositoryProvider));
    }

    @Override
    public SettingsPresenter getSettingsPresenter() {
      return settingsPresenterProvider.get();
    }
  }

  private final class SplashComponentImpl implements SplashComponent {
    private Provider<SplashPresenter> splashPresenterProvider;

    private SplashComponentImpl() {
      initialize();
    }

    private void initialize() {
      // Reads UserStorage directly, in addition to BillingManager and AdsManager.
      this.splashPresenterProvider =
          DoubleCheck.provider(
              SplashPresenter_Factory.create(
                  appRouterProvider, adsManagerProvider, billingManagerProvider,
                  userStorageProvider));
    }

    @Override
    public SplashPresenter getSplashPresenter() {
      return splashPresenterProvider.get();
    }
  }

  private final class IgnoreComponentImpl implements IgnoreComponent {
    /**
     * Stored as the factory itself, without DoubleCheck, so this component adds no caching around
     * IgnoreConverter.
     */
    private IgnoreConverter_Factory ignoreConverterProvider;

    private Provider<IgnoreRepository> ignoreRepositoryProvider;

    private Provider<IgnorePresenter> ignorePresenterProvider;

    private IgnoreComponentImpl() {
      initialize();
    }

    private void initialize() {
      // Built over the shared AppCache, the same cache CallConverter and InfoRepository use.
      this.ignoreConverterProvider = IgnoreConverter_Factory.create(appCacheProvider);

      // The repository pairs the shared database with the converter and is cached per
      // IgnoreComponentImpl.
      this.ignoreRepositoryProvider =
          DoubleCheck.provider(
              IgnoreRepository_Factory.create(
                  (Provider) provideDatabaseProvider, ignoreConverterProvider));

      // The presenter is cached per IgnoreComponentImpl, so getIgnorePresenter returns one object
      // per component.
      this.ignorePresenterProvider =
          DoubleCheck.provider(
              IgnorePresenter_Factory.create(
                  appRouterProvider, ignoreRepositoryProvider,
                  analyticsCenterProvider, adsManagerProvider));
    }

    @Override
    public IgnorePresenter getIgnorePresenter() {
      return ignorePresenterProvider.get();
    }
  }

  /**
   * Builds the info screen around one number supplied by InfoModule.
   */
  private final class InfoComponentImpl implements InfoComponent {
    private final InfoModule infoModule;

    private Provider<InfoRepository> infoRepositoryProvider;

    private Provider<String> provideNumberProvider;

    private Provider<InfoPresenter> infoPresenterProvider;

    private InfoComponentImpl(InfoModule infoModuleParam) {
      this.infoModule = Preconditions.checkNotNull(infoModuleParam);
      initialize();
    }

    private void initialize() {

      // The number is cached per component; both the repository and the presenter receive this
      // same provider, so they always work on the same number.
      this.provideNumberProvider =
          DoubleCheck.provider(InfoModule_ProvideNumberFactory.create(infoModule));

      // Combines the number with the shared database, AppCache and CallConverter.
      this.infoRepositoryProvider =
          DoubleCheck.provider(
              InfoRepository_Factory.create(
                  provideNumberProvider, (Provider) provideDatabaseProvider,
                  appCacheProvider, callConverterProvider));

      this.infoPresenterProvider =
          DoubleCheck.provider(
              InfoPresenter_Factory.create(
                  provideNumberProvider, appRouterProvider, infoRepositoryProvider));
    }

    @Override
    public InfoPresenter getInfoPresenter() {
      return infoPresenterProvider.get();
    }
  }

  private final class PermissionComponentImpl implements PermissionComponent {
    private Provider<PermissionsPresenter> permissionsPresenterProvider;

    private PermissionComponentImpl() {
      initialize();
    }

    private void initialize() {
      // Needs only the router; cached per component.
      this.permissionsPresenterProvider =
          DoubleCheck.provider(PermissionsPresenter_Factory.create(appRouterProvider));
    }

    @Override
    public PermissionsPresenter getPermissionsPresenter() {
      return permissionsPresenterProvider.get();
    }
  }

  private final class UpgradeComponentImpl implements UpgradeComponent {
    private Provider<UpgradeDialogPresenter> upgradeDialogPresenterProvider;

    private UpgradeComponentImpl() {
      initialize();
    }

    private void initialize() {
      // The presenter is cached per component, over the shared router and BillingManager.
      this.upgradeDialogPresenterProvider =
          DoubleCheck.provider(
              UpgradeDialogPresenter_Factory.create(appRouterProvider, billingManagerProvider));
    }

    @Override
    public UpgradeDialogPresenter getUpgradePresenter() {
      return upgradeDialogPresenterProvider.get();
    }

    @Override
    public LimitPresenter getLimitPresenter() {
      // Unlike every other presenter here it is not cached: each call builds a new LimitPresenter.
      // Its router and billing manager are still the shared singletons.
      return new LimitPresenter(appRouterProvider.get(), billingManagerProvider.get());
    }
  }
}
