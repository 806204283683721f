package com.draderen.core.exceptions;

/**
 * Thrown when caller tries to perform an unsupported operation in offline mode
 */
public class ACOfflineNotSupportedException extends Exception {

    /**
     * Added for correctly reconstructing the exception
     */
    private static final long serialVersionUID = 7889191565862205639L;

    /**
     * Constructor
     *
     * @param message the message describing what operation was not completed
     */
    public ACOfflineNotSupportedException(String message) {
        // Checked, so callers must handle an operation refused while offline.
        super(message);
    }

}
