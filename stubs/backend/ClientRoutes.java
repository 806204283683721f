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
        // AttachmentApiClient (client care → Attachments): a client's folder lists what it holds;
        // a file's path answers the file
        b.route("GET", "m/api/v1/files/(.+)", true, r::files);
        // PremiumHttpAdapter (the premium codes); VisitPremiumHttpAdapter: a visit's premiums, a new one
        b.route("GET", "m/api/v1/accounting/premiums", true, r::premiums);
        b.route("GET", "m/api/v1/accounting/visits/(\\d+)/premiums", true, r::visitPremiums);
        b.route("POST", "m/api/v1/accounting/visits/(\\d+)/premiums", true, r::addPremium);
        // SchedulerCodeAdapter.getFundingBlocks (visit details): a visit's or a service's funding
        b.route("GET", "m/api/v1/scheduler/(visit|service)/(\\d+)/funding", true, r::funding);
        // VirtualVisitApi (visit hub): a visit's virtual visit; send the invite (POST, the visit's
        // id in path and body); send it again (POST with the visit's id)
        b.route("GET", "m/api/v1/scheduler/virtual_visits/by_visit_id/(\\d+)", true, r::virtualVisit);
        b.route("POST", "m/api/v1/scheduler/virtual_visits/(\\d+)/invite", true, r::invite);
        b.route("POST", "m/api/v1/scheduler/virtual_visits", true, r::invite);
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
                "guid", client.get("id"),
                "first_name", name.substring(0, name.indexOf(' ')),
                "last_name", name.substring(name.indexOf(' ') + 1),
                "phone_main", client.get("phone"),
                "latitude", client.get("lat"),
                "longitude", client.get("lon"),
                "services", serviceSummaries(client),
                "emergency_contacts", client.getOrDefault("emergency_contacts", List.of()),
                "care_provider_notes", ofClient("care_provider_notes", client)));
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
                        "code", service.get("code"), "duration", service.get("duration"),
                        "allow_virtual_care", service.getOrDefault("allow_virtual_care", false)),
                "reports", List.of(), "skills", List.of(), "activity_codes", List.of()));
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

    // region virtual visits
    private synchronized Backend.Reply virtualVisit(Backend.Request request) {
        long visitId = Long.parseLong(request.match.group(1));
        for (Map<String, Object> virtual : Backend.list(backend.data.getOrDefault("virtual_visits", List.of()))) {
            if (Backend.num(virtual.get("visit_id")).longValue() == visitId && Boolean.TRUE.equals(virtual.get("is_active"))) {
                return Backend.Reply.json(virtual);
            }
        }
        throw new Backend.ApiError(404, "not_found", "No virtual visit for visit " + visitId);
    }

    /**
     * Invites the client to the visit's video call: the visit (visit_id of the body, and of the
     * path where it has one) must be of a service that allows virtual care. The first invite
     * opens the call; each invite renews the care worker's link and its expiry.
     */
    private synchronized Backend.Reply invite(Backend.Request request) {
        Object visitId = request.jsonBody().get("visit_id");
        if (!(visitId instanceof Number) || (request.match.groupCount() > 0
                && Backend.num(visitId).longValue() != Long.parseLong(request.match.group(1)))) {
            throw new Backend.ApiError(400, "validation", "visit_id must name the visit.");
        }
        Map<String, Object> visit = row("visits", visitId);
        if (!Boolean.TRUE.equals(row("services", visit.get("service_id")).get("allow_virtual_care"))) {
            throw new Backend.ApiError(400, "validation", "The visit's service does not allow virtual care.");
        }
        List<Map<String, Object>> all = Backend.list(backend.data.computeIfAbsent("virtual_visits", k -> new ArrayList<>()));
        Map<String, Object> virtual = null;
        for (Map<String, Object> v : all) {
            if (Objects.equals(Backend.num(v.get("visit_id")).longValue(), Backend.num(visitId).longValue())) {
                virtual = v;
            }
        }
        if (virtual == null) {
            virtual = Backend.map("id", 8000 + all.size() + 1, "visit_id", visitId, "is_active", true);
            all.add(virtual);
        }
        String token = java.util.UUID.randomUUID().toString();
        virtual.put("care_worker_link", "https://" + request.host() + "/virtual_visits/" + virtual.get("id") + "/join?token=" + token);
        virtual.put("care_worker_alaya_token_expire_at", Backend.format(java.time.ZonedDateTime.now(backend.zone).plusHours(4).withNano(0)));
        return Backend.Reply.json(virtual);
    }
    // endregion

    // region attachments
    /**
     * data.json's "attachments": each client's files ({"name": "2/care-plan.txt", "content": ...})
     * and folders (names ending in "/") under its folder "{clientId}/". A folder's path lists the
     * entries right inside it (ACAttachment: name, type "f" or "d", last_modified, size); a file's
     * path answers its content. A folder that holds nothing, or an unknown file: 404.
     */
    private Backend.Reply files(Backend.Request request) {
        String path = request.match.group(1);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> entry : Backend.list(backend.data.getOrDefault("attachments", List.of()))) {
            String name = (String) entry.get("name");
            String rest = name.startsWith(path) ? name.substring(path.length()) : null;
            if (rest == null || rest.isEmpty() && path.endsWith("/")) {
                continue;
            }
            if (!path.endsWith("/")) {
                if (rest.isEmpty() && !name.endsWith("/")) {
                    return Backend.Reply.file(String.valueOf(entry.get("content")), "text/plain; charset=utf-8");
                }
            } else if (rest.indexOf('/') < 0 || rest.indexOf('/') == rest.length() - 1) {
                String content = String.valueOf(entry.getOrDefault("content", ""));
                entries.add(Backend.map("name", name, "type", name.endsWith("/") ? "d" : "f",
                        "last_modified", entry.get("last_modified"), "size", content.length()));
            }
        }
        if (entries.isEmpty()) {
            throw new Backend.ApiError(404, "not_found", "No file or folder " + path);
        }
        return Backend.Reply.json(entries);
    }
    // endregion

    // region premiums
    /** A page of ACPremium JSON: data.json's "premiums" (id, code). */
    private Backend.Reply premiums(Backend.Request request) {
        return Backend.Reply.json(Backend.page(request, Backend.list(backend.data.getOrDefault("premiums", List.of()))));
    }

    /** A page of ACVisitPremium JSON: the visit's premiums (data.json's "visit_premiums"), each with its premium. */
    private synchronized Backend.Reply visitPremiums(Backend.Request request) {
        long visitId = Long.parseLong(request.match.group(1));
        row("visits", visitId);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> premium : Backend.list(backend.data.getOrDefault("visit_premiums", List.of()))) {
            if (Backend.num(premium.get("visit_id")).longValue() == visitId) {
                items.add(Backend.map("id", premium.get("id"), "premium", row("premiums", premium.get("premium_id")),
                        "quantity", premium.get("quantity"), "description", premium.get("description"), "created_at", premium.get("created_at")));
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** Adds a premium to the visit: one of the premium codes, a quantity above 0. */
    private synchronized Backend.Reply addPremium(Backend.Request request) {
        Object visitId = row("visits", Long.parseLong(request.match.group(1))).get("id");
        Map<String, Object> body = request.jsonBody();
        Object premium = body.get("premium") instanceof Map<?, ?> p ? p.get("id") : null;
        if (!(premium instanceof Number)) {
            throw new Backend.ApiError(400, "validation", "premium is required.");
        }
        row("premiums", premium);
        if (!(body.get("quantity") instanceof Number q) || q.doubleValue() <= 0) {
            throw new Backend.ApiError(400, "validation", "quantity must be above 0.");
        }
        List<Map<String, Object>> all = Backend.list(backend.data.computeIfAbsent("visit_premiums", k -> new ArrayList<>()));
        long id = 1;
        for (Map<String, Object> p : all) {
            id = Math.max(id, Backend.num(p.get("id")).longValue() + 1);
        }
        all.add(Backend.map("id", id, "visit_id", visitId, "premium_id", premium, "quantity", body.get("quantity"),
                "description", body.get("description"), "created_at", Backend.format(java.time.ZonedDateTime.now(backend.zone).withNano(0))));
        return Backend.Reply.json(Backend.map("id", id));
    }
    // endregion

    // region funding
    /**
     * The funding blocks (data.json's "funding_blocks") of a visit's client and service, or of a
     * service; the units used are the hours or the number of the client's visits of that service
     * in the block's period. None: 404, as for a service without funding.
     */
    private Backend.Reply funding(Backend.Request request) {
        long id = Long.parseLong(request.match.group(2));
        Map<String, Object> visit = "visit".equals(request.match.group(1)) ? row("visits", id) : null;
        Object serviceId = visit == null ? id : visit.get("service_id");
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (Map<String, Object> block : Backend.list(backend.data.getOrDefault("funding_blocks", List.of()))) {
            if (Backend.num(block.get("service_id")).longValue() == Backend.num(serviceId).longValue()
                    && (visit == null || Objects.equals(block.get("client_id"), visit.get("client_id")))) {
                blocks.add(fundingJson(block));
            }
        }
        if (blocks.isEmpty()) {
            throw new Backend.ApiError(404, "not_found", "No funding for " + request.match.group(1) + " " + id);
        }
        return Backend.Reply.json(Backend.map("master_funding_blocks", blocks));
    }

    /** ACFundingBlock JSON: the period from the block's day offsets, the units used counted. */
    private Map<String, Object> fundingJson(Map<String, Object> block) {
        java.time.LocalDate from = backend.at(block.get("from_day"), null).toLocalDate();
        java.time.LocalDate to = backend.at(block.get("to_day"), null).toLocalDate();
        double used = 0;
        for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
            java.time.LocalDate day = backend.at(visit.get("day"), null).toLocalDate();
            if (Objects.equals(visit.get("client_id"), block.get("client_id")) && Objects.equals(visit.get("service_id"), block.get("service_id"))
                    && !day.isBefore(from) && !day.isAfter(to) && !Boolean.TRUE.equals(visit.get("cancelled"))) {
                used += "visits".equals(block.get("units")) ? 1
                        : java.time.Duration.between(backend.at(visit.get("day"), visit.get("start")), backend.at(visit.get("day"), visit.get("end"))).toMinutes() / 60.0;
            }
        }
        return Backend.map("service_id", block.get("service_id"), "start_at", from.toString(), "end_at", to.toString(),
                "frequency", block.get("frequency"), "quantity", block.get("quantity"), "units", block.get("units"), "units_used", used);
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

    /** The rows of data.json's [table] that name the client (client_id), without that key. */
    private List<Map<String, Object>> ofClient(String table, Map<String, Object> client) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : Backend.list(backend.data.getOrDefault(table, List.of()))) {
            if (Objects.equals(row.get("client_id"), client.get("id"))) {
                Map<String, Object> copy = new LinkedHashMap<>(row);
                copy.remove("client_id");
                rows.add(copy);
            }
        }
        return rows;
    }

    private Map<String, Object> client(long id) {
        return row("clients", id);
    }
}
