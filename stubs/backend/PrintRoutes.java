/*
 * Part of the stand-in for the tenant's REST backend (see Backend.java): the print service
 * (PdfLoaderActivity). A print job of the drug library ("medication-screening" of a client's
 * active medications, "medication-monograph" of one medication) is queued, rendered as a small PDF
 * (written here with the JDK only: Helvetica text, one page per 40 lines) when first polled, and
 * then kept among the files (data.json's "attachments", "printing/{job}.pdf"), which the app
 * downloads through m/api/v1/files/. A form submission's job ("form-submission") prints its answers.
 * A job with nothing to print (a monograph of a medication without the library's drug information
 * number) ends in FAILURE.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PrintRoutes {
    private final Backend backend;
    private final Map<String, Map<String, Object>> jobs = new LinkedHashMap<>();

    private PrintRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        PrintRoutes r = new PrintRoutes(b);
        // MedicationScreeningPrintApi / MedicationMonographPrintApi: {job_type, data}; answers {id}
        b.route("POST", "m/api/v1/printing/jobs", true, r::submit);
        // PrintJobDetailsApi: {status: PENDING | SUCCESS | FAILURE, result: the file's path}
        b.route("GET", "m/api/v1/printing/jobs/(\\w+)", true, r::job);
        // SubmissionListRequest.startPrintJob (a submission's View PDF): a "form-submission" job; answers {print_job_id}
        b.route("POST", "m/api/v1/tasks/forms20/submissions/(\\d+)/start_print_job", true, r::submissionJob);
    }

    private synchronized Backend.Reply submissionJob(Backend.Request request) {
        String id = String.valueOf(jobs.size() + 1);
        jobs.put(id, Backend.map("id", id, "job_type", "form-submission", "data", Backend.map("submission_id", request.match.group(1)), "status", "PENDING"));
        return Backend.Reply.json(Backend.map("print_job_id", id));
    }

    private synchronized Backend.Reply submit(Backend.Request request) {
        Map<String, Object> body = request.jsonBody();
        Object type = body.get("job_type");
        Map<String, Object> data = body.get("data") instanceof Map ? Backend.obj(body.get("data")) : null;
        if (!"medication-screening".equals(type) && !"medication-monograph".equals(type) || data == null) {
            throw new Backend.ApiError(400, "validation", "Unknown print job: " + type);
        }
        String id = String.valueOf(jobs.size() + 1);
        jobs.put(id, Backend.map("id", id, "job_type", type, "data", data, "status", "PENDING"));
        return Backend.Reply.json(Backend.map("id", id));
    }

    /** A queued job is rendered when first polled (answering PENDING); then its status and file. */
    private synchronized Backend.Reply job(Backend.Request request) {
        Map<String, Object> job = jobs.get(request.match.group(1));
        if (job == null) {
            throw new Backend.ApiError(404, "not_found", "No print job " + request.match.group(1));
        }
        if (job.containsKey("rendered")) {
            return Backend.Reply.json(Backend.map("status", job.get("status"), "result", job.get("result")));
        }
        job.put("rendered", true);
        List<String> lines = render(job);
        if (lines == null) {
            job.put("status", "FAILURE");
        } else {
            String path = "printing/" + job.get("id") + ".pdf";
            Backend.list(backend.data.computeIfAbsent("attachments", k -> new ArrayList<>()))
                    .add(Backend.map("name", path, "last_modified", Backend.format(java.time.ZonedDateTime.now(backend.zone).withNano(0)),
                            "content", pdf(lines)));
            job.put("status", "SUCCESS");
            job.put("result", path);
        }
        return Backend.Reply.json(Backend.map("status", "PENDING"));
    }

    /** The document's lines; null when it has nothing to print (no such client, or no medication of the library's drug number). */
    private List<String> render(Map<String, Object> job) {
        Map<String, Object> data = Backend.obj(job.get("data"));
        List<Map<String, Object>> medications = Backend.list(Backend.obj(backend.data.getOrDefault("clinical", Map.of()))
                .getOrDefault("medications", List.of()));
        List<String> lines = new ArrayList<>();
        if ("form-submission".equals(job.get("job_type"))) {
            // The submission's form name, then each answered field as "label: value".
            for (Map<String, Object> submission : Backend.list(backend.data.get("form_submissions"))) {
                if (String.valueOf(submission.get("id")).replaceFirst("\\.0$", "").equals(data.get("submission_id"))) {
                    lines.add(String.valueOf(submission.get("form_name")));
                    for (Map<String, Object> value : Backend.list(submission.get("fields"))) {
                        Object label = value.get("field_id");
                        for (Map<String, Object> form : Backend.list(backend.data.get("forms"))) {
                            for (Map<String, Object> field : Backend.list(form.get("fields"))) {
                                label = String.valueOf(field.get("id")).equals(String.valueOf(value.get("field_id")).replaceFirst("\\.0$", "")) ? field.get("label") : label;
                            }
                        }
                        lines.add(label + ": " + value.get("field_value"));
                    }
                }
            }
            return lines.isEmpty() ? null : lines;
        }
        if ("medication-screening".equals(job.get("job_type"))) {
            Object clientId = data.get("client_id");
            Map<String, Object> client = null;
            for (Map<String, Object> c : Backend.list(backend.data.get("clients"))) {
                if (String.valueOf(Backend.num(c.get("id")).longValue()).equals(String.valueOf(clientId))) {
                    client = c;
                }
            }
            if (client == null) {
                return null;
            }
            lines.add("Medication screening: " + client.get("name"));
            lines.add("Library: " + data.get("library_name"));
            lines.add("");
            for (Map<String, Object> m : medications) {
                if (String.valueOf(Backend.num(m.get("client_id")).longValue()).equals(String.valueOf(clientId)) && "active".equals(m.get("status"))) {
                    lines.add(m.get("name") + " " + m.get("ingredient_strength") + m.get("ingredient_strength_unit") + ", " + m.get("route") + " (" + m.get("drug_family") + ")");
                }
            }
            if (lines.size() == 3) {
                return null;
            }
        } else {
            for (Map<String, Object> m : medications) {
                // The library's monograph is found by the drug's number in it: a medication without one has none.
                if (String.valueOf(Backend.num(m.get("id")).longValue()).equals(String.valueOf(data.get("medication_id"))) && m.get("drug_info_number") != null) {
                    lines.add("Monograph: " + m.get("name") + (m.get("brand_name") == null ? "" : " (" + m.get("brand_name") + ")"));
                    lines.add("Drug family: " + m.get("drug_family"));
                    lines.add("Purpose: " + m.get("purpose"));
                }
            }
            if (lines.isEmpty()) {
                return null;
            }
        }
        return lines;
    }

    /** A PDF 1.4 file of the lines (ASCII; other characters become "?"), 40 lines a page. */
    static String pdf(List<String> lines) {
        int pages = Math.max(1, (lines.size() + 39) / 40);
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 56 760 Td\n");
            for (String line : lines.subList(p * 40, Math.min(lines.size(), p * 40 + 40))) {
                text.append('(').append(line.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }
}
