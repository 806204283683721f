/*
 * Holds fixed integer dimension resource identifiers for item margin, padding and spacing.
 */
package app.ids;

public final class DimenIds {
    public static final int ITEM_MARGIN = 2131165342;
    public static final int ITEM_PADDING = 2131165343;
    public static final int ITEM_SPACING = 2131165344;
}
