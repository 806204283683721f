/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the paths of a client's
 * clinical records (the client care menu's vitals, medications, the MAR, wound care, infusions,
 * medical history). Records live in data.json under "clinical", keyed by
 * kind, each with its client_id; what is posted is added there and read back by the next request.
 * Times in the data file are a day relative to the server's today and "HH:mm" (see ScheduleRoutes).
 */
import java.time.LocalDate;
import java.time.LocalDateTime;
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
        // ACWoundCareCreateActivity's upload (WoundCareUploadRequest): its drawing first, then the wound
        b.route("POST", "api/file/uploadimage", true, r::uploadImage);
        b.route("POST", "m/api/v1/clinical/wound_care", true, r::createWound);
        // ACWoundCareEditActivity's upload: the same request, PUT to the wound's id
        b.route("PUT", "m/api/v1/clinical/wound_care/(\\d+)", true, r::updateWound);
        // Medication v3 (ClientMedicationFragment, MedicationApi, MedicationSettingsApi): the tenant's
        // settings, its libraries and their user agreement, a client's medications and their changes
        b.route("GET", "m/api/v3/clinical/medication_settings/(\\d+)", true, r::medicationSettings);
        b.route("GET", "m/api/v3/clinical/medications/libraries", true, r::medicationLibraries);
        b.route("GET", "api/v1/medications/libraries/meddbm/user_agreement", true, r::agreement);
        b.route("PUT", "api/v1/medications/libraries/meddbm/user_agreement", true, r::agree);
        b.route("GET", "m/api/v3/clinical/clients/(\\d+)/medications", true, r::medications);
        b.route("POST", "m/api/v3/clinical/clients/(\\d+)/medications", true, r::addMedication);
        b.route("GET", "m/api/v3/clinical/clients/(\\d+)/medications/meta", true, r::medicationMeta);
        b.route("GET", "m/api/v3/clinical/clients/(\\d+)/medications/(\\d+)", true, r::medication);
        b.route("POST", "m/api/v3/clinical/clients/(\\d+)/medications/(\\d+)/archive", true, r::archiveMedication);
        b.route("POST", "m/api/v3/clinical/clients/(\\d+)/medications/(\\d+)/change_status/(\\w+)", true, r::changeStatus);
        b.route("POST", "m/api/v3/clinical/clients/(\\d+)/medications/(\\d+)/change_discrepancy", true, r::changeDiscrepancy);
        // Medication v1 (ACClientMedicationFragment, MedicationQuery, MedicationAdminQuery): a client's
        // medications by status, one by id, and its administrations
        b.route("GET", "m/api/v1/clinical/medication/with_last_administration", true, r::medicationsV1);
        b.route("GET", "m/api/v1/clinical/medication/(\\d+)/with_last_administration", true, r::medicationV1);
        b.route("GET", "m/api/v1/clinical/medication/(\\d+)/administration", true, r::administrationsV1);
        b.route("POST", "m/api/v1/clinical/medication/(\\d+)/administration", true, r::administerV1);
        b.route("POST", "m/api/v1/clinical/medication", true, r::createMedicationV1);
        b.route("PUT", "m/api/v1/clinical/medication/(\\d+)", true, r::updateMedicationV1);
        // Infusions (ACClientInfusionFragment, InfusionQuery): a client's infusions, one by id
        b.route("GET", "m/api/v1/clinical/infusion/with_last_maintenance", true, r::infusions);
        b.route("GET", "m/api/v1/clinical/infusion/(\\d+)/with_last_maintenance", true, r::infusion);
        b.route("POST", "m/api/v1/clinical/infusion", true, r::createInfusion);
        // The MAR (RalsaVanDataSource): a client's day by medication, its administrations, one by id
        b.route("GET", "api/v3/clinical/clients/(\\d+)/mar", true, r::mar);
        b.route("GET", "api/v3/clinical/clients/(\\d+)/administrations", true, r::administrations);
        b.route("PUT", "api/v3/clinical/clients/(\\d+)/administrations", true, r::administer);
        b.route("GET", "api/v3/clinical/clients/(\\d+)/administrations/(\\d+)", true, r::administration);
        // CaseloadService.fetchEmployee (a medication's "Created by"): an employee's name by id
        b.route("GET", "m/api/v1/employees/(\\d+)", true, r::employee);
        // CaseloadService.fetchEmployees (a v3 medication's detail: entered by, last modified): names by ids=1,2
        b.route("GET", "m/api/v1/employees/extended", true, r::employees);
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
        // Progress notes: only the note types (tags) asked for.
        List<String> subtypes = request.query.get("note_subtype[]");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> document : clientRecords("documents", Long.parseLong(clientId))) {
            if ((type == null || type.equals(document.get("type")))
                    && (subtypes == null || subtypes.contains(Backend.obj(document.get("data")).get("note_subtype")))
                    && (lastVersion == null || lastVersion.equals(String.valueOf(document.get("last_version"))))) {
                Map<String, Object> json = without(document, "client_id");
                json.put("account_id", document.get("client_id"));
                items.add(json);
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }
    // endregion

    // region medication v3
    private Map<String, Object> clinical() {
        return Backend.obj(backend.data.get("clinical"));
    }

    private Backend.Reply medicationSettings(Backend.Request request) {
        Map<String, Object> json = new LinkedHashMap<>(Backend.obj(clinical().get("medication_settings")));
        json.put("branch_id", pathId(request, 1));
        return Backend.Reply.json(json);
    }

    private Backend.Reply medicationLibraries(Backend.Request request) {
        return Backend.Reply.json(Backend.map("items", clinical().get("medication_libraries")));
    }

    /** The signed-in user's consent to the drug library's agreement (has_consent null until asked). */
    private Backend.Reply agreement(Backend.Request request) {
        Map<String, Object> agreement = Backend.obj(clinical().get("medication_agreement"));
        Object userId = request.session.user.get("id");
        Map<String, Object> json = Backend.map("user_id", userId, "agreement_id", agreement.get("agreement_id"), "has_consent", null);
        for (Map<String, Object> consent : Backend.list(agreement.get("consents"))) {
            if (consent.get("user_id").equals(userId)) {
                json.putAll(consent);
            }
        }
        return Backend.Reply.json(json);
    }

    /** Keeps the user's answer to the current agreement; another agreement id is refused. */
    private Backend.Reply agree(Backend.Request request) {
        Map<String, Object> agreement = Backend.obj(clinical().get("medication_agreement"));
        Map<String, Object> body = request.jsonBody();
        if (!agreement.get("agreement_id").equals(body.get("agreement_id"))) {
            throw new Backend.ApiError(422, "validation", "Unknown agreement: " + body.get("agreement_id"));
        }
        if (!(body.get("has_consent") instanceof Boolean)) {
            throw new Backend.ApiError(422, "validation", "has_consent is required.");
        }
        Object userId = request.session.user.get("id");
        List<Map<String, Object>> consents = Backend.list(agreement.get("consents"));
        consents.removeIf(consent -> consent.get("user_id").equals(userId));
        consents.add(Backend.map("user_id", userId, "agreement_id", body.get("agreement_id"), "has_consent", body.get("has_consent"),
                "created_at", Backend.format(ZonedDateTime.now(backend.zone).withNano(0))));
        return agreement(request);
    }

    /** A client's medications, narrowed by the filter's lists (status[], route[], ...), by name. */
    private Backend.Reply medications(Backend.Request request) {
        long clientId = pathId(request, 1);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> medication : clientRecords("medications", clientId)) {
            boolean matches = true;
            for (String field : List.of("status", "route", "frequency_setting", "administration_type", "discrepancy_type")) {
                List<String> wanted = new ArrayList<>(request.query.getOrDefault(field + "[]", List.of()));
                wanted.addAll(request.query.getOrDefault(field, List.of()));
                matches &= wanted.isEmpty() || wanted.contains(String.valueOf(medication.get(field)));
            }
            if (matches) {
                items.add(without(medication, "client_id"));
            }
        }
        items.sort((a, b) -> String.valueOf(a.get("name")).compareToIgnoreCase(String.valueOf(b.get("name"))));
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Map<String, Object> medicationRecord(Backend.Request request) {
        long clientId = pathId(request, 1);
        long id = pathId(request, 2);
        for (Map<String, Object> medication : clientRecords("medications", clientId)) {
            if (Backend.num(medication.get("id")).longValue() == id) {
                return medication;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No medication " + id + " for client " + clientId);
    }

    private Backend.Reply medication(Backend.Request request) {
        return Backend.Reply.json(without(medicationRecord(request), "client_id"));
    }

    /** The drug library's screening (a print job, PrintRoutes) is offered for a client with active medications. */
    private Backend.Reply medicationMeta(Backend.Request request) {
        boolean screening = clientRecords("medications", Long.parseLong(request.match.group(1))).stream().anyMatch(m -> "active".equals(m.get("status")));
        return Backend.Reply.json(screening ? Backend.map("screening.meddbm.pdf", "m/api/v1/printing/jobs") : new LinkedHashMap<>());
    }

    /** A new medication: its name, status, route and frequency must be given and known to the settings. */
    private Backend.Reply addMedication(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Map<String, Object> settings = Backend.obj(clinical().get("medication_settings"));
        text(body, "name");
        for (String[] field : new String[][] {{"status", "medication_medication_status_setting"},
                {"route", "medication_medication_route_setting"}, {"frequency_setting", "medication_frequency_setting"}}) {
            if (!Backend.obj(settings.get(field[1])).containsKey(text(body, field[0]))) {
                throw new Backend.ApiError(422, "validation", field[0] + " is not one of the settings: " + body.get(field[0]));
            }
        }
        Map<String, Object> medication = new LinkedHashMap<>(body);
        medication.put("id", nextId("medications"));
        medication.put("client_id", pathId(request, 1));
        medication.put("archived", false);
        medication.putIfAbsent("available_status_changes", List.of("on_hold", "completed", "discontinued", "entered_in_error"));
        records("medications").add(medication);
        return Backend.Reply.json(201, without(medication, "client_id"));
    }

    /** Only a medication that has ended (completed, discontinued, entered in error) is archived. */
    private Backend.Reply archiveMedication(Backend.Request request) {
        Map<String, Object> medication = medicationRecord(request);
        if (!List.of("completed", "discontinued", "entered_in_error").contains(medication.get("status"))) {
            throw new Backend.ApiError(422, "validation", "Only an ended medication can be archived.");
        }
        medication.put("archived", true);
        return Backend.Reply.json(without(medication, "client_id"));
    }

    /** The new status must be one the medication may move to; the reason and archive flag are kept. */
    private Backend.Reply changeStatus(Backend.Request request) {
        Map<String, Object> medication = medicationRecord(request);
        String status = request.match.group(3);
        if (!Backend.list(medication.get("available_status_changes")).contains(status)) {
            throw new Backend.ApiError(422, "validation", medication.get("name") + " cannot change to " + status);
        }
        Map<String, Object> body = request.jsonBody();
        medication.put("status", status);
        medication.put("status_change_reason", body.get("reason"));
        if (Boolean.TRUE.equals(body.get("archive"))) {
            medication.put("archived", true);
        }
        return Backend.Reply.json(without(medication, "client_id"));
    }

    /** A discrepancy needs its type; its note and status are kept on the medication. */
    private Backend.Reply changeDiscrepancy(Backend.Request request) {
        Map<String, Object> medication = medicationRecord(request);
        Map<String, Object> body = request.jsonBody();
        text(body, "discrepancy_type");
        for (String field : List.of("discrepancy_type", "discrepancy_note", "discrepancy_status", "healthcare_professional_notified")) {
            if (body.containsKey(field)) {
                medication.put(field, body.get(field));
            }
        }
        return Backend.Reply.json(without(medication, "client_id"));
    }
    // endregion

    // region medication v1
    /** A client's medications (patient_id), of one status where given, by name. */
    private Backend.Reply medicationsV1(Backend.Request request) {
        String clientId = request.param("patient_id");
        if (clientId == null) {
            throw new Backend.ApiError(400, "validation", "patient_id is required.");
        }
        String status = request.param("status");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> medication : clientRecords("medications_v1", Long.parseLong(clientId))) {
            if (status == null || status.isEmpty() || status.equals(medication.get("status"))) {
                items.add(medicationV1Json(medication));
            }
        }
        items.sort((a, b) -> String.valueOf(a.get("medication")).compareToIgnoreCase(String.valueOf(b.get("medication"))));
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Map<String, Object> medicationV1Record(long id) {
        for (Map<String, Object> medication : records("medications_v1")) {
            if (Backend.num(medication.get("id")).longValue() == id) {
                return medication;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No medication " + id);
    }

    private Backend.Reply medicationV1(Backend.Request request) {
        return Backend.Reply.json(medicationV1Json(medicationV1Record(pathId(request, 1))));
    }

    /** The medication's administrations, the newest first. */
    private Backend.Reply administrationsV1(Backend.Request request) {
        long id = pathId(request, 1);
        medicationV1Record(id);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> admin : records("medication_v1_administrations")) {
            if (Backend.num(admin.get("medication_id")).longValue() == id) {
                Map<String, Object> json = without(admin, "day", "time");
                json.put("date_complete", Backend.format(time(admin, "date_complete")));
                items.add(json);
            }
        }
        items.sort((a, b) -> String.valueOf(b.get("date_complete")).compareTo(String.valueOf(a.get("date_complete"))));
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** An administration (ACVelneNexCreateActivity's upload): of a known medication, with its completion time. */
    private Backend.Reply administerV1(Backend.Request request) {
        long id = pathId(request, 1);
        medicationV1Record(id);
        Map<String, Object> admin = new LinkedHashMap<>(request.jsonBody());
        text(admin, "date_complete");
        admin.put("id", nextId("medication_v1_administrations"));
        admin.put("medication_id", id);
        admin.put("created_employee_id", request.session.user.get("id"));
        admin.put("created_employee_name", request.session.user.get("full_name"));
        records("medication_v1_administrations").add(admin);
        return Backend.Reply.json(201, admin);
    }

    /** What ACMedication requires when it reads a medication (its persisted fields that the form sends). */
    private static final List<String> V1_MEDICATION_REQUIRED = List.of("medication", "dose", "medication_type", "route", "status");

    /** A new medication (ACMedicationCreateActivity's upload): of a known client (patient_id), with what ACMedication requires. */
    private Backend.Reply createMedicationV1(Backend.Request request) {
        Map<String, Object> medication = new LinkedHashMap<>(request.jsonBody());
        V1_MEDICATION_REQUIRED.forEach(field -> text(medication, field));
        // A list field left empty is kept as an empty list (the app iterates the time instructions).
        medication.putIfAbsent("time_instruction", new ArrayList<>());
        return Backend.Reply.json(201, medicationV1Json(created("medications_v1", medication, request)));
    }

    /** Keeps a posted v1 record of kind: its client (patient_id) must be known; it gains an id, its writer and times. */
    private Map<String, Object> created(String kind, Map<String, Object> record, Backend.Request request) {
        Object patient = record.remove("patient_id");
        long clientId = patient instanceof Number ? ((Number) patient).longValue() : patient == null ? -1 : Long.parseLong(patient.toString());
        if (Backend.list(backend.data.get("clients")).stream().noneMatch(c -> Backend.num(c.get("id")).longValue() == clientId)) {
            throw new Backend.ApiError(422, "validation", "patient_id is not a client.");
        }
        record.remove("id");
        record.put("id", nextId(kind));
        record.put("client_id", clientId);
        record.put("created_employee_id", request.session.user.get("id"));
        record.put("updated_employee_id", request.session.user.get("id"));
        record.put("created_at", Backend.format(ZonedDateTime.now(backend.zone)));
        record.put("updated_at", record.get("created_at"));
        records(kind).add(record);
        return record;
    }

    /** A changed medication (ACMedicationEditActivity's upload): what ACMedication requires stays required; the sent fields replace the kept ones. */
    private Backend.Reply updateMedicationV1(Backend.Request request) {
        Map<String, Object> medication = medicationV1Record(pathId(request, 1));
        Map<String, Object> body = new LinkedHashMap<>(request.jsonBody());
        V1_MEDICATION_REQUIRED.forEach(field -> text(body, field));
        for (String kept : List.of("id", "patient_id", "created_at", "created_employee_id", "day", "time")) {
            body.remove(kept);
        }
        medication.putAll(body);
        medication.put("updated_employee_id", request.session.user.get("id"));
        medication.put("updated_at", Backend.format(ZonedDateTime.now(backend.zone)));
        return Backend.Reply.json(medicationV1Json(medication));
    }

    private Backend.Reply employee(Backend.Request request) {
        for (Map<String, Object> user : Backend.list(backend.data.get("users"))) {
            if (Backend.num(user.get("id")).longValue() == pathId(request, 1)) {
                return Backend.Reply.json(employeeJson(user));
            }
        }
        throw new Backend.ApiError(404, "not_found", "No employee " + pathId(request, 1));
    }

    private Backend.Reply employees(Backend.Request request) {
        List<String> ids = List.of(String.valueOf(request.param("ids")).split(","));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> user : Backend.list(backend.data.get("users"))) {
            if (ids.contains(String.valueOf(Backend.num(user.get("id")).longValue()))) {
                found.add(employeeJson(user));
            }
        }
        return Backend.Reply.json(Backend.page(request, found));
    }

    /** An employee: the user's id and name, with the details that the data file gives it. */
    private static Map<String, Object> employeeJson(Map<String, Object> user) {
        Map<String, Object> details = Backend.map("id", user.get("id"), "full_name", user.get("full_name"));
        details.putAll(Backend.obj(user.get("details")));
        return details;
    }

    /** ACMedication JSON: the record with patient_id, its id as text, and when it was written. */
    private Map<String, Object> medicationV1Json(Map<String, Object> medication) {
        Map<String, Object> json = without(medication, "client_id", "day", "time");
        json.put("created_at", Backend.format(time(medication, "created_at")));
        json.put("updated_at", Backend.format(time(medication, "updated_at")));
        json.put("patient_id", medication.get("client_id"));
        json.put("id", String.valueOf(medication.get("id")));
        return json;
    }
    // endregion

    // region the MAR
    /**
     * The MAR of since..until (dates): for each of the client's medications (of
     * current_medication_status), per day, its planned events (one for each of its timings, with the
     * right to administer while none is recorded), the administrations of those events, the other
     * administrations of the day, and for an as-needed medication an unplanned event; the medications
     * themselves with their last administration in "include".
     */
    private Backend.Reply mar(Backend.Request request) {
        long clientId = pathId(request, 1);
        LocalDate since = backend.dateParam(request, "since").toLocalDate();
        LocalDate until = backend.dateParam(request, "until").toLocalDate();
        String status = request.param("current_medication_status");
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> medications = new ArrayList<>();
        for (Map<String, Object> medication : clientRecords("medications", clientId)) {
            if (status != null && !status.equals(medication.get("status"))) {
                continue;
            }
            long id = Backend.num(medication.get("id")).longValue();
            List<Map<String, Object>> days = new ArrayList<>();
            for (LocalDate day = since; !day.isAfter(until); day = day.plusDays(1)) {
                List<Map<String, Object>> planned = new ArrayList<>();
                List<Map<String, Object>> plannedAdmins = new ArrayList<>();
                List<Map<String, Object>> unplannedAdmins = new ArrayList<>();
                for (Object timing : medication.get("timings") == null ? List.of() : (List<?>) medication.get("timings")) {
                    Map<String, Object> event = event(medication, day, (String) timing);
                    Map<String, Object> done = null;
                    for (Map<String, Object> admin : medicationAdmins(id)) {
                        if (event.get("event_id").equals(admin.get("event_id"))) {
                            done = admin;
                        }
                    }
                    if (done == null) {
                        // Not recorded an hour after its time: late (the MAR marks it).
                        event.put("event_status", ZonedDateTime.now(backend.zone).isAfter(LocalDateTime.parse((String) event.get("event_planned_datetime")).atZone(backend.zone).plusHours(1)) ? "late" : null);
                        event.put("_links", Backend.map("administer", Backend.map("href", request.path.replace("/mar", "/administrations"))));
                        planned.add(event);
                    } else {
                        plannedAdmins.add(adminJson(done));
                    }
                }
                for (Map<String, Object> admin : medicationAdmins(id)) {
                    if (admin.get("event_id") == null && day.equals(time(admin, "administered_at").toLocalDate())) {
                        unplannedAdmins.add(adminJson(admin));
                    }
                }
                List<Map<String, Object>> unplanned = new ArrayList<>();
                if (Boolean.TRUE.equals(medication.get("prn_as_needed"))) {
                    unplanned.add(Backend.map("medication_id", id, "event_planned_date", day.toString(),
                            "_links", Backend.map("administer", Backend.map())));
                }
                days.add(Backend.map("date", day.toString(), "planned_events", planned, "planned_admins", plannedAdmins,
                        "unplanned_events", unplanned, "unplanned_admins", unplannedAdmins));
            }
            items.add(Backend.map("medication_id", id, "days", days));
            Map<String, Object> json = without(medication, "client_id");
            List<Map<String, Object>> admins = medicationAdmins(id);
            if (!admins.isEmpty()) {
                json.put("last_administration", adminJson(admins.get(admins.size() - 1)));
            }
            medications.add(json);
        }
        return Backend.Reply.json(Backend.map("items", items, "include", Backend.map("medications", medications)));
    }

    /** A planned event of the medication: its day and one of its timings, in the server's zone. */
    private Map<String, Object> event(Map<String, Object> medication, LocalDate day, String timing) {
        return Backend.map("medication_id", medication.get("id"), "event_id", medication.get("id") + "-" + day + "-" + timing,
                "event_planned_date", day.toString(), "event_planned_datetime", day + "T" + timing + ":00",
                "event_planned_timezone", backend.zone.getId());
    }

    /** The medication's administrations, the oldest first. */
    private List<Map<String, Object>> medicationAdmins(long medicationId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> admin : records("administrations")) {
            if (Backend.num(admin.get("medication_id")).longValue() == medicationId) {
                found.add(admin);
            }
        }
        found.sort((a, b) -> time(a, "administered_at").compareTo(time(b, "administered_at")));
        return found;
    }

    /** An administration as the app reads it: when it was given, with its offset; without client_id. */
    private Map<String, Object> adminJson(Map<String, Object> admin) {
        Map<String, Object> json = without(admin, "client_id", "day", "time");
        json.put("administered_at", Backend.format(time(admin, "administered_at")));
        return json;
    }

    /** A client's administrations (a page), of one medication where given, the newest first. */
    private Backend.Reply administrations(Backend.Request request) {
        long clientId = pathId(request, 1);
        String medicationId = request.param("medication_id");
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> medications = new ArrayList<>();
        for (Map<String, Object> medication : clientRecords("medications", clientId)) {
            long id = Backend.num(medication.get("id")).longValue();
            if (medicationId == null || medicationId.equals(String.valueOf(id))) {
                for (Map<String, Object> admin : medicationAdmins(id)) {
                    items.add(adminJson(admin));
                }
                medications.add(without(medication, "client_id"));
            }
        }
        items.sort((a, b) -> time(b, "administered_at").compareTo(time(a, "administered_at")));
        Map<String, Object> page = Backend.page(request, items);
        page.put("include", Backend.map("medications", medications));
        return Backend.Reply.json(page);
    }

    private Backend.Reply administration(Backend.Request request) {
        long clientId = pathId(request, 1);
        for (Map<String, Object> admin : records("administrations")) {
            if (Backend.num(admin.get("id")).longValue() == pathId(request, 2) && Backend.num(admin.get("client_id")).longValue() == clientId) {
                return Backend.Reply.json(adminJson(admin));
            }
        }
        throw new Backend.ApiError(404, "not_found", "No administration " + pathId(request, 2) + " for client " + clientId);
    }

    /**
     * Records the administrations sent ("items"), all or none: each of one of the client's
     * medications, with a status of the settings (one that is not completed needs its reason), the
     * time it was given, and an event of that medication not yet recorded or else its unplanned
     * reason; one with an id changes
     * that administration's status, reasons and comment. A planned one given more than an hour
     * from its time is late or early.
     */
    private Backend.Reply administer(Backend.Request request) {
        long clientId = pathId(request, 1);
        Map<String, Object> statuses = Backend.obj(Backend.obj(clinical().get("medication_settings")).get("medication_administration_status_setting"));
        // Each sent item with the administration it changes (null for a new one), all checked first.
        List<Map<String, Object>> items = Backend.list(request.jsonBody().get("items"));
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> item : items) {
            long medicationId = Backend.num(item.get("medication_id")).longValue();
            Map<String, Object> medication = null;
            for (Map<String, Object> m : clientRecords("medications", clientId)) {
                if (Backend.num(m.get("id")).longValue() == medicationId) {
                    medication = m;
                }
            }
            if (medication == null) {
                throw new Backend.ApiError(422, "validation", "No medication " + medicationId + " for client " + clientId);
            }
            String status = text(item, "status");
            if (!statuses.containsKey(status)) {
                throw new Backend.ApiError(422, "validation", "status is not one of the settings: " + status);
            }
            if (!"completed".equals(status) && item.get("status_reason") == null && item.get("status_custom_reason") == null) {
                throw new Backend.ApiError(422, "validation", "A status other than completed needs its reason.");
            }
            Object id = item.get("id");
            if (id instanceof Number && Backend.num(id).longValue() > 0) {
                Map<String, Object> admin = null;
                for (Map<String, Object> a : medicationAdmins(medicationId)) {
                    if (Backend.num(a.get("id")).longValue() == Backend.num(id).longValue()) {
                        admin = a;
                    }
                }
                if (admin == null) {
                    throw new Backend.ApiError(404, "not_found", "No administration " + id);
                }
                changed.add(admin);
                continue;
            }
            changed.add(null);
            if (item.get("event_id") == null) {
                // Given outside the medication's events (as needed, or on another day or time): its reason.
                text(item, "unplanned_administration_reason");
            }
            ZonedDateTime given = time(Backend.map("administered_at", text(item, "administered_at")), "administered_at");
            Object eventId = item.get("event_id");
            if (eventId != null) {
                Map<String, Object> event = null;
                for (Object timing : medication.get("timings") == null ? List.of() : (List<?>) medication.get("timings")) {
                    for (LocalDate day = given.toLocalDate().minusDays(1); !day.isAfter(given.toLocalDate().plusDays(1)); day = day.plusDays(1)) {
                        Map<String, Object> e = event(medication, day, (String) timing);
                        if (eventId.equals(e.get("event_id"))) {
                            event = e;
                        }
                    }
                }
                if (event == null) {
                    throw new Backend.ApiError(422, "validation", "No event " + eventId + " of medication " + medicationId);
                }
                for (Map<String, Object> a : medicationAdmins(medicationId)) {
                    if (eventId.equals(a.get("event_id"))) {
                        throw new Backend.ApiError(422, "validation", "Event " + eventId + " is already recorded.");
                    }
                }
                ZonedDateTime planned = LocalDateTime.parse((String) event.get("event_planned_datetime")).atZone(backend.zone);
                item.putAll(event);
                item.put("event_status", given.isAfter(planned.plusHours(1)) ? "late" : given.isBefore(planned.minusHours(1)) ? "early" : null);
            }
        }
        List<Map<String, Object>> saved = new ArrayList<>();
        String now = Backend.format(ZonedDateTime.now(backend.zone).withNano(0));
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> item = items.get(i);
            Map<String, Object> admin = changed.get(i);
            if (admin != null) {
                for (String field : List.of("status", "status_reason", "status_custom_reason", "comment", "unplanned_administration_reason")) {
                    admin.put(field, item.get(field));
                }
                admin.put("updated_at", now);
                admin.put("update_user_id", request.session.user.get("id"));
            } else {
                admin = new LinkedHashMap<>(item);
                admin.put("id", nextId("administrations"));
                admin.put("client_id", clientId);
                admin.put("created_at", now);
                admin.put("create_user_id", request.session.user.get("id"));
                admin.put("_links", Backend.map("update", Backend.map()));
                records("administrations").add(admin);
            }
            saved.add(adminJson(admin));
        }
        return Backend.Reply.json(Backend.map("items", saved));
    }
    // endregion

    // region infusions
    /** A client's infusions (patient_id), the newest first. */
    private Backend.Reply infusions(Backend.Request request) {
        String clientId = request.param("patient_id");
        if (clientId == null) {
            throw new Backend.ApiError(400, "validation", "patient_id is required.");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> infusion : clientRecords("infusions", Long.parseLong(clientId))) {
            items.add(infusionJson(infusion));
        }
        items.sort((a, b) -> String.valueOf(b.get("created_at")).compareTo(String.valueOf(a.get("created_at"))));
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Backend.Reply infusion(Backend.Request request) {
        for (Map<String, Object> infusion : records("infusions")) {
            if (Backend.num(infusion.get("id")).longValue() == pathId(request, 1)) {
                return Backend.Reply.json(infusionJson(infusion));
            }
        }
        throw new Backend.ApiError(404, "not_found", "No infusion " + pathId(request, 1));
    }

    /** A new infusion (ACInfusionCreateActivity's upload): of a known client, with its location, device and status. */
    private Backend.Reply createInfusion(Backend.Request request) {
        Map<String, Object> infusion = new LinkedHashMap<>(request.jsonBody());
        for (String field : List.of("location", "route", "device_type", "status")) {
            text(infusion, field);
        }
        return Backend.Reply.json(201, infusionJson(created("infusions", infusion, request)));
    }

    /** ACInfusion JSON: the record with patient_id, its id as text, when it was written and last maintained. */
    private Map<String, Object> infusionJson(Map<String, Object> infusion) {
        Map<String, Object> json = without(infusion, "client_id", "day", "time");
        json.put("patient_id", infusion.get("client_id"));
        json.put("id", String.valueOf(infusion.get("id")));
        json.put("created_at", Backend.format(time(infusion, "created_at")));
        json.put("updated_at", Backend.format(time(infusion, "updated_at")));
        // The latest date_complete of its maintenance records (ClinicalRecordRoutes), none where it has none.
        records("infusion_maintenances").stream()
                .filter(m -> Backend.num(m.get("infusion_id")).longValue() == Backend.num(infusion.get("id")).longValue())
                .map(m -> time(m, "date_complete")).max(ZonedDateTime::compareTo)
                .ifPresent(last -> json.put("last_maintenance_at", Backend.format(last)));
        return json;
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

    /** ImageUploadRequest: a multipart body with its "image" file part; its id, kept in clinical.images with the body's size. */
    private Backend.Reply uploadImage(Backend.Request request) {
        if (!request.body.contains("name=\"image\"")) {
            throw new Backend.ApiError(422, "validation", "image is required.");
        }
        long id = nextId("images");
        records("images").add(Backend.map("id", id, "size", request.body.length()));
        return Backend.Reply.json(201, Backend.map("image_id", id));
    }

    /** A new wound (ACWoundCareCreateActivity): of a known client, with the fields ACWoundCare persists and an uploaded drawing. */
    private Backend.Reply createWound(Backend.Request request) {
        Map<String, Object> wound = checkedWound(request, true);
        wound.put("created_by", request.session.user.get("id"));
        return Backend.Reply.json(201, woundJson(created("wounds", wound, request)));
    }

    /** A sent wound: the fields ACWoundCare persists and an uploaded drawing (an edit, which offers none, keeps its own unless it sends one). */
    private Map<String, Object> checkedWound(Backend.Request request, boolean drawing) {
        Map<String, Object> wound = new LinkedHashMap<>(request.jsonBody());
        for (String field : List.of("name", "type", "location", "wound_status", "frequency", "total_visits_permitted", "treatment_protocol", "acuity", "treatment_status")) {
            text(wound, field);
        }
        Object image = wound.get("body_image_id");
        if ((drawing || image != null) && (!(image instanceof Number) || records("images").stream().noneMatch(i -> Backend.num(i.get("id")).longValue() == ((Number) image).longValue()))) {
            throw new Backend.ApiError(422, "validation", "body_image_id is not an uploaded image.");
        }
        return wound;
    }

    /** A changed wound (ACWoundCareEditActivity): checked as a new one; the sent fields replace the kept ones. */
    private Backend.Reply updateWound(Backend.Request request) {
        Map<String, Object> wound = records("wounds").stream().filter(w -> Backend.num(w.get("id")).longValue() == pathId(request, 1)).findFirst()
                .orElseThrow(() -> new Backend.ApiError(404, "not_found", "No wound " + pathId(request, 1)));
        Map<String, Object> body = checkedWound(request, false);
        for (String kept : List.of("id", "patient_id", "created_at", "created_by", "created_by_name", "day", "time")) {
            body.remove(kept);
        }
        wound.putAll(body);
        wound.put("updated_employee_id", request.session.user.get("id"));
        return Backend.Reply.json(woundJson(wound));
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
