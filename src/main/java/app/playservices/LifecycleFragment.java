package app.playservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * Interface for hosts of {@link LifecycleCallback} objects.
 */
public interface LifecycleFragment {
  /**
   * Adds a LifecycleCallback object under the given id.
   */
  void addCallback(final String id, LifecycleCallback callback);

  /**
   * Gets the callback object of the given type that corresponds to the given id.
   */
  <T extends LifecycleCallback> T getCallback(final String id, Class<T> type);

  /**
   * Returns the hosting activity.
   */
  Activity getActivity();

  /**
   * Proxies {@link Activity#startActivityForResult(Intent, int)}
   */
  void startActivityForResult(Intent intent, int requestCode);
}
