/*
 * Checked base type of every work-session error in this package, so callers can catch all of them
 * in a single clause.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionException extends Exception {
    private static final long serialVersionUID = -1977034306021160364L;

    public ACWorkSessionException() { }

    public ACWorkSessionException(String message) {
        super(message);
    }

    public ACWorkSessionException(Throwable cause) {
        super(cause);
    }
}
