package app.resources;

import com.draderen.careworkerapp.R;

/**
 * The popup row whose icon is this drawable is drawn in the highlight colour.
 */
public final class IconIds {
    public static final int highlighted = R.drawable.ic_delete;
}
