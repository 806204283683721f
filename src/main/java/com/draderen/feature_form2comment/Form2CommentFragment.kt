/*
 * Shows the comments of one form submission and lets the user add, edit and delete them through
 * CommentViewModel. newInstance packs the ids into arguments, onCreate hands them to the view
 * model, and onViewCreated observes its comment, editing, deleting and change streams before
 * asking for permissions and the first load. The editor and delete dialogs only collect input;
 * saving and deleting go back to the view model, and errors from the comment list or the change
 * stream go to executors.handle.
 */
package com.draderen.feature_form2comment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.data2.Result
import app.di3.ClientProvider
import app.di3.ViewModelFactoryMap
import app.ui.binding.Form2CommentBinding
import com.draderen.careworkerapp.R
import errorhandling.AppExecutors
import form2.Form2Comment
import form2comment.list.CommentListItem

/**
 * The comments tab of a form submission: lists the submission's comments and lets the user add,
 * edit and delete them as CommentViewModel allows.
 */
class Form2CommentFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelFactoryMap

    lateinit var executors: AppExecutors

    private lateinit var viewModel: CommentViewModel

    private var binding: Form2CommentBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach so that viewModelFactory and executors are set before
        // onCreate and onViewCreated use them.
        ClientProvider.getInstance(context).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java)
        val args = requireArguments()
        // A missing form id or submission user id reaches init as null, because getInt alone would
        // give 0; the submission id is read without that check, so a missing one arrives as 0.
        viewModel.init(
            args.getInt(KEY_SUBMISSION_ID),
            if (args.containsKey(KEY_FORM_ID)) args.getInt(KEY_FORM_ID) else null,
            args.getString(KEY_FORM_NAME),
            if (args.containsKey(KEY_SUBMISSION_USER_ID)) args.getInt(KEY_SUBMISSION_USER_ID) else null,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = Form2CommentBinding.inflateView(inflater, container, false)
        // With the view lifecycle owner, LiveData bound in the layout stops updating the views
        // once they are destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        viewModel.comments.observe(viewLifecycleOwner) { result ->
            if (result.status == Result.ResourceStatus.ERROR) {
                // On error the list keeps its last items; only the error is reported.
                result.error?.let { executors.handle(requireContext(), it) }
                return@observe
            }
            // A success without data shows an empty list. Each row holds the view model so that
            // its own actions reach it.
            val items = result.data?.items.orEmpty().map { CommentListItem(it, viewModel) }
            binding.commentList.submitItems(items)
        }
        // The add button's binding calls cancelEdit, which posts null: a new comment.
        viewModel.editingCommentLive.observe(viewLifecycleOwner) { comment -> showEditor(comment) }
        // A null posted here means no pending delete, so no dialog opens.
        viewModel.deletingCommentLive.observe(viewLifecycleOwner) { comment ->
            if (comment != null) confirmDelete(comment)
        }
        viewModel.changesLive.observe(viewLifecycleOwner) { change ->
            change.holder.error?.let { executors.handle(requireContext(), it) }
        }
        // Both run on every view creation, so coming back from the back stack reloads the list.
        viewModel.updatePermissions()
        viewModel.loadComments()
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no reference to a destroyed view.
        binding = null
        super.onDestroyView()
    }

    /**
     * Asks for the comment text; a null comment makes a new one, otherwise the comment is edited.
     */
    private fun showEditor(comment: Form2Comment?) {
        val input = EditText(requireContext())
        input.setHint(R.string.comment_placeholder)
        // An existing comment's text is prefilled; for a new one the field stays empty and shows
        // only the hint.
        comment?.let { input.setText(it.comment) }
        // OK passes the original comment, or null, together with the typed text to saveComment;
        // cancel only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(if (comment == null) R.string.add_comment else R.string.comment)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.saveComment(comment, input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun confirmDelete(comment: Form2Comment) {
        // The dialog shows the comment's own text as its message, and OK deletes it through the
        // view model.
        AlertDialog.Builder(requireContext())
            .setMessage(comment.comment)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.deleteComment(comment) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private const val KEY_FORM_NAME = "form_name"
        private const val KEY_FORM_ID = "form_id"
        private const val KEY_SUBMISSION_ID = "submission_id"
        private const val KEY_SUBMISSION_USER_ID = "submission_user_id"

        @JvmStatic
        fun newInstance(formName: String?, formId: Int?, submissionId: Int?, submissionUserId: Int?): Form2CommentFragment {
            val fragment = Form2CommentFragment()
            val args = Bundle()
            args.putString(KEY_FORM_NAME, formName)
            formId?.let { args.putInt(KEY_FORM_ID, it) }
            submissionId?.let { args.putInt(KEY_SUBMISSION_ID, it) }
            submissionUserId?.let { args.putInt(KEY_SUBMISSION_USER_ID, it) }
            fragment.arguments = args
            return fragment
        }
    }
}
