/*
 * Finds the views CallsFragment needs in an inflated layout, writes them into its fields, and
 * clears them on unbind. Each lookup is required, so a layout without the list, the empty text or
 * the empty image throws at bind time.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class CallsFragment_ViewBinding implements Unbinder {
  private CallsFragment target;

  @UiThread
  public CallsFragment_ViewBinding(CallsFragment target, View source) {
    this.target = target;

    target.callsList = Utils.findRequiredViewAsType(source, R.id.list, "field 'callsList'", RecyclerView.class);
    target.emptyView = Utils.listOf(
        Utils.findRequiredView(source, R.id.empty_text, "field 'emptyView'"), 
        Utils.findRequiredView(source, R.id.empty_image, "field 'emptyView'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    CallsFragment target = this.target;
    // A second unbind throws instead of clearing a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callsList = null;
    target.emptyView = null;
  }
}
