/*
 * Connects RecordSettingDialogFragment to its inflated view. The constructor looks up the two
 * required radio buttons and stores them into the fragment's btnMedia and btnAudio fields. It
 * routes clicks on both buttons to onButtonClicked through debouncing listeners. unbind reverses
 * all of this, nulling the fragment fields and removing the listeners, and it may run only once.
 */
package co.ixrotor.call.recorder.features.settings.presentation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class RecordSettingDialogFragment_ViewBinding implements Unbinder {
  private RecordSettingDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener from the media button.
   */
  private View view2131296358;

  /**
   * Kept so that unbind can remove the click listener from the audio button.
   */
  private View view2131296344;

  @UiThread
  public RecordSettingDialogFragment_ViewBinding(final RecordSettingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so a missing button fails at bind time rather than on
    // first use.
    view = Utils.findRequiredView(source, R.id.btn_media_method, "field 'btnMedia' and method 'onButtonClicked'");
    target.btnMedia = Utils.castView(view, R.id.btn_media_method, "field 'btnMedia'", RadioButton.class);
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_method, "field 'btnAudio' and method 'onButtonClicked'");
    target.btnAudio = Utils.castView(view, R.id.btn_audio_method, "field 'btnAudio'", RadioButton.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordSettingDialogFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMedia = null;
    target.btnAudio = null;

    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
