package app.error;

import com.draderen.httpclient.exception.HttpRequestException;

/**
 * Like TokenResultDispatch, but sends the request with the access token that a refresh gave; a
 * null token falls back to the stored one in createRequestWithToken.
 */
class TokenResultWithValueDispatch extends TokenResultDispatch {
    private final String accessToken;

    TokenResultWithValueDispatch(HttpTask task, String accessToken) {
        super(task);
        this.accessToken = accessToken;
    }

    @Override
    protected void perform() throws HttpRequestException {
        task.performRequestWithToken(accessToken);
    }
}
