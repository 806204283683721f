package messagingresources;

import com.draderen.careworkerapp.R;

/**
 * Message status icons: delivered or read, failed, and pending.
 */
public final class DrawableIds {
    public static final int iconCheck = R.drawable.ic_check;
    public static final int iconFailed = R.drawable.ic_failed;
    public static final int iconWarning = R.drawable.ic_warning;
}
