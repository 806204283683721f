/*
 * Wraps the login, logout, password and identity endpoints, each method building a relative path
 * and optional parameter map and handing it to one of the inherited request helpers. The request
 * object chooses what the caller gets: GenericRequest parses the body into the given model class
 * for a ResultCallback, VoidRequest only reports completion or error, and StringRequest passes the
 * raw body to a CaptureTarget. Several methods call setKeys or setToken first, so those values are
 * in place on this adapter before the request is issued. changePassword and requestKeycloakToken
 * put their own callback between the response and the caller.
 */
package app.employee.api;

import com.draderen.careworkerapp.data_legacy.model.api.ACPhpResponse;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakAuth;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakMFA;
import com.draderen.careworkerapp.data_legacy.model.user.UserDetails;
import com.draderen.careworkerapp.data_legacy.model.user.WhoAmI;
import com.draderen.httpclient.exception.HttpRequestException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import callback.CaptureTarget;
import callback.CompletionCallback;
import callback.ResultCallback;
import app.data.UserDataSource;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.data.model.ValueHolder;
import app.net.ApiPaths;
import httprequest.GenericRequest;
import httprequest.StringRequest;
import httprequest.VoidRequest;

@Instrumented
public class AuthService extends HttpRequestAdapter implements UserDataSource {

    public AuthService(RequestContext context, Object tag) {
        super(context, tag);
    }


    @Override
    public void load(ResultCallback<ACUser> callback) {
        // setKeys runs before the request is built, so whatever it sets applies to this login
        // call.
        setKeys("", "");
        deleteRequest("api/v1/auth/saml/mobile/login", null, new GenericRequest<>(ACUser.class, null, callback));
    }


    @Override
    public void delete(CompletionCallback callback) {
        // The logout path is built by concatenation into "m/api/v1/users/logout"; the caller only
        // learns whether the request completed.
        deleteRequest("m/api/v1/users/".concat("logout"), null, new VoidRequest(callback));
    }


    @Override
    public void fetchSetting(String code, CompletionCallback callback) {
        // The code argument is used as the whole relative path, not as a parameter, so the caller
        // decides which endpoint is hit.
        getAuthorizedRequest(code, null, new VoidRequest(callback));
    }


    public void changePassword(String oldPassword, String newPassword, String verifypassword,
                               CompletionCallback callback) {
        // The changepassword segment is appended to whatever ApiPaths.userPath() returns.
        final String changePasswordUrl = ApiPaths.userPath().concat("changepassword");
        // LinkedHashMap keeps insertion order, so the parameters go out as old_password, password,
        // verifypassword.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("old_password", oldPassword);
        params.put("password", newPassword);
        params.put("verifypassword", verifypassword);
        setKeys("", "");
        getWithQuery(changePasswordUrl, params, new GenericRequest<>
                (ACPhpResponse.class, new ResultCallback<ACPhpResponse>() {
                    @Override
                    public void error(Throwable t) {
                        callback.error(t);
                    }

                    @Override
                    public void onResult(ValueHolder<ACPhpResponse> valueHolder) {
                        ACPhpResponse response = valueHolder.getValue();
                        // Comparing from the literal side means a null name does not throw; any
                        // name other than "success", null included, becomes an
                        // HttpRequestException carrying the response's data description.
                        if ("success".equals(response.getName())) {
                            callback.onComplete();
                        } else {
                            callback.error(new HttpRequestException(response.getDataDescription()));
                        }
                    }
                }));
    }

    public void fetchServerInfo(CaptureTarget target) {
        setKeys("", "");
        // The response body goes to the target as plain text rather than being parsed into a
        // model.
        getRequest(ApiPaths.authCheckPath(), null, new StringRequest(target));
    }

    public void loginWithCookie(String token, CompletionCallback callback) {
        // The token is stored before the request is issued, so the cookie login goes out with it.
        setToken(token);
        deleteRequest("api/v1/auth/auth/cookie", null, new VoidRequest(callback));
    }

    public void fetchKeycloakConfig(ResultCallback<KeycloakConfig> callback) {
        getRequest("api/v1/auth/auth/metadata", null, new GenericRequest<>(KeycloakConfig.class, null, callback));
    }

    public void fetchKeycloakMfaConfig(ResultCallback<KeycloakMFA> callback) {
        getRequest("api/v1/auth/auth/mobile_config", null, new GenericRequest<>(KeycloakMFA.class, null, callback));
    }

    public void fetchUserDetails(String employeeId, ResultCallback<UserDetails> callback) {
        // For employeeId "42" this yields "api/v1/employees/42".
        String url = String.format(Locale.US, "api/v1/employees/%s", employeeId);
        getRequest(url, null, new GenericRequest<>(UserDetails.class, null, callback));
    }

    public void fetchWhoAmI(ResultCallback<WhoAmI> callback) {
        getRequest("api/v1/auth/auth/whoami", null, new GenericRequest<>(WhoAmI.class, null, callback));
    }

    // Resource owner password grant against the OpenID Connect token endpoint
    public void requestKeycloakToken(String url, String clientId, String login, String password, final ResultCallback<KeycloakAuth> callback) {
        // The token endpoint suffix is appended directly, so the base url must not end with a
        // slash.
        final String keycloakLoginURL = url + "/protocol/openid-connect/token";
        // Insertion order is kept, so the form fields are sent in the order they are put.
        final Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("client_id", clientId);
        parameters.put("grant_type", "password");
        parameters.put("client_secret", "");
        parameters.put("scope", "openid");
        parameters.put("username", login);
        parameters.put("password", password);

        // The inner callback forwards both the error and the result unchanged to the caller.
        authorizedGet(keycloakLoginURL, parameters, new GenericRequest<>(KeycloakAuth.class, new ResultCallback<KeycloakAuth>() {
            @Override
            public void error(Throwable t) {
                callback.error(t);
            }

            @Override
            public void onResult(ValueHolder<KeycloakAuth> valueHolder) {
                callback.onResult(valueHolder);
            }
        }));
    }

    @Override
    public void findSetting(String code, String verifier, CompletionCallback callback) {
        setKeys("", "");
        Map<String, String> parameters = new HashMap<>();
        // Only non-null, non-empty values are added; if both are missing the request is sent with
        // an empty parameter map.
        if (code != null && !code.isEmpty()) {
            parameters.put("code", code);
        }
        if (verifier != null && !verifier.isEmpty()) {
            parameters.put("code_verifier", verifier);
        }
        getWithQuery("api/v1/auth/cognito/saml/token", parameters, new VoidRequest(callback));
    }

    @Override
    public void saveSetting(String userId, String token, ResultCallback<ACUser> callback) {
        // Unlike the other setKeys calls, this one passes the caller's userId and token before the
        // v2 login request.
        setKeys(userId, token);
        deleteRequest("m/api/v2/users/".concat("login"), null, new GenericRequest<>(ACUser.class, null, callback));
    }
}
