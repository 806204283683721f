/*
 * Work-session error with no extra data or message, told apart only by its type.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession.exception;

public final class WorkSessionEarlyLateException extends ACWorkSessionException {
}
