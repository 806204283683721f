/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the paths of the visit hub
 * and the client pages (VisitHubActivity and the screens it opens), the caseload and the services
 * of a client. A client's services are those of the visits booked for them in data.json.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class ClientRoutes {
    private final Backend backend;

    private ClientRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        ClientRoutes r = new ClientRoutes(b);
        // PatientService.loadPatient / loadExtendedPatients (visit hub, schedule cards): ids
        b.route("GET", "m/api/v1/patients/(\\d+)", true, r::patient);
        b.route("GET", "m/api/v1/patients/extended", true, r::extendedPatients);
        // ServiceAdapter.getService (visit hub)
        b.route("GET", "m/api/v1/scheduler/services/(\\d+)", true, r::service);
        // CaseloadService.requestCaseload (ACCaseLoadListActivity): page, count, filter, full
        b.route("GET", "m/api/v1/employees/(\\d+)/caseload", true, r::caseload);
        // CaseloadAutocompleteSource.load (job task form): filter
        b.route("GET", "m/api/v1/employees/(\\d+)/caseload/autocomplete", true, r::caseloadAutocomplete);
    }

    // region clients
    private Backend.Reply patient(Backend.Request request) {
        return Backend.Reply.json(clientJson(client(Long.parseLong(request.match.group(1)))));
    }

    private Backend.Reply extendedPatients(Backend.Request request) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : String.valueOf(request.param("ids")).split(",")) {
            if (id.matches("\\d+")) {
                items.add(clientJson(client(Long.parseLong(id))));
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** ACClient JSON; the fields the app requires (@PersistedField) are present. */
    private Map<String, Object> clientJson(Map<String, Object> client) {
        String name = (String) client.get("name");
        Map<String, Object> json = new LinkedHashMap<>(client);
        json.remove("name");
        json.remove("lat");
        json.remove("lon");
        json.remove("phone");
        json.putAll(Backend.map(
                "full_name", name,
                "first_name", name.substring(0, name.indexOf(' ')),
                "phone_main", client.get("phone"),
                "latitude", client.get("lat"),
                "longitude", client.get("lon"),
                "services", serviceSummaries(client),
                "emergency_contacts", client.getOrDefault("emergency_contacts", List.of()),
                "care_provider_notes", client.getOrDefault("care_provider_notes", List.of())));
        return json;
    }

    /** The services of the client's visits, each once (ACServiceSummary JSON). */
    private List<Map<String, Object>> serviceSummaries(Map<String, Object> client) {
        Map<Object, Map<String, Object>> services = new LinkedHashMap<>();
        for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
            if (Objects.equals(visit.get("client_id"), client.get("id"))) {
                Map<String, Object> service = row("services", visit.get("service_id"));
                services.put(service.get("id"), Backend.map(
                        "id", service.get("id"),
                        "service_name", service.get("name"),
                        "service_code", service.get("code"),
                        "status", "active"));
            }
        }
        return new ArrayList<>(services.values());
    }
    // endregion

    /** ACService JSON. */
    private Backend.Reply service(Backend.Request request) {
        Map<String, Object> service = row("services", Long.parseLong(request.match.group(1)));
        return Backend.Reply.json(Backend.map(
                "id", service.get("id"),
                "guid", service.get("id"),
                "name", service.get("name"),
                "status", "active",
                "duration", service.get("duration"),
                "service_code", Backend.map("id", service.get("id"), "name", service.get("name"),
                        "code", service.get("code"), "duration", service.get("duration"))));
    }

    // region caseload
    /**
     * The clients of the employee's visits, or every client with "full" (the full caseload),
     * narrowed by the "filter" text on the name, by name.
     */
    private List<Map<String, Object>> caseloadClients(Backend.Request request) {
        long employeeId = Backend.ownEmployeeId(request);
        boolean full = "true".equals(request.param("full")) || "1".equals(request.param("full"));
        String filter = request.param("filter") == null ? "" : request.param("filter").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> clients = new ArrayList<>();
        for (Map<String, Object> client : Backend.list(backend.data.get("clients"))) {
            boolean own = false;
            for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
                // An unassigned visit has no employee.
                own |= Objects.equals(visit.get("client_id"), client.get("id"))
                        && visit.get("employee_id") != null && Backend.num(visit.get("employee_id")).longValue() == employeeId;
            }
            if ((own || full) && ((String) client.get("name")).toLowerCase(Locale.ROOT).contains(filter)) {
                clients.add(client);
            }
        }
        clients.sort((a, b) -> ((String) a.get("name")).compareToIgnoreCase((String) b.get("name")));
        return clients;
    }

    private Backend.Reply caseload(Backend.Request request) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> client : caseloadClients(request)) {
            items.add(Backend.map("id", client.get("id"), "full_name", client.get("name"),
                    "services", serviceSummaries(client)));
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** AutocompleteItem JSON: id and label. */
    private Backend.Reply caseloadAutocomplete(Backend.Request request) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> client : caseloadClients(request)) {
            items.add(Backend.map("id", client.get("id"), "name", client.get("name")));
        }
        return Backend.Reply.json(Backend.page(request, items));
    }
    // endregion

    private Map<String, Object> row(String table, Object id) {
        for (Map<String, Object> row : Backend.list(backend.data.get(table))) {
            if (Backend.num(row.get("id")).longValue() == Backend.num(id).longValue()) {
                return row;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No " + table + " entry " + id);
    }

    private Map<String, Object> client(long id) {
        return row("clients", id);
    }
}
