/*
 * Attaches UpgradeDialogFragment's click handlers to its inflated layout. The constructor finds
 * the upgrade and dismiss buttons, which must exist, and sets debounced listeners that call
 * onUpgradeClicked and onBackPressed. unbind removes both listeners and drops every reference, and
 * it may run only once.
 */
package co.ixrotor.call.recorder.features.user.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class UpgradeDialogFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private UpgradeDialogFragment target;

  private View view2131296388;

  private View view2131296351;

  @UiThread
  public UpgradeDialogFragment_ViewBinding(final UpgradeDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_upgrade is missing, and the string names the handler method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "method 'onUpgradeClicked'");
    view2131296388 = view;
    // The debouncing listener suppresses rapid repeat taps, so one double tap does not reach the
    // presenter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "method 'onBackPressed'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unlike the LimitFragment binding, there is no view field on the target to clear, so only the
    // listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
