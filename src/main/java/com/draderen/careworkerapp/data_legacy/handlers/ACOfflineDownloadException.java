/*
 * Unchecked exception that carries a message and its underlying cause, so callers need not declare
 * it.
 */
package com.draderen.careworkerapp.data_legacy.handlers;

public class ACOfflineDownloadException extends RuntimeException
{
    private static final long serialVersionUID = 3123062771594026900L;

    public ACOfflineDownloadException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
}
