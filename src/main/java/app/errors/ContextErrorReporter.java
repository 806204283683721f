/*
 * Reports an error by showing a toast with the throwable and message through ToastUtils.showError.
 */
package app.errors;

import android.content.Context;

import com.draderen.core.util.ToastUtils;

public class ContextErrorReporter implements ErrorReporter<Throwable> {
    @Override
    public void report(Context context, Throwable t, String message) {
        ToastUtils.showError(context, t, message);
    }
}
