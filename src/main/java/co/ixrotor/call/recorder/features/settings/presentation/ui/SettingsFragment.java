/*
 * Settings screen view. It shows switches for recording incoming and outgoing calls plus the
 * current record-method label, and it forwards every click to SettingsPresenter. The presenter
 * comes from DI.settingsComponent() and pushes state back through the SettingsView methods. The
 * record method value lives in the label's tag: onRecordClicked reads it to pre-select the dialog.
 * The dialog's choice returns through methodSelected to the presenter, which saves it and calls
 * toggleRecordMethod to update the tag and text.
 */
package co.ixrotor.call.recorder.features.settings.presentation.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.record.models.RecordType;
import co.ixrotor.call.recorder.features.settings.presentation.presenter.SettingsPresenter;
import co.ixrotor.call.recorder.features.settings.presentation.view.SettingsView;
import co.ixrotor.call.recorder.navigation.BackButtonListener;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Fragment-form application settings
 *
 */

public class SettingsFragment extends BaseFragment implements SettingsView,
        BackButtonListener,
        RecordSettingDialogFragment.OnRecordSettingListener {
    /**
     * Filled by Moxy via providePresenter. It is package-visible so the presenter binder can
     * assign it.
     */
    @InjectPresenter
    SettingsPresenter presenter;
    @BindView(R.id.switch_incoming)
    SwitchButton incomingSwitch;
    @BindView(R.id.switch_outgoing)
    SwitchButton outgoingSwitch;
    @BindView(R.id.subtext_record)
    TextView recordMethod;
    /**
     * Label texts for the two methods, resolved from string resources at bind time.
     */
    @BindString(R.string.media_method)
    String mediaMethod;
    @BindString(R.string.audio_method)
    String audioMethod;
    private Unbinder unbinder;


    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        // An empty arguments bundle, since the screen takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @ProvidePresenter
    public SettingsPresenter providePresenter() {
        // Moxy calls this only when it needs a new presenter. The presenter comes from the
        // settings component held by DI, which the presenter clears in onDestroy.
        return DI
                .settingsComponent()
                .getSettingsPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_settings,
                container,
                false);
        // Binding fills the switches, the label and the string fields before the tag default below
        // is set.
        unbinder = ButterKnife.bind(this, view);

        /*default record method until the settings are loaded*/
        recordMethod.setTag(RecordType.MEDIA_RECORDER);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_incoming)
    public void onIncomingClicked() {
        // Sends the inverse of the switch's current state, which is the state the user asked for.
        // For example, a switch that is on sends false; the presenter saves false and
        // toggleIncoming then turns the switch off.
        presenter.onIncomingClicked(!incomingSwitch.isChecked());
    }

    @OnClick(R.id.btn_outgoing)
    public void onOutgoingClicked() {
        presenter.onOutgoingClicked(!outgoingSwitch.isChecked());
    }

    @OnClick(R.id.btn_record)
    public void onRecordClicked() {
        // The tag is always an Integer here. It is set to MEDIA_RECORDER in onCreateView and later
        // replaced by toggleRecordMethod with the loaded or chosen value. Passing this fragment as
        // the listener routes the choice to methodSelected.
        RecordSettingDialogFragment
                .newInstance((Integer) recordMethod.getTag())
                .show(getChildFragmentManager(), "record_method", this);
    }

    @OnClick(R.id.btn_privacy)
    public void onPrivacyClicked() {
        presenter.onPrivacyClicked();
    }

    @OnClick(R.id.btn_back)
    @Override
    public void onBackPressed() {
        // Both the btn_back click and any caller of the BackButtonListener contract leave the
        // screen through the presenter's router.
        presenter.exit();
    }


    @Override
    public void toggleIncoming(boolean isChecked) {
        incomingSwitch.setChecked(isChecked);
    }

    @Override
    public void toggleOutgoing(boolean isChecked) {
        outgoingSwitch.setChecked(isChecked);
    }

    @Override
    public void toggleRecordMethod(int currentMethod) {
        // The raw value is stored in the tag even when it is unknown. For such a value the dialog
        // then pre-checks neither button, while the label shows the media text.
        recordMethod.setTag(currentMethod);
        /* 1 - audio recorder, anything else - media recorder */
        switch (currentMethod) {
            case RecordType.AUDIO_RECORDER:
                recordMethod.setText(audioMethod);
                break;
            case RecordType.MEDIA_RECORDER:
            default:
                recordMethod.setText(mediaMethod);
                break;
        }
    }

    @Override
    public void methodSelected(int method) {
        // The dialog has already dismissed itself. The presenter saves the method and then calls
        // back toggleRecordMethod.
        presenter.onRecordClicked(method);
    }
}
