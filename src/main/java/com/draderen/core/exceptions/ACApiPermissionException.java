package com.draderen.core.exceptions;

/**
 * Thrown when user has no access to perform the operation
 */
public class ACApiPermissionException extends Exception {

    /**
     * Added for correctly reconstructing the exception
     */
    private static final long serialVersionUID = -1143602526942917577L;

    /**
     * Constructor
     *
     * @param message a  message describing the problem
     */
    public ACApiPermissionException(String message) {
        // Checked. Unlike ACAndroidPermissionException, it carries only a message and no
        // permission names.
        super(message);
    }

}
