/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the paths of a client's
 * clinical records (the client care menu's vitals, medications, the MAR, wound care, infusions,
 * medical history and document approval). Records live in data.json under "clinical", keyed by
 * kind, each with its client_id; what is posted is added there and read back by the next request.
 * Times in the data file are a day relative to the server's today and "HH:mm" (see ScheduleRoutes).
 */
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClinicalRoutes {
    private final Backend backend;

    private ClinicalRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        ClinicalRoutes r = new ClinicalRoutes(b);
        // ClinicalApiClient.fetchVitals (ACClientVitalsFragment): the vitals the tenant records
        b.route("GET", "api/v1/clinical/vitals/(\\d+)/metadata", true, r::vitalMetadata);
        // VitalQuery.load (ACVitalHistoryActivity): group[], start_at, end_at; the capture's uploads
        b.route("GET", "m/api/v1/clinical/vitals/(\\d+)", true, r::vitals);
        b.route("POST", "m/api/v1/clinical/vitals/(\\d+)", true, r::recordVital);
        // ClinicalDocumentQuery.load (medical history): account_id (the client), type, last_version
        b.route("GET", "m/api/v1/clinical/documents", true, r::documents);
        // WoundCareQuery (ACClientWoundCareFragment): patient_id, treatment_status; one by id
        b.route("GET", "m/api/v1/clinical/wound_care", true, r::wounds);
        b.route("GET", "m/api/v1/clinical/wound_care/(\\d+)", true, r::wound);
    }

    // region helpers
    /** The records of one kind ("vitals", "medications", ...) in the data file's "clinical". */
    private List<Map<String, Object>> records(String kind) {
        Map<String, Object> clinical = Backend.obj(backend.data.computeIfAbsent("clinical", k -> new LinkedHashMap<>()));
        Object list = clinical.computeIfAbsent(kind, k -> new ArrayList<>());
        return Backend.list(list);
    }

    private List<Map<String, Object>> clientRecords(String kind, long clientId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : records(kind)) {
            if (Backend.num(record.get("client_id")).longValue() == clientId) {
                found.add(record);
            }
        }
        return found;
    }

    private long nextId(String kind) {
        long max = 0;
        for (Map<String, Object> record : records(kind)) {
            max = Math.max(max, Backend.num(record.get("id")).longValue());
        }
        return max + 1;
    }

    private static long pathId(Backend.Request request, int group) {
        return Long.parseLong(request.match.group(group));
    }

    /** The record's time: "day" and "time" of the data file, or the "date" that was posted. */
    private ZonedDateTime time(Map<String, Object> record, String field) {
        Object posted = record.get(field);
        if (posted instanceof String) {
            return java.time.OffsetDateTime.parse((String) posted).atZoneSameInstant(backend.zone);
        }
        return backend.at(record.get("day"), record.get("time"));
    }

    private static Map<String, Object> without(Map<String, Object> record, String... keys) {
        Map<String, Object> json = new LinkedHashMap<>(record);
        for (String key : keys) {
            json.remove(key);
        }
        return json;
    }

    private static String text(Map<String, Object> body, String field) {
        Object value = body.get(field);
        if (!(value instanceof String) || ((String) value).isBlank()) {
            throw new Backend.ApiError(422, "validation", field + " is required.");
        }
        return (String) value;
    }
    // endregion

    // region vitals
    private Backend.Reply vitalMetadata(Backend.Request request) {
        Map<String, Object> clinical = Backend.obj(backend.data.get("clinical"));
        return Backend.Reply.json(Backend.map("metadata", clinical.get("vital_metadata")));
    }

    private Backend.Reply vitals(Backend.Request request) {
        long clientId = pathId(request, 1);
        List<String> groups = request.query.getOrDefault("group[]", List.of());
        ZonedDateTime from = backend.dateParam(request, "start_at");
        ZonedDateTime to = backend.dateParam(request, "end_at");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> vital : clientRecords("vitals", clientId)) {
            ZonedDateTime date = time(vital, "date");
            if ((groups.isEmpty() || groups.contains(vital.get("group")))
                    && (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))) {
                Map<String, Object> json = without(vital, "day", "time");
                json.put("date", Backend.format(date));
                items.add(json);
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** One vital from the capture: its name must be one the tenant records, its value a number in range. */
    private Backend.Reply recordVital(Backend.Request request) {
        long clientId = pathId(request, 1);
        Map<String, Object> body = request.jsonBody();
        String name = text(body, "name");
        Map<String, Object> metadata = null;
        for (Map<String, Object> m : Backend.list(Backend.obj(backend.data.get("clinical")).get("vital_metadata"))) {
            if (name.equals(m.get("name"))) {
                metadata = m;
            }
        }
        if (metadata == null) {
            throw new Backend.ApiError(422, "validation", "Unknown vital: " + name);
        }
        if (!(body.get("value") instanceof Number)) {
            throw new Backend.ApiError(422, "validation", "value must be a number.");
        }
        double value = Backend.num(body.get("value")).doubleValue();
        if (value < Backend.num(metadata.get("min")).doubleValue() || value > Backend.num(metadata.get("max")).doubleValue()) {
            throw new Backend.ApiError(422, "validation", name + " is out of range: " + value);
        }
        Map<String, Object> vital = new LinkedHashMap<>(body);
        vital.put("id", nextId("vitals"));
        vital.put("client_id", clientId);
        vital.putIfAbsent("group", Backend.list(metadata.get("groups")).isEmpty() ? name : metadata.get("groups"));
        if (vital.get("group") instanceof List) {
            vital.put("group", ((List<?>) vital.get("group")).get(0));
        }
        vital.putIfAbsent("date", Backend.format(ZonedDateTime.now(backend.zone).withNano(0)));
        records("vitals").add(vital);
        return Backend.Reply.json(201, vital);
    }
    // endregion

    // region documents
    private Backend.Reply documents(Backend.Request request) {
        String clientId = request.param("account_id");
        if (clientId == null) {
            throw new Backend.ApiError(400, "validation", "account_id is required.");
        }
        String type = request.param("type");
        String lastVersion = request.param("last_version");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> document : clientRecords("documents", Long.parseLong(clientId))) {
            if ((type == null || type.equals(document.get("type")))
                    && (lastVersion == null || lastVersion.equals(String.valueOf(document.get("last_version"))))) {
                Map<String, Object> json = without(document, "client_id");
                json.put("account_id", document.get("client_id"));
                items.add(json);
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }
    // endregion

    // region wound care
    private Backend.Reply wounds(Backend.Request request) {
        String clientId = request.param("patient_id");
        if (clientId == null) {
            throw new Backend.ApiError(400, "validation", "patient_id is required.");
        }
        String status = request.param("treatment_status");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> wound : clientRecords("wounds", Long.parseLong(clientId))) {
            if (status == null || status.isEmpty() || status.equals(wound.get("treatment_status"))) {
                items.add(woundJson(wound));
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Backend.Reply wound(Backend.Request request) {
        long id = pathId(request, 1);
        for (Map<String, Object> wound : records("wounds")) {
            if (Backend.num(wound.get("id")).longValue() == id) {
                return Backend.Reply.json(woundJson(wound));
            }
        }
        throw new Backend.ApiError(404, "not_found", "No wound " + id);
    }

    /** ACWoundCare JSON: the record with patient_id and its creation time. */
    private Map<String, Object> woundJson(Map<String, Object> wound) {
        Map<String, Object> json = without(wound, "client_id", "day", "time");
        json.put("patient_id", wound.get("client_id"));
        json.put("created_at", Backend.format(time(wound, "created_at")));
        return json;
    }
    // endregion
}
