/*
 * Work-session error that records a measured proximity and its limit as plain longs. No message is
 * set, so getMessage returns null and callers read the two numbers instead.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionProximityException extends ACWorkSessionException {

    private static final long serialVersionUID = -1261607022891874178L;

    private long _measuredProximity;
    private long _proximityLimit;

    public ACWorkSessionProximityException(long measuredProximity, long proximityLimit) {
        this._measuredProximity = measuredProximity;
        this._proximityLimit = proximityLimit;
    }

    public long getMeasuredProximity() {
        return _measuredProximity;
    }

    public long getProximityLimit() {
        return _proximityLimit;
    }
}
