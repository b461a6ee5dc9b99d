/*
 * Binds the continue button of PermissionsFragment to its onContinueClicked method and undoes that
 * binding on unbind.
 */
package co.ixrotor.call.recorder.features.permissions.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class PermissionsFragment_ViewBinding implements Unbinder {
  private PermissionsFragment target;

  private View view2131296349;

  @UiThread
  public PermissionsFragment_ViewBinding(final PermissionsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this method if the layout has no btn_continue.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClicked'");
    view2131296349 = view;
    // The debouncing listener drops clicks that arrive right after another one, so a rapid double
    // tap calls onContinueClicked once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onContinueClicked();
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; clearing target and the listener stops the button from holding the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
