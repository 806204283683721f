/*
 * Asynchronous lookups of a client's vitals and of the user config for a version, each answered
 * through a ResultCallback.
 */
package app.config;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse;

import callback.ResultCallback;

public interface ConfigApi {
    void fetchVitals(String clientId, ResultCallback<VitalsResponse> callback);

    void fetchConfig(String version, ResultCallback<ACUserConfig> configResultCallback);
}
