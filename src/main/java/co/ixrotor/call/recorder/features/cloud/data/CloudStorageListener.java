package co.ixrotor.call.recorder.features.cloud.data;

public interface CloudStorageListener {

  void cloudIsAuthenticated(int requestCode);

  void syncStarted();

  /**
   * withError tells listeners whether the sync that just ended failed.
   */
  void syncEnded(boolean withError);
}
