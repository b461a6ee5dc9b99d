/*
 * Binds the header holder's single date text view by id and clears it again on unbind; a binding
 * can be unbound just once.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class CallsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CallsAdapter.HeaderViewHolder target;

  @UiThread
  public CallsAdapter$HeaderViewHolder_ViewBinding(CallsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The view with id header is stored in the field named date; a missing view or one that is not
    // a TextView throws here.
    target.date = Utils.findRequiredViewAsType(source, R.id.header, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallsAdapter.HeaderViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
