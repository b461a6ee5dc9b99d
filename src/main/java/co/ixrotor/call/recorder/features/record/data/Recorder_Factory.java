/*
 * Builds Recorder instances from four dependency providers, resolving each provider again on every
 * get() call; create only stores the providers.
 */
package co.ixrotor.call.recorder.features.record.data;

import co.ixrotor.call.recorder.converter.TimeConverter;
import co.ixrotor.call.recorder.data.local.SettingsStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Recorder_Factory implements Factory<Recorder> {
  private final Provider<SettingsStorage> settingsProvider;

  private final Provider<AudioRecMethod> audioRecorderProvider;

  private final Provider<MediaRecMethod> mediaRecorderProvider;

  private final Provider<TimeConverter> converterProvider;

  public Recorder_Factory(
      Provider<SettingsStorage> settingsProvider,
      Provider<AudioRecMethod> audioRecorderProvider,
      Provider<MediaRecMethod> mediaRecorderProvider,
      Provider<TimeConverter> converterProvider) {
    this.settingsProvider = settingsProvider;
    this.audioRecorderProvider = audioRecorderProvider;
    this.mediaRecorderProvider = mediaRecorderProvider;
    this.converterProvider = converterProvider;
  }

  /**
   * Each call resolves all four providers and constructs a fresh Recorder, whose constructor sets
   * itself as listener on the AudioRecMethod and MediaRecMethod it receives, replacing any
   * listener set on them before.
   */
  @Override
  public Recorder get() {
    return new Recorder(
        settingsProvider.get(),
        audioRecorderProvider.get(),
        mediaRecorderProvider.get(),
        converterProvider.get());
  }

  /**
   * Keeps the providers unresolved; nothing is built until get is called.
   */
  public static Recorder_Factory create(
      Provider<SettingsStorage> settingsProvider,
      Provider<AudioRecMethod> audioRecorderProvider,
      Provider<MediaRecMethod> mediaRecorderProvider,
      Provider<TimeConverter> converterProvider) {
    return new Recorder_Factory(
        settingsProvider, audioRecorderProvider, mediaRecorderProvider, converterProvider);
  }
}
