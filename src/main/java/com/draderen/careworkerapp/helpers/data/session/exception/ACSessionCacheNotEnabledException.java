package com.draderen.careworkerapp.helpers.data.session.exception;

/**
 * Thrown when an offline download starts while the user has offline data turned off.
 */
public class ACSessionCacheNotEnabledException extends Exception {

    public ACSessionCacheNotEnabledException() {
        super("Offline data is not enabled for this session");
    }
}
