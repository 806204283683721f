/*
 * Decides whether an offline download is due and asks the user about it with a queued dialog,
 * sending choices to an OfflineDownloadPromptListener. A download is due when ACUserSettings has
 * no last download date or when that date is older than the reminder interval in days. Extending
 * ContextWrapper lets the class read string resources and act as the dialog's context.
 */
package app.paging;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService;

import app.dialog.Dialogs;
import app.dialog2.DialogQueue;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OfflineDownloadReminder extends ContextWrapper {
    private Integer reminderIntervalDays;
    private ACUserSettings settings;
    private OfflineDownloadPromptListener listener;

    public OfflineDownloadReminder(
            Context mContext,
            ACUserSettings settings,
            Integer reminderInterval,
            OfflineDownloadPromptListener listener) {

        super(mContext);
        this.reminderIntervalDays = reminderInterval;
        this.settings = settings;
        this.listener = listener;
    }

    /**
     * Uses a strict comparison. With an interval of 7 the limit is 604,800,000 ms: a download 8
     * days ago (691,200,000 ms) is due, while one exactly 7 days ago is not.
     */
    public boolean isDownloadDue() {
        boolean isDue;
        Date lastDownload = settings.getLastOfflineDownload();
        Long reminderIntervalInMillis = TimeUnit.DAYS.toMillis(reminderIntervalDays);

        if (lastDownload == null) {
            isDue = true;
        } else {
            Date now = new Date();
            isDue = (now.getTime() - lastDownload.getTime()) > reminderIntervalInMillis;
        }

        return isDue;
    }

    public void showDownloadPrompt() {

        // No dialog appears while ACOfflineDownloadService.isDownloading() reports true.
        if (ACOfflineDownloadService.isDownloading())
            return;

        // Computed once and captured, so the button label and the negative click handler both use
        // the state at the time the prompt was built, not at click time.
        final boolean isDownloadDue = isDownloadDue();
        final int negativeText = isDownloadDue ? R.string.action_disable : R.string.cancel;
        final String message = String.format(
                getString(R.string.offline_download_now_confirm_message_format),
                reminderIntervalDays);

        final AlertDialog dialog = Dialogs.createHtmlDialog(
                this,
                getString(R.string.offline_mode),
                message,
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownloadConfirmed();
                    }
                },
                negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Disable button turns offline mode off only when a download was due;
                        // in the other case the button is Cancel and does nothing more.
                        if (isDownloadDue) {
                            disableOfflineMode();
                        }
                    }
                }
        );

        // Handed to DialogQueue's shared instance instead of being shown directly.
        DialogQueue.getInstance().enqueue(dialog);
    }

    /**
     * Settings are changed before the listener is told.
     */
    public void disableOfflineMode() {
        settings.setOfflineEnabled(false);
        listener.onOfflineToggled(false);
    }

    /**
     * The user asked for the download: it starts without the prompt.
     */
    public void startDownload() {
        // Skips both the isDownloading check and the due check done by showDownloadPrompt.
        listener.onDownloadConfirmed();
    }

    public interface OfflineDownloadPromptListener {
        void onOfflineToggled(boolean enabled);
        void onDownloadConfirmed();
    }
}
