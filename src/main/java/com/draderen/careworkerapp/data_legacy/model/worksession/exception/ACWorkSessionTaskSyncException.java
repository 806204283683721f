/*
 * Work-session error that wraps the task-sync failure as its cause.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public final class ACWorkSessionTaskSyncException extends ACWorkSessionException {
    public ACWorkSessionTaskSyncException(Throwable cause) {
        super(cause);
    }
}
