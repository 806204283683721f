package com.draderen.core.exceptions;

/**
 * Thrown when an application tries to read a file requiring special permissions
 * and none were granted
 */
public class ACFileReadException extends ACFileException {

    /**
     * Constructor
     */
    protected ACFileReadException() {
        // Protected, so only subclasses and same-package code can create it.
        super(null);
    }

}
