/*
 * Contract for building a notification for a given channel and priority, then posting a built one
 * under an integer id.
 */
package device;

import androidx.core.app.NotificationCompat;

public interface NotificationDisplay {
  NotificationCompat.Builder createNotification(String title, String text, String channelId, int priority);
  void showNotification(NotificationCompat.Builder builder, int id);
}
