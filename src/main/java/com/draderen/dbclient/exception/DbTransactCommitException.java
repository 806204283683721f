package com.draderen.dbclient.exception;

/**
 * Exception thrown by a transaction when the commit part of the implicit
 * transaction fails.
 *
 */
public class DbTransactCommitException extends DbTransactException {

    private static final long serialVersionUID = -7705784668604212879L;

    /**
     * Also caught by handlers of DbTransactException and DbException.
     */
    public DbTransactCommitException(Throwable t) {
        super(t);
    }

}
