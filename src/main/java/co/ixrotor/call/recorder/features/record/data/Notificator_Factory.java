/*
 * Builds a Notificator from a Context provider, reading the context anew on every get() call;
 * create wraps the provider without resolving it.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Notificator_Factory implements Factory<Notificator> {
  private final Provider<Context> contextProvider;

  public Notificator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Notificator get() {
    return new Notificator(contextProvider.get());
  }

  public static Notificator_Factory create(Provider<Context> contextProvider) {
    return new Notificator_Factory(contextProvider);
  }
}
