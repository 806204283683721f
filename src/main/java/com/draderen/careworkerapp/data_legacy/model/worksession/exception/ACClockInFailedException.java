/*
 * Checked error for a failed clock-in, carrying only a message.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public final class ACClockInFailedException extends ACWorkSessionException {
    public ACClockInFailedException(String msg) {
        super(msg);
    }
}
