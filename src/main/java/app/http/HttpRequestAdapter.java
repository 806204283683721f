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

/**
 * Method codes are plain ints that are passed unchanged to ApiRequest and to HttpMethodMapper.
 */
public class HttpRequestAdapter {
    private static CacheManager cacheManager;
    private String accessToken;
    private String baseUrl;
    protected RequestContext config;
    private Context context;
    protected OfflineAccess client;
    protected ACDbHelper dbHelper;
    protected Logger logger;
    /**
     * null means the setting has not been read yet; isOfflineEnabled then loads it from the user
     * settings.
     */
    private Boolean offlineEnabled = null;
    /**
     * LinkedHashMap keeps query options in insertion order.
     */
    private Map<String, Object> extraParams = new LinkedHashMap();
    private Object owner;
    private String refreshToken;
    protected ACUserSettings userSettings;
    private String userId;

    public HttpRequestAdapter(RequestContext requestContext, Object obj) {
        this.context = requestContext.getContext();
        this.client = requestContext.getSessionStore();
        this.dbHelper = requestContext.getDbHelper();
        this.logger = requestContext.getLogger();
        this.userSettings = requestContext.getUserSettings();
        this.owner = obj;
        this.config = requestContext;
    }

    public HttpRequestAdapter(RequestContext requestContext, Object obj, Boolean bool) {
        this(requestContext, obj);
        this.offlineEnabled = bool;
        this.config = requestContext;
    }

    /**
     * A JSON body takes precedence, and the params are applied only when there is no body.
     */
    private void sendRequest(ApiRequest apiRequest, Map<String, String> map, String str) {
        if (str != null) {
            apiRequest.setBody(str.getBytes(), "application/json; charset=utf-8");
        } else if (map != null) {
            apiRequest.setParams(map);
        }
        Timber.i("!(HttpRequest) Time: %s Request: %s", new Date(), apiRequest.getUrl());
        dispatch(apiRequest);
    }

    /**
     * If the client is invalid, the error callback gets an HttpConnectionException; without a
     * callback the request is silently dropped.
     */
    private <T> void performRequest(int i, String str, String str2, Map<String, String> map, ResponseParser<T> responseParser) {
        if (!isAuthConfigured()) {
            if (responseParser == null || responseParser.getErrorCallback() == null) {
                return;
            }
            responseParser.getErrorCallback().error(new HttpConnectionException(str, i, str2));
            return;
        }
        try {
            ApiRequest<T> newRequest = newRequest(i, str, responseParser);
            String accessToken = getAccessToken();
            String refreshToken = getRefreshToken();
            String userId = getUserId();
            if (FeatureFlagsKt.isEnabled(FeatureFlag2.TOKEN_AUTH)) {
                // Without a user id the request goes out with no token refresh and no auth header.
                if (userId == null || userId.isEmpty()) {
                    sendRequest(newRequest, map, str2);
                    return;
                }
                AuthorizationService service = new AuthorizationService(this.context);
                AuthStateStore state = AuthStateStore.Companion.getInstance(this.context);
                AuthState state2 = state.getState();
                // With no last auth response there is nothing to refresh, so the request is sent
                // as is and the service is disposed here.
                if (FeatureFlagsKt.isEnabled(FeatureFlag2.NO_AUTH_CONFIG) && state2.getLastAuthorizationResponse() == null) {
                    this.logger.errorWithTags("ACHttpRequestAdapter", "last auth response is null", null);
                    sendRequest(newRequest, map, str2);
                    service.dispose();
                    return;
                }
                // Ownership of the service passes to the callback, and handleAuthResponse disposes
                // it.
                state2.performActionWithFreshTokens(service, new AuthRetryCallback(this, !state2.getNeedsTokenRefresh(), state2.getRefreshToken(), responseParser, str, i, str2, service, state, newRequest, map));
                return;
            }
            FeatureFlag2 featureFlag2 = FeatureFlag2.KEYCLOAK;
            // Only the cookie and SAML login endpoints under KEYCLOAK skip this branch and take
            // the user-id auth header below.
            if ((!FeatureFlagsKt.isEnabled(featureFlag2) || !str.contains("api/v1/auth/auth/cookie")) && (!FeatureFlagsKt.isEnabled(featureFlag2) || !str.contains("api/v1/auth/saml/mobile/login"))) {
                // The credentials header is added only when both tokens are non-empty.
                if (accessToken != null && !accessToken.isEmpty() && refreshToken != null && !refreshToken.isEmpty()) {
                    newRequest.setCredentials(accessToken, refreshToken);
                }
                sendRequest(newRequest, map, str2);
                return;
            }
            newRequest.setAuthHeader(userId);
            sendRequest(newRequest, map, str2);
        } catch (UnsupportedEncodingException e) {
            // Raised by newRequest and reported to the error callback instead of being thrown.
            reportError(e, responseParser);
        }
    }

    public static void completeAuthorization(HttpRequestAdapter httpRequestAdapter, boolean z, String str, ResponseParser responseParser, String str2, int i, String str3, AuthorizationService service, AuthStateStore authStateStore, ApiRequest apiRequest, Map map, String str4, String str5, AuthorizationException authorizationException) {
        httpRequestAdapter.handleAuthResponse(z, str, responseParser, str2, i, str3, service, authStateStore, apiRequest, map, str4, str5, authorizationException);
    }

    public static void clearCache(Context context, Object obj) {
        getCacheManager(context).remove(obj);
    }

    /**
     * Example: an instance of a.B with hash 255 gives "a.B@ff"; anonymous classes have no
     * canonical name and give "null@ff".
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

    /**
     * Created on the first call; the context argument of later calls is ignored.
     */
    public static CacheManager getCacheManager(Context context) {
        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance(context);
        }
        return cacheManager;
    }

    private boolean isAuthConfigured() {
        return this.client.isValid();
    }

    private void handleAuthResponse(boolean z, String str, ResponseParser responseParser, String str2, int i, String str3, AuthorizationService service, AuthStateStore authStateStore, ApiRequest apiRequest, Map map, String str4, String str5, AuthorizationException authorizationException) {
        // On an error, the request still goes out below unless the error is transient and an error
        // callback exists.
        if (authorizationException != null) {
            KeycloakErrorLogger.INSTANCE.logPerformActionWithFreshTokensError("ACHttpRequestAdapter", AuthExceptionMapper.toErrorMap(authorizationException), z, str4, str);
            // Token error with an invalid grant: stored cookies are dropped
            if (authorizationException.code == 2002 && authorizationException.type == 2) {
                CookieUtils.clearCookies();
            }
            // A transient error with a callback ends here: the callback is notified, the service
            // is disposed, and nothing is sent.
            if (AuthErrorPolicy.INSTANCE.isTransientError(authorizationException)) {
                if (responseParser != null && responseParser.getErrorCallback() != null) {
                    responseParser.getErrorCallback().error(new HttpConnectionException(str2, i, str3));
                    service.dispose();
                    return;
                } else {
                    this.logger.error("ACHttpRequestAdapter", authorizationException);
                }
            }
        } else {
            // On success, the new tokens are stored and the access token becomes the auth header
            // before sending.
            if (str5 != null) {
                authStateStore.setIdToken(str5);
            }
            if (str4 != null) {
                authStateStore.setAccessToken(str4);
                apiRequest.setAuthHeader(str4);
            } else {
                Timber.i("Access token is null");
            }
        }
        // Every path that reaches here disposes the service exactly once before sending.
        service.dispose();
        sendRequest(apiRequest, map, str3);
    }

    public <T> void putRequest(String str, String str2, ResponseParser<T> responseParser) {
        execute(2, str, null, str2, null, responseParser);
    }

    /**
     * Loaded from the user settings once; setOfflineEnabled overrides the cached value.
     */
    protected boolean isOfflineEnabled() {
        if (this.offlineEnabled == null) {
            this.offlineEnabled = Boolean.valueOf(this.userSettings.isOfflineEnabled());
        }
        return this.offlineEnabled.booleanValue();
    }

    public void setTokens(String str, String str2) {
        this.accessToken = str;
        this.refreshToken = str2;
    }

    public void setBaseUrl(String str) {
        this.baseUrl = str;
    }

    public void setOfflineEnabled(boolean z) {
        this.offlineEnabled = Boolean.valueOf(z);
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public <T> void execute(int i, String str, Map<String, Object> map, String str2, Map<String, String> map2, ResponseParser<T> responseParser) {
        performRequest(i, buildUrl(str, map), str2, map2, responseParser);
    }

    public void dispatch(ApiRequest apiRequest) {
        this.logger.verbose("HTTP", apiRequest.getUrl());
        getCacheManager(this.context).dispatch(apiRequest, this.owner);
    }

    protected void enqueueUpload(ACUpload aCUpload) {
        UploadDispatcher.getInstance().accept(aCUpload);
    }

    /**
     * A null id uploads with code 1 to the collection path; otherwise code 2 goes to path/id. For
     * example, "visits" with id 42 becomes "visits/42".
     */
    protected <T extends SummarizableEntity> void uploadModel(T t, String str, String str2) {
        boolean z = t.getId() == null;
        if (!z) {
            str2 = str2 + "/" + t.getId();
        }
        String str3 = str2;
        uploadData(t.toJson(), str, str3, z ? 1 : 2);
    }

    protected void uploadData(String str, String str2, String str3, int i) {
        ACUpload aCUpload = new ACUpload(str, str2, str3);
        aCUpload.setRequestType(HttpMethodMapper.map(i));
        enqueueUpload(aCUpload);
    }

    /**
     * Replaces the map instead of emptying it, so maps obtained earlier from getParams keep their
     * entries.
     */
    public void clearCache() {
        this.extraParams = new LinkedHashMap();
    }

    /**
     * Only spaces are escaped: "a b" becomes "a%20b", and other characters pass through unchanged.
     */
    public String buildUrl(String str, Map<String, Object> map) {
        return new EndpointUrl(getBaseUrl(), str, map).buildUrl().replaceAll(" ", "%20");
    }

    public <T> ApiRequest<T> newRequest(int i, String str, ResponseParser<T> responseParser) throws UnsupportedEncodingException {
        return new ApiRequest<>(i, str, responseParser);
    }

    /**
     * Returns null when offline mode is off, so callers must handle having no transformer.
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
     * Returns the previous value for the key, or null if the key was absent.
     */
    public Object putCache(String str, Object obj) {
        return this.extraParams.put(str, obj);
    }

    public <T> void postRequest(String str, Map<String, Object> map, ResponseParser<T> responseParser) {
        execute(3, str, map, null, null, responseParser);
    }

    public void release() {
        getCacheManager(this.context).remove(this.owner);
    }

    public <T> void getRequest(String str, Map<String, Object> map, ResponseParser<T> responseParser) {
        execute(0, str, map, null, null, responseParser);
    }

    public <T> void getArrayRequest(Class<T[]> cls, String str, Map<String, Object> map, ListCallback<T> listCallback) {
        getRequest(str, map, new ArrayRequest<>(cls, listCallback));
    }

    protected AuthConfig getEndpoints() {
        // The task runner is read on each call, so a later setTaskRunner takes effect for this
        // adapter.
        return this.config.getTaskRunner();
    }

    public Context getContext() {
        return this.context;
    }

    protected ACDbHelper getDbHelper() {
        return this.dbHelper;
    }

    public String getBaseUrl() {
        String str = this.baseUrl;
        return str == null ? getEndpoints().getTokenEndpoint() : str;
    }

    public <T> void getObjectRequest(Class<T> cls, String str, Map<String, Object> map, ResultCallback<T> resultCallback) {
        getRequest(str, map, new GenericRequest<>(cls, resultCallback));
    }

    public <T> void getAuthorizedRequest(String str, Map<String, Object> map, ResponseParser<T> responseParser) {
        performRequest(0, str, null, null, responseParser);
    }

    public <T> void getAuthorizedArrayRequest(Class<T[]> cls, String str, Map<String, Object> map, ListCallback<T> listCallback) {
        getRequest(str, map, new CachedArrayRequest<>(cls, listCallback));
    }

    public Map<String, Object> getParams() {
        return this.extraParams;
    }

    public String getRefreshToken() {
        String str = this.refreshToken;
        return str == null ? getEndpoints().getAuthEndpoint() : str;
    }

    public String getUserId() {
        String str = this.userId;
        return str == null ? getEndpoints().getClientId() : str;
    }

    public String getAccessToken() {
        String str = this.accessToken;
        return str == null ? getEndpoints().getRedirectUri() : str;
    }

    public <T> void deleteRequest(String str, String str2, ResponseParser<T> responseParser) {
        execute(1, str, null, str2, null, responseParser);
    }

    /**
     * The map is sent as request params and is not merged into the URL.
     */
    public <T> void getWithQuery(String str, Map<String, String> map, ResponseParser<T> responseParser) {
        execute(1, str, null, null, map, responseParser);
    }

    /**
     * str is used as given and never passes through buildUrl, so it must already be a full URL.
     */
    public <T> void authorizedGet(String str, Map<String, String> map, ResponseParser<T> responseParser) {
        performRequest(1, str, null, map, responseParser);
    }

    /**
     * With an id, "/" is added only when missing and the code becomes 2. For example, "users" and
     * 7 give "users/7"; without an id, code 1 targets str unchanged.
     */
    public <T> void getById(Object obj, String str, String str2, ResponseParser<T> responseParser) {
        int i = 1;
        if (obj != null) {
            if (!str.endsWith("/")) {
                str = str + "/";
            }
            str = str + obj;
            i = 2;
        }
        execute(i, str, null, str2, null, responseParser);
    }
}
