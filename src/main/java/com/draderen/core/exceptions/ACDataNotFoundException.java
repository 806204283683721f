package com.draderen.core.exceptions;

/**
 * Thrown when data cannot be found in the data source
 */
public class ACDataNotFoundException extends Exception {

    /**
     * Added for correctly reconstructing the exception
     */
    private static final long serialVersionUID = -7933422292234620469L;

    /**
     * Constructor
     */
    public ACDataNotFoundException() {
        // Checked, so callers must handle missing data. This form has no message.
        super();
    }

    /**
     * Constructor
     *
     * @param message the message describing the error
     */
    public ACDataNotFoundException(String message) {
        super(message);
    }

}
