/*
 * A list row for one form draft. The base layout inflates getLayoutId, and the child views are
 * looked up in initViews. initViews has to run before bindData or setStatus, because those read
 * lateinit fields. bindData fills in the form name, the created and last-modified lines (worded
 * differently for remote and local drafts), and then the upload-state badge through setStatus,
 * which uses setStatusStyle to paint the badge.
 */
package com.draderen.careworkerapp.views.drafts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.views.widgets.layout.ACLayout
import app.datetime.LocalizedDateFormatter
import java.util.Locale

class FormDraftsListItemView : ACLayout {

    private lateinit var formName: TextView
    private lateinit var createdContent: TextView
    private lateinit var lastModifiedContent: TextView
    /**
     * This field is public so the adapter can attach the menu click handler and use the icon as
     * the popup anchor.
     */
    lateinit var menuIcon: ImageView
    private lateinit var created: TextView
    private lateinit var lastModified: TextView
    private lateinit var formStatusIcon: ImageView
    private lateinit var formStatus: TextView
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, attrsDefaultStyle: Int)
            : super(context, attrs, attrsDefaultStyle)

    /**
     * The same label drawable is used behind both the text and the icon so they look like one
     * badge. Making both visible undoes a GONE set earlier when this row showed an unknown state.
     */
    private fun setStatusStyle(textLayout: Int, colorText: Int, resourceString: Int, logo: Int) {
        formStatus.background = ContextCompat.getDrawable(context, textLayout)
        formStatus.setTextColor(ContextCompat.getColor(context, colorText))
        formStatus.text = getString(resourceString)
        formStatusIcon.background = ContextCompat.getDrawable(context, textLayout)
        formStatusIcon.setImageResource(logo)
        formStatus.visibility = View.VISIBLE
        formStatusIcon.visibility = View.VISIBLE
    }
    override fun getLayoutId() = R.layout.layout_form_draft_list_item

    override fun initViews() {
        // A missing id makes the non-null assertion throw, so a layout mismatch fails at
        // initialisation and not later during binding.
        formName = findViewById<TextView>(R.id.form_name)!!
        lastModified = findViewById<TextView>(R.id.form_draft_last_modified)!!
        created = findViewById<TextView>(R.id.form_draft_created)!!
        lastModifiedContent = findViewById<TextView>(R.id.form_draft_last_modified_content)!!
        createdContent = findViewById<TextView>(R.id.form_draft_created_content)!!
        menuIcon = findViewById<ImageView>(R.id.menu_image_view)!!
        formStatus = findViewById<TextView>(R.id.form_draft_status)!!
        formStatusIcon = findViewById<ImageView>(R.id.form_draft_status_icon)!!
    }

    fun bindData(data: ACForm2Submission) {

        formName.text = data.formName

        // Remote drafts show who did each action and when, while local drafts show only the dates.
        if (data.hasRemoteDraft()) {

            created.text = getString(R.string.created_by)
            // The three slots are filled with the user name, the localised "on" word and the
            // formatted date.
            createdContent.text = String.format(Locale.getDefault(), "%s %s %s", data.createUser?.userName, getString(R.string.on), LocalizedDateFormatter.formatDateTime(data.createdDate))
            lastModified.text = getString(R.string.last_modified_by)
            lastModifiedContent.text = String.format(Locale.getDefault(), "%s %s %s", data.updateUser?.userName, getString(R.string.on), LocalizedDateFormatter.formatDateTime(data.updatedDate))
        } else {
            // The labels switch to the "on" wording here because no user is shown.
            created.text = getString(R.string.created_on)
            createdContent.text =  LocalizedDateFormatter.formatDateTime(data.createdDate)
            lastModified.text = getString(R.string.last_modified_on)
            lastModifiedContent.text = LocalizedDateFormatter.formatDateTime(data.updatedDate)
        }
        setStatus(data.uploadState)
    }

    /**
     * The status must match one of four exact strings. FAILED and SUBMISSION_FAILED share the pink
     * style but have different text. NOT_UPLOADED and FAILED share the not-saved text but differ
     * in colour and icon.
     */
    fun setStatus(status: String?) {
        when (status) {
            "UPLOAD_STATE_NOT_UPLOADED" -> {
                setStatusStyle(
                    R.drawable.background_label_orange,
                    R.color.ac_form2_save_status_orange_text,
                    R.string.form_draft_not_saved_to_web,
                    R.drawable.ic_cloud_slash_fill
                )
            }
            "UPLOAD_STATE_FAILED" -> {
                setStatusStyle(
                    R.drawable.background_label_pink,
                    R.color.ac_form2_save_status_pink_text,
                    R.string.form_draft_not_saved_to_web,
                    R.drawable.ic_warning_fill
                )
            }
            "UPLOAD_STATE_UPLOADED" -> {
                setStatusStyle(
                    R.drawable.background_label_green,
                    R.color.ac_form2_save_status_green_text,
                    R.string.form_draft_saved_to_web,
                    R.drawable.ic_cloud_fill
                )
            }
            "UPLOAD_STATE_SUBMISSION_FAILED" -> {
                setStatusStyle(
                    R.drawable.background_label_pink,
                    R.color.ac_form2_save_status_pink_text,
                    R.string.form_draft_saved_submission_failed,
                    R.drawable.ic_warning_fill
                )
            }
            else -> {

                // Any other value, including null, hides both parts of the badge. This also clears
                // a badge left over from an earlier bind of a recycled row.
                formStatus.visibility = View.GONE
                formStatusIcon.visibility = View.GONE
            }
        }
    }

    companion object
}
