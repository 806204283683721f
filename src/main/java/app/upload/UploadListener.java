/*
 * Single-method callback that is handed one ACUpload.
 */
package app.upload;

import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;

public interface UploadListener {
    void accept(ACUpload upload);
}
