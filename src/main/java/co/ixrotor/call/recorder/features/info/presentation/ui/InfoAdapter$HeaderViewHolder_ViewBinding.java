/*
 * Copies the header row's single TextView into an InfoAdapter.HeaderViewHolder when
 * ButterKnife.bind runs in that holder's constructor, and nulls it once on unbind.
 */
package co.ixrotor.call.recorder.features.info.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class InfoAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private InfoAdapter.HeaderViewHolder target;

  @UiThread
  public InfoAdapter$HeaderViewHolder_ViewBinding(InfoAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.header, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAdapter.HeaderViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
