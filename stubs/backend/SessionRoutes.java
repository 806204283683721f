/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the paths of the app's
 * start, host setup, sign-in, configuration, session keep-alive, sign-out and device token jobs.
 * The app class that sends each request is named beside it.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SessionRoutes {
    private final Backend backend;
    /** Device tokens registered per user id. */
    private final Map<Object, Set<String>> deviceTokens = new ConcurrentHashMap<>();

    private SessionRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        SessionRoutes r = new SessionRoutes(b);
        // FeatureService.load (host screen, sign-in screen; after sign-in with the user's key pair)
        b.route("GET", "api/publicfeatures/list", false, r::features);
        // AuthService.fetchKeycloakConfig / fetchKeycloakMfaConfig (host screen, Keycloak sign-in)
        b.route("GET", "api/v1/auth/auth/metadata", false, r::keycloakMetadata);
        b.route("GET", "api/v1/auth/auth/mobile_config", false, r::keycloakMobileConfig);
        // AuthService.saveSetting, called by SessionStartHelper.loginWithEmail: Volley method 1
        b.route("POST", "m/api/v2/users/login", false, r::login);
        // AuthService.delete (SessionExitHelper)
        b.route("POST", "m/api/v1/users/logout", true, r::logout);
        // AuthService.fetchServerInfo (SessionManagementChecker); sent without the key pair
        b.route("GET", "api/authService/check", true, r::check);
        // AuthService.fetchWhoAmI / fetchUserDetails; EmployeePropertiesRequest (UserPropertiesWorker)
        b.route("GET", "api/v1/auth/auth/whoami", true, r::whoAmI);
        b.route("GET", "api/v1/employees/(\\d+)", true, r::employee);
        b.route("GET", "api/v1/employees/(\\d+)/properties", true, r::properties);
        // VelnonorApi.fetchPermissions: the signed-in user's permissions (their acls in data.json)
        b.route("GET", "api/v1/componentregistry/permissions/user", true, r::permissions);
        // ClinicalApiClient.fetchConfig / fetchString (SessionStartHelper, ACPrivacyAgreementActivity)
        b.route("GET", "m/api/v1/config/mobile", true, r::mobileConfig);
        b.route("GET", "m/api/v1/config/privacy_agreement", true, r::privacyAgreement);
        // DeviceTokenApi.deliverSuccess / deliverWithCode (FirebaseTokenHandler)
        b.route("POST", "m/api/v1/notifications/devices/register_token", true, r::registerToken);
        b.route("POST", "m/api/v1/notifications/devices/unregister_token", true, r::unregisterToken);
        // WorkSessionApi.load (WorkSessionSyncer, run by SessionStartHelper.syncData)
        b.route("GET", "m/api/v1/scheduler/work_sessions", true, r::workSessions);
    }

    /** Public features to anyone; within a session, the public features plus the user's own. */
    private Backend.Reply features(Backend.Request request) {
        List<Map<String, Object>> features = new ArrayList<>(Backend.list(backend.data.get("public_features")));
        if (request.session != null) {
            features.addAll(userFeatures(request.session.user));
        }
        return Backend.Reply.json(features);
    }

    private List<Map<String, Object>> userFeatures(Map<String, Object> user) {
        List<Map<String, Object>> features = new ArrayList<>();
        for (Map<String, Object> feature : Backend.list(backend.data.get("features"))) {
            boolean active = Backend.list(user.get("features")).contains(feature.get("code"));
            features.add(Backend.map("code", feature.get("code"), "name", feature.get("name"),
                    "description", feature.get("description"), "active", active));
        }
        return features;
    }

    private Backend.Reply keycloakMetadata(Backend.Request request) {
        return Backend.Reply.json(withHost(backend.data.get("keycloak_metadata"), request.host()));
    }

    private Backend.Reply keycloakMobileConfig(Backend.Request request) {
        return Backend.Reply.json(withHost(backend.data.get("keycloak_mobile_config"), request.host()));
    }

    /** The data file writes the stand-in's own address as {host}. */
    private static Object withHost(Object value, String host) {
        return Json.parse(Json.write(value).replace("{host}", host));
    }

    /**
     * The credentials come as Basic e-mail:password. The answer is the ACUser JSON with the
     * session's key pair; the session cookie is set alongside.
     */
    private Backend.Reply login(Backend.Request request) {
        Map<String, Object> user = null;
        String[] basic = request.basicCredentials();
        for (Map<String, Object> candidate : Backend.list(backend.data.get("users"))) {
            if (basic != null && ((String) candidate.get("email")).equalsIgnoreCase(basic[0])) {
                user = candidate;
            }
        }
        if (user == null || !user.get("password").equals(basic[1])) {
            throw new Backend.ApiError(401, "auth", "Invalid e-mail or password.");
        }
        return signedIn(user, backend.openSession(user));
    }

    /** The ACUser JSON of a new session, with its key pair; the session cookie is set alongside. */
    static Backend.Reply signedIn(Map<String, Object> user, Backend.Session session) {
        return Backend.Reply.json(Backend.map(
                "id", user.get("id"),
                "guid", user.get("guid"),
                "external_id", user.get("external_id"),
                "email", user.get("email"),
                "full_name", user.get("full_name"),
                "role", user.get("role"),
                "profile_photo_url", user.get("profile_photo_url"),
                "password_expired", user.getOrDefault("password_expired", false),
                "is_privacy_agreement_required", user.getOrDefault("privacy_agreement_required", false),
                "pub", session.publicKey,
                "key", session.privateKey))
                .cookie(Backend.SESSION_COOKIE + "=" + session.id + "; Path=/; Secure; HttpOnly");
    }

    private Backend.Reply logout(Backend.Request request) {
        backend.closeSession(request.session);
        return Backend.Reply.json(Backend.map("name", "success"))
                .cookie(Backend.SESSION_COOKIE + "=deleted; Path=/; Max-Age=0; Secure; HttpOnly");
    }

    /** Read as a plain string by the app; any 200 keeps the session alive. */
    private Backend.Reply check(Backend.Request request) {
        long minutes = Backend.num(Backend.obj(backend.data.get("config")).getOrDefault("session_duration", 30L)).longValue();
        return Backend.Reply.json(Backend.map("status", "ok", "user_id", request.session.user.get("id"),
                "expires_in", minutes * 60));
    }

    private Backend.Reply permissions(Backend.Request request) {
        return Backend.Reply.json(Backend.map("items", request.session.user.getOrDefault("acls", List.of())));
    }

    private Backend.Reply whoAmI(Backend.Request request) {
        Map<String, Object> user = request.session.user;
        Map<String, Object> details = Backend.obj(user.get("details"));
        Object branchId = Backend.obj(details.get("branch")).get("id");
        List<Map<String, Object>> roles = new ArrayList<>();
        for (Map<String, Object> role : Backend.list(details.get("roles"))) {
            roles.add(Backend.map("code", role.get("description"), "role_id", role.get("id")));
        }
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> group : Backend.list(details.get("groups"))) {
            groups.add(group.get("id"));
        }
        return Backend.Reply.json(Backend.map(
                "user_id", user.get("id"),
                "email", user.get("email"),
                "branch", branchId,
                "ancestor_branches", branchId == null ? List.of() : List.of(branchId),
                "groups", groups,
                "is_admin", false,
                "permissions", user.getOrDefault("acls", List.of()),
                "roles", roles));
    }

    /** UserDetails: the user's "details" from the data file with the account fields added. */
    private Backend.Reply employee(Backend.Request request) {
        Backend.ownEmployeeId(request);
        Map<String, Object> user = request.session.user;
        Map<String, Object> details = Backend.map(
                "id", user.get("id"),
                "guid", user.get("guid"),
                "external_id", String.valueOf(user.get("external_id")),
                "email", user.get("email"),
                "username", user.get("email"),
                "full_name", user.get("full_name"));
        details.putAll(Backend.obj(user.get("details")));
        return Backend.Reply.json(details);
    }

    /** UserProperties: the user's "properties" from the data file with user_id added. */
    private Backend.Reply properties(Backend.Request request) {
        Backend.ownEmployeeId(request);
        Map<String, Object> properties = Backend.map("user_id", request.session.user.get("id"));
        properties.putAll(Backend.obj(request.session.user.get("properties")));
        return Backend.Reply.json(properties);
    }

    /** ACUserConfig: the data file's "config" (and the user's own), with the user's acls and features. */
    private Backend.Reply mobileConfig(Backend.Request request) {
        if (request.param("version") == null) {
            throw new Backend.ApiError(400, "validation", "version is required.");
        }
        Map<String, Object> config = Backend.map(
                "acls", request.session.user.getOrDefault("acls", List.of()),
                "features", userFeatures(request.session.user));
        config.putAll(Backend.obj(backend.data.get("config")));
        // A user's own "config" entries (e.g. offline_mode) stand in for the tenant's for them.
        config.putAll(Backend.obj(request.session.user.get("config")));
        return Backend.Reply.json(config);
    }

    /** The agreement's HTML as a JSON string (the app parses the body as a String). */
    private Backend.Reply privacyAgreement(Backend.Request request) {
        return Backend.Reply.json(backend.data.get("privacy_agreement"));
    }

    /** Body {"device_token": "..."} (DeviceTokenSerializer). */
    private Backend.Reply registerToken(Backend.Request request) {
        String token = deviceToken(request);
        deviceTokens.computeIfAbsent(request.session.user.get("id"), k -> ConcurrentHashMap.newKeySet()).add(token);
        return Backend.Reply.json(Backend.map("name", "success"));
    }

    /** Body {"device_token": "...", "user_id": ...}; a token never registered is gone already. */
    private Backend.Reply unregisterToken(Backend.Request request) {
        String token = deviceToken(request);
        Set<String> tokens = deviceTokens.get(request.session.user.get("id"));
        if (tokens != null) {
            tokens.remove(token);
        }
        return Backend.Reply.json(Backend.map("name", "success"));
    }

    private static String deviceToken(Backend.Request request) {
        Object token = request.jsonBody().get("device_token");
        if (!(token instanceof String) || ((String) token).isEmpty()) {
            throw new Backend.ApiError(400, "validation", "device_token is required.");
        }
        return (String) token;
    }

    /** The employee's work sessions (ACWorkSession), paged; employee_id must be the user's (0, none given: the user's own). */
    private Backend.Reply workSessions(Backend.Request request) {
        String employeeId = "0".equals(request.param("employee_id")) ? String.valueOf(request.session.user.get("id")) : request.param("employee_id");
        if (employeeId == null || !employeeId.equals(String.valueOf(request.session.user.get("id")))) {
            throw new Backend.ApiError(403, "forbidden", "employee_id must be the signed-in user's id.");
        }
        List<Map<String, Object>> sessions = new ArrayList<>();
        for (Map<String, Object> session : Backend.list(backend.data.get("work_sessions"))) {
            // status 1: open sessions, 2: closed ones (ACWorkSessionListActivity's filters).
            boolean open = session.get("end_at") == null;
            if (String.valueOf(session.get("employee_id")).equals(employeeId)
                    && (request.param("status") == null || request.param("status").equals(open ? "1" : "2"))) {
                sessions.add(session);
            }
        }
        return Backend.Reply.json(Backend.page(request, sessions));
    }
}
