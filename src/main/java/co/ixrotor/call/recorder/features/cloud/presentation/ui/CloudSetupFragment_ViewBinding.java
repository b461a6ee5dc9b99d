/*
 * Connects CloudSetupFragment's two buttons to its handlers through ButterKnife. The constructor
 * attaches debounced click listeners and keeps each view so that unbind can remove them; unbind
 * throws if called twice.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class CloudSetupFragment_ViewBinding implements Unbinder {
  private CloudSetupFragment target;

  private View view2131296384;
  private View view2131296348;

  @UiThread public CloudSetupFragment_ViewBinding(final CloudSetupFragment target, View source) {
    this.target = target;

    View view;
    // A layout missing btn_skip or btn_cloud makes findRequiredView throw, naming the handler in
    // its message.
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onBackPressed'");
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cloud, "method 'onCloudClicked'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloudClicked();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    CloudSetupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are cleared before the references are dropped, so the released views no longer
    // reach the fragment.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
