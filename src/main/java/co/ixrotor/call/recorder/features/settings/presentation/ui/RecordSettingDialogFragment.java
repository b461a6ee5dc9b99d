/*
 * Dialog that lets the user choose between the media-recorder and audio-recorder record methods.
 * newInstance stores the current method in the arguments. onCreateView binds the two radio
 * buttons, checks the one that matches the stored method and sets their layout direction. A click
 * on either button reports the chosen RecordType to the listener and then dismisses the dialog.
 * The listener lives only in a field, so it must be set through show() or setListener before a
 * click for the choice to arrive.
 */
package co.ixrotor.call.recorder.features.settings.presentation.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.features.record.models.RecordType;
import co.ixrotor.call.recorder.utils.DirectionUtils;

/**
 * Dialog to select method record
 *
 */

public class RecordSettingDialogFragment extends AppCompatDialogFragment {
    /**
     * Arguments key under which newInstance stores the method that should be pre-selected.
     */
    private static final String CURRENT_METHOD = "method";
    @BindView(R.id.btn_media_method)
    RadioButton btnMedia;
    @BindView(R.id.btn_audio_method)
    RadioButton btnAudio;
    /**
     * Used when the arguments lack the key, in which case the media button ends up checked.
     */
    private int currentMethod = RecordType.MEDIA_RECORDER;
    private Unbinder unbinder;
    /**
     * Not kept in the arguments or in saved state. After the fragment is recreated this field
     * stays null until setListener is called again, and clicks then only dismiss the dialog.
     */
    private OnRecordSettingListener listener;

    /**
     * Factory method to create dialog fragment
     *
     * @param currentMethod current method
     * @return {@link RecordSettingDialogFragment}
     */
    public static RecordSettingDialogFragment newInstance(int currentMethod) {
        RecordSettingDialogFragment fragment = new RecordSettingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_METHOD, currentMethod);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fmt_dialog_record_method,
                container,
                false);
        // Binding must come before initializeValue and initializeDirection, because both use
        // btnMedia and btnAudio.
        unbinder = ButterKnife.bind(this, view);
        initializeValue();
        initializeDirection();
        return view;
    }

    /* layout direction of the buttons is set opposite to the locale direction */
    private void initializeDirection() {
        // The text-alignment constants exist only from API 17. Below that the alignment calls are
        // skipped and RTL direction is always requested, without checking the locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            btnMedia.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            btnAudio.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            if (DirectionUtils.isRtl()) {
                // For example, an RTL locale (isRtl true) gives LAYOUT_DIRECTION_LTR, and any
                // other locale gives LAYOUT_DIRECTION_RTL.
                setDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                setDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            setDirection(View.LAYOUT_DIRECTION_RTL);

        }
    }

    private void setDirection(int layoutDirection) {
        ViewCompat.setLayoutDirection(btnMedia, layoutDirection);
        ViewCompat.setLayoutDirection(btnAudio, layoutDirection);
    }

    private void initializeValue() {
        // getArguments() is null when the fragment was built without newInstance. In that case the
        // field default MEDIA_RECORDER stays.
        if (getArguments() != null && getArguments().containsKey(CURRENT_METHOD)) {
            currentMethod = getArguments().getInt(CURRENT_METHOD);
        }

        /* 0 - media recorder, 1 - audio recorder */
        switch (currentMethod) {
            case RecordType.MEDIA_RECORDER:
                btnMedia.setChecked(true);
                break;
            case RecordType.AUDIO_RECORDER:
                btnAudio.setChecked(true);
                break;
            // Any value other than the two RecordType constants leaves both buttons unchecked.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The size is set here because the dialog window exists by now. The dialog spans the full
        // width and its height fits its content, and this runs on every resume.
        android.view.WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * Sets the listener before showing, so any click after the dialog appears reaches the caller.
     */
    public void show(FragmentManager fragmentManager, String tag, OnRecordSettingListener listener) {
        setListener(listener);
        super.show(fragmentManager, tag);
    }

    public void setListener(OnRecordSettingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound button fields and removes their click listeners after the view is torn
        // down.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_audio_method, R.id.btn_media_method})
    public void onButtonClicked(View v) {
        // Derives the method from the clicked view id. btn_audio_method gives AUDIO_RECORDER, and
        // any other id gives MEDIA_RECORDER. This local shadows the field, so the field keeps the
        // value taken from the arguments.
        int currentMethod = RecordType.MEDIA_RECORDER;
        if (v.getId() == R.id.btn_audio_method) {
            currentMethod = RecordType.AUDIO_RECORDER;
        }

        if (listener != null) listener.methodSelected(currentMethod);

        // The dialog closes after every click, whether or not a listener is set.
        dismiss();
    }

    /**
     * Callback that receives the chosen RecordType value. SettingsFragment implements it.
     */
    public interface OnRecordSettingListener {
        void methodSelected(int method);
    }
}
