/*
 * Dialog with three radio buttons for picking no cloud, Google Drive or Dropbox. newInstance
 * stores the current type in the arguments, and initializeValue checks the matching button. A
 * click reports the picked type to the listener and closes the dialog. The listener is a plain
 * field, not saved state: show sets it, and onAttach restores it from the parent fragment after
 * recreation.
 */
package co.ixrotor.call.recorder.features.cloud.presentation.ui;

import android.content.Context;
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
import co.ixrotor.call.recorder.features.cloud.model.CloudType;
import co.ixrotor.call.recorder.utils.DirectionUtils;

public class CloudStorageDialogFragment extends AppCompatDialogFragment {
	/**
	 * Arguments key for the type to preselect.
	 */
	private static final String CURRENT_TYPE = "cloud type";

	@BindView(R.id.btn_none) RadioButton btnNone;
	@BindView(R.id.btn_google) RadioButton btnGoogle;
	@BindView(R.id.btn_dropbox) RadioButton btnDropbox;

	private OnCloudStorageListener listener;
	/**
	 * Stays NONE when no argument was given.
	 */
	private int currentMethod = CloudType.NONE;
	private Unbinder unbinder;

	/**
	 * Callback for the chosen cloud storage
	 */
	public interface OnCloudStorageListener {
		/**
		 * Called when a storage is chosen
		 * @param method 0 - none, 1 - Google Drive, 2 - Dropbox
		 */
		void cloudSelected(int method);
	}

	/**
	 * The current type travels in the arguments Bundle, so unlike the listener it survives
	 * recreation of the dialog.
	 */
	public static CloudStorageDialogFragment newInstance(int currentType) {
		CloudStorageDialogFragment fragment = new CloudStorageDialogFragment();
		Bundle args = new Bundle();
		args.putInt(CURRENT_TYPE, currentType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A dialog recreated by the system has lost its listener; the screen that showed it takes
		// the choice again.
		if (listener == null && getParentFragment() instanceof OnCloudStorageListener) {
			setListener((OnCloudStorageListener) getParentFragment());
		}
	}

	@Nullable @Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmt_dialog_cloud_storage, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Both steps use the bound buttons, so they must follow ButterKnife.bind.
		initializeValue();
		initializeDirection();
		return view;
	}

	private void initializeDirection() {
		// setTextAlignment and its constants need API 17 (JELLY_BEAN_MR1). Older devices get only
		// the fixed RTL layout direction.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			btnNone.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
			btnGoogle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
			btnDropbox.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
			// Buttons are laid out opposite to the locale direction
			if (DirectionUtils.isRtl()) {
				setDirection(ViewCompat.LAYOUT_DIRECTION_LTR);
			} else {
				setDirection(ViewCompat.LAYOUT_DIRECTION_RTL);
			}
		} else {
			setDirection(ViewCompat.LAYOUT_DIRECTION_RTL);
		}
	}

	/**
	 * Goes through ViewCompat so the same call can be made on devices below API 17.
	 */
	private void setDirection(int direction) {
		ViewCompat.setLayoutDirection(btnNone, direction);
		ViewCompat.setLayoutDirection(btnGoogle, direction);
		ViewCompat.setLayoutDirection(btnDropbox, direction);
	}

	private void initializeValue() {
		// A value outside the three known types leaves every button unchecked.
		if (getArguments() != null
		    && getArguments().containsKey(CURRENT_TYPE)) {
			currentMethod = getArguments().getInt(CURRENT_TYPE);
		}
		switch (currentMethod) {
			case CloudType.NONE: {
				btnNone.setChecked(true);
				break;
			}
			case CloudType.GOOGLE_DRIVE: {
				btnGoogle.setChecked(true);
				break;
			}
			case CloudType.DROPBOX: {
				btnDropbox.setChecked(true);
				break;
			}
			default:
				break;
		}
	}

	@Override public void onResume() {
		// Stretch the dialog to the full width
		ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
		super.onResume();
	}

	public void show(FragmentManager manager, String tag, OnCloudStorageListener listener) {
		// The listener is set before showing. A dialog recreated by the system takes the parent
		// screen instead, in onAttach.
		setListener(listener);
		super.show(manager, tag);
	}

	public void setListener(OnCloudStorageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick({R.id.btn_none, R.id.btn_google, R.id.btn_dropbox})
	public void onButtonClicked(View view) {
		int method;
		// An unknown view id falls to the default case and reports NONE.
		switch (view.getId()) {
			default:
			case R.id.btn_none: {
				method = CloudType.NONE;
				break;
			}
			case R.id.btn_google: {
				method = CloudType.GOOGLE_DRIVE;
				break;
			}
			case R.id.btn_dropbox: {
				method = CloudType.DROPBOX;
				break;
			}
		}
		// Without a listener the choice is dropped, but the dialog still closes.
		if (listener != null) {
			listener.cloudSelected(method);
		}
		dismiss();
	}

}
