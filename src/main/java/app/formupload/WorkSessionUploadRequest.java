/*
 * Sends a work session upload. The constructor parses the stored upload JSON into an ACWorkSession
 * and serializes it once with WorkSessionPunchSerializer, and that payload becomes the POST body
 * instead of the raw stored JSON. parseResponse reads the new server id back into the work session
 * and then removes its visit signature file.
 */
package app.formupload;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.httpclient.exception.HttpRequestException;
import com.draderen.httpclient.exception.HttpSerializeException;

import app.forms.VisitSignatureFileDeleter;
import app.http.RequestContext;
import app.payload.WorkSessionPunchSerializer;
import upload.db.UploadDao;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkSessionUploadRequest extends UploadRequest {
    private Integer workSessionId;
    private WorkSessionPunchSerializer payloadBuilder;
    private ACWorkSession workSession;
    private String payload;

    public WorkSessionUploadRequest(RequestContext httpClient, ACUpload upload, UploadDao uploadStore) throws Exception {
        super(httpClient, upload, uploadStore);
        payloadBuilder = new WorkSessionPunchSerializer();
        // This overrides the method the base constructor took from the upload record, so the
        // request is always a POST.
        setMethod("POST");
        workSession = new ACJsonSerializer().fromJson(upload.getDataJson(), ACWorkSession.class);
        // The payload is fixed here, so later changes to workSession, such as the id set in
        // parseResponse, do not alter the body.
        payload = payloadBuilder.serialize(workSession);
    }

    public ACWorkSession getWorkSession() {
        return workSession;
    }

    @Override
    protected void parseResponse(String response) throws HttpRequestException {
        try {
            JSONObject json = new JSONObject(response);
            // Example: {"work_session_id": 7} sets the id to 7 and then deletes the signature
            // file. If the key is missing, getInt throws before anything is set or deleted.
            workSessionId = json.getInt("work_session_id");
            workSession.setId(workSessionId);

            if (workSessionId != null) {
                VisitSignatureFileDeleter fileDeleter = new VisitSignatureFileDeleter();
                fileDeleter.deleteSignatureFile(workSession.getVisitSignature());
            }
        } catch (JSONException e) {
            throw new HttpSerializeException(e);
        }
    }

    @Override
    public String getRequestBody() {
        return payload;
    }
}
