/*
 * Connects the three radio buttons of CloudStorageDialogFragment's layout to its fields and sends
 * their clicks to its onButtonClicked method. The constructor looks up each view, casts it, stores
 * it and attaches a debouncing click listener. unbind reverses all of this and may run only once
 * per binding.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class CloudStorageDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to mean the bindings are already
   * cleared.
   */
  private CloudStorageDialogFragment target;

  /**
   * Held separately from the fragment field so that unbind can remove the listener from this exact
   * view after the field is nulled.
   */
  private View view2131296360;

  private View view2131296354;

  private View view2131296352;

  @UiThread
  public CloudStorageDialogFragment_ViewBinding(final CloudStorageDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException containing this description if the layout
    // has no btn_none.
    view = Utils.findRequiredView(source, R.id.btn_none, "field 'btnNone' and method 'onButtonClicked'");
    target.btnNone = Utils.castView(view, R.id.btn_none, "field 'btnNone'", RadioButton.class);
    view2131296360 = view;
    // All three buttons share one handler, so onButtonClicked must use the clicked view to tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_google, "field 'btnGoogle' and method 'onButtonClicked'");
    target.btnGoogle = Utils.castView(view, R.id.btn_google, "field 'btnGoogle'", RadioButton.class);
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dropbox, "field 'btnDropbox' and method 'onButtonClicked'");
    target.btnDropbox = Utils.castView(view, R.id.btn_dropbox, "field 'btnDropbox'", RadioButton.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageDialogFragment target = this.target;
    // A second call to unbind fails here instead of dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNone = null;
    target.btnGoogle = null;
    target.btnDropbox = null;

    // Removing the listeners stops them from keeping the fragment reachable through the views.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
