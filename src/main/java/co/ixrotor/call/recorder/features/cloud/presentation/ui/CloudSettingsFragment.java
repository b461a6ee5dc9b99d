/*
 * Screen for cloud backup settings: a sync on/off switch, a Wi-Fi-only switch, the chosen storage,
 * and a sync button with its status. User actions go straight to CloudSettingsPresenter, which
 * pushes state back through initializeSettings, updateCloudType and updateSyncStatus. The current
 * cloud type is kept as the tag of the cloudType label. updateSyncSwitch compares that tag with
 * the new type, and showCloudTypeDialog reads it, so updateCloudType must run before the dialog is
 * opened.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.cloud.model.CloudSettings;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.model.SyncStatus;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter;
import co.ixrotor.call.recorder.features.cloud.presentation.view.CloudSettingsView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.kyleduo.switchbutton.SwitchButton;

public class CloudSettingsFragment extends BaseFragment
    implements CloudSettingsView, BackButtonListener,
    CloudStorageDialogFragment.OnCloudStorageListener {

  /**
   * Label color used when a sync cannot be started. colorEnabled is used while running or when the
   * button is clickable.
   */
  @BindColor(R.color.offBack) int colorDisabled;
  @BindColor(R.color.grayText) int colorEnabled;

  @BindDrawable(R.drawable.ic_sync) Drawable icEnabled;
  @BindDrawable(R.drawable.ic_sync_disabled) Drawable icDisabled;

  @BindString(R.string.synchronize) String syncIdle;
  @BindString(R.string.sync_state_synced) String syncedSuccess;
  @BindString(R.string.sync_state_not_synced) String syncedNot;
  @BindString(R.string.synchronization) String syncRunning;

  @BindView(R.id.switch_cloud) SwitchButton switchCloudSync;
  @BindView(R.id.switch_wifi) SwitchButton switchWifi;
  @BindView(R.id.progress_sync) ProgressBar progressSync;
  @BindView(R.id.btn_sync) View btnSync;
  @BindView(R.id.text_sync) TextView textSync;
  @BindView(R.id.text_sync_state) TextView stateSync;
  @BindView(R.id.icon_sync) ImageView imageSync;
  @BindView(R.id.subtext_cloud) TextView cloudType;

  @InjectPresenter CloudSettingsPresenter presenter;

  private Unbinder unbinder;

  /**
   * Bundle keys for the two switch states saved in onSaveInstanceState.
   */
  public static final String SYNC_STATUS = "sync_enabled";
  public static final String WIFI_ONLY = "wifi_only";

  public static CloudSettingsFragment newInstance() {
    CloudSettingsFragment fragment = new CloudSettingsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @ProvidePresenter
  public CloudSettingsPresenter providePresenter() {
    return DI.cloudComponent().getCloudSettingsPresenter();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fmt_settings_cloud, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(SYNC_STATUS, switchCloudSync.isChecked());
    outState.putBoolean(WIFI_ONLY, switchWifi.isChecked());
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      // Runs only for a recreated view, and absent keys give false. Changing switchCloudSync here
      // passes through its checked-change listener to presenter.onSyncChanged, while switchWifi
      // has no such listener.
      switchWifi.setChecked(savedInstanceState.getBoolean(WIFI_ONLY, false));
      switchCloudSync.setChecked(savedInstanceState.getBoolean(SYNC_STATUS, false));
    }
  }

  @Override
  public void initializeSettings(CloudSettings cloudSettings) {
    // As with restoring, a change of switchCloudSync here reaches presenter.onSyncChanged through
    // its listener, while switchWifi changes silently.
    switchCloudSync.setChecked(cloudSettings.isCloudSync());
    switchWifi.setChecked(cloudSettings.isWifiOnly());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the view fields and detaches the listeners; a second call would throw
    // IllegalStateException.
    unbinder.unbind();
  }

  @OnClick(R.id.btn_back)
  @Override public void onBackPressed() {
    presenter.exit();
  }

  @OnClick(R.id.btn_cloud) public void onCloudStorageClicked() {
    presenter.onCloudStorageClicked();
  }

  @OnCheckedChanged(R.id.switch_cloud)
  public void onSyncChanged(boolean isChecked) {
    presenter.onSyncChanged(isChecked);
  }

  @OnClick(R.id.btn_wifi) public void onWifiChanged() {
    // The row takes the click, not the switch. The new state is the inverse of the current one; it
    // is set on the switch by hand and then reported, because switchWifi has no listener of its
    // own.
    boolean isChecked = !switchWifi.isChecked();
    switchWifi.setChecked(isChecked);
    presenter.onWifiChanged(isChecked);
  }

  @OnClick(R.id.btn_sync) public void onSyncClicked() {
    presenter.onSyncClicked();
  }

  @Override public void updateCloudType(int type) {
    // Null before the first call, since nothing else sets this tag.
    Integer oldType = (Integer) cloudType.getTag();
    cloudType.setTag(type);
    int text;
    // 0 - none, 1 - Google Drive, 2 - Dropbox
    switch (type) {
      // Unknown types fall through to the NONE label.
      default:
      case CloudType.NONE: {
        text = R.string.none;
        break;
      }
      case CloudType.GOOGLE_DRIVE: {
        text = R.string.google_drive;
        break;
      }
      case CloudType.DROPBOX: {
        text = R.string.dropbox;
        break;
      }
    }
    cloudType.setText(text);
    updateSyncSwitch(oldType, type);
  }

  @Override public void updateSyncStatus(int status) {
    // 0 - idle, 1 - running, 2 - failed, 3 - synced
    switch (status) {
      // A status matching none of these cases leaves the sync views as they were.
      case SyncStatus.DISABLED: {
        toggleSyncStatus(false, false, null);
        break;
      }
      case SyncStatus.RUNNING: {
        toggleSyncStatus(true, false, null);
        break;
      }
      case SyncStatus.NOT_SYNCED: {
        toggleSyncStatus(false, true, syncedNot);
        break;
      }
      case SyncStatus.SYNCED: {
        toggleSyncStatus(false, true, syncedSuccess);
        break;
      }
    }
  }

  /**
   * While running, the spinner replaces the icon and the state text is hidden, and btnSync's
   * clickability and icon are left untouched. Otherwise the label returns to syncIdle, and enabled
   * decides clickability, icon, color and whether syncState is shown. For example, NOT_SYNCED
   * gives a clickable button, ic_sync and the not-synced text.
   */
  private void toggleSyncStatus(boolean isRunning, boolean enabled, @Nullable String syncState) {
    if (isRunning) {
      imageSync.setVisibility(View.INVISIBLE);
      progressSync.setVisibility(View.VISIBLE);
      stateSync.setVisibility(View.INVISIBLE);
      textSync.setText(syncRunning);
      textSync.setTextColor(colorEnabled);
    } else {
      imageSync.setVisibility(View.VISIBLE);
      progressSync.setVisibility(View.INVISIBLE);
      textSync.setText(syncIdle);
      if (enabled) {
        btnSync.setClickable(true);
        imageSync.setImageDrawable(icEnabled);
        stateSync.setVisibility(View.VISIBLE);
        stateSync.setText(syncState);
        textSync.setTextColor(colorEnabled);
      } else {
        btnSync.setClickable(false);
        imageSync.setImageDrawable(icDisabled);
        stateSync.setVisibility(View.INVISIBLE);
        textSync.setTextColor(colorDisabled);
      }
    }
  }

  /**
   * Without a cloud, the switch is forced off and locked. With one, it is unlocked, and it is
   * turned on only on a change away from NONE. For example, oldType null with newType DROPBOX
   * leaves it as is, while oldType NONE with GOOGLE_DRIVE checks it, which also reaches
   * presenter.onSyncChanged.
   */
  private void updateSyncSwitch(@Nullable Integer oldType, int newType) {
    if (newType == CloudType.NONE) {
      switchCloudSync.setChecked(false);
      switchCloudSync.setFocusable(false);
      switchCloudSync.setClickable(false);
    } else {
      switchCloudSync.setFocusable(true);
      switchCloudSync.setClickable(true);
      // Turn sync on when a cloud is chosen for the first time
      if (oldType != null && oldType == CloudType.NONE) {
        switchCloudSync.setChecked(true);
      }
    }
  }

  @Override public void showCloudTypeDialog() {
    // Unboxes the tag set by updateCloudType, so the dialog opens with the current cloud
    // preselected; the pick returns through cloudSelected.
    int type = (Integer) cloudType.getTag();
    CloudStorageDialogFragment.newInstance(type).show(getChildFragmentManager(), "cloud type", this);
  }

  @Override public void cloudSelected(int method) {
    presenter.cloudSelected(method);
  }
}
