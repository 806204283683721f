/*
 * Work-session error for client geocoding, optionally with a message; without one, getMessage
 * returns null.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionGeocodeClientException extends ACWorkSessionException {

    private static final long serialVersionUID = -7987140186577298906L;

    public ACWorkSessionGeocodeClientException() { }

    public ACWorkSessionGeocodeClientException(String message) {
        super(message);
    }

}
