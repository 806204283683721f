package device;

import androidx.core.app.NotificationCompat;

public interface NotificationDisplay {
  /**
   * Returns a builder that callers may adjust before passing it to showNotification.
   */
  NotificationCompat.Builder createNotification(String channelId, String title, String content, int smallIcon);
  void showNotification(NotificationCompat.Builder builder, int id);
}
