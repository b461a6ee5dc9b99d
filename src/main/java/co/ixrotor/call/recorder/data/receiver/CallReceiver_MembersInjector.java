/*
 * Fills CallReceiver's three injected fields. It keeps one provider per field, and injectMembers
 * pulls a value from each provider and assigns it directly. The static inject methods set a single
 * field without needing an instance of this class.
 */
package co.ixrotor.call.recorder.data.receiver;

import co.ixrotor.call.recorder.data.local.CallStorage;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.features.record.repository.RecorderController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallReceiver_MembersInjector implements MembersInjector<CallReceiver> {
  private final Provider<SettingsStorage> settingsProvider;

  private final Provider<RecorderController> recorderControllerProvider;

  private final Provider<CallStorage> storageProvider;

  public CallReceiver_MembersInjector(
      Provider<SettingsStorage> settingsProvider,
      Provider<RecorderController> recorderControllerProvider,
      Provider<CallStorage> storageProvider) {
    this.settingsProvider = settingsProvider;
    this.recorderControllerProvider = recorderControllerProvider;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<CallReceiver> create(
      Provider<SettingsStorage> settingsProvider,
      Provider<RecorderController> recorderControllerProvider,
      Provider<CallStorage> storageProvider) {
    return new CallReceiver_MembersInjector(
        settingsProvider, recorderControllerProvider, storageProvider);
  }

  @Override
  public void injectMembers(CallReceiver instance) {
    // The providers are asked again on every call, and the three assignments are independent of
    // each other, so their order does not matter.
    injectSettings(instance, settingsProvider.get());
    injectRecorderController(instance, recorderControllerProvider.get());
    injectStorage(instance, storageProvider.get());
  }

  /**
   * A direct field write, which works because CallReceiver's fields are package-private and this
   * class is in the same package.
   */
  public static void injectSettings(CallReceiver instance, SettingsStorage settings) {
    instance.settings = settings;
  }

  public static void injectRecorderController(
      CallReceiver instance, RecorderController recorderController) {
    instance.recorderController = recorderController;
  }

  public static void injectStorage(CallReceiver instance, CallStorage storage) {
    instance.storage = storage;
  }
}
