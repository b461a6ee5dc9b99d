/*
 * Three static lookup tables, filled once when the class is first used, answer Moxy's questions by
 * exact class: which view-state provider a presenter has, which binders a view has, and which
 * shared strategy instance to reuse. Presenter classes key the view-state table and fragment
 * classes key the binder table, so a new screen needs an entry in both. Lookups are plain HashMap
 * gets, so a subclass of a listed class finds nothing under its own class. Nothing is added after
 * the static block, so afterwards the maps are only read.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moxy looks this class up by name to find the generated view states and presenter binders. The
 * annotation processor is off in this build, so the tables are kept by hand: every
 * X$$ViewStateProvider and V$$PresentersBinder in the tree must be listed here, or its presenter
 * gets no view state (NullPointerException at the first view command) or is never injected.
 */
public final class MoxyReflector {

    /**
     * Keyed by presenter class; values are stored as Object and cast to ViewStateProvider on
     * lookup, so a value of the wrong type fails there with ClassCastException rather than at
     * startup.
     */
    private static final Map<Class<?>, Object> sViewStateProviders;
    /**
     * Keyed by the view (fragment) class; each value is a fixed-size one-element list from
     * Arrays.asList holding that fragment's binder.
     */
    private static final Map<Class<?>, List<Object>> sPresenterBinders;
    /**
     * Keyed by strategy class; every lookup hands back the same instance.
     */
    private static final Map<Class<?>, Object> sStrategies;

    static {
        // Every provider and binder is constructed here eagerly, so one constructor that throws
        // makes the whole class fail with ExceptionInInitializerError and no screen gets its
        // presenters.
        sViewStateProviders = new HashMap<>();
        sViewStateProviders.put(co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter.class, new co.ixrotor.call.recorder.main.presentation.presenter.CallsPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter.class, new co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter.class, new co.ixrotor.call.recorder.features.cloud.presentation.presenter.CloudSetupPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.editor.presentation.presenter.EditorPresenter.class, new co.ixrotor.call.recorder.features.editor.presentation.presenter.EditorPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.ignore.presentation.presenter.IgnorePresenter.class, new co.ixrotor.call.recorder.features.ignore.presentation.presenter.IgnorePresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter.class, new co.ixrotor.call.recorder.features.info.presentation.presenter.InfoPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.user.presentation.presenter.LimitPresenter.class, new co.ixrotor.call.recorder.features.user.presentation.presenter.LimitPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.main.presentation.presenter.MainPresenter.class, new co.ixrotor.call.recorder.main.presentation.presenter.MainPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter.class, new co.ixrotor.call.recorder.features.permissions.presentation.presenter.PermissionsPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.player.presentation.presenter.PlayerPresenter.class, new co.ixrotor.call.recorder.features.player.presentation.presenter.PlayerPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.settings.presentation.presenter.SettingsPresenter.class, new co.ixrotor.call.recorder.features.settings.presentation.presenter.SettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter.class, new co.ixrotor.call.recorder.features.splash.presenter.SplashPresenter$$ViewStateProvider());
        sViewStateProviders.put(co.ixrotor.call.recorder.features.user.presentation.presenter.UpgradeDialogPresenter.class, new co.ixrotor.call.recorder.features.user.presentation.presenter.UpgradeDialogPresenter$$ViewStateProvider());

        // Each list holds one binder object; a view class missing here gets null from
        // getPresenterBinders below.
        sPresenterBinders = new HashMap<>();
        sPresenterBinders.put(co.ixrotor.call.recorder.main.presentation.ui.CallsFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.main.presentation.ui.CallsFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSettingsFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSettingsFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSetupFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.cloud.presentation.ui.CloudSetupFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.editor.presentation.ui.EditorFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.editor.presentation.ui.EditorFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.ignore.presentation.ui.IgnoreFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.ignore.presentation.ui.IgnoreFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.info.presentation.ui.InfoFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.info.presentation.ui.InfoFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.user.presentation.ui.LimitFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.user.presentation.ui.LimitFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.main.presentation.ui.MainFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.main.presentation.ui.MainFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.permissions.presentation.ui.PermissionsFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.permissions.presentation.ui.PermissionsFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.player.presentation.ui.PlayerFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.settings.presentation.ui.SettingsFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.settings.presentation.ui.SettingsFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.splash.ui.SplashFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.splash.ui.SplashFragment$$PresentersBinder()));
        sPresenterBinders.put(co.ixrotor.call.recorder.features.user.presentation.ui.UpgradeDialogFragment.class, Arrays.<Object>asList(new co.ixrotor.call.recorder.features.user.presentation.ui.UpgradeDialogFragment$$PresentersBinder()));

        // Strategies hold no state, so one instance of each serves every view state.
        sStrategies = new HashMap<>();
        sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
    }

    /**
     * Returns a new view state for the presenter class, or null if it has none.
     */
    public static Object getViewState(Class<?> presenterClass) {
        // Exact-class lookup: for CallsPresenter.class it finds the provider put first in the
        // static block, while an unlisted class gives null and ends the call.
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }
        return viewStateProvider.getViewState();
    }

    /**
     * Null for a class without presenters; Moxy then tries its superclass.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        // The returned list is the one stored in the map, so every caller shares it, and
        // Arrays.asList lists reject add and remove.
        return sPresenterBinders.get(delegated);
    }

    /**
     * Null for an unlisted strategy; Moxy then creates one itself.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        // Only the two strategy classes put above are pooled, and the same object goes to every
        // caller.
        return sStrategies.get(strategyClass);
    }
}
