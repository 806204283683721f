/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): client pages of the hub's
 * Care management. The intake referrals of a client's service (ACClientReferralFragment and
 * ACReferralDetailActivity), kept in data.json's "referrals" with their payload; a client's
 * document approvals (ACDocumentApprovalListActivity), data.json's "document_approvals", whose
 * document_url is a path of the files (m/api/v1/files/..., data.json's "attachments"); a form
 * submission's revisions (ClientSubmissionPreviewPresenter: who last updated it).
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ClientPageRoutes {
    private final Backend backend;

    private ClientPageRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        ClientPageRoutes r = new ClientPageRoutes(b);
        // ReferralService.fetchReferrals: service_id, count, sort_order, sort_by
        b.route("GET", "m/api/v1/intake/referrals", true, r::referrals);
        // DocumentApprovalQuery: client_id, page, order, asc; one by id
        b.route("GET", "m/api/v1/clinical/document_approval", true, r::approvals);
        b.route("GET", "m/api/v1/clinical/document_approval/(\\d+)", true, r::approval);
        // Form2SubmissionRepository.fetchRevisions
        b.route("GET", "m/api/v1/tasks/forms20/submissions/(\\d+)/submission_revision", true, r::revisions);
    }

    /** A page of the service's referrals, the newest processed first unless sort_order is asc. */
    private Backend.Reply referrals(Backend.Request request) {
        String service = request.param("service_id");
        if (service == null || !service.matches("\\d+")) {
            throw new Backend.ApiError(400, "validation", "service_id is required.");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> referral : Backend.list(backend.data.getOrDefault("referrals", List.of()))) {
            if (service.equals(String.valueOf(referral.get("service_id")))) {
                items.add(referral);
            }
        }
        items.sort(Comparator.comparing(r -> String.valueOf(r.get("processed_time"))));
        if (!"asc".equals(request.param("sort_order"))) {
            java.util.Collections.reverse(items);
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    /** A page of the client's document approvals, ordered by the "order" field (descending unless asc). */
    private Backend.Reply approvals(Backend.Request request) {
        String client = request.param("client_id");
        if (client == null || !client.matches("\\d+")) {
            throw new Backend.ApiError(400, "validation", "client_id is required.");
        }
        String order = request.param("order") == null ? "id" : request.param("order");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> approval : Backend.list(backend.data.getOrDefault("document_approvals", List.of()))) {
            if (client.equals(String.valueOf(approval.get("client_id")))) {
                items.add(approval);
            }
        }
        items.sort(Comparator.comparing(a -> String.valueOf(a.get(order))));
        if (!"true".equals(request.param("asc"))) {
            java.util.Collections.reverse(items);
        }
        return Backend.Reply.json(Backend.page(request, items));
    }

    private Backend.Reply approval(Backend.Request request) {
        long id = Long.parseLong(request.match.group(1));
        for (Map<String, Object> approval : Backend.list(backend.data.getOrDefault("document_approvals", List.of()))) {
            if (Backend.num(approval.get("id")).longValue() == id) {
                return Backend.Reply.json(approval);
            }
        }
        throw new Backend.ApiError(404, "not_found", "No document approval " + id);
    }

    /**
     * The submission's revisions (a list of ACForm2SubmissionRevision): its first, as created (created_at,
     * create_user), then those it holds under "revisions" (revision, status, update_user, updated_at).
     */
    private Backend.Reply revisions(Backend.Request request) {
        long id = Long.parseLong(request.match.group(1));
        for (Map<String, Object> submission : Backend.list(backend.data.getOrDefault("form_submissions", List.of()))) {
            if (Backend.num(submission.get("id")).longValue() == id) {
                List<Map<String, Object>> items = new ArrayList<>();
                items.add(Backend.map("id", id * 100 + 1, "form_id", submission.get("form_id"), "revision", 1, "status", "submitted",
                        "update_user", submission.get("create_user"), "updated_at", submission.get("created_at")));
                for (Map<String, Object> revision : Backend.list(submission.getOrDefault("revisions", List.of()))) {
                    Map<String, Object> item = new java.util.LinkedHashMap<>(revision);
                    item.put("id", id * 100 + Backend.num(revision.get("revision")).longValue());
                    item.put("form_id", submission.get("form_id"));
                    items.add(item);
                }
                return Backend.Reply.json(items);
            }
        }
        throw new Backend.ApiError(404, "not_found", "No form submission " + id);
    }
}
