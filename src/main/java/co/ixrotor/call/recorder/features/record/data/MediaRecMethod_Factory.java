/*
 * Builds a MediaRecMethod from a SaveHelper provider, resolving the provider anew on every get()
 * call; create wraps the provider without resolving it.
 */
package co.ixrotor.call.recorder.features.record.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaRecMethod_Factory implements Factory<MediaRecMethod> {
  private final Provider<SaveHelper> saveHelperProvider;

  public MediaRecMethod_Factory(Provider<SaveHelper> saveHelperProvider) {
    this.saveHelperProvider = saveHelperProvider;
  }

  @Override
  public MediaRecMethod get() {
    return new MediaRecMethod(saveHelperProvider.get());
  }

  public static MediaRecMethod_Factory create(Provider<SaveHelper> saveHelperProvider) {
    return new MediaRecMethod_Factory(saveHelperProvider);
  }
}
