/*
 * Declares the three calls the settings presenter makes on its screen; each carries the
 * AddToEndSingleStrategy annotation, which SettingsView$$State follows so that only the latest
 * value of each call is kept.
 */
package co.ixrotor.call.recorder.features.settings.presentation.view;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface SettingsView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void toggleIncoming(boolean value);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void toggleOutgoing(boolean value);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void toggleRecordMethod(int value);
}
