package com.draderen.careworkerapp.services.location.exception;

/**
 * A place that has to be shown has no known location.
 */
public class ACLocationUnknownException extends Exception {
    private static final long serialVersionUID = 1L;

    public ACLocationUnknownException(String message) {
        super(message);
    }
}
