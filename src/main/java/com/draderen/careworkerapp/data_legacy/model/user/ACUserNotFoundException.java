/*
 * Checked exception for when no user is found; the no-argument form carries a fixed log-in-again
 * message.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

public class ACUserNotFoundException extends Exception {
    private static final long serialVersionUID = -8378984368485644348L;

    //region Constructor
    public ACUserNotFoundException() {
        super("No user found. Please log in and try again.");
    }

    public ACUserNotFoundException(String message) {
        super(message);
    }
    //endregion
}
