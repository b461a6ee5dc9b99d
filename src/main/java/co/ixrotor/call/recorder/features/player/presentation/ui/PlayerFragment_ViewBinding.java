/*
 * Wires the player screen's views and click handlers into a PlayerFragment, and later undoes that
 * wiring. The constructor looks up each required view in the source view and casts it into a field
 * of the target. It attaches debounced click listeners that call the fragment's handlers, then
 * loads the triangle color array from resources. Each clickable view is also kept here so that
 * unbind can detach its listener. unbind may run only once; after it, the fragment's view fields
 * are null.
 */
package co.ixrotor.call.recorder.features.player.presentation.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

import com.sdsmdg.kd.trianglify.views.TrianglifyView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind call sees null and throws.
   */
  private PlayerFragment target;

  /**
   * The play/pause view, held only so unbind can remove its click listener; the next three fields
   * do the same for share, back and edit.
   */
  private View view2131296528;

  private View view2131296383;

  private View view2131296345;

  private View view2131296353;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onPlayPauseClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    view2131296528 = view;
    // The debouncing listener collapses a burst of taps into one call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.audioTitle = Utils.findRequiredViewAsType(source, R.id.title_audio, "field 'audioTitle'", TextView.class);
    target.tvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.tv_current_progress, "field 'tvCurrentProgress'", TextView.class);
    target.tvRecordingLength = Utils.findRequiredViewAsType(source, R.id.tv_recording_length, "field 'tvRecordingLength'", TextView.class);
    target.seekbarPlay = Utils.findRequiredViewAsType(source, R.id.seekbar_play, "field 'seekbarPlay'", SeekBar.class);
    target.adLoading = Utils.findRequiredViewAsType(source, R.id.pbAdLoading, "field 'adLoading'", ProgressBar.class);
    target.nativeAd = Utils.findRequiredViewAsType(source, R.id.fl_adplaceholder, "field 'nativeAd'", FrameLayout.class);
    target.equalizer = Utils.findRequiredViewAsType(source, R.id.equalizer_view, "field 'equalizer'", EqualizerView.class);
    target.trianglifyView = Utils.findRequiredViewAsType(source, R.id.trianglify_background, "field 'trianglifyView'", TrianglifyView.class);
    // Share, back and edit get no field in the fragment; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onShareClicked'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onEditClicked'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
    // The colors come from the source view's own context, so they follow that context's resource
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colors = res.getIntArray(R.array.triangle_colors);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayPause = null;
    target.toolbarTitle = null;
    target.audioTitle = null;
    target.tvCurrentProgress = null;
    target.tvRecordingLength = null;
    target.seekbarPlay = null;
    target.adLoading = null;
    target.nativeAd = null;
    target.equalizer = null;
    target.trianglifyView = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
  }
}
