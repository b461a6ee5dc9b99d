/*
 * A subcomponent whose EditorModule carries the audio item being edited. It supplies the editor
 * presenter and fills EditorFragment's injected fields.
 */
package co.ixrotor.call.recorder.di.component;

import co.ixrotor.call.recorder.di.module.EditorModule;
import co.ixrotor.call.recorder.di.scopes.Editor;
import co.ixrotor.call.recorder.features.editor.presentation.presenter.EditorPresenter;
import co.ixrotor.call.recorder.features.editor.presentation.ui.EditorFragment;

import dagger.Subcomponent;

@Editor
@Subcomponent(modules = EditorModule.class)
public interface EditorComponent {

    EditorPresenter getEditorPresenter();

    void inject(EditorFragment editorFragment);
}
