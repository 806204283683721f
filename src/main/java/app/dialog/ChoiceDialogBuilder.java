/*
 * AlertDialog builder for single-choice lists that records the tapped index and enables the
 * positive button only while a row is selected. Both setSingleChoiceItems overrides wrap the
 * caller's listener so that each tap stores the index and refreshes the button. show captures the
 * positive button, which exists only after the dialog is shown, and applies the initial enabled
 * state. The negative button text comes from a static resource id, so setDefaultButtonText must
 * run before any builder is constructed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;

public class ChoiceDialogBuilder extends AlertDialog.Builder {
    /**
     * Static, so it is shared by all builders; it stays 0 until setDefaultButtonText is called.
     */
    private static int defaultButtonText;
    private Button positiveButton;
    /**
     * -1 means no row has been tapped yet; the positive button stays disabled while it holds -1.
     */
    private int selectedIndex = -1;

    public ChoiceDialogBuilder(Context context) {
        super(context);
        applyDefaults();
    }

    private void updateButtonState() {
        // Before show the button is null, so taps in that period only store the index.
        if (positiveButton == null) return;
        positiveButton.setEnabled(selectedIndex != -1);
    }

    private void applyDefaults() {
        setCancelable(true);
        setNegativeButton(defaultButtonText, null);
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                    final DialogInterface.OnClickListener listener) {
        // The caller's listener is wrapped so that select records the tap first.
        super.setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
            select(dialog, which, listener);
        });
        return this;
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, final DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(adapter, checkedItem, (dialog, which) -> {
            selectedIndex = which;
            updateButtonState();
            // With a listener, a tap closes the dialog and reports the row at once. Without one,
            // the dialog stays open and the positive button confirms the choice.
            if (listener != null) {
                dialog.dismiss();
                listener.onClick(dialog, which);
            }
        });
        return this;
    }

    private void select(DialogInterface dialog, int which, DialogInterface.OnClickListener listener) {
        selectedIndex = which;
        updateButtonState();
        if (listener != null) {
            dialog.dismiss();
            listener.onClick(dialog, which);
        }
    }

    public static void setDefaultButtonText(int defaultButtonText) {
        ChoiceDialogBuilder.defaultButtonText = defaultButtonText;
    }

    public void setPositiveButton(int textId, IndexListener listener) {
        // selectedIndex is read when the button is pressed, not when it is set up, so the latest
        // tap is the one reported.
        super.setPositiveButton(textId, (dialog, which) -> listener.onIndexSelected(selectedIndex));
    }

    @Override
    public AlertDialog show() throws WindowManager.BadTokenException {
        AlertDialog dialog = super.show();
        // The positive button can only be fetched after super.show has created the dialog's views.
        this.positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        updateButtonState();
        return dialog;
    }
}
