package app.playservices;

import android.os.Bundle;

/**
 * Callbacks for events regarding the state of connectivity to a service.
 */
public interface ConnectionCallbacks {
  /**
   * Called when a connection to a service has completed successfully.
   *
   * @param status extra data delivered with the connection, may be null.
   */
  void onConnected(Bundle status);

  /**
   * Called when a connection with the service has been suspended.
   *
   * @param cause The reason for the disconnection.
   */
  void onConnectionSuspended(int cause);
}
