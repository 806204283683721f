/*
 * Reports a required-field validation failure as a long toast that lists the missing fields and
 * the class of the object that failed.
 */
package app.httperror;

import android.content.Context;
import android.text.TextUtils;

import app.errors.ErrorReporter;
import app.res.ids.Strings;

import com.draderen.core.data.validation.ACRequiredFieldValidationException;
import com.draderen.core.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RequiredFieldErrorHandlers {
    private static class RequiredFieldErrorHandler implements ErrorReporter<ACRequiredFieldValidationException> {

        @Override
        public void report(final Context context,
                           final ACRequiredFieldValidationException e, String requestId) {
            // Field names are joined with a comma and a space, so fields name and dob become
            // "name, dob"; the simple class name is the second format argument.
            ToastUtils.showLongToast(context, String.format(context.getString(Strings.requiredFieldsError),
                    TextUtils.join(", ", e.getFieldNames()), e.getObjectClass().getSimpleName()));
        }
    }

    public static Map<Class<?>, ErrorReporter> createHandlers() {
        Map<Class<?>, ErrorReporter> handlers = new HashMap<>();
        handlers.put(ACRequiredFieldValidationException.class, new RequiredFieldErrorHandler());
        return handlers;
    }
}
