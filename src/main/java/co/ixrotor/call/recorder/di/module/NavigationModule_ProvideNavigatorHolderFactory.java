/*
 * Supplies the NavigatorHolder by taking a Cicerone from its provider and passing it to
 * NavigationModule.provideNavigatorHolder. A null result fails the checkNotNull with the given
 * message instead of reaching the code being injected.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

public final class NavigationModule_ProvideNavigatorHolderFactory implements Factory<NavigatorHolder> {
  private final Provider<Cicerone<AppRouter>> ciceroneProvider;

  public NavigationModule_ProvideNavigatorHolderFactory(
      Provider<Cicerone<AppRouter>> ciceroneProvider) {
    this.ciceroneProvider = ciceroneProvider;
  }

  /**
   * Asks the provider for the Cicerone on each call, so whether the same Cicerone comes back is up
   * to that provider.
   */
  @Override
  public NavigatorHolder get() {
    return Preconditions.checkNotNull(
        NavigationModule.provideNavigatorHolder(ciceroneProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NavigationModule_ProvideNavigatorHolderFactory create(
      Provider<Cicerone<AppRouter>> ciceroneProvider) {
    return new NavigationModule_ProvideNavigatorHolderFactory(ciceroneProvider);
  }

  /**
   * Does the same null check as get(), but takes the Cicerone directly instead of going through a
   * provider.
   */
  public static NavigatorHolder proxyProvideNavigatorHolder(Cicerone<AppRouter> cicerone) {
    return Preconditions.checkNotNull(
        NavigationModule.provideNavigatorHolder(cicerone),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
