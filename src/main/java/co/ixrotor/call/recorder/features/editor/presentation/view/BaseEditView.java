/*
 * Declares the view calls shared by editing screens: a loading indicator for a file, its progress
 * value and an error dialog chosen by string resource id. The strategy annotations decide which
 * calls are replayed to a view that attaches later.
 */
package co.ixrotor.call.recorder.features.editor.presentation.view;

import android.support.annotation.StringRes;

import co.ixrotor.call.recorder.base.BaseMvpView;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface BaseEditView extends BaseMvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void toggleLoadingFile(boolean show);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateLoadingProgress(int progress);

    /**
     * One-shot: the dialog is shown once and is not shown again when a view re-attaches.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showErrorDialog(@StringRes int textId);
}
