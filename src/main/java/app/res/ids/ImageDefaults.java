package app.res.ids;

import com.draderen.careworkerapp.R;

/**
 * Drawable shown while an image loads or when it fails to load.
 */
public final class ImageDefaults {
    public static final int placeholder = R.drawable.image_placeholder;
}
