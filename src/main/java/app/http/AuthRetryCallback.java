/*
 * Carries everything a pending API request needs across the asynchronous AppAuth fresh-token step.
 * HttpRequestAdapter builds one with the request, its parser, URL, method code, body, params, the
 * AuthorizationService and the token store. It then passes it to performActionWithFreshTokens.
 * When AppAuth calls execute, the callback forwards the saved state plus the new tokens or the
 * error to HttpRequestAdapter.completeAuthorization. That call attaches the token, disposes the
 * service and dispatches the request.
 */
package app.http;

import java.util.Map;

import auth.AuthStateStore;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

import net.rentarex.ApiRequest;
import net.rentarex.ResponseParser;

public final class AuthRetryCallback implements AuthState.AuthStateAction {
    public final ApiRequest request;
    public final String url;
    public final String ctx;
    public final HttpRequestAdapter requestAdapter;
    public final int method;
    public final Map params;
    public final String refreshToken;
    public final String body;
    public final boolean isTokenFresh;
    public final AuthorizationService service;
    public final ResponseParser responseParser;
    public final AuthStateStore authStateStore;

    /**
     * isTokenFresh is captured by the caller before any refresh, so it tells whether a refresh was
     * due at dispatch time, and it is used only for error logging.
     */
    public AuthRetryCallback(HttpRequestAdapter requestAdapter, boolean isTokenFresh, String refreshToken, ResponseParser responseParser, String url, int method, String body, AuthorizationService service, AuthStateStore authStateStore, ApiRequest request, Map params) {
        this.requestAdapter = requestAdapter;
        this.isTokenFresh = isTokenFresh;
        this.refreshToken = refreshToken;
        this.responseParser = responseParser;
        this.url = url;
        this.method = method;
        this.body = body;
        this.service = service;
        this.authStateStore = authStateStore;
        this.request = request;
        this.params = params;
        // ctx is always null for every instance built through this constructor.
        this.ctx = null;
    }

    @Override // net.openid.appauth.AuthState.AuthStateAction
    public final void execute(String accessToken, String idToken, AuthorizationException authorizationException) {
        // Arguments must stay in the exact order of completeAuthorization's parameter list, since
        // several share the same type and a swap would still compile.
        HttpRequestAdapter.completeAuthorization(this.requestAdapter, this.isTokenFresh, this.refreshToken, this.responseParser, this.url, this.method, this.body, this.service, this.authStateStore, this.request, this.params, accessToken, idToken, authorizationException);
    }
}
