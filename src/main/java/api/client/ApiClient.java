/*
 * Contract for a client of a remote service with a connect and disconnect lifecycle: callers set
 * callbacks, connect with a request and a scope set, then query connection state, available
 * features, endpoint and version, and may disconnect normally or by force.
 */
package api.client;

import com.google.android.gms.common.Feature;

import connection.ConnectionCallbacks;
import connection.ConnectionRequest;
import connection.StatusCallback;

import java.util.Set;

public interface ApiClient {
  boolean isConnected();

  Feature[] getAvailableFeatures();

  boolean isConnecting();

  String getPackageName();

  String getEndpoint();

  Set getScopes();

  void connect(ConnectionRequest connectionRequest, Set scopes);

  void setCallbacks(ConnectionCallbacks callback);

  void disconnect();

  void setAccountName(String accountName);

  boolean isConnectionReady();

  void setStatusCallback(StatusCallback listener);

  void forceDisconnect();

  int getApkVersion();
}
