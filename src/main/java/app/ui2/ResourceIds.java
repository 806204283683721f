package app.ui2;

/**
 * Set in a static block, so viewId is not a compile-time constant and cannot be a switch case
 * label.
 */
public final class ResourceIds {
    // App resource id
    public static final int viewId;

    static {
        viewId = 2131363242;
    }
}
