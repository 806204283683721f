/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the paths of the day
 * schedule (ACScheduleListActivity and its fragments): the signed-in employee's visits, time off,
 * schedule offers and work hours. Times in the data file are a day relative to the server's today
 * ("day": 0 is today, -1 yesterday) and "HH:mm", so the data stays valid on any date.
 */
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ScheduleRoutes {
    private final Backend backend;
    /** The minute that "now-N" / "now+N" count from, taken once: every request sees a visit at the same time. */
    private final ZonedDateTime now;

    private ScheduleRoutes(Backend backend) {
        this.backend = backend;
        this.now = ZonedDateTime.now(backend.zone).withSecond(0).withNano(0);
    }

    static void register(Backend b) {
        ScheduleRoutes r = new ScheduleRoutes(b);
        // VisitAdapter.load (through VisitDataAdapter): start_at, end_at, extended, page, count
        b.route("GET", "m/api/v1/scheduler/employee/(\\d+)/visits", true, r::visits);
        // SchedulerCodeAdapter.getTimeOff: start_at, end_at
        b.route("GET", "m/api/v1/scheduler/employee/(\\d+)/timeoff", true, r::timeOff);
        // ScheduleOfferAdapter.load / fetchVisits / countOffers: status, response, start_at, end_at
        b.route("GET", "m/api/v1/scheduler/offers/employee", true, r::offers);
        b.route("GET", "m/api/v1/scheduler/offers/employee/visits", true, r::offerVisits);
        b.route("GET", "m/api/v1/scheduler/offers/employee/count", true, r::offerCount);
        // ScheduleOfferAdapter.loadById, acceptById and declineById (Volley method 1, POST)
        b.route("GET", "m/api/v1/scheduler/offers/(\\d+)/employee", true, r::offer);
        b.route("POST", "m/api/v1/scheduler/offers/(\\d+)/accept", true, r::acceptOffer);
        b.route("POST", "m/api/v1/scheduler/offers/(\\d+)/decline", true, r::declineOffer);
        // TimeSummaryAdapter.get: start_date (yyyy-MM-dd), work_hours_type
        b.route("GET", "m/api/v1/scheduler/work_hours/(\\d+)", true, r::workHours);
        // VisitAdapter.loadById, saveVisit (POST new, PUT existing: assign, unassign, edit), and
        // updateVisit (Volley method 3, DELETE)
        b.route("GET", "m/api/v1/scheduler/(\\d+)", true, r::visit);
        b.route("PUT", "m/api/v1/scheduler/(\\d+)", true, r::saveVisit);
        b.route("DELETE", "m/api/v1/scheduler/(\\d+)", true, r::deleteVisit);
        b.route("POST", "m/api/v1/scheduler/?", true, r::saveVisit);
        // SchedulerCodeAdapter.getVisitCodes (type[]: cancelled or on_hold); VisitAdapter.updateStatus
        // (ACVisitCancelActivity, ACVisitHoldActivity)
        b.route("GET", "m/api/v1/scheduler/visit_codes", true, r::visitCodes);
        b.route("PUT", "m/api/v1/scheduler/visit/(\\d+)/status", true, r::visitStatus);
        // WorkSessionApi.uploadSession (Volley method 1, POST): clock in and out at a visit, or at
        // a service without a visit
        b.route("POST", "m/api/v1/scheduler/work_sessions/(visit|service)/(\\d+)/punch_(in|out)", true, r::punch);
        // ACVisitCreateActivity: a service's codes (SchedulerCodeAdapter.getServiceCode) and the
        // first-visit check of a service and start (ServiceAdapter.checkFirstVisitRequired)
        b.route("GET", "m/api/v1/scheduler/service/(\\d+)/service_codes", true, r::serviceCodeList);
        b.route("GET", "m/api/v1/scheduler/services/(\\d+)/first_visit/check_required", true, r::firstVisitCheck);
        // VisitNoteManager.uploadWarningVisitNote (through ACUploadService): the note of a clock-in
        // or clock-out warning (ACVisitNote: visit_id, employee_id, text)
        b.route("POST", "m/api/v1/scheduler/(\\d+)/notes/?", true, r::addVisitNote);
    }

    // region visits
    private Backend.Reply visits(Backend.Request request) {
        long employeeId = Backend.ownEmployeeId(request);
        ZonedDateTime from = backend.dateParam(request, "start_at");
        ZonedDateTime to = backend.dateParam(request, "end_at");
        List<Map<String, Object>> visits = new ArrayList<>();
        List<Map<String, Object>> shown = new ArrayList<>(employeeVisits(employeeId));
        // With them, the visits that nobody holds (no employee_id, or ACVisit's
        // UNASSIGNED_EMPLOYEE_ID 2): vacant cards that any employee may take ("Assign").
        for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
            Object holder = visit.get("employee_id");
            if ((holder == null || Backend.num(holder).longValue() == 2) && !Boolean.TRUE.equals(visit.get("on_hold"))) {
                shown.add(visit);
            }
        }
        for (Map<String, Object> visit : shown) {
            if (overlaps(visit, from, to)) {
                visits.add(visitJson(visit));
            }
        }
        return Backend.Reply.json(Backend.page(request, visits));
    }

    private List<Map<String, Object>> employeeVisits(long employeeId) {
        List<Map<String, Object>> visits = new ArrayList<>();
        for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
            if (visit.get("employee_id") != null && Backend.num(visit.get("employee_id")).longValue() == employeeId
                    && !Boolean.TRUE.equals(visit.get("on_hold"))) {
                visits.add(visit);
            }
        }
        return visits;
    }

    /** ACVisit JSON; every field the app requires (@PersistedField) is present. */
    private Map<String, Object> visitJson(Map<String, Object> visit) {
        Map<String, Object> client = find("clients", visit.get("client_id"));
        Map<String, Object> service = find("services", visit.get("service_id"));
        ZonedDateTime start = start(visit);
        ZonedDateTime end = end(visit);
        return Backend.map(
                "id", visit.get("id"),
                "visit_number", visit.getOrDefault("visit_number", visit.get("id")),
                "employee_id", visit.get("employee_id"),
                "patient_id", client.get("id"),
                "client", client.get("name"),
                "client_type", client.getOrDefault("type", "patient"),
                "client_address", client.get("address"),
                "client_phone_number", client.get("phone"),
                "location", client.containsKey("lat")
                        ? List.of(Backend.map("lat", client.get("lat"), "lon", client.get("lon"), "zip", client.get("zip")))
                        : List.of(),
                "service_id", service.get("id"),
                "service_name", service.get("name"),
                "service_code", serviceCodes(service.get("id")).stream().filter(c -> String.valueOf(c.get("id")).equals(String.valueOf(visit.get("service_code_id")))).findFirst().orElse(serviceCode(service)),
                "service_instructions", visit.get("instructions"),
                "note", visit.get("note"),
                "start_at", Backend.format(start),
                "end_at", Backend.format(end),
                "duration", java.time.Duration.between(start, end).toMinutes(),
                "use_default_duration", true,
                "break_minutes", 0,
                "is_locked", false,
                "is_cancelled", visit.getOrDefault("cancelled", false),
                "is_funded", true,
                "activity_codes", List.of(),
                "reports", List.of(),
                "work_sessions", List.of(),
                "tags", List.of(),
                "notes", visit.getOrDefault("notes", List.of()));
    }

    private Backend.Reply visit(Backend.Request request) {
        return Backend.Reply.json(visitJson(visitById(request.match.group(1))));
    }

    /**
     * A new visit (POST) or the whole of an existing one (PUT): a field that the app leaves out,
     * such as employee_id of an unassigned visit, is cleared. Answers the visit's id.
     */
    private Backend.Reply saveVisit(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Map<String, Object> visit = request.method.equals("PUT") ? visitById(request.match.group(1)) : new java.util.LinkedHashMap<>();
        Object clientId = body.get("patient_id");
        if (clientId == null || findOrNull("clients", clientId) == null) {
            throw new Backend.ApiError(400, "validation", "patient_id must name a client.");
        }
        Object serviceId = body.get("service_id");
        if (serviceId == null || findOrNull("services", serviceId) == null) {
            throw new Backend.ApiError(400, "validation", "service_id must name a service.");
        }
        // A new visit sends its code as an object, an existing one as service_code_id or, left
        // out (assign, unassign), keeps its own.
        Object sentCode = body.containsKey("service_code_id") ? body.get("service_code_id") : Backend.obj(body.get("service_code")).get("id");
        Object codeId = sentCode != null || request.method.equals("POST") ? sentCode : visit.getOrDefault("service_code_id", serviceId);
        if (codeId == null || serviceCodes(serviceId).stream().noneMatch(c -> Backend.num(c.get("id")).longValue() == Backend.num(codeId).longValue())) {
            throw new Backend.ApiError(400, "validation", "A service code of the service is required.");
        }
        ZonedDateTime start = time(body.get("start_at"), "start_at");
        ZonedDateTime end = time(body.get("end_at"), "end_at");
        if (!end.isAfter(start)) {
            throw new Backend.ApiError(400, "validation", "end_at must be after start_at.");
        }
        Object employeeId = body.get("employee_id");
        if (employeeId != null && !employeeId.equals(request.session.user.get("id"))) {
            throw new Backend.ApiError(403, "forbidden", "A visit can be assigned only to the signed-in employee.");
        }
        synchronized (backend.data) {
            if (!visit.containsKey("id")) {
                long id = 9000;
                for (Map<String, Object> v : Backend.list(backend.data.get("visits"))) {
                    id = Math.max(id, Backend.num(v.get("id")).longValue());
                }
                visit.put("id", id + 1);
                Backend.list(backend.data.get("visits")).add(visit);
            }
            visit.put("employee_id", employeeId);
            visit.put("client_id", Backend.num(clientId).longValue());
            visit.put("service_id", Backend.num(serviceId).longValue());
            visit.put("service_code_id", Backend.num(codeId).longValue());
            visit.put("day", java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(backend.zone), start.toLocalDate()));
            visit.put("start", start.toLocalTime().toString().substring(0, 5));
            visit.put("end", end.toLocalTime().toString().substring(0, 5));
            visit.put("instructions", body.get("service_instructions"));
            visit.put("note", body.get("note"));
        }
        return Backend.Reply.json(Backend.map("id", visit.get("id"), "type", "visit"));
    }

    private Backend.Reply deleteVisit(Backend.Request request) {
        Map<String, Object> visit = visitById(request.match.group(1));
        if (!request.session.user.get("id").equals(visit.get("employee_id"))) {
            throw new Backend.ApiError(403, "forbidden", "Only the assigned employee may delete a visit.");
        }
        Backend.list(backend.data.get("visits")).remove(visit);
        return Backend.Reply.json(Backend.map("name", "success"));
    }

    private Backend.Reply visitCodes(Backend.Request request) {
        String type = request.param("type[]");
        List<Map<String, Object>> codes = new ArrayList<>();
        for (Map<String, Object> code : Backend.list(backend.data.get("visit_codes"))) {
            if (type == null || type.equals(code.get("type"))) {
                codes.add(code);
            }
        }
        return Backend.Reply.json(Backend.page(request, codes));
    }

    /**
     * Body {"id", "code_id", "reason_id"}: a cancelled code cancels the visit; an on-hold code
     * (with one of its reasons, where it has any) takes it off the employee's schedule.
     */
    private Backend.Reply visitStatus(Backend.Request request) {
        Map<String, Object> visit = visitById(request.match.group(1));
        Map<String, Object> body = request.jsonBody();
        Map<String, Object> code = findOrNull("visit_codes", body.get("code_id"));
        if (code == null) {
            throw new Backend.ApiError(400, "validation", "code_id must name a visit code.");
        }
        List<Map<String, Object>> reasons = Backend.list(code.get("reasons"));
        Object reasonId = body.get("reason_id");
        if (!reasons.isEmpty() && reasons.stream().noneMatch(r -> reasonId != null && Backend.num(r.get("id")).longValue() == Backend.num(reasonId).longValue())) {
            throw new Backend.ApiError(400, "validation", "Code " + code.get("code") + " needs one of its reasons.");
        }
        if (Boolean.TRUE.equals(visit.get("cancelled"))) {
            throw new Backend.ApiError(409, "conflict", "The visit is cancelled already.");
        }
        visit.put("on_hold".equals(code.get("type")) ? "on_hold" : "cancelled", true);
        visit.put("status_code", code.get("code"));
        visit.put("status_reason", reasonId);
        return Backend.Reply.json(Backend.map("name", "success"));
    }

    private Map<String, Object> visitById(String id) {
        Map<String, Object> visit = findOrNull("visits", Long.valueOf(id));
        if (visit == null) {
            throw new Backend.ApiError(404, "not_found", "No visit " + id + ".");
        }
        return visit;
    }

    /** A date-time of a request body, in the server's zone. */
    private ZonedDateTime time(Object value, String name) {
        try {
            return java.time.OffsetDateTime.parse((String) value).atZoneSameInstant(backend.zone);
        } catch (RuntimeException e) {
            throw new Backend.ApiError(400, "validation", name + " is not a date-time: " + value);
        }
    }
    // endregion

    private Backend.Reply timeOff(Backend.Request request) {
        long employeeId = Backend.ownEmployeeId(request);
        ZonedDateTime from = backend.dateParam(request, "start_at");
        ZonedDateTime to = backend.dateParam(request, "end_at");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> timeOff : Backend.list(backend.data.get("time_off"))) {
            if (Backend.num(timeOff.get("employee_id")).longValue() == employeeId && overlaps(timeOff, from, to)) {
                items.add(Backend.map(
                        "id", timeOff.get("id"),
                        "start_at", Backend.format(start(timeOff)),
                        "end_at", Backend.format(end(timeOff)),
                        "reason", timeOff.get("reason")));
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** A visit note of the signed-in employee: kept under the visit's notes, which the visit answers. */
    private Backend.Reply addVisitNote(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Object userId = request.session.user.get("id");
        if (!userId.equals(body.get("employee_id"))) {
            throw new Backend.ApiError(403, "forbidden", "employee_id must be the signed-in user's id.");
        }
        if (!(body.get("text") instanceof String) || ((String) body.get("text")).isBlank()) {
            throw new Backend.ApiError(400, "validation", "text is required.");
        }
        synchronized (backend.data) {
            Map<String, Object> visit = visitById(request.match.group(1));
            List<Map<String, Object>> notes = new ArrayList<>(Backend.list(visit.get("notes")));
            Map<String, Object> note = Backend.map("id", 8001L + notes.size(), "visit_id", visit.get("id"), "employee_id", userId,
                    "employee_name", request.session.user.get("full_name"), "text", body.get("text"), "created_at", Backend.format(ZonedDateTime.now(backend.zone)));
            notes.add(note);
            visit.put("notes", notes);
            System.out.println("Visit note " + visit.get("id") + ": " + note);
            return Backend.Reply.json(note);
        }
    }

    // region work sessions
    /**
     * Body: service_id, employee_id (the user's), uuid, start_at and, to clock out, end_at (unix
     * seconds), and the position (lat, lng, proximity_measured) where the app has one. A visit
     * takes a clock-in from its own employee or, unassigned, from anyone; one open session per
     * visit. Answers the session's id.
     */
    private Backend.Reply punch(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Object userId = request.session.user.get("id");
        if (!userId.equals(body.get("employee_id"))) {
            throw new Backend.ApiError(403, "forbidden", "employee_id must be the signed-in user's id.");
        }
        boolean atVisit = request.match.group(1).equals("visit");
        long id = Long.parseLong(request.match.group(2));
        Map<String, Object> visit = atVisit ? visitById(request.match.group(2)) : null;
        if (visit != null && visit.get("employee_id") != null && !userId.equals(visit.get("employee_id"))) {
            throw new Backend.ApiError(403, "forbidden", "The visit is another employee's.");
        }
        if (!(body.get("start_at") instanceof Number)) {
            throw new Backend.ApiError(400, "validation", "start_at is required.");
        }
        synchronized (backend.data) {
            List<Map<String, Object>> sessions = Backend.list(backend.data.get("work_sessions"));
            Map<String, Object> open = null;
            for (Map<String, Object> s : sessions) {
                if (s.get("end_at") == null && userId.equals(s.get("employee_id"))
                        && (atVisit ? Long.valueOf(id).equals(s.get("visit_id")) : s.get("visit_id") == null && Backend.num(s.get("service_id")).longValue() == id)) {
                    open = s;
                }
            }
            if (request.match.group(3).equals("in")) {
                if (open != null) {
                    throw new Backend.ApiError(409, "conflict", "Already clocked in here.");
                }
                open = new java.util.LinkedHashMap<>();
                open.put("id", 7001L + sessions.size());
                open.put("uuid", body.get("uuid"));
                open.put("employee_id", userId);
                open.put("patient_id", visit != null ? visit.get("client_id") : body.get("patient_id"));
                open.put("service_id", visit != null ? visit.get("service_id") : id);
                // The session lists (ACWorkSessionListActivity) show the client and service by name.
                open.put("patient_name", find("clients", open.get("patient_id")).get("name"));
                open.put("service_name", find("services", open.get("service_id")).get("name"));
                open.put("visit_id", visit != null ? id : null);
                open.put("start_at", Backend.format(seconds(body.get("start_at"))));
                open.put("end_at", null);
                open.put("user_lat", body.get("lat"));
                open.put("user_lng", body.get("lng"));
                // Whole metres, as ACWorkSession reads it.
                open.put("geo_distance_measured", body.get("proximity_measured") instanceof Number ? Math.round(Backend.num(body.get("proximity_measured")).doubleValue()) : null);
                // What the app reads of a listed session (ACWorkSession, as its own clock-in made it): the
                // tenant's geofence and repeat interval (the user's own config first) and the client's place.
                Map<String, Object> config = new java.util.LinkedHashMap<>(Backend.obj(backend.data.get("config")));
                config.putAll(Backend.obj(request.session.user.get("config")));
                Map<String, Object> client = find("clients", open.get("patient_id"));
                open.putAll(Backend.map("geo_fence_mode", config.get("proximity_mode"), "geo_distance_limit", config.get("proximity_limit"),
                        "show_geo_fence_details", config.get("proximity_details_visible"), "repeat_time_limit", config.get("punch_interval_minutes"),
                        "client_type", client.getOrDefault("type", "patient"), "client_address", client.get("address"), "client_lat", client.get("lat"), "client_lng", client.get("lon")));
                sessions.add(open);
                backend.data.put("work_sessions", sessions);
            } else {
                if (open == null) {
                    throw new Backend.ApiError(409, "conflict", "Not clocked in here.");
                }
                if (!(body.get("end_at") instanceof Number)) {
                    throw new Backend.ApiError(400, "validation", "end_at is required to clock out.");
                }
                open.put("end_at", Backend.format(seconds(body.get("end_at"))));
                open.put("end_lat", body.get("lat"));
                open.put("end_lng", body.get("lng"));
                VisitTaskRoutes.keepPunched(backend, request, open, body);
            }
            System.out.println("Work session " + open.get("id") + ": " + open);
            return Backend.Reply.json(Backend.map("work_session_id", open.get("id")));
        }
    }

    private ZonedDateTime seconds(Object unixSeconds) {
        return java.time.Instant.ofEpochSecond(Backend.num(unixSeconds).longValue()).atZone(backend.zone);
    }
    // endregion

    // region offers
    /**
     * The offers sent to the signed-in employee, narrowed by the status and response parameters
     * and the start_at/end_at window when they are given.
     */
    private List<Map<String, Object>> employeeOffers(Backend.Request request, String defaultStatus, String defaultResponse) {
        long employeeId = Backend.num(request.session.user.get("id")).longValue();
        String status = request.param("status") != null ? request.param("status") : defaultStatus;
        String response = request.param("response") != null ? request.param("response") : defaultResponse;
        ZonedDateTime from = backend.dateParam(request, "start_at");
        ZonedDateTime to = backend.dateParam(request, "end_at");
        List<Map<String, Object>> offers = new ArrayList<>();
        for (Map<String, Object> offer : Backend.list(backend.data.get("offers"))) {
            if (Backend.num(offer.get("employee_id")).longValue() == employeeId
                    && (status == null || status.equals(offer.get("status")))
                    && (response == null || response.equals(offer.get("response")))
                    && overlaps(offer, from, to)) {
                offers.add(offer);
            }
        }
        return offers;
    }

    private Backend.Reply offers(Backend.Request request) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> offer : employeeOffers(request, null, null)) {
            items.add(offerJson(offer, request.session.user));
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** The visits of the offers still open to the employee (sent, not yet answered) by default. */
    private Backend.Reply offerVisits(Backend.Request request) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> offer : employeeOffers(request, "sent", "none")) {
            Map<String, Object> client = find("clients", offer.get("client_id"));
            Map<String, Object> service = find("services", offer.get("service_id"));
            items.add(Backend.map(
                    "id", offer.get("visit_id"),
                    "schedule_offer_id", offer.get("id"),
                    "address", client.get("address"),
                    "start_at", Backend.format(start(offer)),
                    "end_at", Backend.format(end(offer)),
                    "service_code", serviceCode(service),
                    "service_instructions", offer.get("instructions"),
                    // Where the visit is, blurred to an area (the client's position, 500 m around).
                    "anonymous_location", Backend.map("lat", String.valueOf(client.get("lat")), "lng", String.valueOf(client.get("lon")), "radius", 500),
                    "modified_single", false));
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Backend.Reply offerCount(Backend.Request request) {
        return Backend.Reply.json(Backend.map("count", employeeOffers(request, null, null).size()));
    }

    private Backend.Reply offer(Backend.Request request) {
        return Backend.Reply.json(offerJson(ownOffer(request), request.session.user));
    }

    /** Accepting puts the offer's visit on the employee's schedule. */
    private Backend.Reply acceptOffer(Backend.Request request) {
        Map<String, Object> offer = openOffer(request);
        synchronized (backend.data) {
            offer.put("response", "accepted");
            Map<String, Object> visit = findOrNull("visits", offer.get("visit_id"));
            if (visit == null) {
                visit = new java.util.LinkedHashMap<>();
                visit.put("id", offer.get("visit_id"));
                Backend.list(backend.data.get("visits")).add(visit);
            }
            for (String key : new String[] {"client_id", "service_id", "day", "start", "end", "instructions", "employee_id"}) {
                visit.put(key, offer.get(key));
            }
        }
        return Backend.Reply.json(Backend.map("name", "success"));
    }

    /** A decline needs its reason, the body's comment. */
    private Backend.Reply declineOffer(Backend.Request request) {
        Map<String, Object> offer = openOffer(request);
        Object comment = request.jsonBody().get("comment");
        if (!(comment instanceof String) || ((String) comment).isBlank()) {
            throw new Backend.ApiError(400, "validation", "A reason (comment) is required to decline an offer.");
        }
        offer.put("response", "declined");
        offer.put("response_comment", comment);
        return Backend.Reply.json(Backend.map("name", "success"));
    }

    private Map<String, Object> ownOffer(Backend.Request request) {
        Map<String, Object> offer = findOrNull("offers", Long.valueOf(request.match.group(1)));
        if (offer == null || !request.session.user.get("id").equals(offer.get("employee_id"))) {
            throw new Backend.ApiError(404, "not_found", "No offer " + request.match.group(1) + " for this employee.");
        }
        return offer;
    }

    private Map<String, Object> openOffer(Backend.Request request) {
        Map<String, Object> offer = ownOffer(request);
        if (!"sent".equals(offer.get("status"))) {
            throw new Backend.ApiError(409, "conflict", "The offer is closed.");
        }
        return offer;
    }

    /** ACScheduleOffer JSON. */
    private Map<String, Object> offerJson(Map<String, Object> offer, Map<String, Object> user) {
        Map<String, Object> client = find("clients", offer.get("client_id"));
        Map<String, Object> service = find("services", offer.get("service_id"));
        ZonedDateTime start = start(offer);
        ZonedDateTime end = end(offer);
        long dueHours = Backend.num(offer.getOrDefault("due_in_hours", 24L)).longValue();
        return Backend.map(
                "id", offer.get("id"),
                "guid_to", user.get("guid"),
                "status", offer.get("status"),
                // An offer without a note carries an empty one.
                "comment", offer.getOrDefault("comment", ""),
                "start_at", Backend.format(start),
                "end_at", Backend.format(end),
                "due_at", Backend.format(ZonedDateTime.now(backend.zone).plusHours(dueHours).withNano(0)),
                "response", Backend.map(
                        "id", offer.get("id"),
                        "employee_id", user.get("id"),
                        "employee_name", user.get("full_name"),
                        "response", offer.get("response"),
                        "comment", offer.get("response_comment")),
                "details", Backend.map(
                        "address", client.get("address"),
                        // The offer's area, as its visit's (offerVisits): the client's position, 500 m around.
                        "anonymous_location", Backend.map("lat", String.valueOf(client.get("lat")), "lng", String.valueOf(client.get("lon")), "radius", 500),
                        "service_code", serviceCode(service),
                        "start_at", Backend.format(start),
                        "end_at", Backend.format(end),
                        "duration", java.time.Duration.between(start, end).toMinutes(),
                        "activity_codes", List.of(),
                        "reports", List.of(),
                        "risks", List.of()));
    }
    // endregion

    /**
     * The hours of the employee's visits (cancelled ones left out) per day: one day, a week, or a
     * two-week payroll period from start_date.
     */
    private Backend.Reply workHours(Backend.Request request) {
        long employeeId = Backend.ownEmployeeId(request);
        ZonedDateTime startDate = backend.dateParam(request, "start_date");
        if (startDate == null) {
            throw new Backend.ApiError(400, "validation", "start_date is required.");
        }
        String type = request.param("work_hours_type") == null ? "one_day" : request.param("work_hours_type");
        int days;
        switch (type) {
            case "one_day": days = 1; break;
            case "one_week": days = 7; break;
            case "payroll_duration": days = 14; break;
            default: throw new Backend.ApiError(400, "validation", "Unknown work_hours_type " + type);
        }
        LocalDate first = startDate.toLocalDate();
        List<Map<String, Object>> hours = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < days; i++) {
            LocalDate day = first.plusDays(i);
            double dayHours = 0;
            for (Map<String, Object> visit : employeeVisits(employeeId)) {
                if (start(visit).toLocalDate().equals(day) && !Boolean.TRUE.equals(visit.get("cancelled"))) {
                    dayHours += java.time.Duration.between(start(visit), end(visit)).toMinutes() / 60.0;
                }
            }
            hours.add(Backend.map("start_at", day.toString(), "hours", dayHours));
            total += dayHours;
        }
        return Backend.Reply.json(Backend.map(
                "start_date", Backend.format(first.atStartOfDay(backend.zone)),
                "work_hours_type", type,
                "total", total,
                "hours", hours));
    }

    // region helpers
    private ZonedDateTime start(Map<String, Object> item) {
        return at(item.get("day"), item.get("start"));
    }

    /**
     * An end before the start falls on the next day (an overnight visit); an end that its day's
     * bounds put on the start (a visit ended before now, soon after midnight) is a minute later.
     */
    private ZonedDateTime end(Map<String, Object> item) {
        ZonedDateTime end = at(item.get("day"), item.get("end"));
        ZonedDateTime start = start(item);
        return end.isBefore(start) ? end.plusDays(1) : end.equals(start) ? end.plusMinutes(1) : end;
    }

    /**
     * A visit's time: "HH:mm", or "now-N" / "now+N", N minutes from the server's start, kept within
     * its day (00:00 to 23:59), so that a visit can stay clear of now at any hour.
     */
    private ZonedDateTime at(Object day, Object time) {
        if (!(time instanceof String) || !((String) time).startsWith("now")) {
            return backend.at(day, time);
        }
        ZonedDateTime dayStart = backend.at(day, "00:00");
        ZonedDateTime at = now.plusMinutes(Long.parseLong(((String) time).substring(3).replace("+", "")))
                .plusDays(java.time.temporal.ChronoUnit.DAYS.between(now.toLocalDate(), dayStart.toLocalDate()));
        return at.isBefore(dayStart) ? dayStart : at.isAfter(dayStart.plusMinutes(1439)) ? dayStart.plusMinutes(1439) : at;
    }

    private boolean overlaps(Map<String, Object> item, ZonedDateTime from, ZonedDateTime to) {
        return (to == null || start(item).isBefore(to)) && (from == null || end(item).isAfter(from));
    }

    private Map<String, Object> find(String table, Object id) {
        Map<String, Object> row = findOrNull(table, id);
        if (row == null) {
            throw new IllegalStateException("data.json: no " + table + " entry with id " + id);
        }
        return row;
    }

    private Map<String, Object> findOrNull(String table, Object id) {
        for (Map<String, Object> row : Backend.list(backend.data.get(table))) {
            if (id instanceof Number && Backend.num(row.get("id")).longValue() == Backend.num(id).longValue()) {
                return row;
            }
        }
        return null;
    }

    /** The service's own code and its entries in data.json's service_codes (ACServiceCode JSON). */
    private List<Map<String, Object>> serviceCodes(Object serviceId) {
        List<Map<String, Object>> codes = new ArrayList<>(List.of(serviceCode(find("services", serviceId))));
        for (Map<String, Object> code : Backend.list(backend.data.get("service_codes"))) {
            if (Backend.num(code.get("service_id")).longValue() == Backend.num(serviceId).longValue()) {
                codes.add(Backend.map("id", code.get("id"), "name", code.get("name"), "code", code.get("code"),
                        "duration", code.get("duration"), "allow_virtual_care", false));
            }
        }
        return codes;
    }

    private Backend.Reply serviceCodeList(Backend.Request request) {
        // A plain array: the app reads this list without paging (ArrayRequest).
        return Backend.Reply.json(serviceCodes(Long.valueOf(request.match.group(1))));
    }

    /**
     * A service marked first_visit_required needs a first visit of it before any other: required
     * (by the visit's start) while none of its visits, other than exclude_visit_id, starts earlier.
     */
    private Backend.Reply firstVisitCheck(Backend.Request request) {
        Map<String, Object> service = find("services", Long.valueOf(request.match.group(1)));
        ZonedDateTime start = backend.dateParam(request, "start_at");
        if (start == null) {
            throw new Backend.ApiError(400, "validation", "start_at is required.");
        }
        boolean earlier = false;
        for (Map<String, Object> visit : Backend.list(backend.data.get("visits"))) {
            earlier |= service.get("id").equals(visit.get("service_id")) && start(visit).isBefore(start)
                    && !String.valueOf(visit.get("id")).equals(request.param("exclude_visit_id"));
        }
        boolean required = Boolean.TRUE.equals(service.get("first_visit_required")) && !earlier;
        return Backend.Reply.json(Backend.map("is_required", required, "required_date", required ? Backend.format(start) : null));
    }

    /** ACServiceCode JSON. */
    private static Map<String, Object> serviceCode(Map<String, Object> service) {
        return Backend.map("id", service.get("id"), "name", service.get("name"), "code", service.get("code"),
                "duration", service.get("duration"), "allow_virtual_care", service.getOrDefault("allow_virtual_care", false));
    }
    // endregion
}
