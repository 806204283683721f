package callbacks;

import app.callback.BooleanCallback;

/**
 * Told whether the user went ahead (true) or not (false) with a submission or a prompt.
 */
public interface SubmitCallback extends BooleanCallback {
}
