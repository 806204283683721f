/*
 * Callback for one uuid map update: skipped warning, failure, or server id.
 */
package app.upload;

public interface ResponseHandler {
    void onWarning(Exception e);
    void onError(Exception e);
    void onSuccess(Integer id);
}
