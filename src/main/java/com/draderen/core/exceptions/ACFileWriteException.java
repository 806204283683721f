package com.draderen.core.exceptions;

import java.io.File;

/**
 * Thrown when an application tries to write to a file and none were granted
 */
public class ACFileWriteException extends ACFileException {

    /**
     * Constructor
     *
     * @param file the file that could not be written to
     */
    public ACFileWriteException(File file) {
        // The message is the absolute path of the file that could not be written.
        super(file);
    }

}
