/*
 * Builds EditorRepository instances for Dagger from five providers, one for each constructor
 * parameter. Each call to get asks every provider for a value and constructs a new repository with
 * those values in the constructor's parameter order. The static create method is a shorthand for
 * the constructor.
 */
package co.ixrotor.call.recorder.features.editor;

import android.content.Context;

import co.ixrotor.call.recorder.data.db.CallsDatabase;
import co.ixrotor.call.recorder.data.local.SettingsStorage;
import co.ixrotor.call.recorder.features.editor.data.SongMetadataReader;
import co.ixrotor.call.recorder.models.AudioItem;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditorRepository_Factory implements Factory<EditorRepository> {
  private final Provider<AudioItem> audioItemProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CallsDatabase> databaseProvider;

  private final Provider<SongMetadataReader> metadataReaderProvider;

  private final Provider<SettingsStorage> settingsStorageProvider;

  public EditorRepository_Factory(Provider<AudioItem> audioItemProvider,
      Provider<Context> contextProvider, Provider<CallsDatabase> databaseProvider,
      Provider<SongMetadataReader> metadataReaderProvider,
      Provider<SettingsStorage> settingsStorageProvider) {
    this.audioItemProvider = audioItemProvider;
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.metadataReaderProvider = metadataReaderProvider;
    this.settingsStorageProvider = settingsStorageProvider;
  }

  @Override
  public EditorRepository get() {
    // A new EditorRepository is built on each call, so sharing a single instance has to come from
    // the scope that wraps this factory.
    return new EditorRepository(audioItemProvider.get(), contextProvider.get(), databaseProvider.get(), metadataReaderProvider.get(), settingsStorageProvider.get());
  }

  /**
   * The providers are only stored here; no values are requested from them until get is called.
   */
  public static EditorRepository_Factory create(Provider<AudioItem> audioItemProvider,
      Provider<Context> contextProvider, Provider<CallsDatabase> databaseProvider,
      Provider<SongMetadataReader> metadataReaderProvider,
      Provider<SettingsStorage> settingsStorageProvider) {
    return new EditorRepository_Factory(audioItemProvider, contextProvider, databaseProvider, metadataReaderProvider, settingsStorageProvider);
  }
}
