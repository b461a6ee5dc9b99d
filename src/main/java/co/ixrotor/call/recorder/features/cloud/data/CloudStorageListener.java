package co.ixrotor.call.recorder.features.cloud.data;

public interface CloudStorageListener {

  void cloudIsAuthenticated(int storageType);

  void syncStarted();

  /**
   * success tells listeners whether the sync that just ended succeeded.
   */
  void syncEnded(boolean success);
}
