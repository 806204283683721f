package com.draderen.careworkerapp.helpers.data.session.exception;

/**
 * Thrown when work that needs a signed-in user starts while no user session is active.
 */
public class ACSessionNotActiveException extends Exception {

    public ACSessionNotActiveException() {
        super("No active user session");
    }
}
