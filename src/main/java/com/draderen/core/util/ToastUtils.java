package com.draderen.core.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;

import io.sentry.android.core.SentryLogcatAdapter;
import app.ui.toast.ToastFactory;

/**
 * Display simple notifications to a user
 */
public class ToastUtils {

    /**
     * Tag attached to every logged toast failure in this class.
     */
    public static final String TAG = "ACToastUtil";

    /**
     * Read once when the class is initialized. A later change to the flag is not seen by this
     * class.
     */
    private static final boolean requestIdEnabled = FeatureFlagsKt.isEnabled(FeatureFlag2.ADD_REQUEST_ID_TO_ERROR);

    /**
     * Show an error toast
     * <p>
     * If the exception has no message, its cause's message is used.
     *
     * @param context     required: the context to use to display the error
     * @param e           required: the exception that encapsulates the error to show
     * @param requestId   an id that identifies the request that initiated this error
     */
    public static void showError(@NonNull Context context, Throwable e, String requestId) {
        // e is dereferenced, so it must not be null. The message is taken from e, then its direct
        // cause, then the class name, so errorMessage is non-null from there on.
        String errorMessage = e.getMessage();

        // use the cause's message if no message in the exception
        Throwable cause;
        // Only the immediate cause is checked. Deeper causes are ignored.
        if (errorMessage == null && (cause = e.getCause()) != null) {
            errorMessage = cause.getMessage();
        }

        // still no exception message? show the exception class name
        if (errorMessage == null) {
            // An anonymous exception class has an empty simple name. The empty message then shows
            // no toast.
            errorMessage = e.getClass().getSimpleName();
        }

        // The request id goes on its own line, and only while the feature flag is enabled.
        if (requestId != null && requestIdEnabled) {
            errorMessage += "\nRequest-Id: " + requestId;
        }

        // The result is ignored. Failures are logged inside and never reach the caller.
        showLongToast(context, errorMessage);
    }

    /**
     * Show a long toast notification to the user
     *
     * @param context    required: the context to use to display the notification
     * @param messageRes required: the resource to display in the notification
     * @return true if the long toast notification was displayed
     */
    public static boolean showLongToastResource(@NonNull Context context, int messageRes) {

        // The application context is used so the toast does not hold the caller's context, such as
        // an Activity.
        context = context.getApplicationContext();
        try {
            // An unknown resource id throws a RuntimeException. It is caught here, so the caller
            // gets false.
            return showLongToast(context, context.getString(messageRes));
        } catch (RuntimeException e) {
            SentryLogcatAdapter.e(TAG, "showLongToast : 16908299", e);
        }
        return false;
    }

    /**
     * Show a long toast notification to the user
     *
     * @param context    required: the context to use to display the notification
     * @param messageRes required: the resource to display in the notification
     * @param requestId   an id that identifies the request that initiated this error
     * @return true if the long toast notification was displayed
     */
    public static boolean showLongToastResourceWithRequestId(@NonNull Context context, int messageRes, String requestId) {

        context = context.getApplicationContext();
        // Here the resource lookup sits outside the try, so an unknown id throws to the caller.
        String message = context.getString(messageRes);
        if (requestId != null && requestIdEnabled) {
            message += "\nRequest-Id: " + requestId;
        }
        try {
            return showLongToast(context, message);
        } catch (RuntimeException e) {
            SentryLogcatAdapter.e(TAG, "showLongToast : " + message, e);
        }
        return false;
    }

    /**
     * Show a long toast notification to the user
     *
     * @param context required: the context to use to display the notification
     * @param message required: the error message
     * @return true if the long toast notification was displayed
     */
    public static boolean showLongToast(@NonNull Context context, String message) {
        // Converts to the application context. showToast passes its context through unchanged.
        return showToastWithDuration(context.getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    /**
     * Show a long toast notification to the user
     *
     * @param context required: the context to use to display the notification
     * @param message required: the error message
     * @param requestId   an id that identifies the request that initiated this error
     * @return true if the long toast notification was displayed
     */
    public static boolean showLongToastWithRequestId(@NonNull Context context, String message, String requestId) {
        // While the flag is on, a null message still produces a toast, because concatenation turns
        // it into the text "null".
        if (requestId != null && requestIdEnabled) {
            message = message + "\nRequest-Id: " + requestId;
            return showToastWithDuration(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        }
        return showLongToast(context, message);

    }


    /**
     * Show a short toast notification to the user
     *
     * @param context    required: the context to use to display the notification
     * @param messageRes required: the resource to display in the notification
     * @return true if the short toast notification was displayed
     */
    public static boolean showToastResource(@NonNull Context context, int messageRes) {

        context = context.getApplicationContext();
        try {
            return showToast(context, context.getString(messageRes));
        } catch (RuntimeException e) {
            SentryLogcatAdapter.e(TAG, "showToast : 16908299", e);
        }
        return false;
    }

    /**
     * Show a short toast notification to the user
     *
     * @param context required: the context to use to display the notification
     * @param message required: the error message
     * @return true if the short toast notification was displayed
     */
    public static boolean showToast(@NonNull Context context, String message) {
        // The context is used exactly as given, unlike the long-toast variants.
        return showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * A null or empty message shows nothing and returns false. A RuntimeException while building
     * or showing the toast is logged and also gives false.
     */
    private static boolean showToastWithDuration(@NonNull Context context, String message, int duration) {
        if (message != null && !message.isEmpty()) {
            try {
                ToastFactory
                        .makeToast(context, message, duration)
                        .show();
                return true;
            } catch (RuntimeException e) {
                SentryLogcatAdapter.e(TAG, "showToast : " + message + " : RuntimeException for context " + context, e);
            }
        }
        return false;
    }

    /**
     * Show a short toast notification horizontally centered below a given view.
     * @param context the context to use to display the notification
     * @param message the message to display
     * @param view the view below which the toast is positioned
     * @param window {@link Window} on which the toast is displayed
     * @param xOffset number of pixels to offset the toast on the x axis
     * @param yOffset number of pixels to offset the toast on the y axis
     * @return true or false whether the toast was shown or not
     */
    public static boolean showToastAboveView(Context context,
                                             String message,
                                             View view,
                                             Window window,
                                             int xOffset,
                                             int yOffset) {
        if (message != null && !message.isEmpty()) {
            // Only show() is inside the try. Failures while creating, measuring or positioning the
            // toast reach the caller.
            Toast toast = ToastFactory
                    .makeToast(context, message, Toast.LENGTH_SHORT);

            Rect rect = new Rect();
            // The visible frame's origin is subtracted from the view's window location. A view at
            // y 300 with rect.top 60 gives Ypos 240.
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            int[] location = new int[2];
            view.getLocationInWindow(location);

            int Xpos = location[0] - rect.left;
            int Ypos = location[1] - rect.top;

            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // UNSPECIFIED lets the toast view take its natural size. The display size serves only
            // as a hint.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);
            /* 'heightSpec' is used to measure toast height. I isn't used to set toast gravity. */
            int heightSpec = View.MeasureSpec.makeMeasureSpec(
                    metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);

            // The toast is measured before showing so that its width is known for centering.
            toast.getView().measure(widthSpec, heightSpec);

            int toastWidth = toast.getView().getMeasuredWidth();

            // A 200px view and a 120px toast shift the toast right by 40. A wider toast gives a
            // negative shift that extends past the view's left edge.
            Xpos += (view.getWidth() - toastWidth) / 2;
            // Puts the toast's top at the view's bottom edge, so it appears below the view.
            Ypos += view.getHeight();

            // LEFT|TOP makes the offsets absolute from the top-left corner. The caller's offsets
            // are added last.
            toast.setGravity(Gravity.LEFT | Gravity.TOP, Xpos + xOffset, Ypos + yOffset);

            try {
                toast.show();
                return true;
            } catch (RuntimeException e) {
                SentryLogcatAdapter.e(TAG, "showToast : " + message + " : RuntimeException for context " + context, e);
            }
        }
        return false;
    }
}
