/*
 * Sets the injected recorder and notificator fields on an AudioRecordService. injectMembers takes
 * a value from each Provider on every call. The static inject methods each assign one field from a
 * ready value, so the same assignment can be made without providers.
 */
package co.ixrotor.call.recorder.features.record.data;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioRecordService_MembersInjector implements MembersInjector<AudioRecordService> {
  private final Provider<Recorder> recorderProvider;

  private final Provider<Notificator> notificatorProvider;

  public AudioRecordService_MembersInjector(Provider<Recorder> recorderProvider, Provider<Notificator> notificatorProvider) {
    this.recorderProvider = recorderProvider;
    this.notificatorProvider = notificatorProvider;
  }

  public static MembersInjector<AudioRecordService> create(Provider<Recorder> recorderProvider, Provider<Notificator> notificatorProvider) {
    return new AudioRecordService_MembersInjector(recorderProvider, notificatorProvider);
  }

  @Override
  public void injectMembers(AudioRecordService instance) {
    // The recorder is set first, then the notificator; neither setter reads the other field.
    injectRecorder(instance, recorderProvider.get());
    injectNotificator(instance, notificatorProvider.get());
  }

  public static void injectRecorder(AudioRecordService instance, Recorder recorder) {
    instance.recorder = recorder;
  }

  public static void injectNotificator(AudioRecordService instance, Notificator notificator) {
    instance.notificator = notificator;
  }
}
