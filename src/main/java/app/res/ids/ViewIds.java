/*
 * Holds four compile-time int constants named as view ids, numbered consecutively.
 */
package app.res.ids;

public final class ViewIds {
    public static final int viewIdOne = 2131296256;
    public static final int viewIdTwo = 2131296257;
    public static final int viewIdThree = 2131296258;
    public static final int viewIdFour = 2131296259;
}
