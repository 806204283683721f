/*
 * Holds one fixed integer resource id used as a constant.
 */
package app.ui.resources;

public final class ResourceId {
    public static final int RESOURCE_ID = 2131362774;
}
