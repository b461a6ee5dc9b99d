package co.ixrotor.call.recorder.features.cloud.data;

import co.ixrotor.call.recorder.data.local.KeyStorage;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DbxSettingsStorage {
  public static final String TOKEN = "token";
  private final KeyStorage storage;

  @Inject
  public DbxSettingsStorage(KeyStorage storage) {
    this.storage = storage;
  }

  public String getToken(){
    String res = storage.getString(TOKEN);
    // An empty saved token reads back as null, so an empty token and no token look the same.
    return res.equals("") ? null : res;
  }

  public void setToken(String storageToken){
    storage.saveString(TOKEN, storageToken);
  }
}
