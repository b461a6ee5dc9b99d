/*
 * Dagger factory for ImagesUtils: each get() builds a new instance from the Context the provider
 * returns at that moment, and create wraps a provider in a factory.
 */
package co.ixrotor.call.recorder.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImagesUtils_Factory implements Factory<ImagesUtils> {
  private final Provider<Context> contextProvider;

  public ImagesUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImagesUtils get() {
    return new ImagesUtils(contextProvider.get());
  }

  public static ImagesUtils_Factory create(Provider<Context> contextProvider) {
    return new ImagesUtils_Factory(contextProvider);
  }
}
