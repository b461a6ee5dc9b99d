/*
 * Has no dependencies, so create returns one shared factory, while get builds a new helper on each
 * call.
 */
package co.ixrotor.call.recorder.features.record.data;

import dagger.internal.Factory;

public final class NativeRecordHelper_Factory implements Factory<NativeRecordHelper> {
  private static final NativeRecordHelper_Factory INSTANCE = new NativeRecordHelper_Factory();

  @Override
  public NativeRecordHelper get() {
    return new NativeRecordHelper();
  }

  public static NativeRecordHelper_Factory create() {
    return INSTANCE;
  }
}
