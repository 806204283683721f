package form2comment;

import com.draderen.careworkerapp.R;

/**
 * Layouts of the comments feature that its bindings inflate.
 */
public final class Layouts {
    public static final int form2_comment = R.layout.fragment_form2comment;
}
