package com.draderen.core.data.serializers.gson;

/**
 * Thrown when the size of an object is too big
 */
public class ACSerializableSizeException extends Exception {

    /**
     * Added for representing exceptions correctly
     */
    private static final long serialVersionUID = -3909162455105472047L;

    /**
     * Constructor
     */
    public ACSerializableSizeException() {
        // This is a checked exception, so every caller must catch or declare it. This form carries
        // no message.
        super();
    }

    /**
     * Constructor
     *
     * @param message the message describing the error
     */
    public ACSerializableSizeException(String message) {
        super(message);
    }

}
