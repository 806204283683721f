package styles;

import com.draderen.careworkerapp.R;

/**
 * Attribute array of the visit field layout: 0 itemDescription, 1 itemExpanded, 2 itemTitle.
 */
public final class FieldStyleable {
    public static final int[] VISIT_FIELD = R.styleable.ACVisitFieldLayout;
}
