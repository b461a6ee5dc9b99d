/*
 * Shows a dialog with four texts: path, artist, info and duration. newInstance stores them as
 * fragment arguments. onCreateView inflates the layout, binds the TextViews, copies the arguments
 * into fields and writes them to the views. onResume widens the window, and the OK button
 * dismisses the dialog.
 */
package co.ixrotor.call.recorder.features.editor.presentation.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.ixrotor.call.recorder.R;

public class InfoFragmentDialog extends AppCompatDialogFragment {
  private static final String PATH = "path";
  private static final String LENGTH = "length";
  private static final String ARTIST = "artist";
  private static final String INFO = "info";

  @BindView(R.id.path) TextView path;
  @BindView(R.id.artist) TextView artist;
  @BindView(R.id.info) TextView info;
  /**
   * The field named length is bound to the duration view.
   */
  @BindView(R.id.duration) TextView length;

  private String currentPath;
  private String currentArtist;
  private String currentLength;
  private String currentInfo;

  /**
   * The parameter order is path, artist, info, length, which differs from the key order; a caller
   * that swaps info and length shows them in the wrong views.
   */
  public static InfoFragmentDialog newInstance(String path, String artist, String info, String length) {
    InfoFragmentDialog fragment = new InfoFragmentDialog();
    Bundle arguments = new Bundle();

    arguments.putString(PATH, path);
    arguments.putString(ARTIST, artist);
    arguments.putString(INFO, info);
    arguments.putString(LENGTH, length);

    fragment.setArguments(arguments);

    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fmt_dialog_info, container, false);
    ButterKnife.bind(this, rootView);

    // The values must be loaded first because initializeDialog reads the fields. Binding must come
    // before both, or the views would be null.
    initializeValues();
    initializeDialog();

    return rootView;
  }

  private void initializeValues() {
    Bundle arguments = getArguments();

    // A missing bundle or key leaves the field null, and TextView.setText(null) then shows empty
    // text.
    if (arguments != null) {
      if (arguments.containsKey(PATH)) currentPath = arguments.getString(PATH);
      if (arguments.containsKey(ARTIST)) currentArtist = arguments.getString(ARTIST);
      if (arguments.containsKey(INFO)) currentInfo = arguments.getString(INFO);
      if (arguments.containsKey(LENGTH)) currentLength = arguments.getString(LENGTH);
    }
  }

  private void initializeDialog() {
    path.setText(currentPath);
    artist.setText(currentArtist);
    info.setText(currentInfo);
    length.setText(currentLength);
  }


  @Override public void onResume() {
    // The window is set to full width and content height before super.onResume runs.
    WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes(layoutParams);
    super.onResume();
  }

  @OnClick(R.id.btn_ok)
  public void onOkClicked() {
    dismiss();
  }
}
