/*
 * Wraps a failure during an upload as a checked exception, keeping the cause and an optional
 * message.
 */
package com.draderen.careworkerapp.data_legacy.queue.exceptions;

public class ACUploadFailedException extends Exception {

    private static final long serialVersionUID = -5489927573647949077L;

    public ACUploadFailedException(Throwable e) {
        super(e);
    }

    public ACUploadFailedException(String message, Throwable cause) {
        super(message, cause);
    }

}
