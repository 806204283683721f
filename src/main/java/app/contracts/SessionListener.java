/*
 * Contract for a component that is handed an UploadQueue to register with.
 */
package app.contracts;

import app.upload.UploadQueue;

public interface SessionListener {
    void register(UploadQueue queue);
}
