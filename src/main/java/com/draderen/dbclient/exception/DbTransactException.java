package com.draderen.dbclient.exception;

/**
 * Exception thrown by database client when any operation on the database
 * part of a transaction fails.
 *
 */
public class DbTransactException extends DbException {

    /**
     * Parent of the query and commit failures, so catching it handles both.
     */
    private static final long serialVersionUID = 4285247886302013935L;

    public DbTransactException(String s) {
        super(s);
    }

    public DbTransactException(Throwable t) {
        super(t);
    }

}
