package com.draderen.core.exceptions;

import java.io.File;

/**
 * Thrown when an application tries to read a file requiring special permissions
 * and none were granted
 */
public class ACFileReadException extends ACFileException {

    /**
     * Constructor
     *
     * @param file the file that could not be read
     */
    protected ACFileReadException(File file) {
        // Protected, so only subclasses and same-package code can create it.
        super(file);
    }

}
