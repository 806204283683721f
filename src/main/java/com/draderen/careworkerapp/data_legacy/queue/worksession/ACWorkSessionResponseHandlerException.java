/*
 * Wraps a failure while handling a work session response as a checked exception that keeps the
 * cause.
 */
package com.draderen.careworkerapp.data_legacy.queue.worksession;

public class ACWorkSessionResponseHandlerException extends Exception {

    private static final long serialVersionUID = 8437387516825297524L;

    public ACWorkSessionResponseHandlerException(Throwable e) {
        super(e);
    }

}
