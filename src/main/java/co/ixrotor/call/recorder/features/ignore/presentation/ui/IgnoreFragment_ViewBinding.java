/*
 * Binds IgnoreFragment's fields and click handlers to views under a source view, and undoes this
 * in unbind. The constructor fills ignoreList and the three-view emptyView list. It attaches
 * listeners to the add and back buttons that call onAddClicked and onBackPressed, and keeps both
 * buttons in fields so unbind can detach them. Each lookup throws when a required view is absent.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class IgnoreFragment_ViewBinding implements Unbinder {
  private IgnoreFragment target;

  private View view2131296342;

  private View view2131296345;

  @UiThread
  public IgnoreFragment_ViewBinding(final IgnoreFragment target, View source) {
    this.target = target;

    View view;
    target.ignoreList = Utils.findRequiredViewAsType(source, R.id.list, "field 'ignoreList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddClicked'");
    view2131296342 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // The list follows the order empty_image, empty_text, empty_description, which is the order
    // ViewUtils.setVisibility receives in showIgnoreList.
    target.emptyView = Utils.listOf(
        Utils.findRequiredView(source, R.id.empty_image, "field 'emptyView'"), 
        Utils.findRequiredView(source, R.id.empty_text, "field 'emptyView'"), 
        Utils.findRequiredView(source, R.id.empty_description, "field 'emptyView'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    IgnoreFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ignoreList = null;
    target.emptyView = null;

    // Listeners are cleared before the button references are dropped, so the buttons stop holding
    // the fragment through the anonymous listeners.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
