package app.http;

import java.util.Map;

import auth.AuthStateStore;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

import net.rentarex.ApiRequest;
import net.rentarex.ResponseParser;

/**
 * Captures every argument of a pending request so it can be finished once the fresh-token action
 * reports back.
 */
public final class AuthRetryCallback implements AuthState.AuthStateAction {
    public final ApiRequest adapter;
    public final String code;
    public final String ctx;
    public final HttpRequestAdapter data;
    public final int needsRenewal;
    public final Map props;
    public final String refresh;
    public final String requestUrl;
    public final boolean requires;
    public final AuthorizationService store;
    public final ResponseParser to;
    public final AuthStateStore token;

    public AuthRetryCallback(HttpRequestAdapter httpRequestAdapter, boolean z, String str, ResponseParser responseParser, String str2, int i, String str3, AuthorizationService service, AuthStateStore authStateStore, ApiRequest apiRequest, Map unsupportedEncodingException) {
        this.data = httpRequestAdapter;
        this.requires = z;
        this.refresh = str;
        this.to = responseParser;
        this.code = str2;
        this.needsRenewal = i;
        this.requestUrl = str3;
        this.store = service;
        this.token = authStateStore;
        this.adapter = apiRequest;
        this.props = unsupportedEncodingException;
        // ctx is never set from the constructor and always stays null.
        this.ctx = null;
    }

    @Override // net.openid.appauth.AuthState.AuthStateAction
    public final void execute(String str, String str2, AuthorizationException authorizationException) {
        // The argument order must match completeAuthorization exactly; several are Strings, so a
        // swap would still compile.
        HttpRequestAdapter.completeAuthorization(this.data, this.requires, this.refresh, this.to, this.code, this.needsRenewal, this.requestUrl, this.store, this.token, this.adapter, this.props, str, str2, authorizationException);
    }
}
