/*
 * Read-only settings source exposing client id and secret, Android context, HTTP client, timeout,
 * token store and the exception types to block.
 */
package app.config3;

import android.content.Context;

import java.util.Set;

import privacy.JsonFormatter;

import device.OfflineAccess;

public interface AppConfig {
    String getClientId();

    String getClientSecret();

    Context getContext();

    Set<Class<? extends Exception>> getExceptionsToBeBlocked();

    OfflineAccess getHttpClient();

    Integer getTimeOut();

    JsonFormatter getTokenStore();
}
