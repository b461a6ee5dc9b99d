/*
 * Connects EditorFragment to its inflated layout. The constructor looks up each required child
 * view and stores the typed ones in the fragment's fields. It then attaches debounced click
 * listeners that call the fragment's handlers, and finally loads a normal and a gray drawable for
 * each zoom button. Every clickable view is also kept in one of this class's view fields so that
 * unbind can detach its listener later. unbind nulls the fragment's view fields and listeners, and
 * calling it a second time throws IllegalStateException.
 */
package co.ixrotor.call.recorder.features.editor.presentation.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

public class EditorFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind uses a null value to detect a second call.
   */
  private EditorFragment target;

  /**
   * Each view field from here on keeps one clickable view, only so that unbind can remove its
   * listener.
   */
  private View view2131296591;

  private View view2131296768;

  private View view2131296769;

  private View view2131296387;

  private View view2131296378;

  private View view2131296544;

  private View view2131296543;

  private View view2131296553;

  private View view2131296593;

  private View view2131296552;

  private View view2131296592;

  private View view2131296595;

  private View view2131296570;

  private View view2131296357;

  private View view2131296345;

  @UiThread
  public EditorFragment_ViewBinding(final EditorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text only names the field in that error.
    target.waveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'waveformView'", WaveformView.class);
    target.startMarker = Utils.findRequiredViewAsType(source, R.id.startmarker, "field 'startMarker'", co.ixrotor.call.recorder.features.editor.presentation.ui.MarkerView.class);
    target.endMarker = Utils.findRequiredViewAsType(source, R.id.endmarker, "field 'endMarker'", co.ixrotor.call.recorder.features.editor.presentation.ui.MarkerView.class);
    target.startText = Utils.findRequiredViewAsType(source, R.id.starttext, "field 'startText'", AppCompatEditText.class);
    target.endText = Utils.findRequiredViewAsType(source, R.id.endtext, "field 'endText'", AppCompatEditText.class);
    target.selectedLength = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'selectedLength'", TextView.class);
    target.titleAudio = Utils.findRequiredViewAsType(source, R.id.title_audio, "field 'titleAudio'", TextView.class);
    target.durationSec = Utils.findRequiredViewAsType(source, R.id.duration_sec, "field 'durationSec'", TextView.class);
    target.startSec = Utils.findRequiredViewAsType(source, R.id.starttext_sec, "field 'startSec'", TextView.class);
    target.endSec = Utils.findRequiredViewAsType(source, R.id.endtext_sec, "field 'endSec'", TextView.class);
    // The play view is both stored on the fragment as playButton and wired to onPlayClicked, so
    // the same lookup serves both.
    view = Utils.findRequiredView(source, R.id.play, "field 'playButton' and method 'onPlayClicked'");
    target.playButton = Utils.castView(view, R.id.play, "field 'playButton'", ImageView.class);
    view2131296591 = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread
    // re-enables clicks after the previous one. Two quick taps on play therefore call
    // onPlayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_in, "field 'zoomIn' and method 'waveformZoomIn'");
    target.zoomIn = Utils.castView(view, R.id.zoom_in, "field 'zoomIn'", ImageView.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waveformZoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_out, "field 'zoomOut' and method 'waveformZoomOut'");
    target.zoomOut = Utils.castView(view, R.id.zoom_out, "field 'zoomOut'", ImageView.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waveformZoomOut();
      }
    });
    // The help button gets a listener only; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_tutorial, "method 'onHelpClicked'");
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_start, "method 'onMarkStartClicked'");
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkStartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_end, "method 'onMarkEndClicked'");
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkEndClicked();
      }
    });
    // The minus and plus start buttons both call onStartPlusMinusClicked. The clicked view p0 is
    // passed through so the handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.minus_start, "method 'onStartPlusMinusClicked'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartPlusMinusClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_start, "method 'onStartPlusMinusClicked'");
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartPlusMinusClicked(p0);
      }
    });
    // The end buttons follow the same pattern: both call onEndPlusMinusClicked and pass the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.minus_end, "method 'onEndPlusMinusClicked'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndPlusMinusClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_end, "method 'onEndPlusMinusClicked'");
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndPlusMinusClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prev, "method 'onPrevClicked'");
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onNextClicked'");
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'onInfoClicked'");
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked();
      }
    });
    // The back view calls the fragment's own onBackPressed, not the activity's.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });

    // The drawables come from the source view's context. unbind does not null these four fields.
    Context context = source.getContext();
    target.zoomInOn = ContextCompat.getDrawable(context, R.drawable.ic_zoom_in);
    target.zoomInOff = ContextCompat.getDrawable(context, R.drawable.ic_zoom_in_gray);
    target.zoomOutOn = ContextCompat.getDrawable(context, R.drawable.ic_zoom_out);
    target.zoomOutOff = ContextCompat.getDrawable(context, R.drawable.ic_zoom_out_gray);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fragment fields are null, so fragment code must not use them until the
    // next bind.
    target.waveformView = null;
    target.startMarker = null;
    target.endMarker = null;
    target.startText = null;
    target.endText = null;
    target.selectedLength = null;
    target.titleAudio = null;
    target.durationSec = null;
    target.startSec = null;
    target.endSec = null;
    target.playButton = null;
    target.zoomIn = null;
    target.zoomOut = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // into the fragment.
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
