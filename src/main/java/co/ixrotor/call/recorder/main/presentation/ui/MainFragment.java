/*
 * Runs the main screen: a three-page pager of call lists (all, incoming, outgoing) with tabs, a
 * top bar whose controls change with the mode, a side drawer and the record switch. Clicks, page
 * changes and search text go to the presenter, which calls back through the MainView methods to
 * set the mode, title, sync text, record limit and switch state. toggleMode is the centre of that
 * state: it decides which view groups show, whether the tabs take touches and whether the drawer
 * can open. View references, listeners and the search subscription last from onCreateView until
 * onDestroyView, which releases them.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.base.BaseFragment;
import co.ixrotor.call.recorder.components.CircleProgressPercent;
import co.ixrotor.call.recorder.components.LockViewPager;
import co.ixrotor.call.recorder.data.manager.RateUsManager;
import co.ixrotor.call.recorder.di.DI;
import co.ixrotor.call.recorder.features.cloud.model.SyncStatus;
import co.ixrotor.call.recorder.main.presentation.presenter.MainPresenter;
import co.ixrotor.call.recorder.main.presentation.view.MainView;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.models.ModeUI;
import co.ixrotor.call.recorder.navigation.BackButtonListener;
import co.ixrotor.call.recorder.utils.KeyboardUtils;
import co.ixrotor.call.recorder.utils.ViewUtils;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.kyleduo.switchbutton.SwitchButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fragment responsible for showing lists of all calls, incoming and outgoing
 *
 * @see android.support.v4.app.Fragment
 * @see co.ixrotor.call.recorder.base.BaseFragment
 * @see BackButtonListener
 */
public class MainFragment extends BaseFragment implements
        MainView,
        BackButtonListener,
        ViewPager.OnPageChangeListener,
        DrawerLayout.DrawerListener,
        CircleProgressPercent.CircleProgressPercentListener {

    @InjectPresenter
    MainPresenter presenter;

    @BindView(R.id.pager)
    LockViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    /**
     * View groups that toggleMode switches together: deleteViews show only in delete mode,
     * searchViews only in search mode, and defaultViews only in the default mode.
     */
    @BindViews({R.id.btn_select_all})
    List<View> deleteViews;
    @BindViews({R.id.btn_search, R.id.btn_switch_acr})
    List<View> defaultViews;
    /**
     * updateLimit shows or hides these as one group; btnUpgrade is in the group, so its visibility
     * stands for the whole group in onCircleClicked and updateLimit.
     */
    @BindViews({R.id.btn_upgrade, R.id.icon_upgrade, R.id.text_upgrade, R.id.divider_upgrade})
    List<View> upgradePremiumViews;
    @BindViews({R.id.search_view})
    List<View> searchViews;
    @BindView(R.id.btn_delete)
    View btnDelete;
    @BindView(R.id.btn_upgrade)
    View btnUpgrade;
    @BindView(R.id.btn_back)
    View btnBack;
    @BindView(R.id.btn_menu)
    View btnMenu;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sync_status)
    TextView syncStatus;
    @BindView(R.id.search_view)
    AppCompatEditText searchView;
    @BindView(R.id.btn_switch_acr)
    SwitchButton btnSwitchACR;
    @BindView(R.id.storage_circle)
    CircleProgressPercent recordLimit;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_root)
    ViewGroup root;

    @BindString(R.string.synchronization)
    String syncRunning;
    @BindString(R.string.sync_state_synced)
    String syncedSuccess;
    @BindString(R.string.sync_state_not_synced)
    String syncedNot;
    @BindString(R.string.app_name)
    String appName;
    @BindString(R.string.delete_selected)
    String deleteTitle;

    /**
     * Both are filled by DI.mainComponent().inject in onCreateView, before either one is used.
     */
    @Inject
    MainListsConfig listConfig;
    @Inject
    RateUsManager rateUsManager;

    private Disposable searchable;
    private Unbinder unbinder;
    private MainPagerAdapter adapter;
    /**
     * Sets the given visibility constant on each view of a group passed to ButterKnife.apply; the
     * index is not used.
     */
    private ButterKnife.Setter<View, Integer> VISIBILITY = (view, value, index) -> view.setVisibility(value);


    /**
     * Method return new fragment instance
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty but is still set, so getArguments returns a bundle and not null.
        fragment.setArguments(bundle);
        return fragment;
    }

    @ProvidePresenter
    public MainPresenter providePresenter() {
        return DI.mainComponent().getMainPresenter();
    }


    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to come first, because listConfig goes to the pager a few steps below.
        DI.mainComponent().inject(this);
        View root = inflater.inflate(R.layout.fmt_main, container, false);
        unbinder = ButterKnife.bind(this, root);
        viewPager.setListConfig(listConfig);
        initializePages(savedInstanceState);
        drawerLayout.addDrawerListener(this);
        // Registers this fragment for the circle's clicks, which are handled in onCircleClicked
        // and onUpgradeCircleClicked.
        recordLimit.setCircleProgressPercentListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if search mode was never entered; this ends the last search subscription together
        // with the listeners added in onCreateView and initializePages.
        if (searchable != null) {
            searchable.dispose();
        }
        viewPager.removeOnPageChangeListener(this);
        drawerLayout.removeDrawerListener(this);
        unbinder.unbind();
    }

    /**
     * Builds the three CallsFragments the pager shows and links the pager and tabs to them. The
     * array is indexed by call type, so ALL, INCOMING and OUTGOING must each be a different value
     * from 0 to 2.
     */
    public void initializePages(Bundle savedInstanceState) {
        CallsFragment fragments[];
        if (savedInstanceState == null) {
            fragments = new CallsFragment[3];
            fragments[0] = CallsFragment.newInstance(CallType.ALL);
            fragments[1] = CallsFragment.newInstance(CallType.INCOMING);
            fragments[2] = CallsFragment.newInstance(CallType.OUTGOING);
        } else {
            fragments = new CallsFragment[3];
            // After a restore, the child manager already holds the recreated page fragments, so
            // they are reused and matched by their TYPE argument instead of being replaced with
            // new ones; children without that argument are skipped.
            List<Fragment> childFragments = getChildFragmentManager().getFragments();
            for (Fragment item : childFragments) {
                Bundle arguments = item.getArguments();
                if (arguments != null && arguments.containsKey(CallsFragment.TYPE)) {
                    fragments[arguments.getInt(CallsFragment.TYPE)] = (CallsFragment) item;
                }
            }

            // A page not found among the restored children is created new, so no slot reaches the
            // adapter as null.
            addFragmentIfNull(fragments, CallType.ALL);
            addFragmentIfNull(fragments, CallType.INCOMING);
            addFragmentIfNull(fragments, CallType.OUTGOING);
        }
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 is more than the two neighbours any page can have, so all three list pages
        // stay created while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        String[] titles = {getString(R.string.all), getString(R.string.incoming), getString(R.string.outgoing)};
        adapter = new MainPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Reports the starting page to the presenter; later changes come only through
        // onPageSelected.
        presenter.updatePage(viewPager.getCurrentItem());
        tabs.setupWithViewPager(viewPager);
    }

    private void addFragmentIfNull(Fragment[] fragments, int callType) {
        if (fragments[callType] == null) {
            fragments[callType] = CallsFragment.newInstance(callType);
        }
    }

    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        // Hides any keyboard opened for search before the presenter handles the exit.
        KeyboardUtils.hideKeyboard(getActivity());
        presenter.exit();
    }

    @OnClick(R.id.btn_menu)
    public void onMenuClicked() {
        drawerLayout.openDrawer(GravityCompat.START);
        // The drawer holds the record limit circle. Its progress is shown here and also in
        // onDrawerOpened, which covers opening the drawer by swipe.
        recordLimit.showProgress(true);
    }

    @OnClick(R.id.btn_search)
    public void onSearchClicked() {
        presenter.onSearchClicked();
    }

    @OnClick(R.id.btn_delete)
    public void onDeleteClicked() {
        presenter.onDeleteClicked();
    }

    @OnClick(R.id.btn_select_all)
    public void onSelectAllClicked() {
        presenter.onSelectAllClicked();
    }

    @OnClick(R.id.btn_all)
    public void onAllClicked() {
        closeDrawer();
    }

    @OnClick(R.id.btn_ignore)
    public void onIgnoreClicked() {
        closeDrawer();
        presenter.onIgnoreClicked();
    }

    @OnClick(R.id.btn_upgrade)
    public void onUpgradeClicked() {
        closeDrawer();
        presenter.onUpgradeDrawerClicked();
    }

    @Override
    public void onUpgradeCircleClicked() {
        presenter.onUpgradeUserClicked(getActivity());
    }

    @Override
    public void onCircleClicked() {
        // Acts only while the upgrade group is visible.
        if (btnUpgrade.getVisibility() != View.GONE) {
            presenter.showUpdateDialog();
        }
    }

    @OnClick(R.id.btn_rate)
    public void onRateClicked() {
        closeDrawer();
        presenter.onRateClicked(getActivity());
    }

    @OnClick(R.id.btn_sync)
    public void onSyncClicked() {
        closeDrawer();
        presenter.onSyncClicked();
    }

    @OnClick(R.id.btn_settings)
    public void onSettingsClicked() {
        closeDrawer();
        presenter.onSettingsClicked();
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @OnCheckedChanged(R.id.btn_switch_acr)
    public void onRecordToggled(CompoundButton view, boolean checked) {
        presenter.onRecordToggled(checked);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        presenter.updatePage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * With a positive count the title becomes the delete title, a space and the count: 3 selected
     * gives the delete title followed by " 3". A count of 0 or less brings back the app name.
     */
    @Override
    public void updateTitle(int count) {
        if (count > 0) {
            title.setText(deleteTitle.concat(" ").concat(String.valueOf(count)));
        } else {
            title.setText(appName);
        }
    }

    // mode: 0 - default, 1 - delete, 2 - search
    @Override
    public void toggleMode(int mode) {
        if (mode == ModeUI.DELETE) {
            ButterKnife.apply(deleteViews, VISIBILITY, View.VISIBLE);
            ButterKnife.apply(searchViews, VISIBILITY, View.GONE);
            ButterKnife.apply(defaultViews, VISIBILITY, View.GONE);
            showDeleteModeMessage();
        } else if (mode == ModeUI.SEARCH) {
            ButterKnife.apply(deleteViews, VISIBILITY, View.GONE);
            ButterKnife.apply(searchViews, VISIBILITY, View.VISIBLE);
            ButterKnife.apply(defaultViews, VISIBILITY, View.GONE);
            // Each switch to search mode subscribes again, in place of the previous subscription.
            // The last one is disposed in onDestroyView.
            initializeSearchMode();
            // Opens the keyboard on the search field after it has been made visible.
            KeyboardUtils.showKeyboard(getActivity(), searchView);
        } else {
            ButterKnife.apply(deleteViews, VISIBILITY, View.GONE);
            ButterKnife.apply(searchViews, VISIBILITY, View.GONE);
            ButterKnife.apply(defaultViews, VISIBILITY, View.VISIBLE);
        }
        // Top bar parts shared by all modes: back shows outside the default mode, menu and sync
        // status show only in it, and the delete button and title show everywhere except search.
        // INVISIBLE keeps a view's space and GONE removes it.
        toggleViewVisibility(btnBack, mode != ModeUI.DEFAULT, View.INVISIBLE);
        toggleViewVisibility(btnMenu, mode == ModeUI.DEFAULT, View.INVISIBLE);
        toggleViewVisibility(btnDelete, mode != ModeUI.SEARCH, View.GONE);
        toggleViewVisibility(title, mode != ModeUI.SEARCH, View.GONE);
        toggleViewVisibility(syncStatus, mode == ModeUI.DEFAULT, View.INVISIBLE);
        // In every mode except the default, tab taps are blocked and the drawer is locked closed.
        toggleTabs(mode == ModeUI.DEFAULT);
        drawerLayout.setDrawerLockMode(mode == ModeUI.DEFAULT ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void toggleSyncVisibility(int mode) {
        if (mode == ModeUI.DEFAULT) {
            syncStatus.setVisibility(View.VISIBLE);
        } else {
            syncStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes the value to the circle and shows its progress again if the drawer is already open,
     * since onDrawerOpened will not fire again. A value of -2 hides the upgrade views and any
     * other value shows them; the btnUpgrade checks skip the call when the group is already in
     * that state.
     */
    @Override
    public void updateLimit(int thisMonth) {
        recordLimit.setCurrentProgress(thisMonth);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            recordLimit.showProgress(true);
        }

        if (thisMonth == -2) {
            if (btnUpgrade.getVisibility() != View.GONE) {
                ViewUtils.setVisibility(upgradePremiumViews, View.GONE);
            }
        } else {
            if (btnUpgrade.getVisibility() != View.VISIBLE) {
                ViewUtils.setVisibility(upgradePremiumViews, View.VISIBLE);
            }
        }
    }

    private void initializeSearchMode() {
        if (searchable != null) {
            searchable.dispose();
        }
        // After each text change, sends the trimmed, lower-cased query; distinctUntilChanged drops
        // repeats, so editing "bob" into "Bob " sends nothing new. Queries reach
        // presenter.updateSearch on the main thread, and an error is logged and ends the
        // subscription.
        searchable = RxTextView
                .afterTextChangeEvents(searchView)
                .map(v -> v.view().getText().toString().trim().toLowerCase())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        presenter::updateSearch,
                        Timber::e
                );
    }

    /**
     * Changes visibility only when it differs: the view is shown when toggle is true, and
     * otherwise gets otherState (INVISIBLE or GONE).
     */
    private void toggleViewVisibility(View view, boolean toggle, int otherState) {
        int target = toggle ? View.VISIBLE : otherState;
        if (view.getVisibility() != target) {
            view.setVisibility(target);
        }
    }

    private void showDeleteModeMessage() {
        Snackbar.make(root, R.string.snackbar_delete_mode_opened, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showDeleteDialog(boolean cloudStorage) {
        // Returns without a dialog when the fragment is detached and has no context.
        Context context = getContext();
        if (context == null) {
            return;
        }
        String[] types = {
                "Delete from cloud storage"
        };
        // Indices of the checked cloud items, written by the item listener and read by the yes
        // button.
        final List<Integer> checked = new ArrayList<>();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(getString(R.string.delete_dialog));
        dialog.setCancelable(true);
        dialog.setPositiveButton(getString(R.string.yes), (dialogInterface, which) -> {
            // true only when the single cloud item is checked. That item is offered only when
            // cloudStorage is true.
            presenter.deleteSelected(checked.size() > 0);
            dialogInterface.cancel();
        });
        dialog.setNegativeButton(getString(R.string.no), (dialogInterface, which) -> dialogInterface.cancel());
        // Without cloud storage the dialog has no items, so checked stays empty and yes always
        // passes false.
        if (cloudStorage) {
            dialog.setMultiChoiceItems(types, null, (dialogInterface, which, isChecked) -> {
                if (isChecked) {
                    // If the user checked the item, add it to the selected items
                    checked.add(which);
                } else if (checked.contains(which)) {
                    // Else, if the item is already in the array, remove it
                    checked.remove(Integer.valueOf(which));
                }
            });
        }
        dialog.create().show();
    }

    @Override
    public void toggleRecordButton(boolean isEnabled, boolean force) {
        // Does nothing when the switch already matches. With force it calls setCheckedImmediately,
        // which skips the switch animation; otherwise setChecked animates the change.
        if (isEnabled != btnSwitchACR.isChecked()) {
            if (force) {
                btnSwitchACR.setCheckedImmediately(isEnabled);
            } else {
                btnSwitchACR.setChecked(isEnabled);
            }
        }
    }

    @Override
    public void showRateUs() {
        presenter.showRateUsDialog(getActivity());
    }

    // state: 0 - disabled, 1 - running, 2 - not synced, 3 - synced
    @Override
    public void updateSyncStatus(int state) {
        // DISABLED clears the text by setting null; a state outside the four constants leaves the
        // text unchanged.
        switch (state) {
            case SyncStatus.DISABLED:
                toggleSyncStatus(null);
                break;
            case SyncStatus.RUNNING:
                toggleSyncStatus(syncRunning);
                break;
            case SyncStatus.NOT_SYNCED:
                toggleSyncStatus(syncedNot);
                break;
            case SyncStatus.SYNCED:
                toggleSyncStatus(syncedSuccess);
                break;
        }
    }

    private void toggleSyncStatus(String text) {
        syncStatus.setText(text);
    }

    private void toggleTabs(boolean enabled) {
        // Relies on the TabLayout's first child being the strip with one view per tab. A touch
        // listener that returns true consumes the touch, so with enabled false each tab ignores
        // taps, and with true the touches pass through.
        LinearLayout tabStrip = ((LinearLayout) tabs.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener((v, ev) -> !enabled);
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        recordLimit.showProgress(true);
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float v) {

    }

    @Override
    public void onDrawerClosed(@NonNull View view) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

}
