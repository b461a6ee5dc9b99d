/*
 * Builds EditorPresenter instances for Dagger. It keeps one Provider per constructor dependency,
 * and on each get() it asks every provider for a value and passes them to the constructor.
 */
package co.ixrotor.call.recorder.features.editor.presentation.presenter;

import co.ixrotor.call.recorder.data.analytics.AnalyticsCenter;
import co.ixrotor.call.recorder.features.editor.EditorRepository;
import co.ixrotor.call.recorder.navigation.AppRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditorPresenter_Factory implements Factory<EditorPresenter> {
  private final Provider<AppRouter> appRouterProvider;

  private final Provider<EditorRepository> repositoryProvider;

  private final Provider<AnalyticsCenter> analyticsProvider;

  public EditorPresenter_Factory(
      Provider<AppRouter> appRouterProvider,
      Provider<EditorRepository> repositoryProvider,
      Provider<AnalyticsCenter> analyticsProvider) {
    this.appRouterProvider = appRouterProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Every call creates a new presenter. Whether the router, repository or analytics objects are
   * shared depends on how their providers are scoped.
   */
  @Override
  public EditorPresenter get() {
    return new EditorPresenter(
        appRouterProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  /**
   * Same result as the constructor; it exists as a static entry point that takes the same three
   * providers.
   */
  public static EditorPresenter_Factory create(
      Provider<AppRouter> appRouterProvider,
      Provider<EditorRepository> repositoryProvider,
      Provider<AnalyticsCenter> analyticsProvider) {
    return new EditorPresenter_Factory(
        appRouterProvider, repositoryProvider, analyticsProvider);
  }
}
