/*
 * Builds requests for clinical vitals metadata, the mobile configuration and the privacy agreement
 * text. Each request goes to the inherited getObjectRequest with the expected response class, a
 * relative path and optional parameters. Results and errors are delivered through a
 * ResultCallback.
 */
package app.api2;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse;

import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;

import app.config.ConfigApi;
import app.config.StringFetcher;

import app.data.model.ValueHolder;

import app.http.HttpRequestAdapter;
import app.http.RequestContext;

public class ClinicalApiClient extends HttpRequestAdapter implements ConfigApi, StringFetcher {
    public ClinicalApiClient(RequestContext context, Object payload) {
        super(context, payload);
    }

    @Override
    public void fetchVitals(String clientId, ResultCallback<VitalsResponse> resultCallback) {
        // clientId is joined into the path without escaping, so "42" gives
        // api/v1/clinical/vitals/42/metadata. This request sends no parameter map.
        getObjectRequest(VitalsResponse.class, "api/v1/clinical/vitals/" + clientId + "/metadata", null, resultCallback);
    }

    @Override
    public void fetchConfig(String version, final ResultCallback<ACUserConfig> resultCallback) {
        // The path always resolves to m/api/v1/config/mobile. The caller's version travels only as
        // the "version" entry of the parameter map.
        String path = "m/api/v1/config/".concat("mobile");
        Map<String, Object> params = new HashMap<>();
        params.put("version", version);
        getObjectRequest(ACUserConfig.class, path, params, resultCallback);
    }

    @Override
    public void fetchString(final ResultCallback<String> callback) {
        // The inner callback passes errors through unchanged. It rewraps the received value in a
        // fresh ValueHolder before handing it to the caller.
        getObjectRequest(String.class, "m/api/v1/config/".concat("privacy_agreement"), null, new ResultCallback<String>() {
            @Override
            public void error(Throwable th) {
                callback.error(th);
            }

            @Override
            public void onResult(ValueHolder<String> valueHolder) {
                callback.onResult(new ValueHolder<>(valueHolder.getValue()));
            }
        });
    }
}
