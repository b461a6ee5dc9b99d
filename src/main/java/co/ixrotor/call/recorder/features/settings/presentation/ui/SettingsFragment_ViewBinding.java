/*
 * Connects SettingsFragment to its inflated layout. It fills the two switches and the
 * record-method label, attaches debouncing click listeners to five buttons that call the matching
 * fragment handlers, and resolves the two method label strings from resources. Each required-view
 * lookup throws if the layout lacks that id. The button views are kept in fields only so unbind
 * can detach their listeners. unbind also nulls the fragment's view fields but leaves the strings
 * in place, and it throws if called a second time.
 */
package co.ixrotor.call.recorder.features.settings.presentation.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

import com.kyleduo.switchbutton.SwitchButton;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private SettingsFragment target;

  /**
   * The btn_incoming view. The next four fields hold btn_outgoing, btn_record, btn_privacy and
   * btn_back, in the order they are bound.
   */
  private View view2131296356;

  private View view2131296362;

  private View view2131296377;

  private View view2131296364;

  private View view2131296345;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The switches and the label get no listeners of their own. Taps reach the fragment through
    // the separate btn_* views bound below, which is why the fragment sends the inverse of each
    // switch's state.
    target.incomingSwitch = Utils.findRequiredViewAsType(source, R.id.switch_incoming, "field 'incomingSwitch'", SwitchButton.class);
    target.outgoingSwitch = Utils.findRequiredViewAsType(source, R.id.switch_outgoing, "field 'outgoingSwitch'", SwitchButton.class);
    target.recordMethod = Utils.findRequiredViewAsType(source, R.id.subtext_record, "field 'recordMethod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_incoming, "method 'onIncomingClicked'");
    view2131296356 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncomingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outgoing, "method 'onOutgoingClicked'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutgoingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "method 'onRecordClicked'");
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'onPrivacyClicked'");
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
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
    // The strings are read once, at bind time, from the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mediaMethod = res.getString(R.string.media_method);
    target.audioMethod = res.getString(R.string.audio_method);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incomingSwitch = null;
    target.outgoingSwitch = null;
    // mediaMethod and audioMethod are not cleared here.
    target.recordMethod = null;

    // Detaches each of the five listeners so the views no longer call into the fragment.
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
