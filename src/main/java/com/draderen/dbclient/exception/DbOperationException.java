package com.draderen.dbclient.exception;

/**
 * Exception thrown by database client when any operation on the database
 * fails.
 *
 */
public class DbOperationException extends DbException {

    private static final long serialVersionUID = 4285247886302013935L;

    /**
     * The only constructor takes a cause, so the message comes from the wrapped throwable.
     */
    public DbOperationException(Throwable t) {
        super(t);
    }

}
