/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): a visit's signature
 * (VisitSignatureRequest) and the visit tasks that a clock-out carries (WorkSessionPunchSerializer:
 * the session's goals, interventions and visit signature), kept under the visit.
 */
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VisitTaskRoutes {
    private final Backend backend;

    private VisitTaskRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        VisitTaskRoutes r = new VisitTaskRoutes(b);
        // VisitSignatureRequest (the clock-in's sync, the service tasks' signature row): GET loads the
        // visit's signature, PUT saves it
        b.route("GET", "m/api/v1/scheduler/visits/(\\d+)/signature", true, r::signature);
        b.route("PUT", "m/api/v1/scheduler/visits/(\\d+)/signature", true, r::saveSignature);
    }

    /** The visit's kept signature, or its empty one (data.json visit_signatures names the visits that need one). */
    private Backend.Reply signature(Backend.Request request) {
        long visitId = Long.parseLong(request.match.group(1));
        ownVisit(request, visitId);
        return Backend.Reply.json(signatureOf(backend, visitId));
    }

    private Backend.Reply saveSignature(Backend.Request request) {
        long visitId = Long.parseLong(request.match.group(1));
        ownVisit(request, visitId);
        return Backend.Reply.json(keepSignature(backend, request, visitId, request.jsonBody()));
    }

    private void ownVisit(Backend.Request request, long visitId) {
        for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
            if (Backend.num(visit.get("id")).longValue() == visitId) {
                if (!request.session.user.get("id").equals(visit.get("employee_id"))) {
                    throw new Backend.ApiError(403, "forbidden", "The visit is another employee's.");
                }
                return;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No visit " + visitId + ".");
    }

    private static synchronized Map<String, Object> signatureOf(Backend backend, long visitId) {
        List<Map<String, Object>> signatures = Backend.list(backend.data.get("visit_signatures"));
        backend.data.put("visit_signatures", signatures);
        for (Map<String, Object> signature : signatures) {
            if (Backend.num(signature.get("visit_id")).longValue() == visitId) {
                return signature;
            }
        }
        Map<String, Object> signature = Backend.map("visit_id", visitId, "is_required", false);
        signatures.add(signature);
        return signature;
    }

    /** Keeps [sent] (a signature image, or the reason code why there is none) as the visit's signature. */
    private static Map<String, Object> keepSignature(Backend backend, Backend.Request request, long visitId, Map<String, Object> sent) {
        if (sent.get("signature") == null && sent.get("reason_code") == null) {
            throw new Backend.ApiError(422, "validation", "A signature or a reason code is required.");
        }
        Map<String, Object> signature = signatureOf(backend, visitId);
        synchronized (VisitTaskRoutes.class) {
            signature.put("signature", sent.get("signature"));
            signature.put("reason_code", sent.get("reason_code"));
            signature.put("completed_by", request.session.user.get("id"));
            signature.put("completed_at", Backend.format(java.time.ZonedDateTime.now(backend.zone)));
        }
        String image = String.valueOf(sent.get("signature"));
        System.out.println("Visit signature " + visitId + ": reason_code=" + sent.get("reason_code")
                + ", signature=" + (sent.get("signature") == null ? "null" : image.length() + " chars"));
        return signature;
    }

    /**
     * A clock-out's (punch_out) visit tasks: each goal and intervention it carries replaces the
     * visit's one with its id (or is added, as one added during the visit), and its signature is kept.
     */
    static void keepPunched(Backend backend, Backend.Request request, Map<String, Object> session, Map<String, Object> body) {
        Object visitId = session.get("visit_id");
        if (visitId == null) {
            return;
        }
        long visit = Backend.num(visitId).longValue();
        for (String kind : List.of("goals", "interventions")) {
            String idKey = kind.equals("goals") ? "goal_id" : "intervention_id";
            synchronized (backend.data) {
                List<Map<String, Object>> table = Backend.list(backend.data.get("visit_" + kind));
                backend.data.put("visit_" + kind, table);
                for (Map<String, Object> item : Backend.list(body.get(kind))) {
                    Map<String, Object> kept = new LinkedHashMap<>(item);
                    kept.put("visit_id", visit);
                    table.removeIf(old -> Backend.num(old.get("visit_id")).longValue() == visit
                            && String.valueOf(old.get(idKey)).equals(String.valueOf(kept.get(idKey)))
                            && String.valueOf(old.get("position")).equals(String.valueOf(kept.get("position"))));
                    table.add(kept);
                    System.out.println("Visit " + kind + " " + visit + ": " + kept.get(idKey) + " completed=" + kept.get("completed") + " status=" + kept.get("status"));
                }
            }
        }
        if (body.get("visit_signature") != null) {
            keepSignature(backend, request, visit, Backend.obj(body.get("visit_signature")));
        }
    }
}
