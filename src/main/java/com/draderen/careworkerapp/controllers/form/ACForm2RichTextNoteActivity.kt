/*
 * Hosts a full-screen rich-text editor for a form's progress note and returns the text to the
 * caller as the "extra_note" result on send, back or the close button. Note text arrives from
 * intent extras or saved state into noteText. restoreEditorState then copies it into the editor
 * and attaches the toolbar listener. When the progress-note saving flag is on and the intent
 * carries a serialized field, each text change is also written through
 * ACForm2RichTextNoteSubmissionHelper to the submission repository. The note is stored under
 * "extra_note" both in onSaveInstanceState and through onPreSaveState's serializer, and onDestroy
 * detaches the listeners.
 */
package com.draderen.careworkerapp.controllers.form

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import app.binding.ProgressNoteEditorBinding
import app.form.local.SubmissionRepository
import unnamed.ACForm2RichTextNoteSubmissionHelper
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.views.widgets.richtext.ACRichTextToolbar
import com.draderen.careworkerapp.views.widgets.richtext.ACSimpleRichTextToolbar
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

class ACForm2RichTextNoteActivity : ACSessionActivity(), ACRichTextToolbar.OnModeChangeListener {
    private lateinit var binding: ProgressNoteEditorBinding

    companion object {}

    override fun getLayoutId(): Int = R.layout.activity_rich_text_note_activity

    private lateinit var richEditText: ACRichEditText
    private lateinit var richTextToolbar: ACSimpleRichTextToolbar

    private var noteText: String? = null

    private var noteSubmissionSaver: ACForm2RichTextNoteSubmissionHelper? = null

    /**
     * Lazy, so the flag is read once, on first use in bindViews.
     */
    private val progressNoteSavingEnabled by lazy { isEnabled(FeatureFlag2.FORMS_PROGRESS_NOTE_SAVING) }

    override fun bindViews(viewStubId: Int) {
        super.bindViews(viewStubId)

        // The binding is made from contentView, which super.bindViews sets up, so the super call
        // must come first.
        binding = ProgressNoteEditorBinding.bind(contentView)

        richEditText = binding.messageEditText.apply {
            expandContainer()
        }

        richTextToolbar = binding.toolbar.apply {
            setSaveButtonVisible(true)
        }

        // Without the flag no listener is attached. With the flag on but no helper built, changes
        // are ignored. The !! throws if the listener ever passes null text.
        if (isProgressNoteSavingEnabled()) {
            // save the note while it is being typed
            richEditText.setOnTextChangedListener {
                noteSubmissionSaver?.saveText(lifecycleScope, it!!)
            }
        }

    }


    private fun isProgressNoteSavingEnabled(): Boolean {
        return progressNoteSavingEnabled
    }

    override fun restoreEditorState() {
        super.restoreEditorState()
        richEditText.setText(noteText)
        richTextToolbar.setOnModeChangeListener(this)
    }

    override fun onPreSaveState(bundle: Bundle?) {
        super.onPreSaveState(bundle)

        SerializableBundleSerializer.putSerializableWithKey(
            richEditText.text.toString(),
            bundle,
            "extra_note"
        )
    }

    /**
     * SEND returns the text and closes, CLEAR_TEXT empties the editor, and any other action
     * becomes the editor's formatting mode.
     */
    override fun onFormatAction(mode: ACRichEditText.ToolbarAction) {
        when (mode) {
            ACRichEditText.ToolbarAction.SEND -> {
                setResult(RESULT_OK, intent.putExtra("extra_note", richEditText.text.toString()))
                finish()
            }
            ACRichEditText.ToolbarAction.CLEAR_TEXT -> richEditText.setText("")
            else -> richEditText.setMode(mode)
        }
    }

    /**
     * onBeforeFinish runs before the activity finishes, and the exit slides the screen down.
     */
    override fun finish() {
        onBeforeFinish()
        super.finish()
        overridePendingTransition(0, R.anim.slide_down_from_top)
    }

    override fun onSetupActionBar(actionBar: ActionBar) {
        super.onSetupActionBar(actionBar)

        overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.hold)

        actionBar.apply {
            setHomeAsUpIndicator(R.drawable.close_24dp_white)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The title falls back to the progress-note string. An already-set noteText is not overwritten
     * by the intent's note.
     */
    override fun readIntentExtras(bundle: Bundle?) {
        super.readIntentExtras(bundle)
        bundle?.let {
            title = it.getString("extra_title", getString(R.string.progress_note))
            if (noteText == null) {
                noteText = it.getString("extra_note")
            }
            // Bundle.getString with a default returns "" when the uuid is missing or null, so the
            // let block always runs and the helper depends only on "extra_field" deserializing to
            // a field.
            val submissionUuid = it.getString("extra_submission_uuid", "")
            noteSubmissionSaver = submissionUuid?.let { uuid ->
                val field = (SerializableBundleSerializer.getSerializableByKey(it, "extra_field") as ACForm2Field?)
                field?.let {
                    ACForm2RichTextNoteSubmissionHelper(
                        uuid,
                        field,
                        SubmissionRepository(_dbHelper)
                    )
                }
            }
        }
    }

    override fun restoreNoteFromState(savedInstanceState: Bundle) {
        super.restoreNoteFromState(savedInstanceState)
        noteText =
            SerializableBundleSerializer.getSerializableByKey(
                savedInstanceState,
                "extra_note"
            ) as String?
    }

    /**
     * The result is set before super so the caller still receives the typed text when leaving by
     * back.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, intent.putExtra("extra_note", richEditText.text.toString()))
        super.onBackPressed()
    }

    /**
     * Returns true without inflating anything, so the activity has no menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        richEditText.setOnTextChangedListener(null)
        richTextToolbar.setOnModeChangeListener(null)
    }

    /**
     * The close icon routes through onBackPressed, so the note is returned rather than discarded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * noteText is set before the base restore runs.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        noteText = savedInstanceState.getString("extra_note")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.apply {
            putString("extra_note", richEditText.text.toString())
        }

        super.onSaveInstanceState(savedInstanceState)
    }
}
