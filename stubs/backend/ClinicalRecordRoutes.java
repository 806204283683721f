/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the records kept under a
 * client's infusions and wounds (an infusion's maintenance with its lumens, a wound's treatments).
 * They live in data.json under "clinical" ("infusion_maintenances", "wound_treatments"), each with
 * the id of its infusion or wound; what is posted is added there and read back by the next request.
 * Also the drug library's search ("medication_library_drugs"), for a user who accepted its agreement.
 */
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class ClinicalRecordRoutes {
    private final Backend backend;

    private ClinicalRecordRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        ClinicalRecordRoutes r = new ClinicalRecordRoutes(b);
        // InfusionMaintenanceQuery (ACInfusionMaintenanceListActivity, ...DetailActivity, ...CreateActivity)
        b.route("GET", "m/api/v1/clinical/infusion/(\\d+)/maintenance", true, r::maintenances);
        b.route("GET", "m/api/v1/clinical/infusion/(\\d+)/maintenance/(\\d+)", true, r::maintenance);
        b.route("POST", "m/api/v1/clinical/infusion/(\\d+)/maintenance", true, r::recordMaintenance);
        b.route("GET", "m/api/v1/clinical/infusion/maintenance/lumen", true, r::lumens);
        // WoundTreatmentQuery (ACWoundTreatmentListActivity, ...DetailActivity), the treatment upload (...CreateActivity)
        b.route("GET", "m/api/v1/clinical/wound_care/(\\d+)/treatment", true, r::treatments);
        b.route("GET", "m/api/v1/clinical/wound_care/(\\d+)/treatment/(\\d+)", true, r::treatment);
        b.route("POST", "m/api/v1/clinical/wound_care/(\\d+)/treatment", true, r::recordTreatment);
        // The library's search link (FormBuilder's medication_from_meddbm autocomplete, SummaryRequest): ?term=
        b.route("GET", "m/api/v3/clinical/medications/libraries/meddbm/search", true, r::searchDrugLibrary);
    }

    /** The records of one kind in the data file's "clinical". */
    private List<Map<String, Object>> records(String kind) {
        Map<String, Object> clinical = Backend.obj(backend.data.computeIfAbsent("clinical", k -> new LinkedHashMap<>()));
        return Backend.list(clinical.computeIfAbsent(kind, k -> new ArrayList<>()));
    }

    /** The record of kind with this id (and, where owner is given, this owner), else 404. */
    private Map<String, Object> record(String kind, long id, String ownerField, Long owner) {
        for (Map<String, Object> record : records(kind)) {
            if (Backend.num(record.get("id")).longValue() == id && (owner == null || Backend.num(record.get(ownerField)).longValue() == owner)) {
                return record;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No " + kind + " " + id);
    }

    private long pathId(Backend.Request request, int group) {
        return Long.parseLong(request.match.group(group));
    }

    private long nextId(String kind) {
        return records(kind).stream().mapToLong(r -> Backend.num(r.get("id")).longValue()).max().orElse(0) + 1;
    }

    private static void required(Map<String, Object> body, String... fields) {
        for (String field : fields) {
            Object value = body.get(field);
            if (value == null || value.toString().isBlank() || value instanceof List && ((List<?>) value).isEmpty()) {
                throw new Backend.ApiError(422, "validation", field + " is required.");
            }
        }
    }

    /** The record's time: "day" and "time" of the data file, or the time it was posted. */
    private String time(Map<String, Object> record, String field) {
        Object posted = record.get(field);
        return posted instanceof String ? (String) posted : Backend.format(backend.at(record.get("day"), record.get("time")));
    }

    // region infusion maintenance
    /** An infusion's maintenance records, the newest first (lumens apart: see lumens). */
    private Backend.Reply maintenances(Backend.Request request) {
        long infusionId = pathId(request, 1);
        record("infusions", infusionId, null, null);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> maintenance : records("infusion_maintenances")) {
            if (Backend.num(maintenance.get("infusion_id")).longValue() == infusionId) {
                items.add(maintenanceJson(maintenance));
            }
        }
        items.sort((a, b) -> String.valueOf(b.get("date_complete")).compareTo(String.valueOf(a.get("date_complete"))));
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Backend.Reply maintenance(Backend.Request request) {
        return Backend.Reply.json(maintenanceJson(record("infusion_maintenances", pathId(request, 2), "infusion_id", pathId(request, 1))));
    }

    /**
     * A new maintenance (InfusionMaintenanceSerializer's body): of a known infusion, with the fields
     * ACInfusionMaintenance persists, and its lumens under "lumen" (lumen_1 required: reason, saline
     * and hepalean answered; the others where sent as objects). Each lumen is kept apart, as lumens.
     */
    private Backend.Reply recordMaintenance(Backend.Request request) {
        long infusionId = pathId(request, 1);
        record("infusions", infusionId, null, null);
        Map<String, Object> body = new LinkedHashMap<>(request.jsonBody());
        required(body, "date_complete", "mode_delivery", "battery_changed", "tubing_changed");
        Map<String, Object> lumens = Backend.obj(body.remove("lumen"));
        if (!(lumens.get("lumen_1") instanceof Map)) {
            throw new Backend.ApiError(422, "validation", "lumen.lumen_1 is required.");
        }
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> entry : lumens.entrySet()) {
            if (entry.getValue() instanceof Map) {
                Map<String, Object> lumen = new LinkedHashMap<>(Backend.obj(entry.getValue()));
                required(lumen, "reason_flush", "flushed_with_saline", "flushed_with_hepalean");
                lumen.put("lumen", entry.getKey().replace("_", ""));
                kept.add(lumen);
            }
        }
        long id = nextId("infusion_maintenances");
        body.put("id", id);
        body.put("infusion_id", infusionId);
        body.put("created_employee_id", request.session.user.get("id"));
        body.put("updated_employee_id", request.session.user.get("id"));
        body.put("created_by_name", request.session.user.get("full_name"));
        records("infusion_maintenances").add(body);
        for (Map<String, Object> lumen : kept) {
            lumen.put("id", nextId("infusion_maintenance_lumens"));
            lumen.put("infusion_id", infusionId);
            lumen.put("infusion_maintenance_id", id);
            records("infusion_maintenance_lumens").add(lumen);
        }
        return Backend.Reply.json(201, maintenanceJson(body));
    }

    /** A maintenance's lumens (infusion_maintenance_id). */
    private Backend.Reply lumens(Backend.Request request) {
        String maintenanceId = request.param("infusion_maintenance_id");
        if (maintenanceId == null) {
            throw new Backend.ApiError(400, "validation", "infusion_maintenance_id is required.");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> lumen : records("infusion_maintenance_lumens")) {
            if (String.valueOf(lumen.get("infusion_maintenance_id")).equals(maintenanceId)) {
                Map<String, Object> json = new LinkedHashMap<>(lumen);
                json.replaceAll((k, v) -> v instanceof Number ? String.valueOf(v) : v);
                items.add(json);
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** ACInfusionMaintenance JSON: ids as text, its completion time. */
    private Map<String, Object> maintenanceJson(Map<String, Object> maintenance) {
        Map<String, Object> json = new LinkedHashMap<>(maintenance);
        json.remove("day");
        json.remove("time");
        json.put("id", String.valueOf(maintenance.get("id")));
        json.put("infusion_id", String.valueOf(maintenance.get("infusion_id")));
        json.put("date_complete", time(maintenance, "date_complete"));
        return json;
    }
    // endregion

    // region wound treatments
    /** A wound's treatments, the newest first. */
    private Backend.Reply treatments(Backend.Request request) {
        long woundId = pathId(request, 1);
        record("wounds", woundId, null, null);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> treatment : records("wound_treatments")) {
            if (Backend.num(treatment.get("wound_id")).longValue() == woundId) {
                items.add(treatmentJson(treatment));
            }
        }
        items.sort((a, b) -> String.valueOf(b.get("date_complete")).compareTo(String.valueOf(a.get("date_complete"))));
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Backend.Reply treatment(Backend.Request request) {
        return Backend.Reply.json(treatmentJson(record("wound_treatments", pathId(request, 2), "wound_id", pathId(request, 1))));
    }

    /**
     * A new treatment (ACWoundTreatmentCreateActivity's upload): of a known wound, with what
     * ACWoundTreatment persists (its measures, wound base, edge, pain, sensation, odour); the wound
     * counts it.
     */
    private Backend.Reply recordTreatment(Backend.Request request) {
        long woundId = pathId(request, 1);
        Map<String, Object> wound = record("wounds", woundId, null, null);
        Map<String, Object> body = new LinkedHashMap<>(request.jsonBody());
        required(body, "length", "width", "depth", "red_pink_hyper", "green_yellow", "black_eschar", "margins", "periwound",
                "pain", "skin_sensation", "odour");
        body.put("id", nextId("wound_treatments"));
        body.put("wound_id", woundId);
        body.put("created_by", request.session.user.get("id"));
        body.put("updated_by", request.session.user.get("id"));
        body.put("created_by_name", request.session.user.get("full_name"));
        body.putIfAbsent("date_complete", Backend.format(ZonedDateTime.now(backend.zone)));
        records("wound_treatments").add(body);
        wound.put("treatment_count", Backend.num(wound.getOrDefault("treatment_count", 0)).intValue() + 1);
        return Backend.Reply.json(201, treatmentJson(body));
    }

    private static double area(Map<String, Object> treatment) {
        return Double.parseDouble(String.valueOf(treatment.get("length"))) * Double.parseDouble(String.valueOf(treatment.get("width")));
    }

    /**
     * ACWoundTreatment JSON: ids as text, its completion time, its area (length x width) and the
     * healing since the wound's first treatment (the initial area, and the share of it healed).
     */
    private Map<String, Object> treatmentJson(Map<String, Object> treatment) {
        Map<String, Object> json = new LinkedHashMap<>(treatment);
        json.remove("day");
        json.remove("time");
        json.put("id", String.valueOf(treatment.get("id")));
        json.put("wound_id", String.valueOf(treatment.get("wound_id")));
        json.put("date_complete", time(treatment, "date_complete"));
        Map<String, Object> first = records("wound_treatments").stream().filter(t -> t.get("wound_id").equals(treatment.get("wound_id")))
                .min((a, b) -> time(a, "date_complete").compareTo(time(b, "date_complete"))).orElse(treatment);
        json.put("area", area(treatment));
        json.put("initial_area", area(first));
        json.put("healing_percentage", area(first) == 0 ? 0 : Math.round((area(first) - area(treatment)) / area(first) * 100));
        return json;
    }
    // endregion

    /**
     * MedispanLibraryItem JSON (a bare array): the library's drugs whose name or brand holds the term
     * (case aside); refused until the user has accepted the library's user agreement.
     */
    private Backend.Reply searchDrugLibrary(Backend.Request request) {
        Object userId = request.session.user.get("id");
        Map<String, Object> agreement = Backend.obj(Backend.obj(backend.data.get("clinical")).get("medication_agreement"));
        if (Backend.list(agreement.get("consents")).stream().noneMatch(c -> userId.equals(c.get("user_id")) && Boolean.TRUE.equals(c.get("has_consent")))) {
            throw new Backend.ApiError(403, "forbidden", "The drug library's user agreement has not been accepted.");
        }
        String term = Objects.toString(request.param("term"), "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> drugs = new ArrayList<>();
        for (Map<String, Object> drug : records("medication_library_drugs")) {
            String names = (drug.get("name") + " " + Objects.toString(drug.get("brand_name"), "")).toLowerCase(Locale.ROOT);
            if (names.contains(term)) {
                drugs.add(drug);
            }
        }
        return Backend.Reply.json(drugs);
    }
}
