/*
 * Holds one IntentFilter, built once when the class loads, that matches the seven broadcast
 * actions added in the static block, including the visit and work session changes that
 * BroadcastSender sends.
 */
package broadcast;

import android.content.IntentFilter;

public final class BroadcastFilters {
  private static final IntentFilter actionFilter;

  static {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged");
    filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged");
    filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionVisitChanged");
    filter.addAction("ACSessionErrorHandler.ActionSessionLoginAuthFailed");
    filter.addAction("ACHttpErrorHandler.ActionApiConnectionError");
    filter.addAction("ACHttpErrorHandler.ActionApiAuthFailed");
    filter.addAction("ACUploadQueue.ActionUploadChanged");
    actionFilter = filter;
  }

  /**
   * Every caller gets the same instance, so adding actions to it changes what all later
   * registrations match.
   */
  public static final IntentFilter getActionFilter() {
    return actionFilter;
  }
}
