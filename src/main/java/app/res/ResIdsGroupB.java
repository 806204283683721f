/*
 * Holds one integer resource id constant.
 */
package app.res;

public final class ResIdsGroupB {
    public static final int resId = 2131165285;
}
