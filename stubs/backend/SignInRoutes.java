/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): a plain stand-in for the
 * single sign-on services, which can't be had here. It signs in the backend's own users (data.json)
 * with their passwords on its pages, which the device's browser shows:
 * - SAML (api/v1/auth/saml/...): the sign-in page; once signed in, the browser carries the session
 *   cookie to return_to, and the app then asks for the cookie session's user.
 * - Cognito SAML (api/v1/auth/cognito/saml/...): the sign-in page hands a one-time code to the
 *   app's success_url; the app trades it, with the verifier of its code_challenge (PKCE), for a
 *   session.
 * The app class that sends each request, or the screen that loads each page, is named beside it.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SignInRoutes {
    private final Backend backend;
    /** Cognito codes not yet traded: code to {user, challenge}. */
    private final Map<String, Object[]> codes = new ConcurrentHashMap<>();

    private SignInRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        SignInRoutes r = new SignInRoutes(b);
        // ACLoginWebViewActivity loads the page (return_to); the user's form posts back to it
        b.route("GET", "api/v1/auth/saml/sso", false, r::samlPage);
        b.route("POST", "api/v1/auth/saml/sso", false, r::samlSignIn);
        // AuthService.load (SessionStartHelper.loginWithValidator): the cookie session's user
        b.route("POST", "api/v1/auth/saml/mobile/login", true, r::samlUser);
        // ACLoginSsoRouter opens the page in the browser (success_url, code_challenge)
        b.route("GET", "api/v1/auth/cognito/saml/login", false, r::cognitoPage);
        b.route("POST", "api/v1/auth/cognito/saml/login", false, r::cognitoSignIn);
        // AuthService.findSetting: form parameters code, code_verifier
        b.route("POST", "api/v1/auth/cognito/saml/token", false, r::cognitoToken);
    }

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

    private Backend.Reply samlUser(Backend.Request request) {
        return SessionRoutes.signedIn(request.session.user, request.session);
    }

    private Backend.Reply cognitoPage(Backend.Request request) {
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
        String code = java.util.UUID.randomUUID().toString();
        codes.put(code, new Object[] {user, form.get("code_challenge")});
        return Backend.Reply.redirect(form.get("success_url") + "?code=" + code);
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
