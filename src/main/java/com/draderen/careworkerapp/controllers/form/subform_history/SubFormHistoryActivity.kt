/*
 * Shows the saved entries of one subform in a Compose screen hosted by a session activity, and
 * lets the user add, open or delete entries. The parameters travel as a serialized bundle. onInit
 * restores them and builds the view model from a local repository, a remote request and three use
 * cases. The lateinit view model must be set before the composition built in bindViews first reads
 * its state. Screen events start the form or details activity with request code 800, results
 * surface as snackbars through the view model's message state, onResume reloads entries, and back
 * press hands the child submissions to the caller.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.binding.ComposeBinding
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.controllers.form.SubFormActivity
import com.draderen.careworkerapp.controllers.form.SubFormActivityParams
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.fragments.patient.subforms.SubFormEntryDetails
import com.draderen.careworkerapp.fragments.patient.subforms.SubformEntryDetailsActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlags
import com.draderen.core_ui.components.base.SuccessSnackBarHost
import com.draderen.careworkerapp.R
import app.form.local.SubmissionRepository
import app.form.remote.SubmissionListRequest
import app.services.ApplicationServices
import app.dialog.DialogFactory
import ui.theme.CareWorkerAppTheme
import kotlinx.coroutines.launch

class SubFormHistoryActivity : ACSessionActivity() {

    private lateinit var binding: ComposeBinding
    private lateinit var subFormHistoryViewModel: SubFormHistoryViewModel
    /**
     * Set in onInit and written back in onSaveState; launches pass copies with a different draft,
     * so this value itself is not reassigned.
     */
    private lateinit var params: SubFormActivityParams

    /** When true, subform submission entitySchema will be cleared (feature flag). */
    private val clearEntitySchemaEnabled: Boolean = FeatureFlags.provider.isEnabled(FeatureFlag2.FORM_CLEAR_ENTITY_SCHEMA)

    companion object {
        /**
         * Creates an intent to launch the SubFormHistoryActivity with the given parameters.
         *
         * @param context The context from which this intent is created.
         * @param params The parameters required to initialize the subform history.
         * @return An Intent configured to launch the SubFormHistoryActivity.
         */
        fun createIntent(
            context: Context,
            params: SubFormActivityParams
        ): Intent {
            // The same serializer reads these params back in onInit, so writer and reader must
            // agree on the class.
            val extras = Bundle()
            SerializableBundleSerializer.putSerializable(params, extras)
            return Intent(context, SubFormHistoryActivity::class.java).putExtras(extras)
        }
    }

    override fun bindViews(layoutResID: Int) {
        super.bindViews(layoutResID)

        title = getString(R.string.subform_history)

        // Bind the views of the inflated layout
        binding = ComposeBinding.bind(contentView)
        // Runs after binding is assigned because it reaches the Compose view through binding.
        prepareComposeView()
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    private fun prepareComposeView() {
        binding.composeView.apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // rather than to the view being detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                CareWorkerAppTheme {
                    // Collect UI state from ViewModel
                    val uiState by subFormHistoryViewModel.uiState.collectAsStateWithLifecycle()

                    val scaffoldState = rememberScaffoldState()

                    // The content lambda ignores the padding values, which is why the lint warning
                    // is suppressed on this method.
                    Scaffold(
                        scaffoldState = scaffoldState,
                        snackbarHost = { SuccessSnackBarHost(scaffoldState) }
                    ) { _ ->
                        SubformHistoryScreen(
                            uiState = uiState,
                            onEvent = { event ->
                                when (event) {
                                    // Each screen event maps to one activity method: add starts a
                                    // new form, a card click opens the entry, and delete asks for
                                    // confirmation first.
                                    SubformHistoryEvent.OnAddEntryClicked -> launchNewEntryForm()
                                    is SubformHistoryEvent.OnCardClicked ->
                                        openSubmission(
                                            event.data.subform,
                                            params.isFromFormHistory
                                        )

                                    is SubformHistoryEvent.OnDeleteClicked -> showDeleteConfirmation(
                                        event.data
                                    )
                                }
                            }
                        )

                        // Sits inside the scaffold content so it shares the same scaffoldState and
                        // its snackbar host.
                        MessageHandler(scaffoldState = scaffoldState)
                    }
                }
            }
        }
    }

    @Composable
    private fun MessageHandler(scaffoldState: ScaffoldState) {
        val messageState by subFormHistoryViewModel.messageState.collectAsStateWithLifecycle()
        val coroutineScope = rememberCoroutineScope()
        // Only a Message state shows a snackbar. The text is resolved here because stringResource
        // is composable and cannot be called inside the effect.
        if (messageState is SubFormHistoryMessageUiState.Message) {
            val text = stringResource((messageState as SubFormHistoryMessageUiState.Message).messageResId)
            // Keyed on the message state, so a new message restarts the effect while plain
            // recompositions with the same state do not show it again. The show call runs on the
            // remembered scope, so a key change does not cancel a snackbar that is already
            // showing.
            LaunchedEffect(messageState) {
                coroutineScope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(text)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subform_history
    }

    /**
     * Restores the parameters from the bundle and creates the view model.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // Restores params from the saved bundle; createViewModel below reads them, so this order
        // matters.
        params = SerializableBundleSerializer.getSerializable(savedInstanceState, SubFormActivityParams::class.java)
        subFormHistoryViewModel = createViewModel()
    }

    /**
     * Factory method to create the ViewModel with all dependencies.
     */
    private fun createViewModel(): SubFormHistoryViewModel {
        // Create repositories from the shared dbHelper
        val localRepository = SubmissionRepository(_dbHelper)
        // The request tag ties remote calls to this activity's request tag.
        val remoteRepository = SubmissionListRequest(ApplicationServices.adapterParams(), getRequestTag())
        // Null when the session has no current user; this name is what the view model receives as
        // userUuid.
        val completeUserName = getSessionManager().getCurrentUser()?.fullName

        // Create use cases (domain layer)
        val getSubformEntriesUseCase = GetSubformEntriesUseCase(localRepository)
        val getRemoteSubformEntriesUseCase = GetRemoteSubformEntriesUseCase(remoteRepository)
        val deleteSubformEntryUseCase = DeleteSubformEntryUseCase(localRepository)

        // Create ViewModel with all dependencies
        return SubFormHistoryViewModel(
            getSubformEntriesUseCase = getSubformEntriesUseCase,
            getRemoteSubformEntriesUseCase = getRemoteSubformEntriesUseCase,
            deleteSubformEntryUseCase = deleteSubformEntryUseCase,
            userUuid = completeUserName,
            subform = params.subForm,
            parentSubmissionUuid = params.parentSubmissionUuid,
            entryId = params.parentFieldId,
            parentSubmissionId = params.parentSubmissionId,
            subformIndex = params.clientId,
            isRemote = params.isFromFormHistory
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made in a launched form or details screen appear on
        // return.
        subFormHistoryViewModel.loadSubformEntries()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three launches use request code 800. Only an OK result carrying data is considered.
        if (requestCode == 800 && resultCode == RESULT_OK && data != null) {
            val extras = data.extras
            // Drafts produce no message. Only a finished, non-draft submission triggers the "entry
            // updated" snackbar.
            if (extras != null &&
                !SerializableBundleSerializer.getSerializable(extras, ACForm2Submission::class.java).isDraft
            ) {
                subFormHistoryViewModel.showMessage(R.string.entry_updated)
            }
        }
    }

    private fun launchNewEntryForm() {
        // May be null, in which case the copied params carry no draft into the new form.
        val userSubmission: ACForm2Submission? = subFormHistoryViewModel.buildPrePopulateSubmission()
        val newParams: SubFormActivityParams = params.copy(draft = userSubmission)
        val intent: Intent = SubFormActivity.createIntent(this, newParams)
        startActivityForResult(intent, 800)
    }

    /**
     * True for a remote, non-draft submission whose parent submission differs from
     * the current one; such entries open in the details screen instead of the form.
     */
    private fun isForeignRemoteSubmission(submission: ACForm2Submission): Boolean {
        // Example: a remote, non-draft entry whose parentSubmissionId equals
        // params.parentSubmissionId is not foreign and opens in the form. The same entry with
        // another parent id is foreign and opens in details.
        val sameRemoteSubmission = submission.isRemoteSubformSubmission &&
            submission.parentSubmissionId == params.parentSubmissionId
        return submission.isRemoteSubformSubmission && !submission.isDraft && !sameRemoteSubmission
    }

    private fun openSubmission(userSubmission: ACForm2Submission, isReadOnly: Boolean) {
        // Entries opened from form history are read-only, so they always go to the details screen,
        // as do foreign remote entries.
        if (isReadOnly || isForeignRemoteSubmission(userSubmission)) {
            val localEntries = subFormHistoryViewModel.historicalSubmissions
            // The details screen gets every historical entry plus the tapped one as its start, so
            // the user can move between entries there.
            val allEntries = SubFormEntryDetails.fromSubmissions(localEntries, params.subForm.name)
            val currentEntry = SubFormEntryDetails.fromSubmission(userSubmission, params.subForm.name)

            val intent = SubformEntryDetailsActivity.createIntent(
                context = this,
                entries = allEntries,
                startingEntry = currentEntry,
                subform = params.subForm
            )
            startActivityForResult(intent, 800)
        } else {
            // Clear the entity schema of the submission when the feature flag is enabled
            if (clearEntitySchemaEnabled) {
                // The schema is cleared on the submission object itself before it is put into the
                // params for the form.
                userSubmission.entitySchema = null
            }

            // The tapped submission becomes the draft the form opens with.
            val newParams: SubFormActivityParams = params.copy(draft = userSubmission)
            val intent: Intent = SubFormActivity.createIntent(this, newParams)
            startActivityForResult(intent, 800)
        }
    }

    /**
     * Handles showing the delete confirmation dialog.
     */
    private fun showDeleteConfirmation(data: SubformEntryUiData) {
        val dialog = DialogFactory.buildAlertDialog(
            context = this,
            title = getString(R.string.delete_entry),
            message = getString(R.string.delete_entry_prompt),
            actionPositive = getString(R.string.yes_delete),
            actionPositiveListener = { dialog, which -> deleteEntry(data, dialog, which) },
            actionNegative = getString(R.string.cancel),
            actionNegativeListener = { dialog, which -> onDeleteCancelled(dialog, which) }
        )

        // The delete colour is applied to the positive button, which performs the delete.
        val negativeButtonColor = ContextCompat.getColor(this, R.color.delete_red)
        DialogFactory.setButtonColors(
            dialog = dialog,
            colors = listOf(
                DialogInterface.BUTTON_POSITIVE to negativeButtonColor
            )
        )
        // Dismissing with back or an outside touch closes the dialog without calling either
        // listener, so nothing is deleted.
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun deleteEntry(entry: SubformEntryUiData, dialog: DialogInterface, which: Int) {
        // The dialog and button arguments are not used; deletion and the list refresh go through
        // the view model.
        subFormHistoryViewModel.deleteEntry(entry)
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        // Nothing to do
    }

    override fun onBackPressed() {
        // Return the child submissions to the caller
        val bundle = Bundle()
        // The child submissions are written under "subform_submissions", the key the caller reads
        // them from.
        SerializableBundleSerializer.putListAllowEmpty(
            subFormHistoryViewModel.childSubmissions,
            bundle,
            "subform_submissions",
            true
        )

        // The result is set before super.onBackPressed because that call finishes the activity.
        setResult(RESULT_OK, Intent().putExtras(bundle))
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning false means no options menu is shown for this screen.
        return false
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Saves params so onInit can restore them when the activity is recreated.
        SerializableBundleSerializer.putSerializable(params, outState)
    }


}
