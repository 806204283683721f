/*
 * Generic upload request driven by a stored ACUpload record, which supplies the HTTP method, the
 * target path and the JSON body. saveUploadData lets subclasses replace that body and persist the
 * record through UploadDao.
 */
package app.formupload;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.dbclient.exception.DbTransactException;

import app.http.BaseHttpRequest;
import app.http.RequestContext;
import logging2.Logger;
import logging2.LoggerProvider;
import upload.db.UploadDao;

import java.util.HashMap;
import java.util.Map;

public class UploadRequest extends BaseHttpRequest {

    private Logger logger = LoggerProvider.getLogger();
    private RequestContext httpClient;
    private ACUpload upload;
    private UploadDao uploadStore;

    public UploadRequest(RequestContext httpClient, ACUpload upload, UploadDao uploadStore) {
        super(httpClient);
        this.httpClient = httpClient;
        this.upload = upload;
        this.uploadStore = uploadStore;
        setMethod(upload.getMethodName());
    }

    public RequestContext getHttpClient() {
        return httpClient;
    }

    public ACUpload getUpload() {
        return upload;
    }

    public void saveUploadData(String dataJSON) {
        // The in-memory upload is updated before saving, so getRequestBody returns the new JSON
        // even when the save below fails.
        upload.setDataJson(dataJSON);
        try {
            uploadStore.save(upload);
        } catch (DbTransactException | NullPointerException e) {
            Map<String, String> metaData = new HashMap<>();
            metaData.put("upload_type", upload.getDataType());
            metaData.put("upload_id", upload.getId());
            metaData.put("upload_title", upload.getTitle());
            logger.errorDetailed("ACPostUpload", e, "ACPostUpload:setUploadData", metaData);
        }
    }

    @Override
    public String getRequestBody() {
        return upload.getDataJson();
    }

    @Override
    public String getPath() {
        return upload.getUrl();
    }
}
