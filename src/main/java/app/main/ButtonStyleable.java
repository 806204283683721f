package app.main;

import com.draderen.careworkerapp.R;

/**
 * Attribute arrays of the custom widgets, read by index with obtainStyledAttributes. Each is the
 * aapt-generated R.styleable array, whose order (by attribute id) is the order the views read.
 */
public final class ButtonStyleable {
    /** Text widgets: 2 customFont, 3 contentFormat, 4 hint, 5 contentValue. */
    public static final int[] attrs = R.styleable.ACTextView;
    /** Counter background: 0 android:background. */
    public static final int[] b = R.styleable.ACCounterLayout;
    /** Expanding container: 0 containerExpanded, 1 headerVisible, 2 headerImageVisible. */
    public static final int[] c = R.styleable.ACExpandingContainerLayout;
    /** Header: 0 headerImage, 1 headerText. */
    public static final int[] d = R.styleable.ACHeaderLayout;
    /** Check box and expand layouts: 0 itemDescription, 1 itemExpanded, 2 itemTitle. */
    public static final int[] f = R.styleable.ACCheckBoxLayout;
    /** Info dialog and counter layouts: 0 infoImage, 6 infoTitle, 8 counterTextSize. */
    public static final int[] g = R.styleable.ACCompoundLayout;
    /** Key and value rows: 0 key, 1 value. */
    public static final int[] ACKeyValueLayout = R.styleable.ACKeyValueLayout;
}
