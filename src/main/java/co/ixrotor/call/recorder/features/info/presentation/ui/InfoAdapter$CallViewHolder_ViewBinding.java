/*
 * Copies a call row's child views and its two call-type icons into an InfoAdapter.CallViewHolder,
 * and clears the view references again on unbind. The constructor runs when ButterKnife.bind is
 * called in the CallViewHolder constructor. Each lookup goes by id from the row's root view and is
 * cast to the type of the holder's field. unbind may be called once and nulls the six view fields.
 */
package co.ixrotor.call.recorder.features.info.presentation.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class InfoAdapter$CallViewHolder_ViewBinding implements Unbinder {
  private InfoAdapter.CallViewHolder target;

  @UiThread
  public InfoAdapter$CallViewHolder_ViewBinding(InfoAdapter.CallViewHolder target, View source) {
    // The target is kept so that unbind knows which holder to clear; a null value marks a binding
    // that has already been cleared.
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is missing from
    // the inflated row, so a layout change surfaces here rather than later as a null field.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ViewGroup.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.call_type, "field 'type'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.btnPlay = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay'");
    target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");

    // The icons come from the row view's own context, so a drawable is loaded again for every
    // holder that gets created.
    Context context = source.getContext();
    target.incoming = ContextCompat.getDrawable(context, R.drawable.ic_call_incoming);
    target.outgoing = ContextCompat.getDrawable(context, R.drawable.ic_call_outgoing);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAdapter.CallViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are reset, while incoming and outgoing stay assigned.
    target.frame = null;
    target.type = null;
    target.time = null;
    target.duration = null;
    target.btnPlay = null;
    target.btnShare = null;
  }
}
