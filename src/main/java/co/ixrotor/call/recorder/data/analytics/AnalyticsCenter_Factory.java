/*
 * Dagger factory for AnalyticsCenter: create returns one shared factory, and each get call builds
 * a new AnalyticsCenter.
 */
package co.ixrotor.call.recorder.data.analytics;

import dagger.internal.Factory;

public final class AnalyticsCenter_Factory implements Factory<AnalyticsCenter> {
  private static final AnalyticsCenter_Factory INSTANCE = new AnalyticsCenter_Factory();

  @Override
  public AnalyticsCenter get() {
    return new AnalyticsCenter();
  }

  public static AnalyticsCenter_Factory create() {
    return INSTANCE;
  }
}
