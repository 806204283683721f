/*
 * Holds two four-element int arrays and named index fields that point into them.
 */
package app.resources;

public final class StyleableAttrs {

    public static final int primaryIndexZero;
    public static final int primaryIndexOne;
    public static final int primaryIndexTwo;
    public static final int primaryIndexThree;
    public static final int[] styleableAttrsPrimary = new int[]{
            16842901,
            16842996,
            16842997,
            2130969603
    };

    public static final int secondaryIndexZero;
    /**
     * The secondary set has no index-one field; position 1 of styleableAttrsSecondary is still in
     * the array but has no name here.
     */
    public static final int secondaryIndexTwo;
    public static final int secondaryIndexThree;
    public static final int[] styleableAttrsSecondary = new int[]{
            2130969591,
            2130969592,
            2130969593,
            2130969594
    };

    static {
        // Each index equals its own position, so primaryIndexThree reads the fourth and last
        // element; an index of 4 would throw ArrayIndexOutOfBoundsException.
        primaryIndexZero = 0;
        primaryIndexOne = 1;
        primaryIndexTwo = 2;
        primaryIndexThree = 3;

        secondaryIndexZero = 0;
        secondaryIndexTwo = 2;
        secondaryIndexThree = 3;
    }
}
