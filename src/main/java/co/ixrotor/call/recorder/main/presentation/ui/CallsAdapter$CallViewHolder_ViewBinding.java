/*
 * Wires a call row holder to its layout. The constructor looks up each child view by id and stores
 * it in the matching holder field, then loads the row's drawables from the view's context. unbind
 * reverses only the view lookups, and a binding can be unbound just once.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class CallsAdapter$CallViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private CallsAdapter.CallViewHolder target;

  @UiThread
  public CallsAdapter$CallViewHolder_ViewBinding(CallsAdapter.CallViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted field name goes into that error message.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ViewGroup.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CircleImageView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.call_type, "field 'type'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);

    // Drawables are loaded through the row view's own context, so they resolve against that
    // context's resources and theme.
    Context context = source.getContext();
    target.incoming = ContextCompat.getDrawable(context, R.drawable.ic_call_incoming);
    target.outgoing = ContextCompat.getDrawable(context, R.drawable.ic_call_outgoing);
    target.photoholder = ContextCompat.getDrawable(context, R.drawable.photo_placeholder);
    target.defaultBackground = ContextCompat.getDrawable(context, R.drawable.background_call);
    target.selectedBackground = ContextCompat.getDrawable(context, R.drawable.background_call_selected);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallsAdapter.CallViewHolder target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the five drawable fields keep their values.
    target.frame = null;
    target.photo = null;
    target.type = null;
    target.name = null;
    target.time = null;
    target.duration = null;
    target.btnPlay = null;
    target.btnShare = null;
  }
}
