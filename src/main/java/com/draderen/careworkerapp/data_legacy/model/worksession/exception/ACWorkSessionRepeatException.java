/*
 * Work-session error that records the minutes since the last clock-in; no message is set, so
 * getMessage returns null.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionRepeatException extends ACWorkSessionException {

    private static final long serialVersionUID = 6431392384954463873L;

    private long _minutesSinceLastClockIn;

    public ACWorkSessionRepeatException(long minutesSinceLastClockIn) {
        this._minutesSinceLastClockIn = minutesSinceLastClockIn;
    }

}
