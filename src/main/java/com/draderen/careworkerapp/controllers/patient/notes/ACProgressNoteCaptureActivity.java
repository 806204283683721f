package com.draderen.careworkerapp.controllers.patient.notes;

import android.content.Intent;
import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACNote;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACNoteDocument;
import com.draderen.careworkerapp.data_legacy.model.clinical.CachedProgressNote;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACProgressNotePermissions;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import velraren.ProgressNoteCache;

import app.worksession.WorkSessionManager;

import app.dialog.Dialogs;
import app.dialog.IndexListener;

import app.services.ApplicationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.NameCallback;

/**
 * Variant that returns an ACNoteDocument in the result bundle instead of plain NoteExtra text.
 * While typing, drafts are cached per client id.
 */
public class ACProgressNoteCaptureActivity extends ACNoteCaptureActivity {

    /**
     * Package-private so the members injector can assign it. It must be set before initState,
     * which reads from it.
     */
    ProgressNoteCache progressNoteStore;

    protected WorkSessionManager workSessionProvider;

    private Map<String, String> noteTypeNames;
    private List<String> editableNoteTypes;
    private List<String> fpNoteTypes;
    private ACClient client;
    private ACService service;
    private ACVisit visit;
    private ACNoteDocument existingDocument;


    @Override
    public void initState(Bundle savedInstanceState) throws Exception {
        super.initState(savedInstanceState);

        // make sure no note is saved, unless otherwise indicated
        setResult(RESULT_CANCELED);

        // get the note type names
        noteTypeNames = sessionPresenter.getUserContext().getConfig().getProgressNoteTypes();
        editableNoteTypes = ACProgressNotePermissions.getEditNoteTypes(sessionPresenter.getUserContext().getConfig());

        // retrieve the client from the bundle
        client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);

        service = SerializableBundleSerializer.getSerializable(savedInstanceState, ACService.class);
        visit = SerializableBundleSerializer.getSerializable(savedInstanceState, ACVisit.class);

        // fpNoteTypes stays null when the flag is off. The picker reads it only under the same
        // flag.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.PROGRESS_NOTES_VISIBLE_FAMILY_PORTAL)) {
            fpNoteTypes = sessionPresenter.getUserContext().getConfig().getFpProgressNotes();
        }

        // cannot show anything without edit permissions
        if (editableNoteTypes.isEmpty()) {
            throw new ACActivityMissingDataException(getString(R.string.error_missing_note_type_permissions));
        }

        // retrieve document from the bundle (if available)
        existingDocument = SerializableBundleSerializer.getSerializable(savedInstanceState, ACNoteDocument.class);
        // Text precedence is saved state first, then the existing document's content. A cached
        // draft below overrides both.
        if(noteText == null && existingDocument != null) {
            noteText = existingDocument.getContent();
        }

        // check if the progress note is stored in cache
        CachedProgressNote cachedNote = progressNoteStore.findNote(client.getId());
        // A leftover draft for this client wins, even over an existing document's content.
        if (cachedNote != null) {
            noteText = cachedNote.getText();
        }
    }

    @Override
    public void onRestoreState(Bundle state) throws Exception {
        super.onRestoreState(state);
        // The client and note types come with the extras (the base reads saved state alone into initState).
        initState(state);
    }

    @Override
    public void populateViews() throws Exception {
        super.populateViews();
        // set title based on existing document (if available)
        setTitle(existingDocument == null ? R.string.add_progress_note : R.string.edit_progress_note);
    }

    @Override
    public void bindViews(int layoutId) throws Exception {
        super.bindViews(layoutId);
        // Every edit is written to the cache and cleared only after a successful result.
        // Cancelling keeps the draft for the next visit to this client.
        messageEditText.setOnTextChangedListener(text -> cacheDraft(text));
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        ApplicationServices.getSessionComponent().inject(this);
    }

    @Override
    protected void finishWithNote(String note) {
        // create the note document
        final ACNoteDocument finalDocument = existingDocument != null
                ? updateNoteDocument(existingDocument, note)
                : createNoteDocument(note);

        // store note type from the document
        // then resolves the note type by asking the user if necessary
        String initialNoteType = finalDocument.getSubType();
        // If the picker yields null, no result is set and the screen stays open with the draft
        // still cached.
        resolveNoteType(initialNoteType, noteType -> {
            if (noteType != null) {
                finalDocument.setSubType(noteType);
                // pass the document via result
                returnDocumentResult(finalDocument);
            }
        });
    }

    /**
     * The work session id is null unless a clocked-in session exists for this service and visit.
     */
    protected ACNoteDocument createNoteDocument(String note) {
        Integer userId = sessionPresenter.getCurrentUser().getGuid();

        // create new note from form content
        ACNote newNote = new ACNote(sessionPresenter.getUserId(), userId, client, note);
        ACNoteDocument document = new ACNoteDocument(newNote);
        document.setWorkSessionId(this.currentWorkSessionId());

        return document;
    }

    /**
     * The new document keeps the original id and work session, so the result updates that document
     * instead of adding one.
     */
    protected ACNoteDocument updateNoteDocument(ACNoteDocument document, String note) {
        // create new note from form content
        ACNote modifiedNote = document.getNote();
        modifiedNote.setContent(note);
        ACNoteDocument changedDocument = new ACNoteDocument(modifiedNote);
        changedDocument.setId(document.getId());
        changedDocument.setWorkSessionId(document.getWorkSessionId());

        return changedDocument;
    }

    protected void returnDocumentResult(ACNoteDocument document) {
        // delete the cached progress note
        progressNoteStore.delete(client.getId());

        // pass the document via result
        Intent result = new Intent();
        // The document travels through SerializableBundleSerializer, not NoteExtra. The caller
        // must read it back the same way.
        Bundle resultBundle = SerializableBundleSerializer.putSerializable(document, null);
        result.putExtras(resultBundle);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Resolve the note type to be used from the given note type.
     *
     * @param note The note type that was set in the loaded note.
     * @param callback The callback to call with the result of the resolution process.
     */
    private void resolveNoteType(String note, NameCallback callback) {
        // if there is only one note type, use that
        if (editableNoteTypes.size() == 1) {
            callback.onNameLoaded(editableNoteTypes.get(0));
            return;
        }

        // otherwise, let the user select
        showNoteTypePicker(note, callback);
    }

    private String currentWorkSessionId() {
        String workSessionId = null;

        // check if there is a current work session to use for this note
        ACWorkSession activeWorkSession = workSessionProvider.getOrCreateWorkSession(service, visit);
        if (activeWorkSession != null && activeWorkSession.isClockedIn()) {
            workSessionId = activeWorkSession.getWorkSessionId();
        }

        return workSessionId;
    }

    private void cacheDraft(String note) {
        progressNoteStore.updateNote(note, client.getId());
    }

    /**
     * noteNames is built in the same order as editableNoteTypes, so the dialog index maps straight
     * back to a type. selectedIndex stays null when the preferred type is not editable. A type
     * missing from noteTypeNames yields a null label.
     */
    private void showNoteTypePicker(String note, NameCallback callback) {
        List<String> noteNames = new ArrayList<>();
        Integer selectedIndex = null;

        // build the list of note type names to choose from
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.PROGRESS_NOTES_VISIBLE_FAMILY_PORTAL)) {
            for (int index = 0; index < editableNoteTypes.size(); index++) {
                String typeName = editableNoteTypes.get(index);

                // mark note types that are enabled in family portal
                if (ACProgressNotePermissions.isFpNoteTypeEnable(fpNoteTypes, typeName)) {
                    // For example, a type named "Visit" that is visible in family portal is shown
                    // as "Visit (FP)".
                    noteNames.add(String.format("%s (FP)", noteTypeNames.get(typeName)));
                } else {
                    noteNames.add(noteTypeNames.get(typeName));
                }

                // if the note type matches the preferred type, preselect it
                if (typeName.equals(note)) {
                    selectedIndex = index;
                }
            }
        } else {
            for (int index = 0; index < editableNoteTypes.size(); index++) {
                String typeName = editableNoteTypes.get(index);
                noteNames.add(noteTypeNames.get(typeName));

                // if the note type matches the preferred type, preselect it
                if (typeName.equals(note)) {
                    selectedIndex = index;
                }
            }
        }

        Dialogs.showSingleChoice(this, getString(R.string.select_note_type), noteNames, selectedIndex, new IndexListener() {
            @Override
            public void onIndexSelected(Integer index) {
                String noteType = null;
                // A null index means nothing was chosen, and the callback receives null.
                if (index != null) {
                    noteType = editableNoteTypes.get(index);
                }
                callback.onNameLoaded(noteType);
            }
        });
    }
}
