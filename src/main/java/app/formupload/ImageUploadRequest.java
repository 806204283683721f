/*
 * Uploads one image file as a multipart POST and reads back the image id the server assigns. Both
 * request builders pass this object to executeMultipart, which calls writeMultipart to attach the
 * file under the part name image. After a response is parsed, parseResponse stores the id, and
 * onComplete can remove the local file. getImageId stays null until a response has been parsed.
 */
package app.formupload;

import app.api.ApiEndpoints;
import app.error.HttpRequest;
import app.error.MultipartRequestWriter;
import app.http.BaseHttpRequest;
import app.http.RequestContext;
import com.draderen.httpclient.exception.HttpRequestException;
import com.draderen.httpclient.exception.HttpSerializeException;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadRequest extends BaseHttpRequest implements HttpRequest.MultipartBodyWriter {
    private Integer imageId;
    private File imageFile;
    private boolean deleteAfterUpload;

    public ImageUploadRequest(RequestContext httpClient, File imageFile, boolean deleteAfterUpload) throws IOException {
        super(httpClient);
        this.imageFile = imageFile;
        this.deleteAfterUpload = deleteAfterUpload;
        setMethod("POST");
    }

    @Override
    protected HttpRequest buildRequest() throws IOException {
        HttpRequest connection = createRequest();
        connection.executeMultipart(this);
        return connection;
    }

    @Override
    protected HttpRequest buildRequestWithToken(String accessToken) throws IOException {
        HttpRequest connection = createRequestWithToken(accessToken);
        connection.executeMultipart(this);
        return connection;
    }

    @Override
    protected void onComplete(String response) {
        // The file is deleted before the base completion handling runs, and only when the
        // constructor flag asked for it. The wound care upload passes false and deletes its files
        // itself.
        if (deleteAfterUpload)
            imageFile.delete();
        super.onComplete(response);
    }

    public Integer getImageId() {
        return imageId;
    }

    @Override
    public void writeMultipart(MultipartRequestWriter writer) throws IOException {
        writer.addFile("image", imageFile);
    }

    @Override
    protected void parseResponse(String response) throws HttpRequestException {
        super.parseResponse(response);
        try {
            // Example: a body of {"image_id": 42} sets imageId to 42. A missing or non-numeric
            // image_id, or a body that is not a JSON object, raises JSONException, which is
            // rethrown as HttpSerializeException.
            imageId = new JSONObject(response).getInt("image_id");
        } catch (JSONException e) {
            throw new HttpSerializeException(e);
        }
    }

    @Override
    public String getPath() {
        return ApiEndpoints.imageUploadUrl();
    }
}
