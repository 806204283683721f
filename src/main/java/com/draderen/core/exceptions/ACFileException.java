package com.draderen.core.exceptions;

import java.io.File;

/**
 * Base class for file exceptions
 */
public class ACFileException extends Exception {

    private File file;

    /**
     * Constructor
     *
     * @param file the file that could be not read or write
     */
    public ACFileException(File file) {
        // The file must be non-null; its absolute path becomes the message.
        super(file.getAbsolutePath());
        this.file = file;
    }

}
