package app.resources;

import com.draderen.careworkerapp.R;

/**
 * The marks of a selected and an unselected user row.
 */
public final class Backgrounds {
    public static final int SELECTED = R.drawable.check_circle;
    public static final int UNSELECTED = R.drawable.user_unselected;

    private Backgrounds() {
    }
}
