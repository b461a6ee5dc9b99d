/*
 * Drives the permissions screen: a continue click asks the view to check permissions, a grant
 * moves on to the main screen, and exit leaves through the router. When the presenter is destroyed
 * it clears the permission component held by DI.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.presenter;

import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.di.scopes.Permission;
import co.ixrotor.call.recorder.features.permissions.presentation.view.PermissionsView;
import co.ixrotor.call.recorder.navigation.AppRouter;
import co.ixrotor.call.recorder.navigation.Screens;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import javax.inject.Inject;

@InjectViewState
@Permission
public class PermissionsPresenter extends MvpPresenter<PermissionsView> {

  private final AppRouter appRouter;

  @Inject
  public PermissionsPresenter(AppRouter appRouter) {
    this.appRouter = appRouter;
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    DI.clearPermComponent();
  }

  public void exit() {
    appRouter.exit();
  }

  public void onContinueClicked() {
    // Goes through the view state, so the request reaches a view that attaches later and runs only
    // once.
    getViewState().checkPermissions();
  }

  public void permissionsGranted() {
    appRouter.navigateTo(Screens.MAIN);
  }
}
