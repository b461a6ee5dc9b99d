/*
 * Connects an IgnoreAdapter.IgnoreViewHolder to the views in its row and releases them again. The
 * constructor looks up the photo, name, number and delete button under the source view and fails
 * if any of them is missing. It also loads the placeholder drawable through the source's context.
 * unbind may run only once, since a second call throws.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class IgnoreAdapter$IgnoreViewHolder_ViewBinding implements Unbinder {
  private IgnoreAdapter.IgnoreViewHolder target;

  @UiThread
  public IgnoreAdapter$IgnoreViewHolder_ViewBinding(IgnoreAdapter.IgnoreViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.btnDelete = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.placeholder = ContextCompat.getDrawable(source.getContext(), R.drawable.photo_placeholder);
  }

  @Override
  @CallSuper
  public void unbind() {
    IgnoreAdapter.IgnoreViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four view references are cleared, and placeholder is left as it is.
    target.photo = null;
    target.name = null;
    target.number = null;
    target.btnDelete = null;
  }
}
