/*
 * Copies InfoFragment's eleven views, its color array and its placeholder drawable from the
 * fragment's inflated root, and clears the views again on unbind. The instance is created by
 * ButterKnife.bind in onCreateView and returned there as the Unbinder that onDestroyView calls.
 * Each view is looked up by id and cast to its field's type, and a missing id fails at once. The
 * resources are loaded from the root's context. Once unbind has run, the view fields stay null
 * until the next onCreateView binds again.
 */
package co.ixrotor.call.recorder.features.info.presentation.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

import com.sdsmdg.kd.trianglify.views.TrianglifyView;

import de.hdodenhof.circleimageview.CircleImageView;

public class InfoFragment_ViewBinding implements Unbinder {
  /**
   * The target is set to null by unbind, and that null is how a second unbind is detected.
   */
  private InfoFragment target;

  @UiThread
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    // If any of these ids is missing from the inflated layout, binding fails with an exception
    // naming the field, before onCreateView uses the views.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CircleImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recordingsList = Utils.findRequiredViewAsType(source, R.id.list, "field 'recordingsList'", RecyclerView.class);
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", ViewGroup.class);
    target.statOutgoing = Utils.findRequiredViewAsType(source, R.id.stat_value_outgoing, "field 'statOutgoing'", TextView.class);
    target.statAll = Utils.findRequiredViewAsType(source, R.id.stat_value_all, "field 'statAll'", TextView.class);
    target.statIncoming = Utils.findRequiredViewAsType(source, R.id.stat_value_incoming, "field 'statIncoming'", TextView.class);
    target.statBackground = Utils.findRequiredViewAsType(source, R.id.stat_background, "field 'statBackground'", TrianglifyView.class);

    Context context = source.getContext();
    // initializeBackground wraps these colors in the Palette for the statistics background.
    target.backgroundColors = context.getResources().getIntArray(R.array.triangle_colors);
    // updateInfo passes this drawable to ImagesUtils.setPhoto along with the photo data.
    target.placeholder = ContextCompat.getDrawable(context, R.drawable.photo_placeholder_back);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are reset, while backgroundColors and placeholder stay assigned.
    target.photo = null;
    target.appbar = null;
    target.name = null;
    target.number = null;
    target.title = null;
    target.recordingsList = null;
    target.toolbarContent = null;
    target.statOutgoing = null;
    target.statAll = null;
    target.statIncoming = null;
    target.statBackground = null;
  }
}
