/*
 * Static helpers that build and show AlertDialogs from plain strings, string resource ids or HTML.
 * The create methods return dialogs that have not been shown. Most show methods catch every
 * exception and return null or nothing, so callers must allow for a null dialog. showSingleChoice
 * is the exception and lets errors propagate. The OK text, the error title and the choice dialog's
 * negative text are resource ids kept statically by setDefaults. These ids are read by showError,
 * showErrorWithTitle, showMessage and showSingleChoice, so setDefaults must run first. HTML
 * messages are converted with Html.fromHtml.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.widget.ArrayAdapter;

import java.util.List;

public class Dialogs {
    /**
     * Error title resource id, read only by showError; it is 0 until setDefaults runs.
     */
    private static int titleResId;
    /**
     * OK text resource id shared by showErrorWithTitle, showMessage and showSingleChoice.
     */
    private static int okResId;

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must press one of
     * the two buttons.
     */
    public static AlertDialog createMessageDialog(Context context, String title, Spanned message, String okButton, DialogInterface.OnClickListener okListener, String cancelButton, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, okListener)
                .setNegativeButton(cancelButton, cancelListener)
                .create();
    }

    /**
     * The int button arguments are string resource ids, which the builder resolves itself.
     */
    public static AlertDialog createHtmlDialog(Context context, String title, String htmlMessage, int okButton, DialogInterface.OnClickListener okListener, int cancelButton, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(Html.fromHtml(htmlMessage))
                .setPositiveButton(okButton, okListener)
                .setNegativeButton(cancelButton, cancelListener)
                .create();
        return dialog;
    }

    /**
     * Same as createHtmlDialog but with a third, neutral button.
     */
    public static AlertDialog createHtmlDialogNeutral(Context context, String title, String htmlMessage, int okButton, DialogInterface.OnClickListener okListener, int cancelButton, DialogInterface.OnClickListener cancelListener, int neutralButton, DialogInterface.OnClickListener neutralListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(Html.fromHtml(htmlMessage))
                .setPositiveButton(okButton, okListener)
                .setNegativeButton(cancelButton, cancelListener)
                .setNeutralButton(neutralButton, neutralListener)
                .create();
        return dialog;
    }

    /**
     * Unlike the other dialogs, this one stays cancelable and also closes on an outside touch. Its
     * button has no listener, so pressing it only dismisses the dialog.
     */
    public static AlertDialog createDismissableDialog(Context context, String ok, String title, Spanned message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Stores the ids and passes the negative-button text on to ChoiceDialogBuilder; it must be
     * called before the helpers that read these ids.
     */
    public static void setDefaults(int defaultButtonText, int okText, int errorTitle) {
        ChoiceDialogBuilder.setDefaultButtonText(defaultButtonText);
        okResId = okText;
        titleResId = errorTitle;
    }

    public static AlertDialog showResDialog(Context context, int title, int message, int button, DialogInterface.OnClickListener listener) {
        // getString throws for an unknown id, and that case is caught and turned into null.
        try {
            return showDialog(context, context.getString(title), context.getString(message), context.getString(button), listener);
        } catch (Exception ex) {
            return null;
        }
    }

    public static AlertDialog showDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        try {
            // The dialog is built and shown in one step. Any failure while showing, such as the
            // window already being gone, returns null.
            return new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(Html.fromHtml(message))
                    .setPositiveButton(button, listener)
                    .show();
        } catch (Exception ex) {
            return null;
        }
    }

    public static AlertDialog showResHtmlDialog(Context context, int title, int message, int okButton, DialogInterface.OnClickListener okListener, int cancelButton, DialogInterface.OnClickListener cancelListener) {
        try {

            // Only the title and message are resolved here; the button ids are passed on
            // unchanged.
            return showHtmlDialog(context, context.getString(title), context.getString(message), okButton, okListener, cancelButton, cancelListener);
        } catch (Exception ex) {
            return null;
        }
    }

    public static AlertDialog showHtmlDialog(Context context, String title, String htmlMessage, int okButton, DialogInterface.OnClickListener okListener, int cancelButton, DialogInterface.OnClickListener cancelListener) {
        // Returns null if either building or showing the dialog throws.
        try {
            AlertDialog dialog = createHtmlDialog(context, title, htmlMessage, okButton, okListener, cancelButton, cancelListener);
            dialog.show();
            return dialog;

        } catch (Exception ex) {
            return null;
        }
    }

    public static AlertDialog showHtmlDialogNeutral(Context context, String title, String htmlMessage, int okButton, DialogInterface.OnClickListener okListener, int cancelButton, DialogInterface.OnClickListener cancelListener, int neutralButton, DialogInterface.OnClickListener neutralListener) {
        try {
            AlertDialog dialog = createHtmlDialogNeutral(context, title, htmlMessage, okButton, okListener, cancelButton, cancelListener, neutralButton, neutralListener);
            dialog.show();
            return dialog;

        } catch (Exception ex) {
            return null;
        }
    }

    public static void showError(Context context, String message) {
        try {
            // All failures are swallowed, so if the title id is unset or invalid nothing is shown.
            showErrorWithTitle(context, context.getString(titleResId), message);
        } catch (Exception ex) {
        }
    }

    public static void showErrorWithTitle(Context context, String title, String message) {
        try {
            // No listener is attached, so the OK button just closes the dialog.
            showDialog(context, title, message, context.getString(okResId), null);
        } catch (Exception ex) {
        }
    }

    public static void showHtmlMessage(Context context, String header, String message) {
        // The HTML is converted before showMessage wraps it in a dismissable dialog.
        showMessage(context, header, Html.fromHtml(message));
    }

    public static AlertDialog showSingleChoice(Context context, String title, List<String> choices, Integer currentSelectedIndex, IndexListener positiveButtonListener) {
        ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(context);
        dialogBuilder.setTitle(title);
        // A null index maps to -1, so no row starts checked; an index of 2 checks the third row.
        int checkedItem = -1;
        if (currentSelectedIndex != null) {
            checkedItem = currentSelectedIndex;
        }
        // A null listener means taps only record the index, and the dialog stays open until the
        // positive button is pressed.
        dialogBuilder.setSingleChoiceItems(new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice, choices), checkedItem, null);
        // The OK button reports the stored index and stays disabled until a row is tapped.
        dialogBuilder.setPositiveButton(okResId, positiveButtonListener);
        // This call is not wrapped in try, so an error while showing reaches the caller, unlike in
        // the other show methods.
        return dialogBuilder.show();
    }

    public static void showMessage(Context context, String header, Spanned message) {
        try {
            // Failures are swallowed, and nothing is returned either way.
            createDismissableDialog(context, context.getString(okResId), header, message)
                    .show();
        } catch (Exception ex) {
        }
    }

    public static void showPlainMessage(Context context, String header, String message) {
        // SpannedString wraps the text without HTML parsing, so markup characters are displayed
        // literally.
        showMessage(context, header, new SpannedString(message));
    }
}
