package app.res.ids;

import com.draderen.careworkerapp.R;

/**
 * Colours of the message popup rows: the highlighted (delete) row, and the icon and title of the
 * other rows.
 */
public final class ColorIds {
    public static final int highlightColor = R.color.popup_highlight;
    public static final int iconColor = R.color.popup_icon;
    public static final int textColor = R.color.popup_text;
}
