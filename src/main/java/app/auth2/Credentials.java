package app.auth2;

import app.error.AuthConfig;

public class Credentials implements AuthConfig {

  private String apiHost;
  private String token;
  private String privateKey;
  private String publicKey;

  /**
   * This constructor leaves token null, so getToken returns null.
   */
  public Credentials(String apiHost, String publicKey, String privateKey) {
    this.apiHost = apiHost;
    this.publicKey = publicKey;
    this.privateKey = privateKey;
  }

  /**
   * This constructor leaves publicKey and privateKey null, so getPublicKey and getPrivateKey
   * return null.
   */
  public Credentials(String apiHost, String token) {
    this.apiHost = apiHost;
    this.token = token;
  }

  @Override
  public String getToken() {
    return token;
  }

  @Override
  public String getPublicKey() {
    return publicKey;
  }

  @Override
  public String getApiHost() {
    return apiHost;
  }

  @Override
  public String getPrivateKey() {
    return privateKey;
  }
}
