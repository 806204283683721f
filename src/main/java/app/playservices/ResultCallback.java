package app.playservices;

import com.google.android.gms.common.ConnectionResult;

/**
 * A callback receiving a connection result.
 */
public interface ResultCallback {

  /**
   * Called when the actual result is known.
   * @param status The status,
   */
  void onResult(ConnectionResult status);
}
