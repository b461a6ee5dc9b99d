/*
 * Dagger factory for MainListsConfig. create returns one shared factory instance, and each call to
 * its get builds a new MainListsConfig.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import dagger.internal.Factory;

public final class MainListsConfig_Factory implements Factory<MainListsConfig> {
  private static final MainListsConfig_Factory INSTANCE = new MainListsConfig_Factory();

  @Override
  public MainListsConfig get() {
    return new MainListsConfig();
  }

  public static MainListsConfig_Factory create() {
    return INSTANCE;
  }
}
