/*
 * Dagger factory that builds a SongMetadataReader from a Context taken from the injected provider.
 */
package co.ixrotor.call.recorder.features.editor.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongMetadataReader_Factory implements Factory<SongMetadataReader> {
  private final Provider<Context> contextProvider;

  public SongMetadataReader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SongMetadataReader get() {
    // The reader is not cached: each call asks the provider again and returns a fresh instance.
    return new SongMetadataReader(contextProvider.get());
  }

  public static SongMetadataReader_Factory create(Provider<Context> contextProvider) {
    return new SongMetadataReader_Factory(contextProvider);
  }
}
