/*
 * Holds one int field assigned a fixed literal in a static block.
 */
package app.resources;

public final class ResourceIdsSingle {
    public static final int singleResId;

    static {
        singleResId = 2131165895;
    }
}
