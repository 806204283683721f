/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): background location
 * tracking (LocationService, through LocationTrackingRemote): the tracking config, and the upload
 * of the points that the device recorded, kept per employee.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LocationRoutes {
    private final Backend backend;

    private LocationRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        LocationRoutes r = new LocationRoutes(b);
        // LocationTrackingRemote.fetchConfig and uploadLocations (Volley method 1, POST)
        b.route("GET", "api/v1/location_tracking/config", true, r::config);
        b.route("POST", "api/v1/location_tracking", true, r::upload);
    }

    private Backend.Reply config(Backend.Request request) {
        return Backend.Reply.json(backend.data.get("location_tracking_config"));
    }

    /**
     * Body: the points, [{employee_id, location_date_time, latitude, longitude, accuracy_meters}],
     * each the signed-in employee's and with its position; they join data.json's
     * "location_points".
     */
    @SuppressWarnings("unchecked")
    private Backend.Reply upload(Backend.Request request) {
        Object body;
        try {
            body = Json.parse(request.body);
        } catch (IllegalArgumentException e) {
            body = null;
        }
        if (!(body instanceof List)) {
            throw new Backend.ApiError(400, "validation", "The body must be a list of location points.");
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (Object item : (List<Object>) body) {
            Map<String, Object> point = Backend.obj(item);
            if (!request.session.user.get("id").equals(point.get("employee_id"))) {
                throw new Backend.ApiError(403, "forbidden", "A point of another employee: " + point.get("employee_id"));
            }
            if (point.get("latitude") == null || point.get("longitude") == null || point.get("location_date_time") == null) {
                throw new Backend.ApiError(400, "validation", "Each point needs latitude, longitude and location_date_time.");
            }
            points.add(point);
        }
        synchronized (backend.data) {
            List<Map<String, Object>> stored = Backend.list(backend.data.get("location_points"));
            stored.addAll(points);
            backend.data.put("location_points", stored);
        }
        System.out.println("Location points stored for employee " + request.session.user.get("id") + ": " + points.size());
        return Backend.Reply.json(Backend.map("name", "success", "count", points.size()));
    }
}
