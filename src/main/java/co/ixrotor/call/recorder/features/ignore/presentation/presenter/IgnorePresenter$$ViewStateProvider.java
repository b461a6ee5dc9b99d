/*
 * Provides the view state for IgnorePresenter. Each call to getViewState builds a new
 * IgnoreView$$State, which queues and replays the presenter's view commands.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.presenter;

import android.support.annotation.NonNull;

import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

@SuppressWarnings({
        "unchecked",
        "varargs"
})
public class IgnorePresenter$$ViewStateProvider extends ViewStateProvider {
    @NonNull
    @Override
    public MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new co.ixrotor.call.recorder.features.ignore.presentation.view.IgnoreView$$State();
    }
}
