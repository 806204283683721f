/*
 * Shows dialogs one at a time, in enqueue order, through one shared instance. Enqueueing makes the
 * queue each dialog's dismiss listener and stores any caller listener in a map. Each dismissal
 * runs that stored listener and then shows the next dialog. When the queue has drained, it resumes
 * the ProgressIndicator that was suspended when showing began. reset drops pending dialogs and
 * their listeners and dismisses the dialog currently on screen.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class DialogQueue implements DialogInterface.OnDismissListener {
    /**
     * This is set as soon as a dialog is dequeued, which is before its delayed show actually runs.
     */
    private Dialog currentDialog;
    private Map<Dialog, DialogInterface.OnDismissListener> dismissListeners;
    /**
     * This is created lazily on the first getInstance call and lives for the rest of the process.
     */
    private static DialogQueue instance = null;
    private Queue<Dialog> queue;

    private DialogQueue() {
        reset();
    }
    
    public static DialogQueue getInstance() {
        if (instance == null) {
            instance = new DialogQueue();
        }
        return instance;
    }
    
    /**
     * This is true only while the dialog most recently taken from the queue is on screen.
     */
    private boolean isShowingDialog() {
        return currentDialog != null && currentDialog.isShowing();
    }
    
    private synchronized void showNext() {
        if (queue.isEmpty()) {
            return;
        }
        // remove takes the head of the LinkedList, so dialogs appear in the order they were
        // enqueued.
        final Dialog dialog = queue.remove();
        this.currentDialog = dialog;
        // The Handler binds to the calling thread's looper, so this must run on a looper thread.
        // The show is deferred by 100 ms, and a failed show is handled as a dismissal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception unused) {
                    // A failed show is routed through onDismiss so its stored listener still fires
                    // and the queue moves on instead of stalling.
                    DialogQueue.this.onDismiss(dialog);
                }
            }
        }, 100);
    }
    
    public void reset() {
        // Replacing the collections discards pending dialogs and their listeners without calling
        // any of those listeners.
        queue = new LinkedList<>();
        dismissListeners = new HashMap<>();

        try {
            if (this.currentDialog != null && currentDialog.isShowing()) {
                this.currentDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        this.currentDialog = null;
    }
    
    public void enqueue(Dialog dialog) {
        enqueueWithListener(dialog, null);
    }
    
    public void enqueueWithListener(Dialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        queue.add(dialog);
        dismissListeners.put(dialog, onDismissListener);
        // This replaces any dismiss listener already set on the dialog. The caller's own listener
        // is called from onDismiss instead.
        dialog.setOnDismissListener(this);
        if (!isShowingDialog()) {
            // The shared progress dialog is hidden while queued dialogs are shown. onDismiss
            // brings it back once the queue is empty.
            ProgressIndicator.getInstance().suspendDisplay();
            showNext();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Removing the entry means each stored listener fires at most once. The entry is null for
        // dialogs enqueued without a listener.
        DialogInterface.OnDismissListener onDismissListener = dismissListeners.remove(dialogInterface);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
        if (queue.isEmpty()) {
            if ((dialogInterface instanceof Dialog)) {
                // The dismissed dialog's context is used to show the progress dialog again.
                ProgressIndicator.getInstance().resumeDisplay(((Dialog) dialogInterface).getContext());
                return;
            }
            return;
        }
        showNext();
    }
}
