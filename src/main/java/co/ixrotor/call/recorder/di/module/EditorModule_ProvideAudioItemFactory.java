/*
 * Exposes EditorModule's audio item through the Factory interface. Both get() and the static proxy
 * return the module's item and throw a NullPointerException with the message shown if it is null,
 * so an EditorModule built with a null item fails only at the first lookup.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.models.AudioItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditorModule_ProvideAudioItemFactory implements Factory<AudioItem> {

    private final EditorModule module;

    public EditorModule_ProvideAudioItemFactory(final EditorModule module) {
        this.module = module;
    }

    @Override
    public AudioItem get() {
        return Preconditions.checkNotNull(module.provideAudioItem(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EditorModule_ProvideAudioItemFactory create(final EditorModule module) {
        return new EditorModule_ProvideAudioItemFactory(module);
    }

    public static AudioItem proxyProvideAudioItem(final EditorModule module) {
        return Preconditions.checkNotNull(module.provideAudioItem(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
