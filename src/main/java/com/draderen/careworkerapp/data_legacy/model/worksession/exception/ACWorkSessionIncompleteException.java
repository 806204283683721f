/*
 * Parent of the incomplete-session errors, such as the care plan form and signature ones; it can
 * carry a message, a cause or neither.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public class ACWorkSessionIncompleteException extends ACWorkSessionException {
    private static final long serialVersionUID = 6491729874381761719L;

    public ACWorkSessionIncompleteException() { }

    public ACWorkSessionIncompleteException(String message) {
        super(message);
    }

    public ACWorkSessionIncompleteException(Throwable cause) {
        super(cause);
    }
}
