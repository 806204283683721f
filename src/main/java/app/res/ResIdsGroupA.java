/*
 * Holds one integer resource id constant.
 */
package app.res;

public final class ResIdsGroupA {
    public static final int resId = 2130968984;
}
