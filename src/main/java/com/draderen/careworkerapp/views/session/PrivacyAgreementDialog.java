/*
 * Builds a privacy agreement prompt that cannot be cancelled. Its message is HTML from a string
 * resource, and taps on the agree button, the disagree button or the message are each reported to
 * a listener. The constructor configures everything, so a caller only needs show(). show() keeps
 * the AlertDialog it creates so that isDialogShowing can report on it.
 */
package com.draderen.careworkerapp.views.session;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.draderen.careworkerapp.R;

public class PrivacyAgreementDialog extends AlertDialog.Builder {

    public interface PrivacyAgreementListener {
        void onMessageClicked();
        void onAgree();
        void onDisagree();
    }

    /**
     * Set only by show(); a dialog built through the inherited create() is not tracked here.
     */
    private AlertDialog dialog;

    private PrivacyAgreementListener listener;

    public PrivacyAgreementDialog(Context context, PrivacyAgreementListener listener) {
        super(context);
        // Assigned before init() so the handlers built there can reach it; they call it with no
        // null check, so it must not be null.
        this.listener = listener;
        init();
    }

    private void init() {
        setTitle(R.string.privacy_agreement);
        setupMessageView();

        // With cancelable false, Back and touches outside do not dismiss the dialog, so it closes
        // only through one of its buttons.
        setCancelable(false);

        setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAgree();
            }
        });

        setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDisagree();
            }
        });
    }

    private void setupMessageView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setView hands the view to the dialog, which places it.
        View dialogView = inflater.inflate(R.layout.dialog_message_text_view, null);

        setView(dialogView);

        TextView textView = dialogView.findViewById(R.id.text_view);

        // Html.fromHtml renders the markup in the resource string as styled text.
        textView.setText(Html.fromHtml(getContext().getString(R.string.privacy_agreement_message_encoded)));
        // Tapping the message only notifies the listener; it does not close the dialog.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMessageClicked();
            }
        });
    }

    public boolean isDialogShowing() {
        // Returns false before the first show() and after the dialog is dismissed.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public AlertDialog show() throws WindowManager.BadTokenException {
        // If super.show() throws, dialog keeps its earlier value.
        dialog = super.show();
        return dialog;
    }
}
