/*
 * Holds three int fields set from literals in two static blocks, which run in textual order, and
 * one field copied from R.color.avatar_online.
 */
package app.resources;

import com.draderen.careworkerapp.R;

public final class ResourceIdsPrimary {

    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = 2131099873;
        secondResId = 2131100365;
    }

    public static final int thirdResId;

    static {
        thirdResId = 2131100392;
    }

    /**
     * Read from R when the class initializes, after both static blocks have run, instead of being
     * fixed as a literal.
     */
    public static final int colorOnline = R.color.avatar_online;
}
