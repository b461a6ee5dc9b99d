/*
 * A subcomponent with no modules of its own that supplies the permissions presenter from
 * AppComponent's bindings.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.scopes.Permission;
import co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter;

import dagger.Subcomponent;

@Permission
@Subcomponent(modules = {})
public interface PermissionComponent {

    PermissionsPresenter getPermissionsPresenter();
}
