/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the paths of forms, the
 * upload queue and the embedded apps of the drawer (ACVelnonorActivity).
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FormRoutes {
    private final Backend backend;

    private FormRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        FormRoutes r = new FormRoutes(b);
        // VelnonorApi.fetchMainMenuApps (SessionStartHelper.loadVelnonorApps): parent=main-menu
        b.route("GET", "api/v1/componentregistry/frontend/careworker-app", true, r::menuApps);
        // VelnonorApi.fetchEmbedUrl (ACVelnonorActivity): the app's embed URL, sent as POST
        b.route("POST", "api/v1/apps/apps/([^/]+)/embed", true, r::embed);
        // PatientService.loadPatient, ServiceAdapter: the client and the service of a visit's hub
        b.route("GET", "m/api/v1/patients/(\\d+)", true, r::patient);
        // PatientService.loadExtendedPatients (the offline download): ids, comma-separated
        b.route("GET", "m/api/v1/patients/extended", true, r::patients);
        b.route("GET", "m/api/v1/scheduler/services/(\\d+)", true, r::service);
        // VisitGoalsRequest / VisitInterventionsRequest (visit tasks, the offline download): GET
        // lists the visit's items, PUT saves one
        b.route("GET", "m/api/v1/(?:clinical/visits/(\\d+)/(goals)|scheduler/visits/(\\d+)/(interventions))", true, r::visitItems);
        b.route("PUT", "m/api/v1/(?:clinical/visits/(\\d+)/(goals)|scheduler/visits/(\\d+)/(interventions))", true, r::saveVisitItem);
        // ServiceListController (the offline download): id[] of the services to fetch
        b.route("GET", "m/api/v1/scheduler/services", true, r::services);
    }

    // region the hub's client and service
    private Backend.Reply patient(Backend.Request request) {
        return Backend.Reply.json(patientJson(find("clients", request.match.group(1))));
    }

    private Backend.Reply patients(Backend.Request request) {
        List<Map<String, Object>> clients = new ArrayList<>();
        for (String id : String.valueOf(request.param("ids")).split(",")) {
            clients.add(patientJson(find("clients", id)));
        }
        return Backend.Reply.json(Backend.page(request, clients));
    }

    private Map<String, Object> patientJson(Map<String, Object> client) {
        String[] names = ((String) client.get("name")).split(" ", 2);
        return Backend.map("id", client.get("id"), "guid", client.get("id"), "type", client.get("type"),
                "full_name", client.get("name"), "first_name", names[0], "last_name", names[1],
                "address", client.get("address"), "zip", client.get("zip"), "phone_main", client.get("phone"),
                "latitude", client.get("lat"), "longitude", client.get("lon"), "branch_id", client.get("branch_id"),
                "care_provider_notes", List.of(), "emergency_contacts", List.of(), "services", List.of());
    }

    private Backend.Reply service(Backend.Request request) {
        return Backend.Reply.json(serviceJson(find("services", request.match.group(1))));
    }

    private Backend.Reply services(Backend.Request request) {
        List<String> ids = request.query.getOrDefault("id[]", List.of());
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> service : Backend.list(backend.data.get("services"))) {
            if (ids.isEmpty() || ids.contains(String.valueOf(service.get("id")))) {
                services.add(serviceJson(service));
            }
        }
        return Backend.Reply.json(Backend.page(request, services));
    }

    private Map<String, Object> serviceJson(Map<String, Object> service) {
        return Backend.map("id", service.get("id"), "name", service.get("name"),
                "service_code", Backend.map("id", service.get("id"), "name", service.get("name"), "code", service.get("code"),
                        "duration", service.get("duration"), "allow_virtual_care", false),
                "duration", service.get("duration"),
                "status", "active", "reports", List.of(), "skills", List.of(), "activity_codes", List.of());
    }

    Map<String, Object> find(String table, Object id) {
        for (Map<String, Object> row : Backend.list(backend.data.get(table))) {
            if (String.valueOf(row.get("id")).equals(String.valueOf(id))) {
                return row;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No " + table + " " + id + ".");
    }
    // endregion

    // region visit tasks
    /** The visit's goals or interventions (data.json visit_goals, visit_interventions). */
    private Backend.Reply visitItems(Backend.Request request) {
        Object visitId = visitId(request);
        find("visits", visitId);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : visitTable(request)) {
            if (Backend.num(item.get("visit_id")).longValue() == (Long) visitId) {
                items.add(item);
            }
        }
        return Backend.Reply.json(items);
    }

    /** Saves one goal or intervention of the visit, replacing the one with its id. */
    private synchronized Backend.Reply saveVisitItem(Backend.Request request) {
        Map<String, Object> item = request.jsonBody();
        String idKey = kind(request).equals("goals") ? "goal_id" : "intervention_id";
        if (!(item.get(idKey) instanceof Number)) {
            throw new Backend.ApiError(400, "validation", idKey + " is required.");
        }
        item.put("visit_id", visitId(request));
        List<Map<String, Object>> table = visitTable(request);
        table.removeIf(old -> Backend.num(old.get("visit_id")).longValue() == (Long) item.get("visit_id")
                && Backend.num(old.get(idKey)).longValue() == Backend.num(item.get(idKey)).longValue());
        table.add(item);
        return Backend.Reply.json(item);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> visitTable(Backend.Request request) {
        return (List<Map<String, Object>>) backend.data.computeIfAbsent("visit_" + kind(request), k -> new ArrayList<>());
    }

    /** Goals live under clinical/visits/ID/goals, interventions under scheduler/visits/ID/interventions. */
    private static String kind(Backend.Request request) {
        return request.match.group(2) != null ? request.match.group(2) : request.match.group(4);
    }

    private static Long visitId(Backend.Request request) {
        return Long.valueOf(request.match.group(1) != null ? request.match.group(1) : request.match.group(3));
    }
    // endregion

    // region embedded apps
    private Backend.Reply menuApps(Backend.Request request) {
        String parent = request.param("parent");
        List<Map<String, Object>> apps = new ArrayList<>();
        for (Map<String, Object> app : Backend.list(backend.data.get("embedded_apps"))) {
            if (app.get("parent").equals(parent)) {
                apps.add(Backend.map("uuid", app.get("uuid"), "en", app.get("en"), "fr", app.get("fr"),
                        "acls", app.get("acls"), "features", app.get("features"),
                        "meta", Backend.map("labels", Backend.map("en", app.get("en"), "fr", app.get("fr"))),
                        "modules", List.of(Backend.map("module", "embed", "props", Backend.map("uuid", app.get("uuid"))))));
            }
        }
        return Backend.Reply.json(apps);
    }

    /** The embed URL of an app whose acls the user holds, for that user. */
    private Backend.Reply embed(Backend.Request request) {
        Map<String, Object> app = embeddedApp(request.match.group(1));
        List<?> userAcls = (List<?>) request.session.user.getOrDefault("acls", List.of());
        boolean allowed = false;
        for (Object rules : Backend.obj(app.get("acls")).values()) {
            for (Object acl : (List<?>) rules) {
                allowed |= userAcls.contains(acl);
            }
        }
        if (!allowed) {
            throw new Backend.ApiError(403, "forbidden", "The user may not open app " + app.get("uuid") + ".");
        }
        String url = ((String) app.get("url")).replace("{host}", request.host());
        return Backend.Reply.json(Backend.map("url", url + "?user=" + request.session.user.get("id")));
    }

    private Map<String, Object> embeddedApp(String uuid) {
        for (Map<String, Object> app : Backend.list(backend.data.get("embedded_apps"))) {
            if (app.get("uuid").equals(uuid)) {
                return app;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No app " + uuid + ".");
    }
    // endregion
}
