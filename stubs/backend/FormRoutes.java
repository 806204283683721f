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
        r.nameUsers(b.data.get("form_submissions"));
        // A submission's last update is its latest revision's, or its creator's until another user updates it.
        for (Map<String, Object> submission : Backend.list(b.data.get("form_submissions"))) {
            List<Map<String, Object>> revisions = Backend.list(submission.get("revisions"));
            submission.putIfAbsent("update_user", revisions.isEmpty() ? submission.get("create_user") : revisions.get(revisions.size() - 1).get("update_user"));
        }
        // VelnonorApi.fetchMainMenuApps (SessionStartHelper.loadVelnonorApps): parent=main-menu
        b.route("GET", "api/v1/componentregistry/frontend/careworker-app", true, r::menuApps);
        // VelnonorApi.fetchEmbedUrl (ACVelnonorActivity): the app's embed URL, sent as POST
        b.route("POST", "api/v1/apps/apps/([^/]+)/embed", true, r::embed);
        // VisitGoalsRequest / VisitInterventionsRequest (visit tasks, the offline download): GET
        // lists the visit's items, PUT saves one
        b.route("GET", "m/api/v1/(?:clinical/visits/(\\d+)/(goals)|scheduler/visits/(\\d+)/(interventions))", true, r::visitItems);
        b.route("PUT", "m/api/v1/(?:clinical/visits/(\\d+)/(goals)|scheduler/visits/(\\d+)/(interventions))", true, r::saveVisitItem);
        // ServiceListController (the offline download): id[] of the services to fetch
        b.route("GET", "m/api/v1/scheduler/services", true, r::services);
        // VisitFormsApi (the service tasks' forms): the visit's forms with its last submission of each
        b.route("GET", "m/api/v1/scheduler/visits/(\\d+)/forms/with_last_submission", true, r::visitForms);
        // ACCarePlan2HttpAdapter: a client's currently active care plan with its items
        b.route("GET", "m/api/v1/clinical/client/(\\d+)/careplans/currently-active", true, r::carePlan);
        // ClientActiveCarePlansRequest (the visit's intervention picker): the same plan, its active items
        b.route("GET", "m/api/v1/clinical/client/(\\d+)/careplans/active", true, r::carePlan);
        // ACCarePlan2HttpAdapter.saveItem (archived, no body) and saveCompletion (completed, its note)
        b.route("PUT", "m/api/v1/clinical/careplan/(diagnoses|goals|interventions)/(\\d+)/status/(archived|completed)", true, r::carePlanItemStatus);
        // ACCarePlan2HttpAdapter.createDiagnosis/createGoal/createIntervention: a new item of the plan,
        // or (with its id) the item's changes
        b.route("POST", "m/api/v1/clinical/careplan/(\\d+)/(diagnoses|goals|interventions)", true, r::addCarePlanItem);
        b.route("PUT", "m/api/v1/clinical/careplan/(diagnoses|goals|interventions)/(\\d+)", true, r::editCarePlanItem);
        // CarePlanLibraryClient (CarePlanLibraryActivity): the libraries for the plan's client with their
        // counters; a library's items copied into the plan (sent through the upload queue)
        b.route("GET", "m/api/v1/clinical/careplan/(\\d+)/applicable_libraries", true, r::carePlanLibraries);
        b.route("POST", "m/api/v1/clinical/careplan/(\\d+)/add_from_library", true, r::addFromLibrary);
        // FormListRequest (SessionStartHelper.loadForms, ACForm2ListActivity, FormActivity): the forms
        // of the statuses asked for, one form
        b.route("GET", "m/api/v1/tasks/forms20/forms", true, r::forms);
        b.route("GET", "m/api/v1/tasks/forms20/forms/(\\d+)", true, r::form);
        // BulkDraftUpload / DraftBulkUpload (the upload queue): a submission's draft with its subforms
        b.route("POST", "m/api/v1/tasks/forms20/submissions/drafts/bulk", true, r::saveDraft);
        b.route("PUT", "m/api/v1/tasks/forms20/submissions/drafts/bulk/(\\d+)", true, r::saveDraft);
        // FormSubmissionUpload (the upload queue): the submitted form; SubmissionListRequest: listed, one
        // FormSubmissionUploader: the remote draft first (its id goes with the form), then the form
        b.route("POST", "m/api/v1/tasks/forms20/submissions/drafts", true, r::saveDraftSubmission);
        b.route("PUT", "m/api/v1/tasks/forms20/submissions/(\\d+)", true, r::saveDraftSubmission);
        b.route("POST", "m/api/v1/tasks/forms20/submissions", true, r::submit);
        b.route("GET", "m/api/v1/tasks/forms20/submissions", true, r::submissions);
        // FormFileUpload (a signature's or picture's file, before its form): multipart; the file's URL
        b.route("POST", "m/api/v1/tasks/forms20/submissions/file", true, r::uploadFile);
        // The uploaded file (Glide, a picture field's preview and Form2FullScreenPictureActivity)
        b.route("GET", "m/api/v1/tasks/forms20/files/(\\d+)\\.png", false, r::file);
        b.route("GET", "m/api/v1/tasks/forms20/submissions/(\\d+)", true, r::submission);
        // SubmissionListRequest.saveSubmission (FormDraftsPresenter's delete of a remote draft)
        b.route("DELETE", "m/api/v1/tasks/forms20/submissions/(\\d+)", true, r::deleteDraft);
        // SubmissionListRequest.fetchHistoricSubformEntries (a form's subform fields, with flowsheets on)
        b.route("GET", "m/api/v1/tasks/forms20/submissions/(?:(\\d+)/)?historic_subforms/bulk", true, r::historicSubforms);
        // CommentApi (Form2CommentFragment): a submission's comments, listed, added, edited, deleted
        b.route("GET", "m/api/v1/tasks/forms20/submissions/comments", true, r::comments);
        b.route("POST", "m/api/v1/tasks/forms20/submissions/comments", true, r::addComment);
        b.route("PUT", "m/api/v1/tasks/forms20/submissions/comments/(\\d+)", true, r::editComment);
        b.route("DELETE", "m/api/v1/tasks/forms20/submissions/comments/(\\d+)", true, r::deleteComment);
    }

    // region the services of the offline download
    private Backend.Reply services(Backend.Request request) {
        List<String> ids = request.query.getOrDefault("id[]", List.of());
        // A client's services (ServiceAdapter.getByClient): those of its visits.
        String clientId = request.param("client_id");
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> service : Backend.list(backend.data.get("services"))) {
            if ((ids.isEmpty() || ids.contains(String.valueOf(service.get("id"))))
                    && (clientId == null || Backend.list(backend.data.get("visits")).stream().anyMatch(v ->
                            clientId.equals(String.valueOf(v.get("client_id"))) && service.get("id").equals(v.get("service_id"))))) {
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

    /** The users that the submissions name (their comments' and revisions' too) carry their names from the users' records. */
    @SuppressWarnings("unchecked")
    private void nameUsers(Object value) {
        if (value instanceof List) {
            ((List<Object>) value).forEach(this::nameUsers);
        } else if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                if (entry.getKey().endsWith("_user") && entry.getValue() instanceof Map) {
                    Map<String, Object> user = (Map<String, Object>) entry.getValue();
                    Object name = find("users", user.get("id")).get("full_name");
                    user.putIfAbsent("full_name", name);
                    user.putIfAbsent("name", name);
                }
                nameUsers(entry.getValue());
            }
        }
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

    /** The client's active care plan (data.json care_plans), its items narrowed by status. */
    private Backend.Reply carePlan(Backend.Request request) {
        for (Map<String, Object> plan : Backend.list(backend.data.get("care_plans"))) {
            if (matches(request.match.group(1), plan.get("client_id")) && "active".equals(plan.get("status"))) {
                // Its items of the statuses asked for (all without the filter).
                List<String> statuses = request.query.getOrDefault("statuses", List.of());
                Map<String, Object> shown = new java.util.LinkedHashMap<>(plan);
                for (String kind : List.of("diagnoses", "goals", "interventions")) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Map<String, Object> item : Backend.list(plan.get(kind))) {
                        if (statuses.isEmpty() || statuses.contains(item.get("status"))) {
                            items.add(item);
                        }
                    }
                    shown.put(kind, items);
                }
                return Backend.Reply.json(shown);
            }
        }
        throw new Backend.ApiError(404, "not_found", "No active care plan for client " + request.match.group(1) + ".");
    }

    /** A new active item of the plan; it needs a name and a start date. */
    private synchronized Backend.Reply addCarePlanItem(Backend.Request request) {
        Map<String, Object> plan = find("care_plans", request.match.group(1));
        return Backend.Reply.json(newCarePlanItem(request, plan, request.match.group(2),
                carePlanItemChanges(request, new java.util.LinkedHashMap<>())));
    }

    /** [item] as the plan's new active item of [kind], with the next id and the user as its author. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> newCarePlanItem(Backend.Request request, Map<String, Object> plan, String kind, Map<String, Object> item) {
        long id = 800;
        for (Map<String, Object> each : Backend.list(backend.data.get("care_plans"))) {
            for (String k : List.of("diagnoses", "goals", "interventions")) {
                for (Map<String, Object> old : Backend.list(each.get(k))) {
                    id = Math.max(id, Backend.num(old.get("id")).longValue());
                }
            }
        }
        String[] names = ((String) request.session.user.get("full_name")).split(" ", 2);
        Map<String, Object> by = Backend.map("id", request.session.user.get("id"), "first_name", names[0], "last_name", names[1]);
        String now = Backend.format(java.time.ZonedDateTime.now(backend.zone));
        item.put("id", id + 1);
        item.put("status", "active");
        item.put("created_at", now);
        item.put("created_by", by);
        item.put("updated_at", now);
        item.put("updated_by", by);
        ((List<Map<String, Object>>) plan.computeIfAbsent(kind, k -> new ArrayList<>())).add(item);
        return item;
    }

    /** An active item's changes; it keeps a name and a start date. */
    private synchronized Backend.Reply editCarePlanItem(Backend.Request request) {
        for (Map<String, Object> plan : Backend.list(backend.data.get("care_plans"))) {
            for (Map<String, Object> item : Backend.list(plan.get(request.match.group(1)))) {
                if (matches(request.match.group(2), item.get("id"))) {
                    if (!"active".equals(item.get("status"))) {
                        throw new Backend.ApiError(422, "validation", "The item is " + item.get("status") + ".");
                    }
                    return Backend.Reply.json(carePlanItemChanges(request, item));
                }
            }
        }
        throw new Backend.ApiError(404, "not_found", "No " + request.match.group(1) + " " + request.match.group(2) + ".");
    }

    /** The sent item's values put on [item], once they hold a name and a start date. */
    private static Map<String, Object> carePlanItemChanges(Backend.Request request, Map<String, Object> item) {
        Map<String, Object> body = request.jsonBody();
        for (String key : List.of("name", "start_date")) {
            if (!(body.get(key) instanceof String) || ((String) body.get(key)).isBlank()) {
                throw new Backend.ApiError(422, "validation", key + " is required.");
            }
        }
        // An intervention's own schedule (recurrence_type custom): daily, weekly or monthly, with
        // its count of times in each interval.
        if ("custom".equals(body.get("recurrence_type"))) {
            Map<?, ?> recurrence = body.get("recurrence") instanceof Map ? (Map<?, ?>) body.get("recurrence") : Map.of();
            if (!List.of("daily", "weekly", "monthly").contains(recurrence.get("frequency"))
                    || !(recurrence.get("count") instanceof Number) || !(recurrence.get("interval") instanceof Number)) {
                throw new Backend.ApiError(422, "validation", "A custom recurrence needs its frequency, count and interval.");
            }
        }
        body.remove("id");
        body.remove("status");
        item.putAll(body);
        return item;
    }

    /** The libraries (data.json care_plan_libraries) meant for the plan's client, with their counters. */
    private Backend.Reply carePlanLibraries(Backend.Request request) {
        Map<String, Object> plan = find("care_plans", request.match.group(1));
        List<Map<String, Object>> libraries = new ArrayList<>();
        for (Map<String, Object> library : Backend.list(backend.data.get("care_plan_libraries"))) {
            if (((List<?>) library.get("client_ids")).stream().anyMatch(id -> matches(String.valueOf(plan.get("client_id")), id))) {
                int diagnoses = Backend.list(library.get("diagnoses")).size();
                int goals = Backend.list(library.get("goals")).size();
                int interventions = Backend.list(library.get("interventions")).size();
                libraries.add(Backend.map("id", library.get("id"), "name", library.get("name"), "diagnoses", diagnoses,
                        "goals", goals, "interventions", interventions, "total", diagnoses + goals + interventions));
            }
        }
        return Backend.Reply.json(libraries);
    }

    /** Each item of a library meant for the plan's client, added to the plan as a new active item. */
    @SuppressWarnings("unchecked")
    private synchronized Backend.Reply addFromLibrary(Backend.Request request) {
        Map<String, Object> plan = find("care_plans", request.match.group(1));
        Map<String, Object> library = find("care_plan_libraries", request.jsonBody().get("library_id"));
        if (((List<?>) library.get("client_ids")).stream().noneMatch(id -> matches(String.valueOf(plan.get("client_id")), id))) {
            throw new Backend.ApiError(422, "validation", "The library is not for this client.");
        }
        String start = java.time.LocalDate.now(backend.zone).toString();
        for (String kind : List.of("diagnoses", "goals", "interventions")) {
            for (Map<String, Object> item : Backend.list(library.get(kind))) {
                Map<String, Object> copy = new java.util.LinkedHashMap<>(item);
                copy.put("start_date", start);
                newCarePlanItem(request, plan, kind, copy);
            }
        }
        return Backend.Reply.json(plan);
    }

    /** Archives or completes one item of a care plan. */
    private synchronized Backend.Reply carePlanItemStatus(Backend.Request request) {
        for (Map<String, Object> plan : Backend.list(backend.data.get("care_plans"))) {
            for (Map<String, Object> item : Backend.list(plan.get(request.match.group(1)))) {
                if (matches(request.match.group(2), item.get("id"))) {
                    if (!"active".equals(item.get("status"))) {
                        throw new Backend.ApiError(422, "validation", "The item is " + item.get("status") + ".");
                    }
                    item.put("status", request.match.group(3));
                    if (request.match.group(3).equals("completed")) {
                        String[] names = ((String) request.session.user.get("full_name")).split(" ", 2);
                        item.put("completion_note", request.jsonBody().get("completion_note"));
                        item.put("completed_at", Backend.format(java.time.ZonedDateTime.now(backend.zone)));
                        item.put("completed_by", Backend.map("id", request.session.user.get("id"), "first_name", names[0], "last_name", names[1]));
                    }
                    return Backend.Reply.json(item);
                }
            }
        }
        throw new Backend.ApiError(404, "not_found", "No " + request.match.group(1) + " " + request.match.group(2) + ".");
    }

    /** The active forms shown on visit reports, each with the visit's last submission of it. */
    private Backend.Reply visitForms(Backend.Request request) {
        String visitId = request.match.group(1);
        find("visits", visitId);
        List<Map<String, Object>> forms = new ArrayList<>();
        for (Map<String, Object> form : Backend.list(backend.data.get("forms"))) {
            if (!"active".equals(form.get("status")) || !Boolean.TRUE.equals(form.get("display_report"))) {
                continue;
            }
            Map<String, Object> row = Backend.map("id", form.get("id"), "name", form.get("name"), "schema_id", form.get("schema_id"),
                    "is_required", false, "added_during_visit", false);
            for (Map<String, Object> submission : Backend.list(backend.data.get("form_submissions"))) {
                if (matches(visitId, submission.get("visit_id")) && matches(String.valueOf(form.get("id")), submission.get("form_id"))) {
                    row.put("submission_id", submission.get("id"));
                    row.put("submission_status", submission.get("status"));
                    row.put("last_submitted_at", submission.get("updated_at"));
                }
            }
            forms.add(row);
        }
        return Backend.Reply.json(forms);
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

    // region forms and submissions
    private Backend.Reply forms(Backend.Request request) {
        String status = request.param("status[]");
        String name = request.param("name");
        List<Map<String, Object>> forms = new ArrayList<>();
        for (Map<String, Object> form : Backend.list(backend.data.get("forms"))) {
            // display_report=true (SessionStartHelper.loadForms): the forms pinned to the forms hub.
            if ((status == null || status.equals(form.get("status")))
                    && (!"true".equals(request.param("display_report")) || Boolean.TRUE.equals(form.get("display_report")))
                    && (name == null || ((String) form.get("name")).toLowerCase().contains(name.toLowerCase()))) {
                forms.add(form);
            }
        }
        return Backend.Reply.json(Backend.page(request, forms));
    }

    /** One form; with extended_subform_schema=true, the forms of its subform fields under "subforms". */
    private Backend.Reply form(Backend.Request request) {
        Map<String, Object> form = new java.util.LinkedHashMap<>(find("forms", request.match.group(1)));
        if ("true".equals(request.param("extended_subform_schema"))) {
            List<Map<String, Object>> subforms = new ArrayList<>();
            for (Map<String, Object> field : Backend.list(form.get("fields"))) {
                if ("subform".equals(field.get("field_type"))) {
                    subforms.add(find("forms", String.valueOf(Backend.obj(field.get("settings")).get("subform_id")).replaceFirst("\\.0$", "")));
                }
            }
            form.put("subforms", subforms);
        }
        return Backend.Reply.json(form);
    }

    /** Keeps the parent submission as a draft (and its subforms); answers with their ids. */
    private synchronized Backend.Reply saveDraft(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Map<String, Object> parent = store(Backend.obj(body.get("parent_submission")), request, true);
        if (request.match.groupCount() > 0 && request.match.group(1) != null) {
            parent.put("id", Long.valueOf(request.match.group(1)));
        }
        List<Map<String, Object>> subforms = new ArrayList<>();
        for (Map<String, Object> subform : Backend.list(body.get("subform_submissions"))) {
            subform.put("parent_submission_id", parent.get("id"));
            subforms.add(store(subform, request, true));
        }
        return Backend.Reply.json(Backend.map("parent_submission", parent, "subform_submissions", subforms));
    }

    /** One submission kept as a draft (the upload of a form saves one before the form itself). */
    private synchronized Backend.Reply saveDraftSubmission(Backend.Request request) {
        Map<String, Object> draft = request.jsonBody();
        if (request.match.groupCount() > 0 && request.match.group(1) != null) {
            draft.put("id", Long.valueOf(request.match.group(1)));
        }
        return Backend.Reply.json(store(draft, request, true));
    }

    /** A submitted form: each of its form's required fields must hold a value. */
    private synchronized Backend.Reply submit(Backend.Request request) {
        Map<String, Object> submission = request.jsonBody();
        Map<String, Object> form = find("forms", submission.get("form_id"));
        Map<String, Object> values = new java.util.HashMap<>();
        for (Map<String, Object> value : Backend.list(submission.get("fields"))) {
            values.put(String.valueOf(value.get("field_id")).replaceFirst("\\.0$", ""), value.get("field_value"));
        }
        for (Map<String, Object> field : Backend.list(form.get("fields"))) {
            Object value = values.get(String.valueOf(field.get("id")).replaceFirst("\\.0$", ""));
            if (Boolean.TRUE.equals(field.get("required")) && (value == null || "".equals(value))) {
                throw new Backend.ApiError(422, "validation", field.get("label") + " is required.");
            }
        }
        return Backend.Reply.json(store(submission, request, false));
    }

    /**
     * The multipart parts (file, account_id, form_id, field_id): the file kept in form_files; its URL
     * and id. Files are served from the host's name (localhost), like a storage host: the session's
     * cookie (of 127.0.0.1) does not go there.
     */
    @SuppressWarnings("unchecked")
    private synchronized Backend.Reply uploadFile(Backend.Request request) {
        String type = String.valueOf(request.headers.getFirst("Content-Type"));
        Map<String, Object> file = new java.util.LinkedHashMap<>();
        for (String part : new String(request.raw, java.nio.charset.StandardCharsets.ISO_8859_1).split("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (name.find() && start >= 0) {
                file.put(name.group(1), part.substring(start + 4).replaceFirst("\r\n$", ""));
            }
        }
        if (file.get("file") == null || "".equals(file.get("file")) || file.get("field_id") == null) {
            throw new Backend.ApiError(422, "validation", "file and field_id are required.");
        }
        List<Map<String, Object>> files = (List<Map<String, Object>>) backend.data.computeIfAbsent("form_files", k -> new ArrayList<>());
        long id = files.size() + 1;
        file.put("id", id);
        file.put("size", String.valueOf(file.get("file")).length());
        file.put("url", "https://" + request.host().replaceFirst("^[^:]+", "localhost") + "/m/api/v1/tasks/forms20/files/" + id + ".png");
        files.add(file);
        return Backend.Reply.json(Backend.map("id", id, "url", file.get("url")));
    }

    /** A file kept by uploadFile: its bytes. */
    private Backend.Reply file(Backend.Request request) {
        return Backend.Reply.file(String.valueOf(find("form_files", request.match.group(1)).get("file")), "image/png");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> store(Map<String, Object> submission, Backend.Request request, boolean draft) {
        List<Map<String, Object>> table = (List<Map<String, Object>>) backend.data.computeIfAbsent("form_submissions", k -> new ArrayList<>());
        Object uuid = submission.get("uuid");
        Map<String, Object> earlier = null;
        long highest = 7000;
        for (Map<String, Object> row : table) {
            earlier = uuid != null && uuid.equals(row.get("uuid")) ? row : earlier;
            highest = Math.max(highest, Backend.num(row.get("id")).longValue());
        }
        table.removeIf(old -> uuid != null && uuid.equals(old.get("uuid")));
        // A new submission's id is one past the highest in use (a deleted draft's id is not given again).
        submission.put("id", submission.get("id") != null ? submission.get("id") : highest + 1);
        // The subform entries kept with its earlier copy (a draft) go with it, submitted with it.
        for (Map<String, Object> entry : table) {
            if (earlier != null && String.valueOf(earlier.get("id")).equals(String.valueOf(entry.get("parent_submission_id")))) {
                entry.put("parent_submission_id", submission.get("id"));
                entry.put("is_draft", draft && Boolean.TRUE.equals(entry.get("is_draft")));
                entry.put("status", Boolean.TRUE.equals(entry.get("is_draft")) ? "draft" : "submitted");
            }
        }
        submission.put("is_draft", draft);
        submission.put("status", draft ? "draft" : "submitted");
        submission.put("form_name", find("forms", submission.get("form_id")).get("name"));
        submission.put("create_user_id", request.session.user.get("id"));
        Map<String, Object> user = Backend.map("id", request.session.user.get("id"), "full_name", request.session.user.get("full_name"), "name", request.session.user.get("full_name"));
        submission.putIfAbsent("create_user", user);
        submission.put("update_user", user);
        submission.putIfAbsent("created_at", Backend.format(java.time.ZonedDateTime.now(backend.zone)));
        submission.put("updated_at", Backend.format(java.time.ZonedDateTime.now(backend.zone)));
        table.add(submission);
        return submission;
    }

    /**
     * The submitted forms (with status=draft the drafts), narrowed by client_id, account_id,
     * form_id and create_user_id, the newest first; with with_fields=false, without their fields.
     */
    private Backend.Reply submissions(Backend.Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        boolean drafts = "draft".equals(request.param("status"));
        boolean withFields = !"false".equals(request.param("with_fields"));
        for (Map<String, Object> submission : Backend.list(backend.data.get("form_submissions"))) {
            if (Boolean.TRUE.equals(submission.get("is_draft")) == drafts
                    && matches(request.param("create_user_id"), submission.get("create_user_id"))
                    && matches(request.param("client_id"), submission.get("client_id"))
                    && matches(request.param("account_id"), submission.get("account_id"))
                    && matches(request.param("form_id"), submission.get("form_id"))) {
                Map<String, Object> row = new java.util.LinkedHashMap<>(submission);
                if (!withFields) {
                    row.remove("fields");
                }
                found.add(0, row);
            }
        }
        return Backend.Reply.json(Backend.page(request, found));
    }

    private static boolean matches(String wanted, Object value) {
        return wanted == null || wanted.equals(String.valueOf(value).replaceFirst("\\.0$", ""));
    }

    private Backend.Reply submission(Backend.Request request) {
        return Backend.Reply.json(find("form_submissions", request.match.group(1)));
    }

    /** Deletes a draft of the user's; a submitted form is refused. */
    private synchronized Backend.Reply deleteDraft(Backend.Request request) {
        Map<String, Object> draft = find("form_submissions", request.match.group(1));
        if (!Boolean.TRUE.equals(draft.get("is_draft")) || !String.valueOf(draft.get("create_user_id")).equals(String.valueOf(request.session.user.get("id")))) {
            throw new Backend.ApiError(422, "not_a_draft", "Submission " + draft.get("id") + " is not a draft of this user.");
        }
        Backend.list(backend.data.get("form_submissions")).remove(draft);
        return Backend.Reply.json(Backend.map("id", draft.get("id")));
    }
    // endregion

    /**
     * The subform entries kept with a submission: those of the submission in the path, else those of
     * the submitted forms of account_id and form_id; SubmissionArrayDeserializer reads a list of lists.
     */
    private Backend.Reply historicSubforms(Backend.Request request) {
        List<Map<String, Object>> table = Backend.list(backend.data.get("form_submissions"));
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> entry : table) {
            Object parentId = entry.get("parent_submission_id");
            for (Map<String, Object> parent : table) {
                if (parentId != null && String.valueOf(parent.get("id")).equals(String.valueOf(parentId))
                        && (request.match.group(1) != null ? request.match.group(1).equals(String.valueOf(parentId))
                            : matches(request.param("account_id"), parent.get("account_id")) && matches(request.param("form_id"), parent.get("form_id")))) {
                    entries.add(entry);
                }
            }
        }
        return Backend.Reply.json(Backend.map("items", List.of(entries)));
    }

    // region comments (data.json form_submissions' comments)
    /** The comments of the submission named by submission_id, each with its submission's id. */
    private synchronized Backend.Reply comments(Backend.Request request) {
        Map<String, Object> submission = find("form_submissions", request.param("submission_id"));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> comment : Backend.list(submission.get("comments"))) {
            comment.put("form_submission_id", submission.get("id"));
            comment.putIfAbsent("update_user", comment.get("create_user"));
            comments.add(comment);
        }
        return Backend.Reply.json(comments);
    }

    /** A new comment on form_submission_id by the user; an empty one is refused. */
    @SuppressWarnings("unchecked")
    private synchronized Backend.Reply addComment(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Map<String, Object> submission = find("form_submissions", body.get("form_submission_id"));
        long id = 0;
        for (Map<String, Object> row : Backend.list(backend.data.get("form_submissions"))) {
            for (Map<String, Object> comment : Backend.list(row.get("comments"))) {
                id = Math.max(id, Backend.num(comment.get("id")).longValue());
            }
        }
        Map<String, Object> user = Backend.map("id", request.session.user.get("id"), "full_name", request.session.user.get("full_name"), "name", request.session.user.get("full_name"));
        String now = Backend.format(java.time.ZonedDateTime.now(backend.zone));
        Map<String, Object> comment = Backend.map("id", id + 1, "form_submission_id", submission.get("id"), "comment", commentText(body),
                "created_at", now, "create_user", user, "updated_at", now, "update_user", user);
        ((List<Map<String, Object>>) submission.computeIfAbsent("comments", k -> new ArrayList<>())).add(comment);
        return Backend.Reply.json(comment);
    }

    /** The new text of a comment of the user's own. */
    private synchronized Backend.Reply editComment(Backend.Request request) {
        Map<String, Object> comment = ownComment(request);
        comment.put("comment", commentText(request.jsonBody()));
        comment.put("updated_at", Backend.format(java.time.ZonedDateTime.now(backend.zone)));
        comment.put("update_user", comment.get("create_user"));
        return Backend.Reply.json(comment);
    }

    /** Deletes a comment of the user's own. */
    private synchronized Backend.Reply deleteComment(Backend.Request request) {
        Map<String, Object> comment = ownComment(request);
        for (Map<String, Object> row : Backend.list(backend.data.get("form_submissions"))) {
            Backend.list(row.get("comments")).remove(comment);
        }
        return Backend.Reply.json(Backend.map("id", comment.get("id")));
    }

    private static String commentText(Map<String, Object> body) {
        Object text = body.get("comment");
        if (!(text instanceof String) || ((String) text).isBlank()) {
            throw new Backend.ApiError(422, "validation", "comment is required.");
        }
        return (String) text;
    }

    /** The comment named in the path; another user's is refused. */
    private Map<String, Object> ownComment(Backend.Request request) {
        for (Map<String, Object> row : Backend.list(backend.data.get("form_submissions"))) {
            for (Map<String, Object> comment : Backend.list(row.get("comments"))) {
                if (String.valueOf(comment.get("id")).replaceFirst("\\.0$", "").equals(request.match.group(1))) {
                    if (!String.valueOf(Backend.obj(comment.get("create_user")).get("id")).replaceFirst("\\.0$", "").equals(String.valueOf(request.session.user.get("id")).replaceFirst("\\.0$", ""))) {
                        throw new Backend.ApiError(403, "forbidden", "Comment " + comment.get("id") + " is another user's.");
                    }
                    return comment;
                }
            }
        }
        throw new Backend.ApiError(404, "not_found", "No comment " + request.match.group(1) + ".");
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
