/*
 * Shows the details of one phone number: name and number, call statistics, a photo and its list of
 * recordings. Moxy injects an InfoPresenter that providePresenter builds from the number argument.
 * The presenter fills the screen through updateInfo and ends it through onErrorExit. Back presses
 * and play and share taps are passed on to the presenter. Views are bound in onCreateView and
 * unbound in onDestroyView. As the app bar collapses, the offset listener fades the expanded
 * toolbar content out and the compact title in.
 */
package co.ixrotor.call.recorder.features.info.presentation.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.info.models.InfoUI;
import co.ixrotor.call.recorder.features.info.models.NumberInfoUI;
import co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter;
import co.ixrotor.call.recorder.features.info.presentation.view.InfoView;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.navigation.BackButtonListener;
import co.ixrotor.call.recorder.utils.ImagesUtils;
import co.ixrotor.call.recorder.utils.ViewUtils;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.sdsmdg.kd.trianglify.models.Palette;
import com.sdsmdg.kd.trianglify.views.TrianglifyView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment implements InfoView,
    BackButtonListener, InfoAdapter.OnCallListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Collapse percentage above which the compact title appears.
     */
    private static final float PERCENT_TO_SHOW_TITLE = 80.0f;
    /**
     * Span over which the title fades in. Its alpha grows from 0 at 80% to 1 at 100%.
     */
    private static final float PERCENT_FOR_TITLE = 20.0f;
    /**
     * Collapse percentage below which the toolbar content shows. It is fully opaque at 0% and
     * fades out toward 30%.
     */
    private static final float PERCENT_TO_SHOW_CONTENT = 30.0f;
    /**
     * Argument key that newInstance and providePresenter share.
     */
    private static final String NUMBER = "number";

    @BindView(R.id.toolbar_content) ViewGroup toolbarContent;
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.photo) CircleImageView photo;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.number) TextView number;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.stat_value_outgoing) TextView statOutgoing;
    @BindView(R.id.stat_value_all) TextView statAll;
    @BindView(R.id.stat_value_incoming) TextView statIncoming;
    @BindView(R.id.stat_background) TrianglifyView statBackground;
    @BindArray(R.array.triangle_colors) int[] backgroundColors;
    @BindDrawable(R.drawable.photo_placeholder_back) Drawable placeholder;
    @BindView(R.id.list) RecyclerView recordingsList;

    @InjectPresenter InfoPresenter presenter;

    private Unbinder unbinder;
    private InfoAdapter adapter;

    /**
     * The number travels in the arguments Bundle, so providePresenter can read it when Moxy asks
     * for a presenter.
     */
    public static InfoFragment newInstance(String number) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString(NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    @ProvidePresenter
    public InfoPresenter providePresenter() {
        Bundle arguments = getArguments();
        // When the arguments or the key are missing, the presenter is built for an empty number.
        String number = "";
        if (arguments != null && arguments.containsKey(NUMBER)) {
            number = arguments.getString(NUMBER);
        }
        return DI.infoComponent(number).getInfoPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fmt_info, container, false);
        // The binding must come first, because the steps below use recordingsList, statBackground
        // and appbar. The unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        initializeList();
        initializeBackground();
        appbar.addOnOffsetChangedListener(this);
        return root;
    }

    private void initializeBackground() {
        statBackground.setPalette(new Palette(backgroundColors));
    }

    private void initializeList() {
        // The adapter starts empty and gets its items through updateList. The fragment itself
        // receives the row taps.
        adapter = new InfoAdapter(this, new ArrayList<>());
        recordingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordingsList.setAdapter(adapter);
        recordingsList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before unbind nulls appbar. After unbind this call would hit a
        // null field.
        appbar.removeOnOffsetChangedListener(this);
        unbinder.unbind();
    }

    @Override
    public void updateInfo(NumberInfoUI info) {
        setNameAndNumber(info);
        setStatistics(info);
        ImagesUtils.setPhoto(info.photoUri, info.photoBitmap, placeholder, photo);
        // The rows come from the same NumberInfoUI as the header, so the header and the list
        // always show the same update.
        updateList(info.recordings);
    }

    @Override
    public void onErrorExit() {
        ViewUtils.waitVisibilityFor(this, () -> {
            presenter.exit();
        });
    }

    private void setNameAndNumber(NumberInfoUI info) {
        // With no name, the number takes the place of the name and the title, and the separate
        // number line is hidden.
        if (info.name != null) {
            name.setText(info.name);
            title.setText(info.name);
            number.setText(info.number);
            number.setVisibility(View.VISIBLE);
        } else {
            name.setText(info.number);
            title.setText(info.number);
            number.setVisibility(View.GONE);
        }
    }

    private void setStatistics(NumberInfoUI info) {
        statOutgoing.setText(info.statOutgoing);
        statAll.setText(info.statAll);
        statIncoming.setText(info.statIncoming);
    }

    public void updateList(List<InfoUI> list) {
        adapter.update(list);
        // An empty list hides the RecyclerView entirely.
        recordingsList.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        presenter.exit();
    }

    @Override
    public void onPlayClicked(CallUI call) {
        presenter.onPlayClicked(call);
    }

    @Override
    public void onShareClicked(CallUI call) {
        presenter.onShareClicked(call);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is held as a float so that the division below is done in floating point. With
        // a range and an offset both of zero, 0/0 gives NaN, which the int cast turns into 0.
        final float maxScroll = appBarLayout.getTotalScrollRange();
        // The offset is negative while collapsing. For example, an offset of -90 with a range of
        // 100 gives 90.
        final int percentage = (int) ((Math.abs(verticalOffset) / maxScroll) * 100);

        if (percentage > PERCENT_TO_SHOW_TITLE) {
            title.setVisibility(View.VISIBLE);
            // At 90%, the alpha is (90 - 80) / 20 = 0.5.
            title.setAlpha((percentage - PERCENT_TO_SHOW_TITLE) / PERCENT_FOR_TITLE);
            toolbarContent.setVisibility(View.INVISIBLE);

        } else {
            title.setVisibility(View.INVISIBLE);
        }

        if (percentage < PERCENT_TO_SHOW_CONTENT) {
            // At 15%, the alpha is (30 - 15) / 30 = 0.5. Between 30% and 80% neither the title nor
            // the content is visible.
            toolbarContent.setAlpha((PERCENT_TO_SHOW_CONTENT - percentage) / PERCENT_TO_SHOW_CONTENT);
            toolbarContent.setVisibility(View.VISIBLE);
            title.setVisibility(View.INVISIBLE);

        } else {
            toolbarContent.setVisibility(View.INVISIBLE);
        }
    }
}
