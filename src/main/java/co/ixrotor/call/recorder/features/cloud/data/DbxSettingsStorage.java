/*
 * Keeps the cloud access token and an optional server address in KeyStorage, and uses that address
 * to redirect outgoing OkHttp requests.
 */
package co.ixrotor.call.recorder.features.cloud.data;

import co.ixrotor.call.recorder.data.local.KeyStorage;

import okhttp3.HttpUrl;
import okhttp3.Request;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DbxSettingsStorage {
  public static final String TOKEN = "token";
  /** Address of an API server on this machine that stands in for Dropbox's; empty for Dropbox. */
  public static final String SERVER = "dbx_server";
  private final KeyStorage storage;

  @Inject
  public DbxSettingsStorage(KeyStorage storage) {
    this.storage = storage;
  }

  public String getToken(){
    String res = storage.getString(TOKEN);
    // A stored empty token becomes null, so callers test only for null.
    return res.equals("") ? null : res;
  }

  public void setToken(String storageToken){
    storage.saveString(TOKEN, storageToken);
  }

  public Request route(Request request) {
    String server = storage.getString(SERVER);
    if (server.equals("")) return request;
    HttpUrl to = HttpUrl.get(server);
    return request.newBuilder().url(request.url().newBuilder()
        .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
  }
}
