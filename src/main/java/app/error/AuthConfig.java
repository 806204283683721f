package app.error;

/**
 * Supplies the API host, the user's key pair and the access token for authorization.
 */
public interface AuthConfig {

    public String getApiHost();

    public String getPrivateKey();

    public String getToken();

    public String getPublicKey();
}
