/*
 * Builds a non-cancelable AlertDialog whose view is an ACEditTextDialogLayout, and serves as both
 * that layout's listener and the text field's watcher. Each edit re-checks whether the accept
 * button may be enabled. A press on either button hides the keyboard, dismisses the dialog kept by
 * show, and then forwards the event to the listener set through setTextDialogListener. That
 * listener is called without a null check, so it has to be set before the dialog is shown.
 */
package com.draderen.careworkerapp.views.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;

import com.draderen.core.util.KeyboardUtils;

public class EditTextDialogBuilder
    extends AlertDialog.Builder
    implements ACEditTextDialogLayout.TextDialogListener, TextWatcher {
    private ACEditTextDialogLayout layout;
    private ACEditTextDialogLayout.TextDialogListener listener;
    private AlertDialog dialog;
    /**
     * When true, accept stays disabled until the text has a non-blank character.
     */
    private boolean required = true;

    public EditTextDialogBuilder(Context context) {
        super(context);

        setupLayout();
    }

    private void updateAcceptEnabled() {
        // Trims before testing, e.g. "  " counts as empty while " a " does not; with required
        // false the button is always enabled.
        boolean enabled = !required || !layout.getText().trim().isEmpty();
        layout.getAcceptButton().setEnabled(enabled);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void cancel() {
        KeyboardUtils.hideKeyboard(getContext(), layout);
        dismissDialog();

        listener.cancel();
    }

    public void dismissDialog() {
        // dialog is null until show has run, and a dialog that is already hidden is not dismissed
        // again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAccept(String text) {
        KeyboardUtils.hideKeyboard(getContext(), layout);
        dismissDialog();

        listener.onAccept(text);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateAcceptEnabled();
    }

    @Override
    public AlertDialog show() throws WindowManager.BadTokenException {
        // Keeps the shown dialog so the button callbacks can dismiss it.
        dialog = super.show();

        return dialog;
    }

    protected void setupLayout() {
        layout = new ACEditTextDialogLayout(getContext());
        layout.setListener(this);
        layout.getEditText().addTextChangedListener(this);

        setView(layout);

        // Back presses and outside touches cannot close it, so the two buttons are the only exits.
        setCancelable(false);

        // Because required defaults to true, accept begins disabled while the field is empty.
        updateAcceptEnabled();
    }

    public EditTextDialogBuilder setAcceptTextRes(int stringId) {
        layout.setAcceptText(stringId);

        return this;
    }

    public EditTextDialogBuilder setCancelTextRes(int stringId) {
        layout.setCancelText(stringId);

        return this;
    }

    public EditTextDialogBuilder setHintRes(int hintId) {
        layout.setHint(hintId);

        return this;
    }

    public EditTextDialogBuilder setInputTypeValue(int inputType) {
        layout.getEditText().setInputType(inputType);

        return this;
    }

    public EditTextDialogBuilder setTextDialogListener(ACEditTextDialogLayout.TextDialogListener listener) {
        this.listener = listener;

        return this;
    }

    @Override
    public EditTextDialogBuilder setMessage(int messageId) {
        // Overridden only to return this type, so the builder's own setters can still be chained
        // after it.
        super.setMessage(messageId);

        return this;
    }

    public EditTextDialogBuilder setRequired(boolean required) {
        this.required = required;

        // Re-evaluated at once so a change to the flag takes effect without waiting for an edit.
        updateAcceptEnabled();

        return this;
    }

    @Override
    public EditTextDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);

        return this;
    }
}
