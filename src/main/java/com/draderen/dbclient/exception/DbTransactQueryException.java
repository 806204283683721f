package com.draderen.dbclient.exception;

/**
 * Exception thrown by a transaction when the queries part of a transaction fails.
 *
 */
public class DbTransactQueryException extends DbTransactException {

    private static final long serialVersionUID = -7705784668604212879L;

    /**
     * Query failures share DbTransactException as their parent with commit failures.
     */
    public DbTransactQueryException(Throwable t) {
        super(t);
    }

}
