/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the paths of the account
 * jobs (change password; the run's way to end a user's sessions). The app class that sends each request is named beside it.
 */
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class AuthRoutes {
    private final Backend backend;

    private AuthRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        AuthRoutes r = new AuthRoutes(b);
        // AuthService.changePassword (ACChangePasswordActivity): Volley method 1, form parameters
        b.route("POST", "api/user/changepassword", true, r::changePassword);
        // Not the app's: the run ends a user's sessions here, as the tenant's administrator or
        // the session timeout would (form parameter email); the app's next request gets 401.
        b.route("POST", "standin/sessions/end", false, r::endSessions);
        // Not the app's: the run turns one of the tenant's public features on or off, as the
        // tenant's administrator would (form parameters code, active).
        b.route("POST", "standin/features", false, r::setPublicFeature);
    }

    /**
     * old_password must be the user's, password and verifypassword must agree; the new password
     * replaces the old one in the stand-in's state, so the next sign-in needs it.
     */
    private Backend.Reply changePassword(Backend.Request request) {
        Map<String, String> form = form(request);
        Map<String, Object> user = request.session.user;
        String password = form.getOrDefault("password", "");
        if (!user.get("password").equals(form.get("old_password"))) {
            return failure("The current password is incorrect.");
        }
        if (password.length() < 8) {
            return failure("The new password must have at least 8 characters.");
        }
        if (!password.equals(form.get("verifypassword"))) {
            return failure("The new passwords do not match.");
        }
        user.put("password", password);
        return Backend.Reply.json(Backend.map("name", "success", "data", java.util.List.of()));
    }

    private Backend.Reply endSessions(Backend.Request request) {
        String email = form(request).get("email");
        if (email == null) {
            throw new Backend.ApiError(400, "validation", "email is required.");
        }
        return Backend.Reply.json(Backend.map("name", "success", "ended", backend.closeSessionsOf(email)));
    }

    private Backend.Reply setPublicFeature(Backend.Request request) {
        Map<String, String> form = form(request);
        for (Map<String, Object> feature : Backend.list(backend.data.get("public_features"))) {
            if (feature.get("code").equals(form.get("code"))) {
                feature.put("active", Boolean.parseBoolean(form.get("active")));
                return Backend.Reply.json(feature);
            }
        }
        throw new Backend.ApiError(404, "not_found", "No public feature " + form.get("code") + ".");
    }

    /** The PHP API's envelope with a 200: the app reads its name and shows the description. */
    private static Backend.Reply failure(String description) {
        return Backend.Reply.json(Backend.errorBody("validation", description));
    }

    /** An application/x-www-form-urlencoded body, as Volley sends a request's params. */
    static Map<String, String> form(Backend.Request request) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : request.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
