package app.util;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Zero before API 31, because FLAG_MUTABLE only exists from that level.
 */
public final class BuildFlags {
    /**
     * Pending intent flags: {@link PendingIntent#FLAG_MUTABLE} on Android 12 (API 31) and above,
     * otherwise none.
     */
    public static final int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}
