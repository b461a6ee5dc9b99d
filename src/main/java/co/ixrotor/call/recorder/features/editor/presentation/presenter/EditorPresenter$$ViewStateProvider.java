/*
 * Supplies the editor presenter's view state: each call to getViewState builds a new
 * EditorView$$State, and the presenter's commands to EditorView go through that object.
 */
package co.ixrotor.call.recorder.features.editor.presentation.presenter;

import co.ixrotor.call.recorder.features.editor.presentation.view.EditorView$$State;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class EditorPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new EditorView$$State();
    }
}
