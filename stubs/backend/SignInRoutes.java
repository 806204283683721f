/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): a plain stand-in for the
 * single sign-on services, which can't be had here. It signs in the backend's own users (data.json)
 * with their passwords on its pages, which the device's browser shows:
 * - SAML (api/v1/auth/saml/...): the sign-in page; once signed in, the browser carries the session
 *   cookie to return_to, and the app then asks for the cookie session's user.
 * - Cognito SAML (api/v1/auth/cognito/saml/...): the sign-in page hands a one-time code to the
 *   app's success_url; the app trades it, with the verifier of its code_challenge (PKCE), for a
 *   session. The sign-in leaves the service's own session (a cookie in the browser), so that the
 *   next sign-in in that browser needs no password, until the sign-out page ends it.
 * - Keycloak (auth/realms/REALM/...; the realm and client of data.json's keycloak_metadata): OpenID
 *   discovery, the authorization page (code flow with PKCE; the code goes to redirect_uri), the
 *   token endpoint (authorization_code, password and refresh_token grants), an empty key set (its
 *   ID tokens are unsigned: alg "none") and end session; the backend's api/v1/auth/auth/cookie
 *   opens a session for a valid access token, and any backend request with a live access token as
 *   its Bearer header (the app's TOKEN_AUTH flag) belongs to a session of the token's user. The
 *   token endpoint logs each grant that it answers (grant_type and user). Its sign-in page links to the reset of a forgotten
 *   password (login-actions/reset-credentials), which takes a user's e-mail, notes the reset for
 *   that user and goes on to login-actions/authenticate. The host's own root page sends a browser
 *   to the web client's sign-in page.
 * The app class that sends each request, or the screen that loads each page, is named beside it.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SignInRoutes {
    private final Backend backend;
    /** Cognito codes not yet traded: code to {user, challenge}. */
    private final Map<String, Object[]> codes = new ConcurrentHashMap<>();
    /** The Cognito service's own sessions (the browser's IDPSESSION cookie) to their user. */
    private final Map<String, Map<String, Object>> serviceSessions = new ConcurrentHashMap<>();
    /** Keycloak codes not yet traded: code to {user, client_id, redirect_uri, code_challenge, nonce}. */
    private final Map<String, Object[]> keycloakCodes = new ConcurrentHashMap<>();
    /** Keycloak's live tokens (access, refresh and ID tokens) to their user, until end session. */
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    /** The backend session that each access token (its Bearer header) stands for. */
    private final Map<String, Backend.Session> bearerSessions = new ConcurrentHashMap<>();

    private SignInRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        SignInRoutes r = new SignInRoutes(b);
        // ACLoginWebViewActivity loads the page (return_to); the user's form posts back to it
        b.route("GET", "api/v1/auth/saml/sso", false, r::samlPage);
        b.route("POST", "api/v1/auth/saml/sso", false, r::samlSignIn);
        // AuthService.load (SessionStartHelper.loginWithValidator): the cookie session's user
        b.route("POST", "api/v1/auth/saml/mobile/login", false, r::samlUser);
        // ACLoginSsoRouter opens the page in the browser (success_url, code_challenge)
        b.route("GET", "api/v1/auth/cognito/saml/login", false, r::cognitoPage);
        b.route("POST", "api/v1/auth/cognito/saml/login", false, r::cognitoSignIn);
        // AuthService.findSetting: form parameters code, code_verifier
        b.route("POST", "api/v1/auth/cognito/saml/token", false, r::cognitoToken);
        // ACLogoutSsoActivity opens it in the browser (success_url)
        b.route("GET", "api/v1/auth/cognito/saml/logout", false, r::cognitoLogout);
        // AppAuth's AuthorizationServiceConfiguration.fetchFromIssuer (ACLoginActivity.startKeycloakAuth)
        b.route("GET", "auth/realms/([^/]+)/\\.well-known/openid-configuration", false, r::discovery);
        b.route("GET", "auth/realms/([^/]+)/protocol/openid-connect/certs", false, r::keys);
        // The browser opens the authorization request that AppAuth builds; the form posts back to it
        b.route("GET", "auth/realms/([^/]+)/protocol/openid-connect/auth", false, r::keycloakPage);
        b.route("POST", "auth/realms/([^/]+)/protocol/openid-connect/auth", false, r::keycloakSignIn);
        // AppAuth's performTokenRequest and refresh; AuthService.requestKeycloakToken (password grant)
        b.route("POST", "auth/realms/([^/]+)/protocol/openid-connect/token", false, r::keycloakToken);
        // SessionExitHelper.logoutKeycloak (id_token_hint)
        b.route("GET", "auth/realms/([^/]+)/protocol/openid-connect/logout", false, r::keycloakLogout);
        // AuthService.loginWithCookie: the access token as a Bearer header
        b.route("POST", "api/v1/auth/auth/cookie", false, r::keycloakCookie);
        // The forgotten password (ForgotPasswordScreen's WebView loads the host's root page)
        b.route("GET", "", false, r::webApp);
        b.route("GET", "auth/realms/([^/]+)/login-actions/reset-credentials", false, r::resetPage);
        b.route("POST", "auth/realms/([^/]+)/login-actions/reset-credentials", false, r::reset);
        b.route("GET", "auth/realms/([^/]+)/login-actions/authenticate", false, r::resetSent);
        // With the TOKEN_AUTH flag the app's API requests carry the access token as a Bearer header
        b.bearer = r::bearerSession;
    }

    // region Keycloak
    private Map<String, Object> realm(Backend.Request request) {
        Map<String, Object> metadata = Backend.obj(backend.data.get("keycloak_metadata"));
        if (!metadata.get("realm").equals(request.match.group(1))) {
            throw new Backend.ApiError(404, "not_found", "No realm " + request.match.group(1) + ".");
        }
        return metadata;
    }

    private String issuer(Backend.Request request) {
        return "https://" + request.host() + "/auth/realms/" + realm(request).get("realm");
    }

    private Backend.Reply discovery(Backend.Request request) {
        String issuer = issuer(request);
        String base = issuer + "/protocol/openid-connect/";
        return Backend.Reply.json(Backend.map("issuer", issuer,
                "authorization_endpoint", base + "auth", "token_endpoint", base + "token",
                "end_session_endpoint", base + "logout", "jwks_uri", base + "certs",
                "response_types_supported", List.of("code"), "subject_types_supported", List.of("public"),
                "id_token_signing_alg_values_supported", List.of("none"), "scopes_supported", List.of("openid"),
                "grant_types_supported", List.of("authorization_code", "password", "refresh_token"),
                "code_challenge_methods_supported", List.of("S256")));
    }

    private Backend.Reply keys(Backend.Request request) {
        realm(request);
        return Backend.Reply.json(Backend.map("keys", List.of()));
    }

    private static final String[] AUTH_FIELDS = {"client_id", "redirect_uri", "state", "nonce", "code_challenge", "scope"};

    private Backend.Reply keycloakPage(Backend.Request request) {
        Map<String, Object> realm = realm(request);
        if (!List.of(realm.get("resource"), realm.get("keycloak.accloud_frontend.client_id")).contains(request.param("client_id")) || !"code".equals(request.param("response_type"))
                || request.param("redirect_uri") == null) {
            throw new Backend.ApiError(400, "invalid_request", "Unknown client, or not a code request with a redirect_uri.");
        }
        String[] hidden = new String[AUTH_FIELDS.length * 2];
        for (int i = 0; i < AUTH_FIELDS.length; i++) {
            hidden[2 * i] = AUTH_FIELDS[i];
            hidden[2 * i + 1] = request.param(AUTH_FIELDS[i]);
        }
        return keycloakLoginPage(request, null, hidden);
    }

    /** Keycloak's sign-in page: the fields in a form kc-form-login whose fifth part links to the password reset. */
    private Backend.Reply keycloakLoginPage(Backend.Request request, String error, String... hidden) {
        String html = page("/" + request.path, error, hidden).body;
        String reset = "/auth/realms/" + request.match.group(1) + "/login-actions/reset-credentials?client_id="
                + java.net.URLEncoder.encode(String.valueOf(hidden[1]), StandardCharsets.UTF_8);
        html = html.replace("<form ", "<form id=\"kc-form-login\" ").replace("<input type=\"hidden\"", "<div><input type=\"hidden\"")
                .replace("<input name=\"email\"", "</div><div><input name=\"email\"")
                .replace("<input name=\"password\"", "</div><div><input name=\"password\"")
                .replace("<button", "</div><div><button")
                .replace("</form>", "</div><div><a href=\"" + reset + "\">Forgot password?</a></div></form>");
        return Backend.Reply.html(html);
    }

    /** The host's web app: a browser without a session goes to the web client's sign-in page. */
    private Backend.Reply webApp(Backend.Request request) {
        Map<String, Object> metadata = Backend.obj(backend.data.get("keycloak_metadata"));
        String host = "https://" + request.host();
        return Backend.Reply.redirect(host + "/auth/realms/" + metadata.get("realm") + "/protocol/openid-connect/auth?client_id="
                + metadata.get("keycloak.accloud_frontend.client_id") + "&response_type=code&redirect_uri="
                + java.net.URLEncoder.encode(host + "/", StandardCharsets.UTF_8));
    }

    private Backend.Reply resetPage(Backend.Request request) {
        realm(request);
        return resetForm(request, null, request.param("client_id"));
    }

    /** The reset form kc-reset-password-form: the user's e-mail; its fourth part leads back to the sign-in. */
    private Backend.Reply resetForm(Backend.Request request, String error, String client) {
        String html = page("/" + request.path, error, "client_id", client).body
                .replace("<form ", "<form id=\"kc-reset-password-form\" ").replace("<input type=\"hidden\"", "<div><input type=\"hidden\"")
                .replace("<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">", "</div><div><input name=\"username\">")
                .replace("<button", "</div><div><button").replace("Sign in</button>", "Submit</button>")
                .replace("</form>", "</div><div><a href=\"/\">Back to sign in</a></div></form>");
        return Backend.Reply.html(html.replace("<h1>Sign in</h1>", "<h1>Forgot your password?</h1>"));
    }

    /** A known user's reset is noted (password_reset_requested); the browser goes on to the sign-in with a notice. */
    private Backend.Reply reset(Backend.Request request) {
        realm(request);
        Map<String, String> form = AuthRoutes.form(request);
        for (Map<String, Object> user : Backend.list(backend.data.get("users"))) {
            if (String.valueOf(user.get("email")).equalsIgnoreCase(form.get("username"))) {
                user.put("password_reset_requested", true);
                return Backend.Reply.redirect("https://" + request.host() + "/auth/realms/" + request.match.group(1)
                        + "/login-actions/authenticate?client_id=" + java.net.URLEncoder.encode(String.valueOf(form.get("client_id")), StandardCharsets.UTF_8));
            }
        }
        return resetForm(request, "Invalid username or email.", form.get("client_id"));
    }

    private Backend.Reply resetSent(Backend.Request request) {
        realm(request);
        return Backend.Reply.html("<html><body><p>You should receive an email with further instructions.</p></body></html>");
    }

    /** The right password sends a one-time code (and the request's state) to the app's redirect_uri. */
    private Backend.Reply keycloakSignIn(Backend.Request request) {
        realm(request);
        Map<String, String> form = AuthRoutes.form(request);
        Map<String, Object> user = user(form);
        if (user == null) {
            String[] hidden = new String[AUTH_FIELDS.length * 2];
            for (int i = 0; i < AUTH_FIELDS.length; i++) {
                hidden[2 * i] = AUTH_FIELDS[i];
                hidden[2 * i + 1] = form.get(AUTH_FIELDS[i]);
            }
            return keycloakLoginPage(request, WRONG_PASSWORD, hidden);
        }
        String code = java.util.UUID.randomUUID().toString();
        keycloakCodes.put(code, new Object[] {user, form.get("client_id"), form.get("redirect_uri"),
                form.get("code_challenge"), form.get("nonce")});
        return Backend.Reply.redirect(form.get("redirect_uri") + "?code=" + code + "&state="
                + java.net.URLEncoder.encode(form.getOrDefault("state", ""), StandardCharsets.UTF_8));
    }

    private Backend.Reply keycloakToken(Backend.Request request) {
        String issuer = issuer(request);
        Map<String, String> form = AuthRoutes.form(request);
        String client = String.valueOf(form.get("client_id"));
        Map<String, Object> user = null;
        String nonce = null;
        switch (String.valueOf(form.get("grant_type"))) {
            case "authorization_code": {
                Object[] entry = keycloakCodes.remove(form.getOrDefault("code", ""));
                if (entry != null && entry[1].equals(client) && entry[2].equals(form.get("redirect_uri"))
                        && (entry[3] == null || entry[3].equals(challenge(form.getOrDefault("code_verifier", ""))))) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> owner = (Map<String, Object>) entry[0];
                    user = owner;
                    nonce = (String) entry[4];
                }
                break;
            }
            case "password":
                user = user(Map.of("email", form.getOrDefault("username", ""), "password", form.getOrDefault("password", "")));
                break;
            case "refresh_token":
                user = tokens.remove("refresh:" + form.getOrDefault("refresh_token", ""));
                break;
            default:
                return Backend.Reply.json(400, Backend.map("error", "unsupported_grant_type"));
        }
        if (user == null || !client.equals(realm(request).get("resource"))) {
            return Backend.Reply.json(401, Backend.map("error", "invalid_grant", "error_description", "Invalid user credentials"));
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = Backend.map("iss", issuer, "sub", String.valueOf(user.get("guid")), "aud", client,
                "azp", client, "exp", now + 300, "iat", now, "email", user.get("email"), "preferred_username", user.get("email"));
        if (nonce != null) {
            claims.put("nonce", nonce);
        }
        String header = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String idToken = header + "." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8)) + ".";
        String access = java.util.UUID.randomUUID().toString();
        String refresh = java.util.UUID.randomUUID().toString();
        tokens.put("access:" + access, user);
        tokens.put("refresh:" + refresh, user);
        tokens.put("id:" + idToken, user);
        System.out.println("  grant_type=" + form.get("grant_type") + " for " + user.get("email"));
        return Backend.Reply.json(Backend.map("access_token", access, "expires_in", 300, "refresh_expires_in", 1800,
                "refresh_token", refresh, "token_type", "Bearer", "id_token", idToken, "not-before-policy", 0,
                "session_state", access, "scope", "openid email"));
    }

    /** Ends the Keycloak session of the ID token's user: their tokens stop working. */
    private Backend.Reply keycloakLogout(Backend.Request request) {
        realm(request);
        Map<String, Object> user = tokens.get("id:" + request.param("id_token_hint"));
        if (user == null) {
            throw new Backend.ApiError(400, "invalid_request", "Unknown id_token_hint.");
        }
        tokens.values().removeIf(owner -> owner == user);
        return Backend.Reply.json(Backend.map("name", "success"));
    }

    /** The session of a live access token's user, opened at the token's first use (until end session). */
    private Backend.Session bearerSession(Backend.Request request) {
        String auth = String.valueOf(request.headers.getFirst("Authorization"));
        Map<String, Object> user = auth.startsWith("Bearer ") ? tokens.get("access:" + auth.substring(7)) : null;
        if (user == null) {
            return null;
        }
        Backend.Session session = bearerSessions.get(auth);
        if (session == null || !backend.hasSession(session)) {
            session = backend.openSession(user);
            bearerSessions.put(auth, session);
        }
        return session;
    }

    private Backend.Reply keycloakCookie(Backend.Request request) {
        String auth = String.valueOf(request.headers.getFirst("Authorization"));
        Map<String, Object> user = auth.startsWith("Bearer ") ? tokens.get("access:" + auth.substring(7)) : null;
        if (user == null) {
            throw new Backend.ApiError(401, "auth", "The access token is unknown or ended.");
        }
        return Backend.Reply.json(Backend.map("name", "success")).cookie(sessionCookie(backend.openSession(user)));
    }
    // endregion

    private Backend.Reply samlPage(Backend.Request request) {
        return page("/api/v1/auth/saml/sso", null, "return_to", request.param("return_to"));
    }

    /** The right password opens a session; the browser goes on to return_to with its cookie. */
    private Backend.Reply samlSignIn(Backend.Request request) {
        Map<String, String> form = AuthRoutes.form(request);
        Map<String, Object> user = user(form);
        if (user == null) {
            return page("/api/v1/auth/saml/sso", WRONG_PASSWORD, "return_to", form.get("return_to"));
        }
        return Backend.Reply.redirect("https://" + request.host() + "/" + form.getOrDefault("return_to", ""))
                .cookie(sessionCookie(backend.openSession(user)));
    }

    /** The cookie session's user; outside one, a live Keycloak access token (a Bearer header) opens a session for its user. */
    private Backend.Reply samlUser(Backend.Request request) {
        Backend.Session session = request.session;
        if (session == null) {
            String auth = String.valueOf(request.headers.getFirst("Authorization"));
            Map<String, Object> user = auth.startsWith("Bearer ") ? tokens.get("access:" + auth.substring(7)) : null;
            if (user == null) {
                throw new Backend.ApiError(401, "auth", "Not signed in, or the session has ended.");
            }
            session = backend.openSession(user);
        }
        return SessionRoutes.signedIn(session.user, session);
    }

    /** The form; within the service's session, single sign-on: the code goes to success_url at once. */
    private Backend.Reply cognitoPage(Backend.Request request) {
        Map<String, Object> user = serviceSessions.get(String.valueOf(request.cookie(SERVICE_COOKIE)));
        if (user != null) {
            return codeFor(user, request.param("success_url"), request.param("code_challenge"));
        }
        return page("/api/v1/auth/cognito/saml/login", null, "success_url", request.param("success_url"),
                "code_challenge", request.param("code_challenge"));
    }

    /** The right password hands a one-time code to the app's success_url. */
    private Backend.Reply cognitoSignIn(Backend.Request request) {
        Map<String, String> form = AuthRoutes.form(request);
        Map<String, Object> user = user(form);
        if (user == null) {
            return page("/api/v1/auth/cognito/saml/login", WRONG_PASSWORD, "success_url", form.get("success_url"),
                    "code_challenge", form.get("code_challenge"));
        }
        String session = java.util.UUID.randomUUID().toString();
        serviceSessions.put(session, user);
        return codeFor(user, form.get("success_url"), form.get("code_challenge"))
                .cookie(SERVICE_COOKIE + "=" + session + "; Path=/api/v1/auth/cognito/saml; Secure; HttpOnly");
    }

    private Backend.Reply codeFor(Map<String, Object> user, String successUrl, String challenge) {
        String code = java.util.UUID.randomUUID().toString();
        codes.put(code, new Object[] {user, challenge});
        return Backend.Reply.redirect(successUrl + "?code=" + code);
    }

    /** Ends the service's session of the browser's cookie; the browser goes on to success_url. */
    private Backend.Reply cognitoLogout(Backend.Request request) {
        String session = request.cookie(SERVICE_COOKIE);
        if (session != null) {
            serviceSessions.remove(session);
        }
        return Backend.Reply.redirect(request.param("success_url"))
                .cookie(SERVICE_COOKIE + "=deleted; Path=/api/v1/auth/cognito/saml; Max-Age=0; Secure; HttpOnly");
    }

    /** A known code, once, with the verifier whose SHA-256 is its challenge. */
    private Backend.Reply cognitoToken(Backend.Request request) {
        Map<String, String> form = AuthRoutes.form(request);
        Object[] entry = codes.remove(form.getOrDefault("code", ""));
        if (entry == null || !challenge(form.getOrDefault("code_verifier", "")).equals(entry[1])) {
            throw new Backend.ApiError(401, "auth", "The sign-in code is unknown, used or not yours.");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) entry[0];
        return Backend.Reply.json(Backend.map("name", "success")).cookie(sessionCookie(backend.openSession(user)));
    }

    /** PKCE's S256: base64url of the verifier's SHA-256, unpadded. */
    static String challenge(String verifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend user whose e-mail and password the form holds, or null. */
    Map<String, Object> user(Map<String, String> form) {
        for (Map<String, Object> user : Backend.list(backend.data.get("users"))) {
            if (String.valueOf(user.get("email")).equalsIgnoreCase(form.get("email"))) {
                return user.get("password").equals(form.get("password")) ? user : null;
            }
        }
        return null;
    }

    private static String sessionCookie(Backend.Session session) {
        return Backend.SESSION_COOKIE + "=" + session.id + "; Path=/; Secure; HttpOnly";
    }

    static final String WRONG_PASSWORD = "Invalid e-mail or password.";
    private static final String SERVICE_COOKIE = "IDPSESSION";

    /** The sign-in page: e-mail, password, the given hidden fields, and the error if any. */
    static Backend.Reply page(String action, String error, String... hidden) {
        StringBuilder html = new StringBuilder("<html><body><h1>Sign in</h1>");
        if (error != null) {
            html.append("<p class=\"error\">").append(escape(error)).append("</p>");
        }
        html.append("<form method=\"post\" action=\"").append(action).append("\">");
        for (int i = 0; i + 1 < hidden.length; i += 2) {
            html.append("<input type=\"hidden\" name=\"").append(hidden[i]).append("\" value=\"")
                    .append(escape(hidden[i + 1] == null ? "" : hidden[i + 1])).append("\">");
        }
        html.append("<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">")
                .append("<button type=\"submit\">Sign in</button></form></body></html>");
        return Backend.Reply.html(html.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
