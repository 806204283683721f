/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the emergency assessment
 * that a tenant may ask for before each clock-in (EmergencyAssessmentUploader). It takes the
 * answers to the signed-in user's assessment form (their config's "emergency_settings"), for one
 * of their visits or services, and keeps them in its state under "emergency_assessments".
 */
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AssessmentRoutes {
    private final Backend backend;

    private AssessmentRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        AssessmentRoutes r = new AssessmentRoutes(b);
        // EmergencyAssessmentUploader: {service_id, visit_id, <field_key>: answer, ...}
        b.route("POST", "m/api/v1/scheduler/assessments", true, r::submit);
    }

    private synchronized Backend.Reply submit(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Map<String, Object> user = request.session.user;
        if (!(body.get("service_id") instanceof Number)) {
            throw new Backend.ApiError(400, "validation", "service_id is required.");
        }
        if (body.get("visit_id") != null) {
            boolean own = false;
            for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
                own |= String.valueOf(visit.get("id")).equals(id(body.get("visit_id")))
                        && String.valueOf(visit.get("employee_id")).equals(String.valueOf(user.get("id")))
                        && String.valueOf(visit.get("service_id")).equals(id(body.get("service_id")));
            }
            if (!own) {
                throw new Backend.ApiError(404, "not_found", "No visit " + id(body.get("visit_id")) + " of yours for this service.");
            }
        }
        // Each question of the user's form answered with one of its options.
        Map<String, Object> settings = Backend.obj(Backend.obj(user.get("config")).get("emergency_settings"));
        Map<String, Object> forms = Backend.obj(settings.get("emergency_notification_assessment"));
        Map<String, Object> form = Backend.obj(forms.containsKey("custom") ? forms.get("custom") : forms.get("en"));
        if (form.isEmpty()) {
            throw new Backend.ApiError(409, "conflict", "No emergency assessment is asked of you.");
        }
        for (Map<String, Object> field : Backend.list(form.get("fields"))) {
            List<Object> options = new ArrayList<>();
            for (Map<String, Object> option : Backend.list(Backend.obj(field.get("settings")).get("options"))) {
                options.add(option.get("value"));
            }
            if (!options.contains(body.get(field.get("field_key")))) {
                throw new Backend.ApiError(422, "validation", field.get("field_key") + " is not answered.");
            }
        }
        List<Map<String, Object>> kept = Backend.list(backend.data.computeIfAbsent("emergency_assessments", k -> new ArrayList<>()));
        Map<String, Object> assessment = new LinkedHashMap<>();
        assessment.put("id", 8001L + kept.size());
        assessment.put("employee_id", user.get("id"));
        assessment.put("created_at", Backend.format(ZonedDateTime.now(backend.zone).withNano(0)));
        assessment.putAll(body);
        kept.add(assessment);
        System.out.println("Emergency assessment " + assessment.get("id") + ": " + assessment);
        return Backend.Reply.json(201, Backend.map("id", assessment.get("id")));
    }

    private static String id(Object number) {
        return String.valueOf(Backend.num(number).longValue());
    }
}
