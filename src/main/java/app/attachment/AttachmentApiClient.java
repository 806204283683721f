/*
 * Builds server requests for file attachments on top of HttpRequestAdapter: one lists attachments,
 * the others download a file into a given local File. Paths are normalised first: extractFilePath
 * cuts a full files URL down to the part after "/files/" and appends it to ApiPaths.filesPath(),
 * while toLocalPath, used when the secure-messaging feature flag is on, turns a matching URL into
 * its decoded path and sends that without the files prefix.
 */
package app.attachment;

import android.net.Uri;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.draderen.careworkerapp.data_legacy.model.files.ACAttachment;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlags;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.net.ApiPaths;

import callback.ListCallback;
import callback.ResultCallback;

import httprequest.ArrayRequest;
import httprequest.FileRequest;

public class AttachmentApiClient extends HttpRequestAdapter {

    public AttachmentApiClient(@NonNull RequestContext context, @NonNull Object payload){
        super(context, payload);
    }

    /**
     * Returns the text captured by the last group, after "/files/", when the URL has the regex's
     * host label and an "/api/v<digits>" segment, so ".../api/v2/files/docs/a.pdf" gives
     * "docs/a.pdf". Input that does not match comes back unchanged.
     */
    public String extractFilePath(String url){
        String regex = "(.*)\\.(examplehost)\\.(.*)(/api/v)(\\d*)(/files/)(.*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            url = matcher.group(matcher.groupCount());
        }
        return url;
    }

    public String toLocalPath(String path) {
        String localPath = path;
        if (Patterns.WEB_URL.matcher(path).matches()) {
            if (path.contains("Secure%20Messaging/")) {
                try {
                    Uri uri = Uri.parse(path);
                    if (uri.getPath() != null) {
                        localPath = uri.getPath().substring(1);
                    }
                } catch (Exception e) {
                    return localPath;
                }
            }
        }
        return localPath;
    }

    public void fetchAttachments(String params, @NonNull ListCallback<ACAttachment> listener) {
        ArrayRequest request = new ArrayRequest(ACAttachment[].class, listener);
        getRequest(ApiPaths.filesPath().concat(params), null, request);
    }

    public void downloadFile(String path, File destFile, @NonNull ResultCallback<File> respListener){
        String filePath = extractFilePath(path);
        getRequest(ApiPaths.filesPath().concat(filePath), null, new FileRequest(destFile, respListener));
    }

    public void downloadAttachmentFile(String path, File destFile, ResultCallback<File> listener){
        if (FeatureFlags.getProvider().isEnabled(FeatureFlag2.HANDLE_SECURE_MESSAGING_ATTACHMENTS)) {
            // The converted path is passed to getRequest as is, with no files prefix.
            String localPath = toLocalPath(path);
            getRequest(localPath, null, new FileRequest(destFile, listener));
        } else downloadFile(path, destFile, listener);

    }
}
