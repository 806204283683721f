/*
 * Uploads a wound care record together with up to two images. The constructor parses the stored
 * upload JSON and queues an image upload for each image path that is set. refreshAndExecute runs
 * those uploads in order, and each success stores the returned id, deletes the local image, saves
 * the updated JSON and triggers the next step. When the queue is empty, the wound care itself is
 * sent. An image error goes to onFailure and stops the chain.
 */
package app.formupload;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.httpclient.exception.HttpRequestException;

import app.error.HttpTask;
import app.error.HttpTaskListener;
import app.http.RequestContext;
import upload.db.UploadDao;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class WoundCareUploadRequest extends UploadRequest {
    private ACWoundCare woundCare;
    private Queue<HttpTask> pendingUploads;
    private RequestContext httpClient;

    public WoundCareUploadRequest(RequestContext httpClient, ACUpload upload, UploadDao uploadStore) throws Exception {
        super(httpClient, upload, uploadStore);
        woundCare = new ACJsonSerializer().fromJson(upload.getDataJson(), ACWoundCare.class);
        // This must be assigned before queueImageRequests, because createImageRequest builds the
        // image requests from this field. In the other order, the image uploads would get a null
        // client.
        this.httpClient = httpClient;
        queueImageRequests();
    }

    private HttpTask createBodyImageRequest(String filePath) throws IOException {
        HttpTask uploadTask = createImageRequest(filePath, new HttpTaskListener() {
            @Override
            public void onError(HttpTask task, HttpRequestException exception) {
                onFailure(exception);
            }

            @Override
            public void onSuccess(HttpTask task, String content) {
                woundCare.setBodyImageId(((ImageUploadRequest)task).getImageId());
                woundCare.deleteBodyImageFile();

                // Overwrite the stored upload data with the updated wound care
                saveUploadData(woundCare.toJson());
                // Passing true moves on to the next queued image, or to the wound care upload once
                // the queue is empty.
                refreshAndExecute(true);
            }
        });

        return uploadTask;
    }

    private HttpTask createClockImageRequest(String filePath) throws IOException {
        HttpTask uploadTask = createImageRequest(filePath, new HttpTaskListener() {
            @Override
            public void onError(HttpTask task, HttpRequestException exception) {
                onFailure(exception);
            }

            @Override
            public void onSuccess(HttpTask task, String content) {
                woundCare.setClockImageId(((ImageUploadRequest)task).getImageId());
                woundCare.deleteClockImageFile();

                // Overwrite the stored upload data with the updated wound care
                saveUploadData(woundCare.toJson());
                refreshAndExecute(true);
            }
        });

        return uploadTask;
    }

    private void queueImageRequests() throws IOException {
        pendingUploads = new LinkedList<>();

        // The clock image is queued before the body image, so with both paths set the order is
        // clock image, body image, then the wound care request. With neither path set, the first
        // call sends the wound care directly.
        if (woundCare.getClockImageFilePath() != null) {
            HttpTask clockImageUpload = createClockImageRequest(woundCare.getClockImageFilePath());
            pendingUploads.add(clockImageUpload);
        }

        if (woundCare.getBodyImageFilePath() != null) {
            HttpTask bodyImageUpload = createBodyImageRequest(woundCare.getBodyImageFilePath());
            pendingUploads.add(bodyImageUpload);
        }
    }

    protected HttpTask createImageRequest(String filePath, HttpTaskListener listener) throws IOException {
        // The flag is false because each success handler deletes the file through the wound care
        // model instead.
        HttpTask imageRequest = new ImageUploadRequest(httpClient, new File(filePath), false);
        imageRequest.setListener(listener);
        return imageRequest;
    }

    // Runs the queued image uploads one by one before the wound care upload itself
    @Override
    public void refreshAndExecute(boolean refresh) {
        if (pendingUploads.isEmpty()) {
            super.refreshAndExecute(refresh);
        } else {
            // Each image task is started with true regardless of the argument; only the final
            // wound care send receives the caller's value.
            pendingUploads.remove().refreshAndExecute(true);
        }
    }

    @Override
    public String getRequestBody() {
        // The body is serialized at send time, so it includes any image ids set by the success
        // handlers.
        return woundCare.toJson();
    }
}
