/*
 * Creates PermissionsHelper instances. get resolves the context provider on every call and returns
 * a new helper; create only wraps the provider.
 */
package co.ixrotor.call.recorder.data.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionsHelper_Factory implements Factory<PermissionsHelper> {
  private final Provider<Context> contextProvider;

  public PermissionsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionsHelper get() {
    return new PermissionsHelper(contextProvider.get());
  }

  public static PermissionsHelper_Factory create(Provider<Context> contextProvider) {
    return new PermissionsHelper_Factory(contextProvider);
  }
}
