/*
 * A Dagger factory that builds a UserStorage from the KeyStorage provider; get() constructs a new
 * instance on every call and does not cache.
 */
package co.ixrotor.call.recorder.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStorage_Factory implements Factory<UserStorage> {
  private final Provider<KeyStorage> storageProvider;

  public UserStorage_Factory(Provider<KeyStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public UserStorage get() {
    return new UserStorage(storageProvider.get());
  }

  public static UserStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new UserStorage_Factory(storageProvider);
  }
}
