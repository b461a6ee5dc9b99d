/*
 * Connects LimitFragment to its inflated layout. The constructor finds the progress view and both
 * buttons in the given root view, stores the progress view in the fragment and sets debounced
 * click listeners that call onBackPressed and onUpgradeClicked. unbind reverses all of this, and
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
import co.ixrotor.call.recorder.components.CircleProgressPercent;

public class LimitFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private LimitFragment target;

  /**
   * The back button is kept so that unbind can remove its click listener.
   */
  private View view2131296345;

  private View view2131296389;

  @UiThread
  public LimitFragment_ViewBinding(final LimitFragment target, View source) {
    this.target = target;

    View view;
    // This throws if the layout has no storage_circle view or that view is not a
    // CircleProgressPercent; the string names the field in the error.
    target.progressLimit = Utils.findRequiredViewAsType(source, R.id.storage_circle, "field 'progressLimit'", CircleProgressPercent.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view2131296345 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // does not trigger back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade_now, "method 'onUpgradeClicked'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitFragment target = this.target;
    // A second call fails here, before it would touch the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLimit = null;

    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
