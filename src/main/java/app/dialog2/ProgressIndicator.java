/*
 * Keeps one shared, reference-counted progress dialog. acquire raises showCount and shows the
 * dialog with a message. release lowers the count, never below zero, and dismisses the dialog at
 * zero. DialogQueue calls suspendDisplay to hide the dialog and block showing while its dialogs
 * are up. resumeDisplay shows the dialog again with the last message if the count is still
 * positive.
 */
package app.dialog2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import app.res.ids.Strings;

public class ProgressIndicator implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    private static ProgressIndicator instance = null;
    /**
     * The last requested message is kept so resumeDisplay can show the same text again.
     */
    private String message;
    private ProgressDialog progressDialog;
    /**
     * While this is true, showDialog only records the message and shows nothing.
     */
    private boolean suppressed;
    private int showCount;

    private ProgressIndicator() {
        reset();
    }

    private ProgressDialog createProgressDialog(Context context, String message) {
        // The empty title, true and true give an untitled, indeterminate dialog that the user can
        // cancel with back.
        ProgressDialog dialog = ProgressDialog.show(context, "", message, true, true);
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        return dialog;
    }
    
    public static ProgressIndicator getInstance() {
        if (instance == null) {
            instance = new ProgressIndicator();
        }
        return instance;
    }
    
    private boolean isCountZero() {
        return this.showCount <= 0;
    }

    /**
     * Cancelling and dismissing are ignored, so a user cancel changes neither showCount nor
     * progressDialog. The next showDialog reuses the same dialog and shows it again.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    private void showDialog(Context context, String message) {
        if (message == null) {
            message = context.getString(Strings.default_progress_message);
        }
        this.message = message;
        if (this.suppressed) {
            return;
        }
        // An existing dialog is reused. If its window can no longer be used, the catches below
        // build a new one on the given context.
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            try {
                progressDialog.setMessage(this.message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (NullPointerException unused) {
                this.progressDialog = createProgressDialog(context, this.message);
            } catch (IllegalArgumentException unused2) {
                this.progressDialog = createProgressDialog(context, this.message);
            } catch (WindowManager.BadTokenException unused3) {
                // BadTokenException arises when the old dialog's window token is no longer valid,
                // typically because its Activity has gone. In that case a new dialog is created.
                this.progressDialog = createProgressDialog(context, this.message);
            }
        } else {
            this.progressDialog = createProgressDialog(context, message);
        }
    }

    private void updateCount(boolean increment) {
        // The result is clamped at zero, so extra releases are harmless: a count of 0 minus 1
        // stays 0.
        this.showCount = Math.max(this.showCount + (increment ? 1 : -1), 0);
    }

    
    public void reset() {
        this.showCount = 0;
        this.suppressed = false;
        // Clearing suppressed means the next acquire shows the dialog even after a suspendDisplay.
        dismissProgressDialog();
    }
    
    public void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception unused) {
            }
        }
        // The reference is cleared whether or not dismiss succeeded, so the next show creates a
        // new dialog.
        this.progressDialog = null;
    }

    
    public void release() {
        updateCount(false);
        if (isCountZero()) {
            dismissProgressDialog();
        }
    }
    
    public void suspendDisplay() {
        this.suppressed = true;
        dismissProgressDialog();
    }

    
    public void resumeDisplay(Context context) {
        this.suppressed = false;
        if (!isCountZero()) {
            showDialog(context, this.message);
        }
    }
    
    public void acquire(Context context) {
        acquireWithMessage(context, null);
    }

    
    public void acquireWithMessage(Context context, String message) {
        updateCount(true);
        // Right after an increment the count is at least 1, so the dialog is shown.
        if (!isCountZero()) {
            showDialog(context, message);
        }
    }
    
    public void holdAndHide() {
        // This raises the count without showing anything. A matching release is needed to bring
        // the count back down.
        updateCount(true);
        if (isCountZero()) {
            dismissProgressDialog();
        }
    }
}
