/*
 * Holds three compile-time int constants named as layout ids.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int layoutFirst = 2131558528;
    public static final int layoutSecond = 2131558638;
    public static final int layoutThird = 2131558797;
}
