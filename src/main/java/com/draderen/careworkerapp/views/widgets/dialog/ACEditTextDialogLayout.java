/*
 * A dialog body with one text field plus accept and cancel buttons, built from the layout returned
 * by getLayoutId. initViews looks up the three views and wires the button clicks through the
 * static dispatch methods to notifyAccept and notifyCancel. Those forward to the single registered
 * TextDialogListener, and accept also passes the field's current text. The view setters and
 * getText dereference the view fields, so they need initViews to have run first.
 */
package com.draderen.careworkerapp.views.widgets.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.layout.ACLayout;

public class ACEditTextDialogLayout extends ACLayout {
    private EditText editText;
    private Button acceptButton;
    private Button cancelButton;
    private TextDialogListener listener;

    public ACEditTextDialogLayout(Context context) {
        super(context);
    }

    public ACEditTextDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACEditTextDialogLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    static void dispatchAccept(ACEditTextDialogLayout instance) {
        instance.notifyAccept();
    }

    static void dispatchCancel(ACEditTextDialogLayout instance) {
        instance.notifyCancel();
    }

    private void notifyAccept() {
        // With no listener set, button clicks are ignored.
        if (listener != null) {
            listener.onAccept(getText());
        }
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.cancel();
        }
    }

    public Button getAcceptButton() {
        return acceptButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_edit_text_dialog;
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    protected void initViews() {
        // The ids must exist in the layout from getLayoutId, since the click listeners are
        // attached without null checks.
        editText = findViewById(R.id.edit_text);
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchCancel(ACEditTextDialogLayout.this);
            }
        });
        acceptButton = findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAccept(ACEditTextDialogLayout.this);
            }
        });
    }

    public void setAcceptText(int textId) {
        acceptButton.setText(textId);
    }

    public void setCancelText(int textId) {
        cancelButton.setText(textId);
    }

    public void setHint(int res) {
        editText.setHint(res);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setListener(TextDialogListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        editText.setText(text);
        // Places the cursor after the new text, e.g. "abc" gives position 3; null text leaves an
        // empty field and position 0.
        editText.setSelection(text == null ? 0 : text.length());
    }

    /**
     * Gets one callback per button press: cancel with no data, or onAccept with the text as it was
     * when the button was pressed.
     */
    public interface TextDialogListener {
        public void cancel();

        public void onAccept(String text);
    }
}
