/*
 * Runs one HTTP call built from overridable getters: the host and path form the URL, and the
 * method, body and credentials or token come from the other getters. The response is kept in
 * fields. The request runs synchronously inside buildRequest or buildRequestWithToken, and
 * performRequest or performRequestWithToken stores the status code and body. refreshAndExecute can
 * first get a fresh token through the app's auth state and then hands this task to a dispatch
 * object, with the token where one was obtained. Results come back through propagateError. It
 * either reports the given failure or checks the stored status and body, then notifies the
 * optional listener.
 */
package app.error;

import android.content.Context;

import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.httpclient.exception.HttpAuthException;
import com.draderen.httpclient.exception.HttpConnectionException;
import com.draderen.httpclient.exception.HttpRequestException;
import com.draderen.httpclient.exception.HttpStatusException;

import auth.AuthErrorPolicy;
import auth.AuthStateStore;
import connectivity.ConnectionType;
import app.connectivity.NetworkUtils;
import device.DebugLogger;
import timber.log.Timber;
import app.net.ApiPaths;
import app.net.CookieUtils;
import app.net.EndpointUrl;
import app.net.HttpMethodMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Date;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HttpTask {

	/**
	 * Static, so one switch turns debug logging on or off for every task.
	 */
	public static boolean debugLogging;
	private static final String TAG = "e";

	private Context context;
	/**
	 * Compared exactly with "GET", "POST", "PUT" and "DELETE" in buildRequest. Any other value
	 * sends nothing and leaves the status code at 0 and the body null.
	 */
	private String httpMethod = "GET";

	private String requestBody;
	private HttpTaskListener listener;
	private int statusCode;

	private String responseBody;

	private String apiHost;

	public HttpTask(Context context) {
		this.context = context;
	}

	/**
	 * Fails fast with HttpConnectionException when there is no network. Any IOException from
	 * building or sending the request is wrapped in HttpRequestException. Status codes are not
	 * checked here but later in handleError.
	 */
	protected void performRequest() throws HttpRequestException {
        // Check for network
        if (!isNetworkAvailable(getContext())) {
            throw new HttpConnectionException(this.getUrl(), HttpMethodMapper.map(this.httpMethod), this.requestBody);
        }
		try {
			HttpRequest request = buildRequest();
			// Only header names are logged, so the values of Authorization headers never appear in
			// this line.
			Timber.i("!(HttpTask) Time: %s Request: %s Header: %s", new Date(), request.url, request.getHeaders().keySet().toString());
			this.statusCode = request.getResponseCode();
			this.responseBody = request.getResponseBody();
		} catch (IOException exception) {
			throw new HttpRequestException(this, exception);
		}
	}

	/**
	 * Same flow as performRequest, except the request is built with the given access token.
	 */
	protected void performRequestWithToken(String accessToken) throws HttpRequestException {
		// Check for network
		if (!isNetworkAvailable(getContext())) {
			throw new HttpConnectionException(this.getUrl(), HttpMethodMapper.map(this.httpMethod), this.requestBody);
		}
		try {
			HttpRequest request = buildRequestWithToken(accessToken);
			Timber.i("!(HttpTask) Time: %s Request: %s Header: %s", new Date(), request.url, request.getHeaders().keySet().toString());
			this.statusCode = request.getResponseCode();
			this.responseBody = request.getResponseBody();
		} catch (IOException exception) {
			throw new HttpRequestException(this, exception);
		}
	}

	public void setListener(HttpTaskListener listener) {
		this.listener = listener;
	}

	public void setMethod(String method) {
		this.httpMethod = method;
	}

	/**
	 * The request has already been sent and answered when this returns, because each verb call
	 * runs it synchronously.
	 */
	protected HttpRequest buildRequest() throws IOException {
		HttpRequest request = createRequest();

		switch (getMethod()) {
			case "GET":
				request.get();
				break;
			case "POST":
				request.post(getRequestBody());
				break;
			case "PUT":
				request.put(getRequestBody());
				break;
			case "DELETE":
				request.delete();
				break;
		}

		return request;
	}

	protected HttpRequest buildRequestWithToken(String accessToken) throws IOException {
		HttpRequest request = createRequestWithToken(accessToken);

		switch (getMethod()) {
			case "GET":
				request.get();
				break;
			case "POST":
				request.post(getRequestBody());
				break;
			case "PUT":
				request.put(getRequestBody());
				break;
			case "DELETE":
				request.delete();
				break;
		}

		return request;
	}

	/**
	 * Successfully made it to the server.
	 */
	protected void onSuccess(String response) {
		logSuccess();
		// The listener is optional; without one, the outcome is only logged.
		if (listener != null) {
			listener.onSuccess(this, response);
		}
	}

	/**
	 * Found error in request.
	 */
	protected void onFailure(HttpRequestException exception) {
		logError(exception);
		if (listener != null) {
			listener.onError(this, exception);
		}
	}

	/**
	 * Search for known response errors. If any are found,
	 * the corresponding HttpRequestException will be thrown.
	 */
	protected void checkResponseError(String body) throws HttpRequestException {
		// Example: {"name":"api.error","data":[{"name":"auth"}]} throws HttpAuthException, and any
		// other data name throws HttpStatusException. A body that is not JSON, lacks these keys or
		// has an empty data array throws nothing.
		HttpRequestException exception = null;

		try {
			JSONObject obj = new JSONObject(body);
			String name = obj.getString("name");

			if ("api.error".equals(name)) {
				JSONObject data = obj.getJSONArray("data").getJSONObject(0);
				String errorName = data.getString("name");

				if ("auth".equals(errorName)) {
					exception = new HttpAuthException(this);
				} else {
					exception = new HttpStatusException(this);
				}
			}
		} catch (JSONException ignored) {
			// Nothing to do. This is probably just not that type of response
		}

		if (exception != null) {
			throw exception;
		}
	}

	/**
	 * The host counts as untrusted when it does not contain the API root as a substring.
	 */
	private boolean isHostUntrusted() {
		String apiHost = getApiHost();
		return !apiHost.contains(ApiPaths.apiRoot());
	}
	
	protected void checkResponseErrorIfNeeded(String body) throws HttpRequestException {
		if (isHostUntrusted()) {
			checkResponseError(body);
		}
	}

	/**
	 * 401 is checked first, so it becomes an auth failure rather than a status failure. Otherwise
	 * anything outside 200–399 fails: 302 passes, while 404 and the 0 left by an unsent request
	 * both throw HttpStatusException.
	 */
	protected void checkStatusCode(int statusCode) throws HttpRequestException {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			throw new HttpAuthException(this);
		}

		if ((statusCode < HttpURLConnection.HTTP_OK) || (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST)) {
			throw new HttpStatusException(this);
		}
	}

	protected HttpRequest createRequest() throws MalformedURLException {
		HttpRequest request = new HttpRequest(getUrl());
		String publicKey = getPublicKey();
		String privateKey = getPrivateKey();

		String token = getToken();
		// With both flags on, a Bearer header is added only for a non-empty token. With only the
		// outer flag on, Basic credentials are set only when both keys are non-empty. With the
		// outer flag off, keys are passed as they are, and HttpRequest adds Basic auth only if
		// both are non-null.
		if (FeatureFlagsKt.isEnabled(FeatureFlag2.DRAFT_UPLOAD_FAILS_RENEW_SESSION)) {
			if (FeatureFlagsKt.isEnabled(FeatureFlag2.TOKEN_AUTH)) {
				if (token != null && !token.isEmpty()) {
					// Add token to headers
					request.addHeader("Authorization", "Bearer " + token);
				}
			} else {
				// Check whether public and private are valid before setting them
				if (publicKey != null && !publicKey.isEmpty() && privateKey != null && !privateKey.isEmpty()) {
					request.setCredentials(publicKey, privateKey);
				}
			}
		} else {
			request.setCredentials(getPublicKey(), getPrivateKey());
		}

		return request;
	}

	// This method is to perform request with token when fetching a new token
	protected HttpRequest createRequestWithToken(String accessToken) throws MalformedURLException {
		HttpRequest request = new HttpRequest(getUrl());
		String publicKey = getPublicKey();
		String privateKey = getPrivateKey();

		String token = accessToken;

		// Precedence: the given token, then the stored token. An empty result falls back to the
		// key pair.
		if (token == null) {
			// In case we don't get a new token
			token = getToken();
		}

		if (token == null || token.isEmpty()) {
			// Token is not set, use key/secret
			request.setCredentials(publicKey, privateKey);
		} else {
			// Add token to headers
			request.addHeader("Authorization", "Bearer " + token);
		}

		return request;
	}

	public void refreshAndExecute(boolean isBlocking) {
		//Check stored token first
		String token = getToken();

		// With both flags on and a stored token, the request waits for a refresh. With either flag
		// off, it dispatches at once. With both on but no stored token, it dispatches at once
		// without a refresh.
		if (FeatureFlagsKt.isEnabled(FeatureFlag2.TOKEN_AUTH) && FeatureFlagsKt.isEnabled(FeatureFlag2.HTTP_TASK_TOKEN_REFRESH)) {
			if (token != null && !token.isEmpty()) {
				// Refresh access token
				AuthorizationService authService = new AuthorizationService(context);
				AuthStateStore authStateStore = AuthStateStore.Companion.getInstance(context);

				AuthState authState = authStateStore.getState();
				// When this flag is on and there has never been an authorization response, no
				// refresh is attempted.
				if (FeatureFlagsKt.isEnabled(FeatureFlag2.NO_AUTH_CONFIG) && authState.getLastAuthorizationResponse() == null) {
					dispatchTokenResult(isBlocking);
					authService.dispose();
					return;
				}

				// The callback may run later on another thread. The library uses the current
				// access token unless it needs refreshing.
				authState.performActionWithFreshTokens(authService, (accessToken, idToken, ex) -> {
					onTokenResult(authService, authStateStore, isBlocking, accessToken, idToken, ex);
				});
			} else {
				dispatchTokenResult(isBlocking);
			}
		} else {
			dispatchTokenResult(isBlocking);
		}
	}

	/**
	 * Runs when token negotiation ends. Transient errors are reported as a connection failure and
	 * nothing is dispatched. Other errors are logged, and the dispatch still goes ahead with
	 * whatever access token was passed in. On success, new tokens are saved to the store before
	 * dispatching. A null token makes createRequestWithToken fall back to the stored token, then
	 * to the keys.
	 */
	private void onTokenResult(AuthorizationService authService, AuthStateStore authStateStore, boolean isBlocking, String accessToken, String idToken, AuthorizationException exception) {
		if (exception != null) {
			// Negotiation failed
			if (exception.code == 2002 && exception.type == 2) {
				// clear cookies for this specific token error
				CookieUtils.clearCookies();
			}

			if (AuthErrorPolicy.INSTANCE.isTransientError(exception)) {
				// Update task with error
				this.onFailure(new HttpConnectionException(this.getUrl(), HttpMethodMapper.map(this.httpMethod), this.requestBody));
				authService.dispose();
				return;
			}

			DebugLogger.logError(TAG, "Auth token exception", exception);
		} else {
			if (idToken != null) {
				// New ID token received
				authStateStore.setIdToken(idToken);
			}
			if (accessToken != null) {
				// New token received
				authStateStore.setAccessToken(accessToken);
			} else {
				Timber.i("Access token is null");
			}
		}

		// dispose() is reached on every exit path that follows creating authService, including the early
		// returns above.
		authService.dispose();
		dispatchTokenResultWithValue(isBlocking, accessToken);
	}

	private void dispatchTokenResultWithValue(boolean isBlocking, String result) {
		new TokenResultWithValueDispatch(this, result).dispatch(isBlocking);
	}

	private void dispatchTokenResult(boolean isBlocking) {
		new TokenResultDispatch(this).dispatch(isBlocking);
	}

	/**
	 * Package-level entry through which a dispatched task's outcome returns to this task; a null
	 * exception means the call completed.
	 */
	static void propagateError(HttpTask task, HttpRequestException exception) {
		task.handleError(exception);
	}

	/**
	 * A given exception is reported directly. Otherwise the status code is checked, then the
	 * body's JSON error for untrusted hosts, and the body is reported as a success only if both
	 * pass.
	 */
	private void handleError(HttpRequestException exception) {
		if (exception != null) {
			onFailure(exception);
		} else {
			try {
				checkStatusCode(statusCode);
				checkResponseErrorIfNeeded(responseBody);

				onSuccess(responseBody);
			} catch (HttpRequestException e) {
				onFailure(e);
			}
		}
	}

	static String getTag() {
		return TAG;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Empty here, so getUrl is built from the API host alone.
	 */
	public String getPath() {
		return "";
	}

	/**
	 * An exception from getRequestBody is swallowed and the body line is left out. The private key
	 * appears only as "<redacted>" or null.
	 */
	protected String describeRequest() {
		String description = "";

		description += "url = \"" + getUrl() + "\",\n";
		description += "type = \"" + getMethod() + "\",\n";
		description += "code = \"" + getStatusCode() + "\",\n";
		try {
			description += "body = \"" + getRequestBody() + "\",\n";
		} catch (Exception ignored) {
		}
		description += "response = \"" + getResponseBody() + "\",\n";
		description += "public key = \"" + getPublicKey() + "\",\n";
		// the private key itself is never written to the log
		description += "private key= \"" + (getPrivateKey() != null ? "<redacted>" : null) + "\",\n";
		
		return description;
	}

	public String getPrivateKey() {
		return null;
	}

	public String getPublicKey() {
		return null;
	}
	
	public String getRequestBody() {
		return requestBody;
	}

	public String getMethod() {
		return httpMethod;
	}

	/**
	 * Rebuilt on every call, so it follows any change in getApiHost or getPath.
	 */
	public String getUrl() {
		return new EndpointUrl(getApiHost(), getPath()).buildUrl();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public String getToken() {
		return null;
	}
	public String getApiHost() {
		return apiHost;
	}
	/**
	 * Counts any connection type as available.
	 */
	public boolean isNetworkAvailable(Context context)
	{
		return NetworkUtils.isNetworkAvailable( context, ConnectionType.ALL );
	}

	/**
	 * Logs only when debugLogging is set. The description includes the response body and the
	 * public key.
	 */
	protected void logError(Exception exception) {
		if (debugLogging) {
			Timber.tag(TAG).e("Request Failed : %s", describeRequest());
			Timber.tag(TAG).e(exception.getClass().getSimpleName() + " : " + exception.getMessage());
		}
	}

	protected void logSuccess() {
		if (debugLogging) {
			Timber.tag(TAG).i("Request Success : %s", describeRequest());
		}
	}
}
