/*
 * Holds one fixed integer layout resource identifier, for item width.
 */
package app.ids;

public final class LayoutIds {
    public static final int ITEM_WIDTH = 2130969544;
}
