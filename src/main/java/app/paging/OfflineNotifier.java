/*
 * Shows the offline download status in a system notification. Construction first registers the
 * notification channel and then gives the helper a content intent that opens offline settings on
 * top of the settings screen. Progress updates are ongoing and cannot be dismissed, while the
 * downloading, complete and failed messages go through showNotification and can be dismissed.
 * Every show and cancel call passes the same NOTIFICATION_ID to the helper.
 */
package app.paging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.settings.ACOfflineSettingsActivity;

import app.navigation.NavigationItem;
import app.notifications.AppNotificationManager;

public class OfflineNotifier extends ContextWrapper {

    /**
     * Used by every show call and by cancelNotification, so they all refer to the same
     * notification.
     */
    private final static int NOTIFICATION_ID = 4001;
    /**
     * Must match the channel used in buildNotification, or notifications would be posted to a
     * channel that was never created.
     */
    private final static String CHANNEL_OFFLINE = "channel_offline";

    private AppNotificationManager helper;

    public OfflineNotifier(Context context) {
        this(context, new AppNotificationManager(context));
    }

    /**
     * Creates the channel before the content intent is set, so both are in place before any notify
     * method can be called.
     */
    public OfflineNotifier(Context context, AppNotificationManager helper) {
        super(context);
        this.helper = helper;
        createChannel();
        buildSettingsIntent();
    }

    /**
     * BigTextStyle repeats the message so that long failure texts can expand beyond one line.
     */
    private NotificationCompat.Builder buildNotification(String message) {

        String title = getString(R.string.offline_download_title);

        return helper.createNotification(title, message, CHANNEL_OFFLINE, 0)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

    }

    public void cancelNotification(Context context) {
        helper.cancelNotification(context, NOTIFICATION_ID);
    }

    /**
     * The stack puts the settings screen, with its parent stack, under the offline settings
     * activity, so pressing back from offline settings returns to settings.
     */
    private void buildSettingsIntent() {
        Intent settingsIntent = NavigationItem.SETTINGS.toIntent(this);
        Intent offlineSettingsIntent = new Intent(this, ACOfflineSettingsActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(settingsIntent)
                .addNextIntent(offlineSettingsIntent);

        helper.setContentIntent(stackBuilder);
    }

    /**
     * NotificationChannel needs API 26 or later. VISIBILITY_SECRET keeps the notification off the
     * lock screen; badges and vibration are turned on.
     */
    private void createChannel() {
        String title = getString(R.string.offline_download_title);
        NotificationChannel channel = new NotificationChannel(CHANNEL_OFFLINE, title, NotificationManager.IMPORTANCE_DEFAULT);

        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setShowBadge(true);
        channel.enableVibration(true);

        helper.createNotificationChannel(channel);
    }

    private void showNotification(String message) {
        // Status messages pass setOngoing(false) and setAutoCancel(true), the inverse of notifyProgress. Change both
        // pairs together.
        NotificationCompat.Builder builder = buildNotification(message)
                .setOngoing(false)
                .setAutoCancel(true);

        helper.showNotification(builder, NOTIFICATION_ID);
    }

    public void notifyDownloadComplete() {
        String text = getString(R.string.download_complete);
        showNotification(text);
    }

    public void notifyDownloadFailed(String message) {
        // The failure text is put into a string resource format with String.format.
        String text = String.format(getString(R.string.download_failed_format), message);
        showNotification(text);
    }

    /**
     * Ongoing and not auto-cancelled, so neither a swipe nor a tap clears it while progress is
     * shown.
     */
    public void notifyProgress(String message, int progress, int totalSteps) {
        NotificationCompat.Builder builder = buildNotification(message)
                .setProgress(progress, totalSteps, false)
                .setOngoing(true)
                .setAutoCancel(false);

        helper.showNotification(builder, NOTIFICATION_ID);
    }

    public void notifyDownloading() {
        // Goes through showNotification, so unlike notifyProgress this message can be dismissed.
        String text = getString(R.string.downloading);
        showNotification(text);
    }
}
