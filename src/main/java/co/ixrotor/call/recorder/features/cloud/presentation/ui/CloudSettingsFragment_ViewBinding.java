/*
 * Binds CloudSettingsFragment to its inflated layout through ButterKnife. The constructor looks up
 * each view and assigns the fragment's fields. It attaches listeners that forward to the
 * fragment's handlers and loads colors, drawables and strings into fields. Views carrying
 * listeners are also kept in the five view fields here so that unbind can detach them. The
 * fragment creates one instance per view in onCreateView and calls unbind in onDestroyView.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;

import com.kyleduo.switchbutton.SwitchButton;

public class CloudSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private CloudSettingsFragment target;

  private View view2131296686;
  private View view2131296386;
  private View view2131296345;
  private View view2131296348;
  private View view2131296390;

  @UiThread public CloudSettingsFragment_ViewBinding(final CloudSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.switch_cloud, "field 'switchCloudSync' and method 'onSyncChanged'");
    target.switchCloudSync = Utils.castView(view, R.id.switch_cloud, "field 'switchCloudSync'", SwitchButton.class);
    // switch_cloud gets a checked-change listener, so changes of its state, from touch or from
    // setChecked calls in the fragment, reach onSyncChanged.
    view2131296686 = view;
    ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onSyncChanged(isChecked);
      }
    });
    // switch_wifi is bound as a field only; its clicks are handled through btn_wifi further down.
    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", SwitchButton.class);
    target.progressSync = Utils.findRequiredViewAsType(source, R.id.progress_sync, "field 'progressSync'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btnSync' and method 'onSyncClicked'");
    target.btnSync = view;
    view2131296386 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSyncClicked();
      }
    });
    target.textSync = Utils.findRequiredViewAsType(source, R.id.text_sync, "field 'textSync'", TextView.class);
    target.stateSync = Utils.findRequiredViewAsType(source, R.id.text_sync_state, "field 'stateSync'", TextView.class);
    target.imageSync = Utils.findRequiredViewAsType(source, R.id.icon_sync, "field 'imageSync'", ImageView.class);
    target.cloudType = Utils.findRequiredViewAsType(source, R.id.subtext_cloud, "field 'cloudType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cloud, "method 'onCloudStorageClicked'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloudStorageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi, "method 'onWifiChanged'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWifiChanged();
      }
    });

    // Resources are resolved once here with the view's context, and unbind leaves these fields
    // set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorDisabled = ContextCompat.getColor(context, R.color.offBack);
    target.colorEnabled = ContextCompat.getColor(context, R.color.grayText);
    target.icEnabled = ContextCompat.getDrawable(context, R.drawable.ic_sync);
    target.icDisabled = ContextCompat.getDrawable(context, R.drawable.ic_sync_disabled);
    target.syncIdle = res.getString(R.string.synchronize);
    target.syncedSuccess = res.getString(R.string.sync_state_synced);
    target.syncedNot = res.getString(R.string.sync_state_not_synced);
    target.syncRunning = res.getString(R.string.synchronization);
  }

  @Override
  @CallSuper public void unbind() {
    CloudSettingsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these leaves the fragment holding no references to the destroyed views.
    target.switchCloudSync = null;
    target.switchWifi = null;
    target.progressSync = null;
    target.btnSync = null;
    target.textSync = null;
    target.stateSync = null;
    target.imageSync = null;
    target.cloudType = null;

    ((CompoundButton)view2131296686).setOnCheckedChangeListener(null);
    view2131296686 = null;
    // Each stored view has its listener cleared before its reference is dropped, so the released
    // views no longer call into the fragment.
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
