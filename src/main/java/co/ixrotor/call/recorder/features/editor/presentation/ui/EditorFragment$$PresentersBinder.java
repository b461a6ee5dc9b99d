/*
 * Supplies the MVP library with the one presenter field of EditorFragment: getPresenterFields
 * returns a single descriptor for the LOCAL presenter with a null id. The library asks that
 * descriptor for an instance through providePresenter, which delegates to the fragment's own
 * factory, and then hands it to bind, which stores it in the fragment's presenter field.
 */
package co.ixrotor.call.recorder.features.editor.presentation.ui;

import co.ixrotor.call.recorder.features.editor.presentation.presenter.EditorPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class EditorFragment$$PresentersBinder extends PresenterBinder<EditorFragment> {
    public class presenterBinder extends PresenterField<EditorFragment> {
        public presenterBinder() {
            super("presenter",
                    PresenterType.LOCAL,
                    /*presenterId=*/null,
                    EditorPresenter.class);
        }

        @Override
        public void bind(EditorFragment target,
                         MvpPresenter presenter) {
            // The cast holds because the descriptor declares EditorPresenter.class and
            // providePresenter builds an EditorPresenter.
            target.presenter = (EditorPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EditorFragment delegated) {
            return delegated.providePresenter();
        }
    }

    @Override
    public List<PresenterField<EditorFragment>> getPresenterFields() {
        List<PresenterField<EditorFragment>> list = new ArrayList<>();
        list.add(new presenterBinder());
        return list;
    }
}
