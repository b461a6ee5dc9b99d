/*
 * Dagger factory that shares one factory instance; each get still returns a new TimeConverter.
 */
package co.ixrotor.call.recorder.converter;

import dagger.internal.Factory;

public final class TimeConverter_Factory implements Factory<TimeConverter> {
  private static final TimeConverter_Factory INSTANCE = new TimeConverter_Factory();

  @Override
  public TimeConverter get() {
    return new TimeConverter();
  }

  public static TimeConverter_Factory create() {
    return INSTANCE;
  }
}
