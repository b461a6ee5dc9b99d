/*
 * Builds AdsManager instances for injection. get reads the timeout and user repository from their
 * providers on every call and constructs a new AdsManager each time.
 */
package co.ixrotor.call.recorder.data.manager;

import co.ixrotor.call.recorder.features.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsManager_Factory implements Factory<AdsManager> {
  private final Provider<Long> adsTimeoutProvider;
  private final Provider<UserRepository> userRepositoryProvider;

  public AdsManager_Factory(
      Provider<Long> adsTimeoutProvider, Provider<UserRepository> userRepositoryProvider) {
    this.adsTimeoutProvider = adsTimeoutProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AdsManager get() {
    return new AdsManager(adsTimeoutProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Only stores the two providers; nothing is resolved until get runs.
   */
  public static AdsManager_Factory create(
      Provider<Long> adsTimeoutProvider, Provider<UserRepository> userRepositoryProvider) {
    return new AdsManager_Factory(adsTimeoutProvider, userRepositoryProvider);
  }

  /**
   * Constructs directly from the given values, without touching any provider.
   */
  public static AdsManager newAdsManager(long adsTimeout, UserRepository userRepository) {
    return new AdsManager(adsTimeout, userRepository);
  }
}
