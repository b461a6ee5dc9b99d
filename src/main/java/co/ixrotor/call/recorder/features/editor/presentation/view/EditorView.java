/*
 * Adds the editor screen's own calls to the shared editing view: the title, the sound model to
 * edit, an info dialog and a tutorial. Title and sound model keep their latest value for
 * re-attached views. The info dialog and the tutorial are delivered once.
 */
package co.ixrotor.call.recorder.features.editor.presentation.view;

import co.ixrotor.call.recorder.features.editor.models.InfoModel;
import co.ixrotor.call.recorder.features.editor.models.SoundModel;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface EditorView extends BaseEditView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateTitle(String title);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showInfoDialog(InfoModel model);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void initializeSoundModel(SoundModel model);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showTutorial();
}
