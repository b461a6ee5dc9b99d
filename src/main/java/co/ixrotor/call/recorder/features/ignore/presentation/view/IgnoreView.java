/*
 * Screen contract for the ignore list: the presenter pushes the full ContactUI list, and
 * AddToEndSingleStrategy keeps only the newest call for replay.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.view;

import co.ixrotor.call.recorder.features.ignore.models.ContactUI;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

public interface IgnoreView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showIgnoreList(List<ContactUI> list);
}
