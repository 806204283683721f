package com.draderen.core.data.validation;

/**
 * Thrown when validating data before persiting
 */
public class ACDataValidationException extends RuntimeException {

    /**
     * Added to correctly reconstruct Exception
     */
    private static final long serialVersionUID = 2044521557139684199L;

    /**
     * Constructor
     *
     * @param message the message describing the exception
     */
    public ACDataValidationException(String message) {
        // Unchecked, so it passes through code that does not declare it. ACDataPageDeserializer
        // wraps it for Gson.
        super(message);
    }

}
