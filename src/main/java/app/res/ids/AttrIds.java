/*
 * Holds three compile-time int constants named as attribute ids.
 */
package app.res.ids;

public final class AttrIds {
    public static final int attrPrimary = 2130771998;
    public static final int attrSecondary = 2130772010;
    public static final int attrTertiary = 2130772013;
}
