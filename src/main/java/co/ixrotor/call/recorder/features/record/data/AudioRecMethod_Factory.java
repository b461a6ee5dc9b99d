/*
 * Builds AudioRecMethod by pulling each constructor argument from its Provider, so each get call
 * creates a new instance. newAudioRecMethod does the same from ready values. It takes the save
 * helper as Object and casts it.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioRecMethod_Factory implements Factory<AudioRecMethod> {
  private final Provider<AudioSaveHelper> audioSaveHelperProvider;

  private final Provider<NativeRecordHelper> nativeRecordHelperProvider;

  private final Provider<Context> contextProvider;

  public AudioRecMethod_Factory(
      Provider<AudioSaveHelper> audioSaveHelperProvider,
      Provider<NativeRecordHelper> nativeRecordHelperProvider,
      Provider<Context> contextProvider) {
    this.audioSaveHelperProvider = audioSaveHelperProvider;
    this.nativeRecordHelperProvider = nativeRecordHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioRecMethod get() {
    return new AudioRecMethod(
        audioSaveHelperProvider.get(), nativeRecordHelperProvider.get(), contextProvider.get());
  }

  /**
   * Wraps the providers without calling them; nothing is built until get.
   */
  public static AudioRecMethod_Factory create(
      Provider<AudioSaveHelper> audioSaveHelperProvider,
      Provider<NativeRecordHelper> nativeRecordHelperProvider,
      Provider<Context> contextProvider) {
    return new AudioRecMethod_Factory(
        audioSaveHelperProvider, nativeRecordHelperProvider, contextProvider);
  }

  /**
   * A wrong type passed as the save helper fails with ClassCastException here.
   */
  public static AudioRecMethod newAudioRecMethod(
      Object audioSaveHelper,
      NativeRecordHelper nativeRecordHelper,
      Context context) {
    return new AudioRecMethod((AudioSaveHelper) audioSaveHelper, nativeRecordHelper, context);
  }
}
