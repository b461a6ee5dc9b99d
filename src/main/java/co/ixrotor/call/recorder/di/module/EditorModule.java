/*
 * Carries the AudioItem handed in at construction and provides it, qualified as @EditedFile,
 * within the @Editor scope. Because the item is fixed per module, each edited file needs its own
 * module.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.di.qualifiers.EditedFile;
import co.ixrotor.call.recorder.di.scopes.Editor;
import co.ixrotor.call.recorder.models.AudioItem;

import dagger.Provides;

@dagger.Module
public class EditorModule {

    public final AudioItem audioItem;

    public EditorModule(final AudioItem audioItem) {
        this.audioItem = audioItem;
    }

    @Editor
    @EditedFile
    @Provides
    public AudioItem provideAudioItem() {
        return audioItem;
    }
}
