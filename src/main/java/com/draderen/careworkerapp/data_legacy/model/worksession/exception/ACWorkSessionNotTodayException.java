/*
 * Work-session error whose no-argument form supplies a fixed not-today message, which the other
 * constructor replaces.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionNotTodayException extends ACWorkSessionException {

    private static final long serialVersionUID = -6555514852427224196L;

    public ACWorkSessionNotTodayException() {
        super("Work session for a visit not today");
    }

    public ACWorkSessionNotTodayException(String message) {
        super(message);
    }

}
