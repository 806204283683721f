/*
 * Styleable arrays holding one fixed attribute id each, plus index constants into them, all zero.
 */
package app.ui.resources;

public final class StyleableIds {
    public static final int INDEX_ONE = 0;
    public static final int INDEX_THREE = 0;
    public static final int INDEX_TWO = 0;
    public static final int[] STYLEABLE_ONE = {16842755};
    public static final int[] STYLEABLE_THREE = {2130968948};
    public static final int[] STYLEABLE_TWO = {16842755};
}
