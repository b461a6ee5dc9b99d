package co.ixrotor.call.recorder.features.user.presentation.view;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * State of LimitView
 */
public class LimitView$$State extends MvpViewState<LimitView> implements LimitView {

}
