/*
 * Sends broadcasts and registers receivers, mostly within the app's process through
 * LocalBroadcastManager. The static helpers look up the manager from a Context on each call, while
 * the instance methods use the manager passed to the constructor. The two change notifiers put the
 * visit or work session into a Bundle with SerializableBundleSerializer. They broadcast it under
 * an action that BroadcastFilters also lists.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

public class BroadcastSender {
    private LocalBroadcastManager localManager;

    public BroadcastSender(LocalBroadcastManager localManager) {
        this.localManager = localManager;
    }
  public static void sendLocalIntent(Context context, Intent intent)
  {
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  public static void sendAction(Context context, String action) {
    sendLocalIntent(context, new Intent(action));
  }

  /**
   * Goes through the Context, not LocalBroadcastManager, so receivers registered here do not get
   * broadcasts sent with sendLocalIntent or sendAction; unregister them with unregisterReceiver.
   */
  public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter)
  {
    context.registerReceiver(receiver, filter);
  }

  public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter)
  {
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
  }

  public static void unregisterReceiver(Context context, BroadcastReceiver receiver)
  {
    context.unregisterReceiver(receiver);
  }

  /**
   * Pairs with registerLocalReceiver; a receiver registered through the Context must use
   * unregisterReceiver instead.
   */
  public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver)
  {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
  }

  public void sendVisitChanged(ACVisit visit)
  {
    Intent broadcastIntent = new Intent("com.draderen.careworkerapp.ACBroadcastConstants.ActionVisitChanged");
    Bundle bundle = new Bundle();
    // The object goes into the bundle before putExtras copies the bundle's entries into the
    // intent.
    SerializableBundleSerializer.putSerializable(visit, bundle);
    broadcastIntent.putExtras(bundle);
    this.localManager.sendBroadcast(broadcastIntent);
  }

  public void sendWorkSessionChanged(ACWorkSession session)
  {
    Intent broadcastIntent = new Intent("com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged");
    Bundle bundle = new Bundle();
    SerializableBundleSerializer.putSerializable(session, bundle);
    broadcastIntent.putExtras(bundle);
    this.localManager.sendBroadcast(broadcastIntent);
  }
}
