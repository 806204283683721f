/*
 * Work-session error whose no-argument form supplies a fixed "Work session not found" message,
 * which the other constructor replaces.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionNotFoundException extends ACWorkSessionException {

    private static final long serialVersionUID = 6431392384954463873L;

    public ACWorkSessionNotFoundException() {
        super("Work session not found");
    }

    public ACWorkSessionNotFoundException(String message) {
        super(message);
    }
}
