/*
 * Binds a MainFragment to its inflated layout. The constructor looks up each required view by
 * resource id and stores it on the fragment. It attaches listeners that forward clicks and the
 * switch's checked changes to fragment methods, groups some views into lists, and loads string
 * resources. Each view that gets a listener is also kept in a field here so that unbind can detach
 * that listener later. unbind is meant to run once after construction: it clears the fragment's
 * view fields and the listeners, and a second call throws IllegalStateException.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.components.CircleProgressPercent;
import co.ixrotor.call.recorder.components.LockViewPager;

import com.kyleduo.switchbutton.SwitchButton;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private MainFragment target;

  /**
   * Views that hold listeners are kept here because several of them, such as the search and
   * settings buttons, are not stored on the fragment, yet unbind still has to clear their
   * listeners.
   */
  private View viewBtnMenu;

  private View viewBtnBack;

  private View viewBtnUpgrade;

  private View viewBtnDelete;

  private View viewBtnSwitchAcr;

  private View viewBtnSearch;

  private View viewBtnSelectAll;

  private View viewBtnAll;

  private View viewBtnIgnore;

  private View viewBtnRate;

  private View viewBtnSync;

  private View viewBtnSettings;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'root'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", LockViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.syncStatus = Utils.findRequiredViewAsType(source, R.id.sync_status, "field 'syncStatus'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", AppCompatEditText.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_menu, "field 'btnMenu' and method 'onMenuClicked'");
    target.btnMenu = view;
    viewBtnMenu = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks across the bound buttons, so a
    // quick double tap does not call onMenuClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackPressed'");
    target.btnBack = view;
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Routes to the fragment's own onBackPressed method.
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "field 'btnUpgrade' and method 'onUpgradeClicked'");
    target.btnUpgrade = view;
    viewBtnUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpgradeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClicked'");
    target.btnDelete = view;
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_acr, "field 'btnSwitchACR' and method 'onRecordToggled'");
    // castView checks that the view is a SwitchButton, while the listener below casts the same
    // view to CompoundButton. The switch type must therefore also be a CompoundButton, or that
    // cast throws ClassCastException.
    target.btnSwitchACR = Utils.castView(view, R.id.btn_switch_acr, "field 'btnSwitchACR'", SwitchButton.class);
    viewBtnSwitchAcr = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checked changes are not debounced, so every toggle reaches onRecordToggled, including
        // one made by code calling setChecked.
        target.onRecordToggled(button, isChecked);
      }
    });
    target.recordLimit = Utils.findRequiredViewAsType(source, R.id.storage_circle, "field 'recordLimit'", CircleProgressPercent.class);
    // From here on the views only receive listeners. The fragment keeps no field for them, so the
    // binding's own fields are the only place they are held.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClicked'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_all, "method 'onSelectAllClicked'");
    viewBtnSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all, "method 'onAllClicked'");
    viewBtnAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ignore, "method 'onIgnoreClicked'");
    viewBtnIgnore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIgnoreClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'onRateClicked'");
    viewBtnRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'onSyncClicked'");
    viewBtnSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSyncClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onSettingsClicked'");
    viewBtnSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClicked();
      }
    });
    // These lists reuse views that were already bound above. For example, btn_select_all is both a
    // listener view and the sole element of deleteViews.
    target.deleteViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.btn_select_all, "field 'deleteViews'"));
    target.searchViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.search_view, "field 'searchViews'"));
    target.defaultViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.btn_search, "field 'defaultViews'"), 
        Utils.findRequiredView(source, R.id.btn_switch_acr, "field 'defaultViews'"));
    // Collects four views into one list so the fragment can act on them as a group.
    target.upgradePremiumViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.btn_upgrade, "field 'upgradePremiumViews'"), 
        Utils.findRequiredView(source, R.id.icon_upgrade, "field 'upgradePremiumViews'"), 
        Utils.findRequiredView(source, R.id.text_upgrade, "field 'upgradePremiumViews'"), 
        Utils.findRequiredView(source, R.id.divider_upgrade, "field 'upgradePremiumViews'"));
    // Strings are read once, at bind time, from the source view's context. A later configuration
    // change does not refresh them until a new binding is made.
    Resources res = source.getContext().getResources();
    target.appName = res.getString(R.string.app_name);
    target.deleteTitle = res.getString(R.string.delete_selected);
    target.syncedSuccess = res.getString(R.string.sync_state_synced);
    target.syncedNot = res.getString(R.string.sync_state_not_synced);
    target.syncRunning = res.getString(R.string.synchronization);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target has been set to null.
    MainFragment target = this.target;
    // A null target means unbind already ran. Failing here keeps a second call from touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.viewPager = null;
    target.tabs = null;
    target.title = null;
    target.syncStatus = null;
    target.searchView = null;
    target.drawerLayout = null;
    target.btnMenu = null;
    target.btnBack = null;
    target.btnUpgrade = null;
    target.btnDelete = null;
    target.btnSwitchACR = null;
    target.recordLimit = null;
    target.deleteViews = null;
    target.searchViews = null;
    target.defaultViews = null;
    target.upgradePremiumViews = null;

    // Listeners are removed before the fields are dropped, so the views stop referencing anonymous
    // listeners that hold the fragment.
    viewBtnMenu.setOnClickListener(null);
    viewBtnMenu = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnUpgrade.setOnClickListener(null);
    viewBtnUpgrade = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    ((CompoundButton) viewBtnSwitchAcr).setOnCheckedChangeListener(null);
    viewBtnSwitchAcr = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnSelectAll.setOnClickListener(null);
    viewBtnSelectAll = null;
    viewBtnAll.setOnClickListener(null);
    viewBtnAll = null;
    viewBtnIgnore.setOnClickListener(null);
    viewBtnIgnore = null;
    viewBtnRate.setOnClickListener(null);
    viewBtnRate = null;
    viewBtnSync.setOnClickListener(null);
    viewBtnSync = null;
    viewBtnSettings.setOnClickListener(null);
    viewBtnSettings = null;
  }
}
