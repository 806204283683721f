/*
 * Work-session error for user geocoding, optionally with a message; without one, getMessage
 * returns null.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionGeocodeUserException extends ACWorkSessionException {

    private static final long serialVersionUID = 7561309983613788108L;

    public ACWorkSessionGeocodeUserException() { }

    public ACWorkSessionGeocodeUserException(String message) {
        super(message);
    }

}
