package app.auth2;

import app.error.AuthConfig;

public class Credentials implements AuthConfig {

  private String accessToken;
  private String refreshToken;
  private String sessionId;
  private String userId;

  /**
   * This constructor leaves refreshToken null, so getClientId returns null.
   */
  public Credentials(String accessToken, String userId, String sessionId) {
    this.accessToken = accessToken;
    this.userId = userId;
    this.sessionId = sessionId;
  }

  /**
   * This constructor leaves userId and sessionId null, so getRedirectUri and getAuthEndpoint
   * return null.
   */
  public Credentials(String accessToken, String refreshToken) {
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
  }

  @Override
  public String getClientId() {
    return refreshToken;
  }

  @Override
  public String getRedirectUri() {
    return userId;
  }

  @Override
  public String getTokenEndpoint() {
    return accessToken;
  }

  @Override
  public String getAuthEndpoint() {
    return sessionId;
  }
}
