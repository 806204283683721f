package com.draderen.core.exceptions;

import android.text.TextUtils;

/**
 * Thrown when user or device hasn't granted the required permission(s)
 *
 */
public class ACAndroidPermissionException extends Exception {

    /**
     * Added for correctly reconstructing the exception
     */
    private static final long serialVersionUID = -7642961878294202725L;

    private String[] permissions;

    /**
     * Constructor
     *
     * @param permission the name of the permission not granted
     */
    public ACAndroidPermissionException(String permission) {
        // A single permission is wrapped into a one-element array.
        this(new String[]{permission});
    }

    /**
     * Constructor
     *
     * @param permissions the names of the permission not granted
     */
    public ACAndroidPermissionException(String[] permissions) {
        // Example: denied permissions A and B give "Permission(s) denied : A, B".
        super("Permission(s) denied : " + TextUtils.join(", ", permissions));
        // The given array is stored as is, and getPermissions returns that same array, so changes
        // to it are shared.
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

}
