/*
 * Binds InfoFragmentDialog's four TextViews from its layout and attaches a debounced listener on
 * the OK view that calls onOkClicked. unbind reverses this and throws if it is called again.
 */
package co.ixrotor.call.recorder.features.editor.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class InfoFragmentDialog_ViewBinding implements Unbinder {
  private InfoFragmentDialog target;

  /**
   * Keeps the OK view only so that unbind can remove its listener.
   */
  private View view2131296361;

  @UiThread
  public InfoFragmentDialog_ViewBinding(final InfoFragmentDialog target, View source) {
    this.target = target;

    View view;
    target.path = Utils.findRequiredViewAsType(source, R.id.path, "field 'path'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // The dialog's length field is read from the duration view.
    target.length = Utils.findRequiredViewAsType(source, R.id.duration, "field 'length'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClicked'");
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragmentDialog target = this.target;
    // A second unbind throws here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.path = null;
    target.artist = null;
    target.info = null;
    target.length = null;

    // The listener is removed first so the view stops calling the dialog, then the reference is
    // dropped.
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
  }
}
