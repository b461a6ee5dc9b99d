/*
 * First-run screen that offers to set up cloud storage or skip it. Both buttons forward to
 * CloudSetupPresenter. When the presenter asks for the picker through showCloudTypeDialog, the
 * choice comes back through cloudSelected and is passed on unchanged.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter;
import co.ixrotor.call.recorder.features.cloud.presentation.view.CloudSetupView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

public class CloudSetupFragment extends BaseFragment
    implements CloudSetupView, BackButtonListener,
    CloudStorageDialogFragment.OnCloudStorageListener {

  @InjectPresenter CloudSetupPresenter presenter;

  private Unbinder unbinder;

  public static CloudSetupFragment newInstance() {
    CloudSetupFragment fragment = new CloudSetupFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @ProvidePresenter
  public CloudSetupPresenter providePresenter() {
    return DI.cloudComponent().getCloudSetupPresenter();
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated without attaching it to the container, and the Unbinder kept here is
    // released in onDestroyView.
    View view = inflater.inflate(R.layout.fmt_setup_cloud, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * The skip button and the system back key lead to the same presenter.exit call.
   */
  @OnClick(R.id.btn_skip)
  @Override public void onBackPressed() {
    presenter.exit();
  }

  @OnClick(R.id.btn_cloud) public void onCloudClicked() {
    presenter.onCloudClicked();
  }

  @Override public void showCloudTypeDialog() {
    // Always opens with NONE preselected, unlike the settings screen, which passes its current
    // type. Because this fragment is the dialog's parent, a recreated dialog routes its choice
    // back here through onAttach.
    CloudStorageDialogFragment.newInstance(CloudType.NONE).show(getChildFragmentManager(), "cloud setup type", this);
  }

  @Override public void cloudSelected(int method) {
    presenter.cloudSelected(method);
  }
}
