package com.draderen.dbclient.exception;

/**
 * Exception thrown by database client when there is an issue with client authorization.
 *
 */
public class DbAuthException extends DbException {

    /**
     * Changing this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 4285247886302013935L;

    public DbAuthException() {
        super();
    }

    /**
     * The message becomes cause.toString() when the cause is non-null.
     */
    public DbAuthException(Throwable t) {
        super(t);
    }
}
