package app.localization;

import android.content.Context;

import com.draderen.careworkerapp.R;

/***
 *
 * Helper class to get status strings that are linked with the locale
 */
public class StatusLabels {

    /***
     *
     * Get translated string for a status
     */
    public static String getStatusLabel(Context context, String status) {
        // Unknown statuses are returned unchanged instead of failing. A null status throws, as
        // switching on a null String does.
        switch (status) {
            case "draft":
                return context.getString(R.string.draft);
            case "sent":
                return context.getString(R.string.sent);
            case "approved":
                return context.getString(R.string.approved);
            case "rejected":
                return context.getString(R.string.rejected);
        }

        return status;
    }

    /***
     *
     * Get translated string for a 485 type document
     */
    public static String getDocumentTypeLabel(Context context, String type) {
        // Only cms_485 has a translation; any other type is shown as its raw value.
        switch (type) {
            case "cms_485":
                return context.getString(R.string.document_approval_type_485);
        }

        return type;
    }
}
