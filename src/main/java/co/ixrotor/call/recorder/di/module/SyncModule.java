/*
 * Sends injections of SyncController to SyncRepository, which is kept as one instance per
 * singleton-scoped component.
 */
package co.ixrotor.call.recorder.di.module;

import co.ixrotor.call.recorder.features.cloud.data.SyncController;
import co.ixrotor.call.recorder.features.cloud.data.SyncRepository;

import dagger.Binds;
import dagger.Module;

import javax.inject.Singleton;

@Module
public abstract class SyncModule {

  @Binds
  @Singleton
  public abstract SyncController provideSyncController(SyncRepository repository);
}
