/*
 * Static drawable ids for the message popup. deleteIcon is the same drawable as
 * IconIds.highlighted, which is what gives the delete row the highlight colour.
 */
package app.resources;

import com.draderen.careworkerapp.R;

/**
 * Icons and background of the message action popup.
 */
public final class ResourceIconIds {
    public static final int copyIcon = R.drawable.ic_copy;
    public static final int deleteIcon = R.drawable.ic_delete;
    public static final int editIcon = R.drawable.ic_edit;
    public static final int infoIcon = R.drawable.ic_info;
    public static final int popupBackground = R.drawable.popup_background;
}
