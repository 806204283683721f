/*
 * Shows a client's progress notes as a paged list that can be filtered by note type, and opens a
 * capture screen to add or edit a note. onFragmentCreated builds the note query and reads type
 * labels and view/edit permissions from the user config. onViewReady wires up the views, and
 * onFragmentStart applies permissions and sets up the list adapter and the type spinner. Pages
 * come from loadPage and are merged in onNotesLoaded, and author names missing from a page are
 * fetched afterwards. A captured note returns through onActivityResult and is handed to the upload
 * dispatcher; a successful "note" upload resets the list through refresh.
 */
package com.draderen.careworkerapp.fragments.patient.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.patient.notes.ACProgressNoteCaptureActivity;
import com.draderen.careworkerapp.data.queue.ACUploadService;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACNoteDocument;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACProgressNotePermissions;
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment;
import com.draderen.careworkerapp.views.notes.ACNoteListView;
import com.draderen.careworkerapp.views.notes.NoteListAdapter;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.data.serializers.gson.ACSerializableSizeException;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import adapter.ClinicalAdapter;
import adapter.ClinicalDocumentQuery;
import callback.ListCallback;
import app.employee.api.CaseloadService;
import app.data.model.PagedList;
import app.sectionlist.DataAdapter;
import app.services.ApplicationServices;
import app.upload.UploadDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Client page listing progress notes, filterable by note type.
 */

public class ACClientNotesFragment extends ACClientPageFragment implements ACNoteListView.NoteActionListener<ACNoteDocument> {

    /**
     * Bundle keys for the page counter and selected type key that survive state save and restore.
     */
    private static final String EXTRA_PAGE = "note_fragment.extra_page";
    private static final String EXTRA_FILTER = "note_fragment.extra_filter";
    /**
     * Request codes for the capture screen; onActivityResult handles both the same way.
     */
    private static final int NOTE_CAPTURE_NEW = 60001;
    private static final int NOTE_CAPTURE_EDIT = 60002;

    private FloatingActionButton fab;
    /**
     * Notes gathered across all loaded pages; refresh sets it to null until the next first page
     * arrives.
     */
    private ArrayList<ACNoteDocument> notes;
    private ClinicalDocumentQuery<ACNoteDocument> noteQuery;
    private NoteListAdapter<ACNoteDocument> noteAdapter;
    private Spinner noteTypeSpinner;
    /**
     * Page last requested and passed to the query's limit; onNotesLoaded appends only when it is
     * above 1, so pages 0 and 1 both replace the list.
     */
    private int page = 0;
    /**
     * Maps note type key to its display label, which may carry an " (FP)" suffix; the spinner
     * shows labels and applyFilter maps a label back to its key.
     */
    private Map<String, String> noteTypes;
    private List<String> viewNoteTypes;
    private List<String> editNoteTypes;
    /**
     * Selected type key; null means all viewable types are queried.
     */
    private String filterType;
    private ACRecyclerView recyclerView;
    /**
     * Only assigned when the family portal flag was on at creation, otherwise null.
     */
    private List<String> fpNoteTypes;
    /**
     * Only looked up in onViewReady when the family portal flag is on, otherwise null.
     */
    private LinearLayout fpProgressNoteMessage;
    private TextView fpProgressNoteMeessageText;

    /**
     * The spinner reports the shown label, not the key, so applyFilter has to translate it.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selectedItem = (String) parent.getItemAtPosition(position);
            applyFilter(selectedItem);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Also stores recyclerView, which onFragmentStart needs, so this must run first (it does, from
     * onViewReady).
     */
    protected NoteListAdapter<ACNoteDocument> createNoteAdapter(View view) {
        recyclerView = view.findViewById(R.id.note_recycler_view);

        NoteListAdapter<ACNoteDocument> adapter = new NoteListAdapter<>();
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Queries either every viewable type or only the chosen key; on error the loading indicator is
     * cleared so paging stops instead of spinning.
     */
    protected synchronized void loadPage(final int page) {
        this.page = page;

        final List<String> filterList = filterType == null
            ? viewNoteTypes
            : Collections.singletonList(filterType);

        noteQuery.setTags(filterList).limit(page).load(new ListCallback<ACNoteDocument>() {
            @Override
            public void error(Throwable ex) {
                showError(ex);
                noteAdapter.setLoading(false);
            }

            @Override
            public void onSuccess(PagedList<ACNoteDocument> response) {
                onNotesLoaded(response.getItems());
            }
        });
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws Exception {
        super.onFragmentCreated(savedInstanceState);

        (noteQuery = new ClinicalAdapter<>(ApplicationServices.getServices(), ACNoteDocument.class, getRequestScope()))
                .setClientId(getClient().getId())
                .setSearch("progress_note")
                .setCount(10)
                .filterBy("created_at", false);

        // fpNoteTypes must be set before markFamilyPortalTypes runs, because that method reads it.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.PROGRESS_NOTES_VISIBLE_FAMILY_PORTAL)) {
            fpNoteTypes = getUserConfig().getFpProgressNotes();
            noteTypes = markFamilyPortalTypes(getUserConfig().getProgressNoteTypes());
        } else {
            noteTypes = getUserConfig().getProgressNoteTypes();
        }

        // An empty edit list hides the add button, drops the bottom offset and makes canEdit
        // always false.
        viewNoteTypes = ACProgressNotePermissions.getViewNoteTypes(getUserConfig());
        editNoteTypes = ACProgressNotePermissions.getEditNoteTypes(getUserConfig());
    }

    /**
     * All four checks must pass; a note created at exactly the session start time fails the strict
     * after() test.
     */
    @Override
    public boolean canEdit(ACNoteDocument note) {
        if (editNoteTypes.isEmpty()) {
            return false;
        }

        // you can only edit your own notes
        if (!note.getUserId().equals(getUser().getId())) {
            return false;
        }

        ACWorkSession session = getWorkSession2();

        // you can only edit notes if you're still clocked in
        if (session == null || !session.isClockedIn()) {
            return false;
        }

        // only notes created during the current work session can be edited
        return note.getCreatedDate().after(session.getStartDate());
    }

    @Override
    public void onEditClick(ACNoteDocument note) {
        openNoteCapture(note);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);

        // Restores the list, page and filter written by onSaveState; the page falls back to its
        // current value if the key is absent.
        notes = SerializableBundleSerializer.getList(savedInstanceState, ACNoteDocument.class);
        page = savedInstanceState.getInt(EXTRA_PAGE, page);
        filterType = savedInstanceState.getString(EXTRA_FILTER);
    }

    /**
     * Keeps the load-more indicator only when the batch is a non-empty multiple of 10: 10 or 20
     * items means more may exist, while 7 or 0 ends paging.
     */
    protected void onNotesLoaded(List<ACNoteDocument> responses) {
        noteAdapter.setLoading(responses.size() > 0 && responses.size() % 10 == 0);

        if (page > 1 && notes != null) {
            // The copy holds the same note objects, so names set later by setUserNames show up in
            // this list too.
            notes.addAll(new ArrayList<ACNoteDocument>(responses));
        } else {
            notes = new ArrayList<>(responses);
        }

        noteAdapter.replaceItems(notes);
        noteAdapter.notifyDataSetChanged();

        updateEmptyState(notes.isEmpty());

        // Only the new batch is checked, since earlier pages already had their names requested.
        fetchMissingUserNames(responses);
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);

        // Builds the adapter here so onFragmentStart can fill it.
        noteTypeSpinner = (Spinner) view.findViewById(R.id.note_type_spinner);
        noteAdapter = createNoteAdapter(view);

        fab = (FloatingActionButton) view.findViewById(R.id.note_add_button);
        fab.setOnClickListener(this::onAddClicked);

        if (FeatureFlagsKt.isEnabled(FeatureFlag2.PROGRESS_NOTES_VISIBLE_FAMILY_PORTAL)) {
            fpProgressNoteMessage = (LinearLayout) view.findViewById(R.id.fp_progress_note_message);
            fpProgressNoteMeessageText = (TextView) view.findViewById(R.id.fp_progress_note_message_text);
        }
    }

    private void onAddClicked(View view) {
        openNoteCapture(null);
    }

    /**
     * Runs after the views exist; notes may still be null here before any page has loaded.
     */
    @Override
    public void onFragmentStart() throws Exception {
        super.onFragmentStart();

        // hide the add button if the user can't edit any note type
        fab.setVisibility(editNoteTypes.isEmpty() ? View.GONE : View.VISIBLE);

        recyclerView.setBottomOffsetEnabled(!editNoteTypes.isEmpty());

        noteAdapter.replaceItems(notes);
        noteAdapter.setSubTypeLabels(noteTypes);
        noteAdapter.setLoadMoreListener(this::onLoadMore);

        // Set up after the adapter, because selecting a spinner entry can call applyFilter and
        // refresh.
        setupTypeSpinner();
    }

    /**
     * Requests the page after the last one; onNotesLoaded then appends it.
     */
    private void onLoadMore(DataAdapter dataAdapter) {
        loadPage(page + 1);
    }

    /**
     * A null document means the capture screen gave no readable note back; upload failures are
     * shown rather than thrown.
     */
    protected void onNoteCaptured(ACNoteDocument document) {
        if (document == null) {
            showErrorMessage(R.string.error_not_found);
            return;
        }

        try {
            UploadDispatcher.uploadNote(getActivity(), document, ACUploadService.class);
        } catch (Exception ex) {
            showError(ex);
        }
    }

    /**
     * The list is written first, so if it is too large the size exception skips the page and
     * filter as well, and they are not saved.
     */
    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        try {
            SerializableBundleSerializer.putListOrThrow(notes, outState);
            outState.putInt(EXTRA_PAGE, page);
            outState.putString(EXTRA_FILTER, filterType);
        } catch (ACSerializableSizeException ignored) {}
    }

    /**
     * With one or no viewable types the spinner stays hidden and no adapter is set.
     */
    private void setupTypeSpinner() {
        boolean isSpinnerVisible = viewNoteTypes.size() > 1;
        noteTypeSpinner.setOnItemSelectedListener(itemSelectedListener);
        noteTypeSpinner.setVisibility(isSpinnerVisible ? View.VISIBLE : View.GONE);
        if (!isSpinnerVisible) return;

        List<String> filterList = new ArrayList<>();
        int filterIndex = -1;

        // Finds the position of the current filter among the labels, e.g. types [a, b, c] with
        // filter "b" give index 1.
        for (String type : viewNoteTypes) {
            filterList.add(noteTypes.get(type));

            if (type.equals(filterType)) {
                filterIndex = filterList.size() - 1;
            }
        }

        // Putting "All" first shifts every position by one, so index 1 becomes selection 2, and no
        // filter (-1) becomes 0, the "All" entry.
        filterList.add(0, getString(R.string.progress_note_type_all));
        noteTypeSpinner.setAdapter(createTypeAdapter(filterList));
        noteTypeSpinner.setSelection(filterIndex + 1);
    }

    @Override
    public String getTitle() {
        return requireContext().getString(R.string.progress_notes);
    }

    /**
     * Resets to a fresh first load; hiding the empty state keeps it from flashing while the
     * loading row shows.
     */
    @Override
    public void refresh() {
        super.refresh();

        page = 0;
        notes = null;
        updateEmptyState(false);
        noteAdapter.showLoading();
    }

    /**
     * Only uploads whose data type is "note" reload this list.
     */
    @Override
    public void onUploadSuccess(ACUpload upload) {
        if ("note".equals(upload.getDataType())) {
            refresh();
        }
    }

    /**
     * Marks the adapter as loading each time the page is shown, then logs a page view.
     */
    @Override
    public void notifyPageAppeared() {
        super.notifyPageAppeared();

        noteAdapter.setLoading(true);

        analytics.logEvent(
                PageViewEvent.FormEvent.PROGRESS_NOTES.getEvent(),
                getAnalyticsExtras2()
        );
    }

    /**
     * Only an OK result with one of the two capture codes is consumed; everything else, including
     * cancelled captures, goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case NOTE_CAPTURE_NEW:
                case NOTE_CAPTURE_EDIT:
                    ACNoteDocument document = null;

                    if (data != null) {
                        document = SerializableBundleSerializer.getSerializable(data.getExtras(), ACNoteDocument.class);
                    }

                    onNoteCaptured(document);
                    return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gathers the distinct author ids that lack a name; if there are none, no service call is
     * made.
     */
    private void fetchMissingUserNames(final List<ACNoteDocument> notes) {
        Set<Integer> userIds = new HashSet<>();

        for (ACNoteDocument note : notes) {
            if (note.getUserName() == null) {
                userIds.add(note.getUserId());
            }
        }

        if (userIds.isEmpty()) return;

        CaseloadService caseloadService = new CaseloadService(ApplicationServices.getServices(), getRequestScope());
        // names already known are applied right away, the rest when the callback delivers them
        setUserNames(caseloadService.getEmployeeNames(userIds, new CaseloadService.EmployeeNameCallback() {
            @Override
            public void error(Throwable ex) {
            }

            @Override
            public void onNamesLoaded(SparseArray<String> userNames) {
                setUserNames(userNames, notes);
            }
        }), notes);
    }

    /**
     * Applies only the names that were found, then redraws the whole list because any row may have
     * changed.
     */
    private void setUserNames(SparseArray<String> userNames, List<ACNoteDocument> notes) {
        for (ACNoteDocument note : notes) {
            String name = userNames.get(note.getUserId());

            if (name != null) {
                note.setUserName(name);
            }
        }

        noteAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflatePage(inflater, container, savedInstanceState, R.layout.fragment_patient_notes);
    }

    /**
     * Picking the already active entry does not reload; with the flag on and family portal types
     * present it only shows the default banner.
     */
    private void applyFilter(String selectedItem) {
        String selectedKey = findTypeKeyByValue(selectedItem);

        // A null key means the "All" entry is selected
        if ((selectedKey == null && filterType == null) || (selectedKey != null && selectedKey.equals(filterType))) {
            if (FeatureFlagsKt.isEnabled(FeatureFlag2.PROGRESS_NOTES_VISIBLE_FAMILY_PORTAL) && !fpNoteTypes.isEmpty()) {
                showFamilyPortalMessage();
            }
            return;
        }

        if (FeatureFlagsKt.isEnabled(FeatureFlag2.PROGRESS_NOTES_VISIBLE_FAMILY_PORTAL)) {
            updateFamilyPortalMessage(selectedItem, selectedKey);
        } else if (fpProgressNoteMessage != null) {
            fpProgressNoteMessage.setVisibility(View.GONE);
        }

        // The filter must be stored before refresh so the next load uses the new tags.
        filterType = selectedKey;

        refresh();
    }

    /**
     * Uses the app's own closed-item layout and the platform's drop-down row layout.
     */
    private ArrayAdapter<String> createTypeAdapter(List<String> types) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.layout_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Returns the first key whose label matches, or null, e.g. for "All"; if two types share a
     * label, which one wins depends on map iteration order.
     */
    private String findTypeKeyByValue(String value) {
        String selectedKey = null;

        for (Map.Entry<String, String> entry : noteTypes.entrySet()) {
            if (entry.getValue().equals(value)) {
                selectedKey = entry.getKey();
                break;
            }
        }

        return selectedKey;
    }

    /**
     * Compares against the same localized string that setupTypeSpinner puts first.
     */
    private boolean isAllType(String selectedItem) {
        return selectedItem.equals(getString(R.string.progress_note_type_all));
    }

    private void showFamilyPortalMessage() {
        fpProgressNoteMessage.setVisibility(View.VISIBLE);
        fpProgressNoteMeessageText.setText(getString(R.string.progress_note_default_family_portal));
    }

    /**
     * Shows the default banner for "All" when any family portal types exist, the per-type notice
     * when the chosen type is one of them, and hides it otherwise.
     */
    private void updateFamilyPortalMessage(String selectedItem, final String selectedKey) {
        final boolean isFpUserType = ACProgressNotePermissions.isFpNoteTypeEnable(fpNoteTypes, selectedKey);

        if (isAllType(selectedItem) && !fpNoteTypes.isEmpty()) {
            showFamilyPortalMessage();
        } else if ((selectedKey != null && isFpUserType)) {
            showFamilyPortalNoteNotice();
        } else {
            fpProgressNoteMessage.setVisibility(View.GONE);
        }
    }

    private void showFamilyPortalNoteNotice() {
        fpProgressNoteMessage.setVisibility(View.VISIBLE);
        fpProgressNoteMeessageText.setText(getString(R.string.progress_note_shows_family_portal));
    }

    /**
     * A null document opens the capture screen for a new note; otherwise the note is passed along
     * for editing, and the request code records which case it is.
     */
    private void openNoteCapture(ACNoteDocument document) {
        Intent intent = new Intent(getActivity(), ACProgressNoteCaptureActivity.class);

        Bundle args = buildArguments();
        SerializableBundleSerializer.putSerializable(document, args);
        intent.putExtras(args);

        startActivityForResult(intent, document == null ? NOTE_CAPTURE_NEW : NOTE_CAPTURE_EDIT);
    }

    /**
     * Builds a new map where family portal types get " (FP)" added to their label, e.g. "Visit"
     * becomes "Visit (FP)"; other labels stay the same.
     */
    private Map<String, String> markFamilyPortalTypes(Map<String, String> tagTypes) {
        Map<String, String> markFamilyPortalTagTypes = new HashMap<>();

        for (Map.Entry<String, String> tagType : tagTypes.entrySet()) {
            String key = tagType.getKey();
            String value = tagType.getValue();

            if (ACProgressNotePermissions.isFpNoteTypeEnable(fpNoteTypes, key)) {
                markFamilyPortalTagTypes.put(key, value + " (FP)");
            } else {
                markFamilyPortalTagTypes.put(key, value);
            }
        }

        return markFamilyPortalTagTypes;
    }
}
