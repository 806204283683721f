/*
 * Static color resource ids for the failed, neutral and read message states.
 */
package sharedresources;

import com.draderen.careworkerapp.R;

/**
 * Tints of the message status icon.
 */
public final class ColorIds {
    public static final int colorFailed = R.color.message_status_failed;
    public static final int colorNeutral = R.color.message_status_neutral;
    public static final int colorRead = R.color.message_status_read;
}
