/*
 * Holds one text editor for writing a note and hands the entered text back to the caller as an
 * activity result. Text moves from the bundle into noteText in initState or onRestoreState, from
 * noteText into the editor in populateViews, and from the editor back into the bundle on save.
 * initState first sets RESULT_CANCELED, so closing without submitting reports no note. A submit
 * through the editor hides the keyboard and calls finishWithNote, which reports RESULT_OK.
 */
package com.draderen.careworkerapp.controllers.patient.notes;

import android.content.Intent;
import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.views.widgets.text.ACMessageEditText;
import com.draderen.careworkerapp.views.widgets.text.MessageSubmitListener;
import com.draderen.core.util.KeyboardUtils;

public class ACNoteCaptureActivity extends ACClientActivity
        implements MessageSubmitListener {

    /**
     * Key for the note text in the incoming bundle, the saved state and the result intent, built
     * as "ACNoteCaptureActivity.NoteExtra".
     */
    public static final String NoteExtra = ACNoteCaptureActivity.class.getSimpleName() + ".NoteExtra";
    public static final String TitleExtra = ACNoteCaptureActivity.class.getSimpleName() + ".TitleExtra";

    protected String noteText;
    protected ACMessageEditText messageEditText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_note_capture;
    }

    @Override
    public void initState(Bundle savedInstanceState) throws Exception {
        super.initState(savedInstanceState);

        // make sure no note is saved, unless otherwise indicated
        setResult(RESULT_CANCELED);

        // initialize state from bundle
        String note = null;
        String title = null;
        if (savedInstanceState != null) {
            note = savedInstanceState.getString(NoteExtra);
            title = savedInstanceState.getString(TitleExtra);
        }

        if (title != null) {
            this.setTitle(title);
        }

        // get text from inherited instance state, if available
        if(noteText == null) {
            // A noteText already set before this point is kept; the bundle value fills it only
            // while it is still null.
            noteText = note;
        }
    }

    @Override
    public void onRestoreState(Bundle state) throws Exception {
        super.onRestoreState(state);
        // Unlike initState, this overwrites noteText unconditionally, and sets it to null when the
        // key is absent.
        noteText = state.getString(NoteExtra);
    }

    @Override
    public void populateViews() throws Exception {
        super.populateViews();
        // messageEditText is assigned only in bindViews, so bindViews must run before this method
        // and before saveInstanceState.
        messageEditText.requestEditorFocus();
        // populate note field
        messageEditText.setText(noteText);
    }

    @Override
    public void bindViews(int layoutId) throws Exception {
        super.bindViews(layoutId);
        messageEditText = findViewById(R.id.note_message_edit_text);
        messageEditText.setMessageListener(this);
    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState) {
        super.saveInstanceState(savedInstanceState);
        // put note in the state
        savedInstanceState.putString(NoteExtra, messageEditText.getText());
    }

    /**
     * The progress-note subclass overrides this to return a note document instead of plain text.
     */
    protected void finishWithNote(String note) {
        // pass note via result
        Intent result = new Intent();
        result.putExtra(NoteExtra, note);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onMessageSubmit(ACMessageEditText widget, String text) {
        // hide the keyboard
        KeyboardUtils.hideKeyboard(this, widget);
        // close with note
        finishWithNote(text);
    }
}
