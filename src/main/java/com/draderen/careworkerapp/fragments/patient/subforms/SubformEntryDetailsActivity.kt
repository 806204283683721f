/*
 * Hosts a Compose screen that shows subform entries one at a time, letting the user step between
 * them and open image fields. A caller builds the launch intent with createIntent.
 * extractArguments reads the entry list, starting entry and subform back from the extras, rejects
 * an empty list or a missing subform, and only then builds the view model. The view model gets a
 * loader backed by both a local submission repository and a remote submission list request.
 * initViews binds the container, sets the Compose content and starts observing state. The view
 * model's uiState feeds both the screen and the window title, and screen events go to the view
 * model's navigation and image selection methods.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.ComposeContainerBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.core.data.serializers.SerializableBundleSerializer
import kotlinx.coroutines.launch
import app.form.local.SubmissionRepository
import app.form.remote.SubmissionListRequest
import app.services.ApplicationServices
import ui.theme.CareWorkerAppTheme

class SubformEntryDetailsActivity : ACSessionActivity() {

    companion object {
        /**
         * Stores the entries, starting entry and subform in one bundle, so extractArguments must
         * read them back with the same serializer and matching types.
         */
        fun createIntent(
            context: Context,
            entries: List<SubFormEntryDetails>,
            startingEntry: SubFormEntryDetails,
            subform: ACForm2,
        ): Intent = Bundle().apply {
            SerializableBundleSerializer.putList(entries, this)
            SerializableBundleSerializer.putSerializable(startingEntry, this)
            SerializableBundleSerializer.putSerializable(subform, this)
        }.let {
            Intent(context, SubformEntryDetailsActivity::class.java).putExtras(it)
        }
    }

    private lateinit var entries: List<SubFormEntryDetails>

    private lateinit var startingEntry: SubFormEntryDetails

    private var subform: ACForm2? = null

    private lateinit var binding: ComposeContainerBinding

    private lateinit var subFormEntryDetailsViewModel: SubFormEntryDetailsViewModel

    override fun getLayoutResId(): Int = R.layout.activity_compose

    override fun extractArguments(bundle: Bundle?) {
        this.entries = SerializableBundleSerializer.getList(bundle, SubFormEntryDetails::class.java)

        this.startingEntry = SerializableBundleSerializer.getSerializable(bundle, SubFormEntryDetails::class.java)

        this.subform = SerializableBundleSerializer.getSerializable(bundle, ACForm2::class.java)

        // An empty list leaves nothing to show, so the screen refuses to open and raises a
        // missing-data error.
        if (entries.isEmpty()) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }

        // This null check is what makes the subform!! calls in createViewModel hold.
        if (this.subform == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }

        // The view model is built from the fields just read, so this must come after the
        // assignments and checks above.
        this.subFormEntryDetailsViewModel = createViewModel()

        super.extractArguments(bundle)
    }

    /**
     * Returning false keeps the options menu from being shown on this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return false
    }

    override fun initViews(layoutResId: Int) {
        super.initViews(layoutResId)
        setTitle(getString(R.string.entry_details_title))

        // The binding must be set before prepareComposeView, which reads its composeView.
        binding = ComposeContainerBinding.bind(getRootView())

        prepareComposeView()

        observeStateChanges()
    }

    override fun releaseResources() {
        super.releaseResources()
        ApplicationServices.getSessionComponent().inject(this)
    }

    private fun createViewModel() = SubFormEntryDetailsViewModel(
        entries = entries,
        startingEntry = startingEntry,
        subform = subform!!,
        loadSubformEntrySubmissionUseCase = LoadSubformEntrySubmissionUseCase(
            dbAdapter = SubmissionRepository(_dbHelper),
            httpAdapter = SubmissionListRequest(
                context = ApplicationServices.adapterParams(),
                params = getSessionStore(),
            ),
            subform = subform!!,
        ),
    )

    private fun observeStateChanges() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least started and restarts each time
            // it starts again, so title updates pause in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                subFormEntryDetailsViewModel.uiState.collect { state ->
                    // Falls back to the default title when no image label is available
                    val title = state.uiData?.imageState?.label ?: getString(R.string.entry_details_title)
                    setTitle(title)
                }
            }
        }
    }

    private fun prepareComposeView() {
        val composeView = binding.composeView
        // Ties disposal of the composition to the destruction of the view tree's lifecycle.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {

            CareWorkerAppTheme {
                val uiState by subFormEntryDetailsViewModel.uiState.collectAsStateWithLifecycle()

                // Each event from the screen maps to exactly one view model call, and the when
                // covers all three event types.
                SubformEntryDetailsScreen(uiState) { event ->
                    when (event) {
                        SubformEntryDetailsEvent.OnNextEntryClicked -> {
                            subFormEntryDetailsViewModel.nextEntry()
                        }

                        SubformEntryDetailsEvent.OnPreviousEntryClicked -> {
                            subFormEntryDetailsViewModel.previousEntry()
                        }

                        is SubformEntryDetailsEvent.OnImageClicked -> {
                            // The field id may be null, as with OnImageClicked.createEmpty, and is
                            // passed on unchanged.
                            subFormEntryDetailsViewModel.selectImage(event.fieldId)
                        }
                    }
                }
            }
        }
    }
}
