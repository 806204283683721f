/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the job tasks of the
 * drawer's Tasks screen (ACJobTaskListActivity, its detail, create and edit screens), kept in
 * data.json's "job_tasks" and changed by what the app sends.
 */
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TaskRoutes {
    private static final Set<String> STATUSES = Set.of("open", "pending", "on_hold", "closed", "rejected");
    private final Backend backend;

    private TaskRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        TaskRoutes r = new TaskRoutes(b);
        // JobTaskDataSource.load: employee_id, status, client_id, order, asc
        b.route("GET", "m/api/v1/tasks/tasks", true, r::list);
        // ACJobTaskCreateForm2Presenter (an upload, POST); JobTaskDataSource.save (PUT with the id)
        b.route("POST", "m/api/v1/tasks/tasks", true, r::create);
        b.route("PUT", "m/api/v1/tasks/tasks/(\\d+)", true, r::update);
        // JobTaskDataSource.changeStatus (an upload)
        b.route("POST", "m/api/v1/tasks/tasks/(\\d+)/change_status", true, r::changeStatus);
        // TaskEmployeeAutocompleteSource.load: filter
        b.route("GET", "m/api/v1/tasks/employees/autocomplete", true, r::employees);
    }

    private synchronized List<Map<String, Object>> tasks() {
        Object tasks = backend.data.get("job_tasks");
        if (tasks == null) {
            tasks = new ArrayList<Map<String, Object>>();
            backend.data.put("job_tasks", tasks);
        }
        return Backend.list(tasks);
    }

    private synchronized Backend.Reply list(Backend.Request request) {
        String employee = request.param("employee_id");
        String status = request.param("status");
        String client = request.param("client_id");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> task : tasks()) {
            if ((employee == null || employee.equals(String.valueOf(task.get("employee_id"))))
                    && (status == null || status.equals(task.get("status")))
                    && (client == null || client.equals(String.valueOf(task.get("client_id"))))) {
                items.add(task);
            }
        }
        items.sort(Comparator.comparing(t -> String.valueOf(t.get("due_date"))));
        if (!"true".equals(request.param("asc"))) {
            java.util.Collections.reverse(items);
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    private synchronized Backend.Reply create(Backend.Request request) {
        Map<String, Object> task = checked(request.jsonBody());
        long id = 1;
        for (Map<String, Object> t : tasks()) {
            id = Math.max(id, Backend.num(t.get("id")).longValue() + 1);
        }
        task.put("id", id);
        task.putIfAbsent("status", "open");
        task.putIfAbsent("employee_id", request.session.user.get("id"));
        task.put("create_user_id", request.session.user.get("id"));
        task.put("create_user_name", request.session.user.get("full_name"));
        task.put("created_at", Backend.format(ZonedDateTime.now(backend.zone).withNano(0)));
        tasks().add(task);
        return Backend.Reply.json(task);
    }

    private synchronized Backend.Reply update(Backend.Request request) {
        Map<String, Object> task = task(request);
        Map<String, Object> body = checked(request.jsonBody());
        body.remove("id");
        task.putAll(body);
        task.put("update_user_id", request.session.user.get("id"));
        return Backend.Reply.json(task);
    }

    private synchronized Backend.Reply changeStatus(Backend.Request request) {
        Map<String, Object> task = task(request);
        Object status = request.jsonBody().get("status");
        if (!STATUSES.contains(status)) {
            throw new Backend.ApiError(400, "validation", "Unknown status " + status);
        }
        task.put("status", status);
        return Backend.Reply.json(task);
    }

    /** AutocompleteItem JSON: the users whose name holds the "filter" text. */
    private Backend.Reply employees(Backend.Request request) {
        String filter = request.param("filter") == null ? "" : request.param("filter").toLowerCase();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> user : Backend.list(backend.data.get("users"))) {
            if (String.valueOf(user.get("full_name")).toLowerCase().contains(filter)) {
                items.add(Backend.map("id", user.get("id"), "name", user.get("full_name")));
            }
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Map<String, Object> task(Backend.Request request) {
        long id = Long.parseLong(request.match.group(1));
        for (Map<String, Object> task : tasks()) {
            if (Backend.num(task.get("id")).longValue() == id) {
                return task;
            }
        }
        throw new Backend.ApiError(404, "not_found", "No task " + id);
    }

    /** A task needs its description. */
    private static Map<String, Object> checked(Map<String, Object> task) {
        Object description = task.get("description");
        if (description == null || String.valueOf(description).isBlank()) {
            throw new Backend.ApiError(400, "validation", "description is required.");
        }
        return task;
    }
}
