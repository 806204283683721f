/*
 * Builds API URLs, chooses how each request is authenticated, and hands it to a shared
 * CacheManager tagged with the caller's owner object. Public helpers such as getRequest,
 * postRequest, putRequest and deleteRequest call execute. execute builds the full URL and calls
 * performRequest, and sendRequest attaches a body or params before dispatch. Under TOKEN_AUTH,
 * sending is deferred: AppAuth refreshes tokens if needed, then AuthRetryCallback routes back into
 * handleAuthResponse, which sets the header and sends. Keys, token and base URL use per-instance
 * overrides when set, otherwise the AuthConfig from the RequestContext. Model uploads are not sent
 * directly but queued on the UploadDispatcher.
 */
package app.http;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.IACDbModel;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.core.data.model.SummarizableEntity;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.httpclient.exception.HttpConnectionException;

import app.db.ModelRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.net.CookieUtils;
import app.net.EndpointUrl;
import app.net.HttpMethodMapper;
import app.repository.ModelCacheTransformer;
import app.upload.UploadDispatcher;

import auth.AuthErrorPolicy;
import auth.AuthExceptionMapper;
import auth.AuthStateStore;

import cache.CacheManager;

import device.OfflineAccess;

import timber.log.Timber;

import httprequest.ArrayRequest;
import httprequest.CachedArrayRequest;
import httprequest.GenericRequest;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import logging2.KeycloakErrorLogger;
import logging2.Logger;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

import net.rentarex.ApiRequest;
import net.rentarex.ResponseParser;
import net.rentarex.ResultTransformer;

import callback.ListCallback;
import callback.ResultCallback;

public class HttpRequestAdapter {
    /**
     * Shared by every adapter; it is created on the first getCacheManager call, and after that the
     * Context argument of later calls is ignored.
     */
    private static CacheManager cacheManager;
    /**
     * A null publicKey, baseUrl, privateKey or token means the matching getter falls back to the
     * AuthConfig value on each call.
     */
    private String publicKey;
    private String baseUrl;
    protected RequestContext config;
    private Context context;
    protected OfflineAccess client;
    protected ACDbHelper dbHelper;
    protected Logger logger;
    /**
     * A null offlineEnabled means undecided: isOfflineEnabled reads the user settings on first use
     * and caches the answer.
     */
    private Boolean offlineEnabled = null;
    /**
     * Insertion-ordered options written by putCache, for example by PagedRequest; clearCache()
     * swaps in a new empty map.
     */
    private Map<String, Object> extraParams = new LinkedHashMap();
    /**
     * owner tags every dispatched request in the CacheManager, and release removes entries under
     * this same tag.
     */
    private Object owner;
    private String privateKey;
    protected ACUserSettings userSettings;
    private String token;

    /**
     * Collaborators are copied once here, but config is kept, so getEndpoints sees any later
     * setTaskRunner on the context.
     */
    public HttpRequestAdapter(RequestContext requestContext, Object owner) {
        this.context = requestContext.getContext();
        this.client = requestContext.getSessionStore();
        this.dbHelper = requestContext.getDbHelper();
        this.logger = requestContext.getLogger();
        this.userSettings = requestContext.getUserSettings();
        this.owner = owner;
        this.config = requestContext;
    }

    /**
     * Passing null keeps the lazy user-settings lookup in isOfflineEnabled.
     */
    public HttpRequestAdapter(RequestContext requestContext, Object owner, Boolean offlineEnabled) {
        this(requestContext, owner);
        this.offlineEnabled = offlineEnabled;
        this.config = requestContext;
    }

    /**
     * Body takes precedence: when both body and params are non-null, the params are not attached;
     * when both are null, nothing is attached.
     */
    private void sendRequest(ApiRequest apiRequest, Map<String, String> params, String body) {
        if (body != null) {
            apiRequest.setBody(body.getBytes(), "application/json; charset=utf-8");
        } else if (params != null) {
            apiRequest.setParams(params);
        }
        Timber.i("!(HttpRequest) Time: %s Request: %s", new Date(), apiRequest.getUrl());
        dispatch(apiRequest);
    }

    /**
     * The outcome is reported only through the parser's callbacks; nothing is returned, and under
     * TOKEN_AUTH with a token the send happens later, from the AppAuth callback.
     */
    private <T> void performRequest(int method, String url, String body, Map<String, String> params, ResponseParser<T> responseParser) {
        // When the client is not valid, no request is built and the error callback gets an
        // HttpConnectionException holding url, method and body; with no callback, the request is
        // silently dropped.
        if (!isAuthConfigured()) {
            if (responseParser == null || responseParser.getErrorCallback() == null) {
                return;
            }
            responseParser.getErrorCallback().error(new HttpConnectionException(url, method, body));
            return;
        }
        try {
            ApiRequest<T> newRequest = newRequest(method, url, responseParser);
            // All three values are resolved before branching, each from the instance override or
            // else from AuthConfig.
            String publicKey = getPublicKey();
            String privateKey = getPrivateKey();
            String token = getToken();
            if (FeatureFlagsKt.isEnabled(FeatureFlag2.TOKEN_AUTH)) {
                // Without a token the request goes out with no token refresh and no auth header.
                if (token == null || token.isEmpty()) {
                    sendRequest(newRequest, params, body);
                    return;
                }
                // A new AuthorizationService is made per request and must be disposed: the early
                // path below does it, otherwise handleAuthResponse does.
                AuthorizationService service = new AuthorizationService(this.context);
                AuthStateStore state = AuthStateStore.Companion.getInstance(this.context);
                AuthState authState = state.getState();
                // With NO_AUTH_CONFIG on and no stored authorization response, the request is sent
                // with no auth header and the event is only logged.
                if (FeatureFlagsKt.isEnabled(FeatureFlag2.NO_AUTH_CONFIG) && authState.getLastAuthorizationResponse() == null) {
                    this.logger.errorWithTags("ACHttpRequestAdapter", "last auth response is null", null);
                    sendRequest(newRequest, params, body);
                    service.dispose();
                    return;
                }
                // AppAuth runs the callback once tokens are fresh, refreshing first if needed.
                // This method returns before the request is sent.
                authState.performActionWithFreshTokens(service, new AuthRetryCallback(this, !authState.getNeedsTokenRefresh(), authState.getRefreshToken(), responseParser, url, method, body, service, state, newRequest, params));
                return;
            }
            FeatureFlag2 featureFlag2 = FeatureFlag2.KEYCLOAK;
            // Only the cookie and SAML login endpoints under KEYCLOAK skip this branch and take
            // the token auth header below.
            if ((!FeatureFlagsKt.isEnabled(featureFlag2) || !url.contains("api/v1/auth/auth/cookie")) && (!FeatureFlagsKt.isEnabled(featureFlag2) || !url.contains("api/v1/auth/saml/mobile/login"))) {
                // The credentials header is added only when both keys are non-empty.
                if (publicKey != null && !publicKey.isEmpty() && privateKey != null && !privateKey.isEmpty()) {
                    newRequest.setCredentials(publicKey, privateKey);
                }
                sendRequest(newRequest, params, body);
                return;
            }
            // On this path no credentials header is set; the token from getToken goes into the
            // auth header.
            newRequest.setAuthHeader(token);
            sendRequest(newRequest, params, body);
        } catch (UnsupportedEncodingException e) {
            // Only a failure while building the request lands here and goes to the error callback.
            reportError(e, responseParser);
        }
    }

    /**
     * Static bridge so AuthRetryCallback, which holds only a reference, can reach the private
     * handleAuthResponse.
     */
    public static void completeAuthorization(HttpRequestAdapter httpRequestAdapter, boolean isTokenFresh, String refreshToken, ResponseParser responseParser, String url, int method, String body, AuthorizationService service, AuthStateStore authStateStore, ApiRequest apiRequest, Map params, String accessToken, String idToken, AuthorizationException authorizationException) {
        httpRequestAdapter.handleAuthResponse(isTokenFresh, refreshToken, responseParser, url, method, body, service, authStateStore, apiRequest, params, accessToken, idToken, authorizationException);
    }

    /**
     * Same removal as release(), but usable without an adapter instance, given the Context and
     * owner tag.
     */
    public static void clearCache(Context context, Object owner) {
        getCacheManager(context).remove(owner);
    }

    /**
     * Canonical class name, "@" and the hash in hex; for example a hash of 255 gives "...@ff".
     * Classes without a canonical name, such as anonymous ones, give "null@ff".
     */
    public static Object describeObject(Object obj) {
        return obj.getClass().getCanonicalName() + "@" + Integer.toHexString(obj.hashCode());
    }

    private void reportError(Throwable th, ResponseParser responseParser) {
        if (responseParser == null || responseParser.getErrorCallback() == null) {
            return;
        }
        responseParser.getErrorCallback().error(th);
    }

    public static CacheManager getCacheManager(Context context) {
        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance(context);
        }
        return cacheManager;
    }

    private boolean isAuthConfigured() {
        return this.client.isValid();
    }

    /**
     * The request is still sent in every case except a transient error with an error callback,
     * which gets the failure instead. Other errors send the request without a fresh auth header.
     */
    private void handleAuthResponse(boolean isTokenFresh, String refreshToken, ResponseParser responseParser, String url, int method, String body, AuthorizationService service, AuthStateStore authStateStore, ApiRequest apiRequest, Map params, String accessToken, String idToken, AuthorizationException authorizationException) {
        if (authorizationException != null) {
            KeycloakErrorLogger.INSTANCE.logPerformActionWithFreshTokensError("ACHttpRequestAdapter", AuthExceptionMapper.toErrorMap(authorizationException), isTokenFresh, accessToken, refreshToken);
            // Token error with an invalid grant: stored cookies are dropped
            if (authorizationException.code == 2002 && authorizationException.type == 2) {
                CookieUtils.clearCookies();
            }
            if (AuthErrorPolicy.INSTANCE.isTransientError(authorizationException)) {
                if (responseParser != null && responseParser.getErrorCallback() != null) {
                    responseParser.getErrorCallback().error(new HttpConnectionException(url, method, body));
                    service.dispose();
                    return;
                } else {
                    // A transient error without a callback is only logged, and execution falls
                    // through so the request still goes out.
                    this.logger.error("ACHttpRequestAdapter", authorizationException);
                }
            }
        } else {
            if (idToken != null) {
                authStateStore.setIdToken(idToken);
            }
            if (accessToken != null) {
                authStateStore.setAccessToken(accessToken);
                apiRequest.setAuthHeader(accessToken);
            } else {
                // A missing access token leaves the request without an auth header.
                Timber.i("Access token is null");
            }
        }
        // The service is disposed before sending because the request no longer needs it.
        service.dispose();
        sendRequest(apiRequest, params, body);
    }

    /**
     * Method code 2 with a JSON body and no query map.
     */
    public <T> void putRequest(String path, String body, ResponseParser<T> responseParser) {
        execute(2, path, null, body, null, responseParser);
    }

    /**
     * userSettings must be non-null when no explicit flag was given, because the first call reads
     * it.
     */
    protected boolean isOfflineEnabled() {
        if (this.offlineEnabled == null) {
            this.offlineEnabled = Boolean.valueOf(this.userSettings.isOfflineEnabled());
        }
        return this.offlineEnabled.booleanValue();
    }

    /**
     * Passing null restores the AuthConfig fallback. An empty string is kept as is, and the
     * non-empty check in performRequest then skips the credentials header.
     */
    public void setKeys(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = Boolean.valueOf(offlineEnabled);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Builds the full URL from the base URL, path and queries, then runs the same auth selection
     * as every other request.
     */
    public <T> void execute(int method, String path, Map<String, Object> queries, String body, Map<String, String> params, ResponseParser<T> responseParser) {
        performRequest(method, buildUrl(path, queries), body, params, responseParser);
    }

    /**
     * The owner passed along lets release() or clearCache(Context, Object) remove entries for this
     * adapter later.
     */
    public void dispatch(ApiRequest apiRequest) {
        this.logger.verbose("HTTP", apiRequest.getUrl());
        getCacheManager(this.context).dispatch(apiRequest, this.owner);
    }

    protected void enqueueUpload(ACUpload aCUpload) {
        UploadDispatcher.getInstance().accept(aCUpload);
    }

    /**
     * A model without an id is new and goes to path unchanged with code 1. With id 5 and path
     * "notes", it goes to "notes/5" with code 2.
     */
    protected <T extends SummarizableEntity> void uploadModel(T model, String dataType, String path) {
        boolean isNew = model.getId() == null;
        if (!isNew) {
            path = path + "/" + model.getId();
        }
        uploadData(model.toJson(), dataType, path, isNew ? 1 : 2);
    }

    /**
     * The upload is only queued on the UploadDispatcher singleton, with the int code translated by
     * HttpMethodMapper; nothing is sent here.
     */
    protected void uploadData(String json, String dataType, String url, int method) {
        ACUpload aCUpload = new ACUpload(json, dataType, url);
        aCUpload.setRequestType(HttpMethodMapper.map(method));
        enqueueUpload(aCUpload);
    }

    /**
     * Holders of an earlier getParams() result keep the old map and no longer see new putCache
     * writes.
     */
    public void clearCache() {
        this.extraParams = new LinkedHashMap();
    }

    /**
     * Only spaces are escaped after building: "a b" becomes "a%20b", and other characters pass
     * through unchanged.
     */
    public String buildUrl(String path, Map<String, Object> queries) {
        return new EndpointUrl(getBaseUrl(), path, queries).buildUrl().replaceAll(" ", "%20");
    }

    /**
     * Subclasses can override this factory to supply a different ApiRequest type.
     */
    public <T> ApiRequest<T> newRequest(int method, String url, ResponseParser<T> responseParser) throws UnsupportedEncodingException {
        return new ApiRequest<>(method, url, responseParser);
    }

    /**
     * Returns null when offline mode is off, so callers must accept a null transformer.
     */
    protected <T extends IACDbModel<String, U>, U> ResultTransformer<T> newDbRequest(ModelRepository<T, U> modelRepository) {
        if (isOfflineEnabled()) {
            return new ModelCacheTransformer<>(modelRepository);
        }
        return null;
    }

    @Deprecated
    protected <T extends IACDbModel<String, U>, U> ResultTransformer<T> newLegacyDbRequest(Class<T> cls) {
        if (isOfflineEnabled()) {
            return new ModelCacheTransformer<>(cls, this.dbHelper);
        }
        return null;
    }

    /**
     * Returns the previous value stored under key, or null when there was none, as Map.put does.
     */
    public Object putCache(String key, Object value) {
        return this.extraParams.put(key, value);
    }

    /**
     * Method code 3 with queries in the URL and no body or params.
     */
    public <T> void postRequest(String path, Map<String, Object> queries, ResponseParser<T> responseParser) {
        execute(3, path, queries, null, null, responseParser);
    }

    public void release() {
        getCacheManager(this.context).remove(this.owner);
    }

    /**
     * Method code 0 with queries encoded into the URL by buildUrl.
     */
    public <T> void getRequest(String path, Map<String, Object> queries, ResponseParser<T> responseParser) {
        execute(0, path, queries, null, null, responseParser);
    }

    /**
     * Wraps the ListCallback in an ArrayRequest parser that maps the response to cls.
     */
    public <T> void getArrayRequest(Class<T[]> cls, String path, Map<String, Object> queries, ListCallback<T> listCallback) {
        getRequest(path, queries, new ArrayRequest<>(cls, listCallback));
    }

    /**
     * Read through config on every call, so the fallbacks follow the current AuthConfig.
     */
    protected AuthConfig getEndpoints() {
        return this.config.getTaskRunner();
    }

    public Context getContext() {
        return this.context;
    }

    protected ACDbHelper getDbHelper() {
        return this.dbHelper;
    }

    /**
     * Falls back to the AuthConfig API host when no base URL was set; buildUrl uses it as the
     * prefix.
     */
    public String getBaseUrl() {
        String baseUrl = this.baseUrl;
        return baseUrl == null ? getEndpoints().getApiHost() : baseUrl;
    }

    public <T> void getObjectRequest(Class<T> cls, String path, Map<String, Object> queries, ResultCallback<T> resultCallback) {
        getRequest(path, queries, new GenericRequest<>(cls, resultCallback));
    }

    /**
     * The url is used as given, with method code 0, without passing through buildUrl.
     */
    public <T> void getAuthorizedRequest(String url, Map<String, Object> queries, ResponseParser<T> responseParser) {
        performRequest(0, url, null, null, responseParser);
    }

    /**
     * Same as getArrayRequest but parsed by CachedArrayRequest, still going through buildUrl.
     */
    public <T> void getAuthorizedArrayRequest(Class<T[]> cls, String path, Map<String, Object> queries, ListCallback<T> listCallback) {
        getRequest(path, queries, new CachedArrayRequest<>(cls, listCallback));
    }

    /**
     * Returns the live map, not a copy, until clearCache() replaces it.
     */
    public Map<String, Object> getParams() {
        return this.extraParams;
    }

    /**
     * privateKey, token and publicKey follow one rule: the instance value when non-null, otherwise
     * AuthConfig, read fresh on each call.
     */
    public String getPrivateKey() {
        String privateKey = this.privateKey;
        return privateKey == null ? getEndpoints().getPrivateKey() : privateKey;
    }

    public String getToken() {
        String token = this.token;
        return token == null ? getEndpoints().getToken() : token;
    }

    public String getPublicKey() {
        String publicKey = this.publicKey;
        return publicKey == null ? getEndpoints().getPublicKey() : publicKey;
    }

    /**
     * Method code 1 with a body and no queries.
     */
    public <T> void deleteRequest(String path, String body, ResponseParser<T> responseParser) {
        execute(1, path, null, body, null, responseParser);
    }

    /**
     * With no body, params go through setParams on the request instead of into the URL.
     */
    public <T> void getWithQuery(String path, Map<String, String> params, ResponseParser<T> responseParser) {
        execute(1, path, null, null, params, responseParser);
    }

    /**
     * url is used as given and never passes through buildUrl, so it must already be a full URL.
     */
    public <T> void authorizedGet(String url, Map<String, String> params, ResponseParser<T> responseParser) {
        performRequest(1, url, null, params, responseParser);
    }

    /**
     * With an id, "/" is added only when missing and the code becomes 2. For example, "users" and
     * 7 give "users/7"; without an id, code 1 targets path unchanged.
     */
    public <T> void getById(Object id, String path, String body, ResponseParser<T> responseParser) {
        int method = 1;
        if (id != null) {
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            path = path + id;
            method = 2;
        }
        execute(method, path, null, body, null, responseParser);
    }
}
