/*
 * Pairs an ACEditText with a speech button, both inflated from layout_edit_text. The button is
 * enabled only when SpeechUtils reports that speech recognition is available, and no click
 * handling is set here. Callers reach the button through getSpeechButton, and getText and setText
 * pass straight to the edit text.
 */
package com.draderen.careworkerapp.views.widgets.layout;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.text.ACEditText;
import com.draderen.core.util.SpeechUtils;

public class ACEditTextSpeechLayout extends LinearLayout {

    private ACEditText editText;
    private Button speechButton;

    public ACEditTextSpeechLayout(Context context) {
        super(context);
        inflateLayout(context);
    }

    public ACEditTextSpeechLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // applyAttributes runs before inflation, so an override cannot touch editText or
        // speechButton; both are still null at that point.
        applyAttributes(context, attrs);
        inflateLayout(context);
    }

    public ACEditTextSpeechLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
        inflateLayout(context);
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {

    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_edit_text, this, true);
        bindViews();
    }

    private void bindViews() {
        editText = findViewById(R.id.edit_text);
        speechButton = findViewById(R.id.speech_button);
        // Checked once, when the views are bound, so a change in availability after construction
        // is not reflected.
        speechButton.setEnabled(SpeechUtils.isSpeechRecognitionAvailable(getContext()));
    }

    public ACEditText getEditText() {
        return editText;
    }

    public Button getSpeechButton() {
        return speechButton;
    }

    public Editable getText() {
        return getEditText().getText();
    }

    public void setText(CharSequence text) {
        getEditText().setText(text);
    }
}
