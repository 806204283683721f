package app.error;

/**
 * Supplies the endpoints, client id and redirect URI for authorization.
 */
public interface AuthConfig {

    public String getTokenEndpoint();

    public String getAuthEndpoint();

    public String getClientId();

    public String getRedirectUri();
}
