package com.draderen.dbclient.exception;

/**
 * Exception thrown by database client when any issue occurs.
 *
 */
public class DbException extends RuntimeException {

    /**
     * Changing this value breaks deserialization of instances serialized under the old value.
     */
    private static final long serialVersionUID = 8802843146394411570L;

    public DbException() {
        super();
    }

    public DbException(String s) {
        super(s);
    }

    /**
     * With a non-null cause, RuntimeException sets the message to cause.toString().
     */
    public DbException(Throwable t) {
        super(t);
    }
}
