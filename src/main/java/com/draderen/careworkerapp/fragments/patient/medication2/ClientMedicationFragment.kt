/*
 * Shows one client's medications in a paged list and passes user actions to a presenter, which
 * calls back through the view contract (showMedications, showForm, openForm, showFilteredForm,
 * showMedication, showError and others). The fragment starts form, detail, agreement and
 * administration activities for result, and onActivityResult sends each result to the presenter by
 * its request code. The binding exists only between onCreateView and onDestroyView. Injection also
 * happens in onCreateView, and onFragmentCreated dereferences both the binding and the injected
 * fields, so it relies on onCreateView having run first. The presenter, binding and list adapter
 * are the state shared across these callbacks.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import adapter.MedicationAdapter
import adapter.MedicationManager
import adapter.MedicationSettingsAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.administration.mode.AdministrationMode
import app.alert.Alert
import app.binding.PatientMedicationBinding
import network.ConnectionHelper
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.net.json.Form2SubmissionMapper
import app.sectionlist.DataAdapter
import app.sectionlist.SelectableRecyclerAdapter
import app.services.ApplicationServices
import app.dialog.DialogFactory
import app.tabs.ActivityTab
import app.text.util.AndroidStringResolver
import app.visit.VisitHubViewModel
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.patient.medication2.MedicationDetailActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity
import com.draderen.careworkerapp.views.medication.MedicationClickListener
import com.draderen.careworkerapp.views.medication.MedicationListAdapter2
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView
import com.draderen.careworkerapp.views.widgets.text.ACTextView
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.ToastUtils
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpConnectionException
import javax.inject.Inject
import medication.ui.UnplannedAdminUiData

/**
 * Besides the view contract, the fragment acts as its own listener for load-more, row clicks,
 * spinner selection and per-medication menu clicks.
 */
class ClientMedicationFragment :
        ACClientPageFragment(),
        DataAdapter.OnLoadMoreListener<Medication>,
        SelectableRecyclerAdapter.OnItemClickListener<Medication>,
        AdapterView.OnItemSelectedListener,
        IClientMedicationContract.View,
        MedicationClickListener {
  /**
   * Set in onCreateView and nulled in onDestroyView; most accesses use !!, so calling them after
   * onDestroyView throws, while showErrorDialog uses ?. and skips the update instead.
   */
  private var binding: PatientMedicationBinding? = null
  /**
   * Shared with the host activity through activityViewModels; used to switch hub tabs instead of
   * starting activities.
   */
  private val viewModel: VisitHubViewModel by activityViewModels()
  /**
   * Injected from the session component in onCreateView, before onFragmentCreated passes it to the
   * presenter.
   */
  @Inject lateinit var dataAdapter: MedicationManager
  @Inject lateinit var formBuilder: FormBuilder
  /**
   * The flag is read on first use in openMedicationDetail and then cached for the rest of the
   * fragment's life.
   */
  private val isVelneNexEnabled by lazy {
    isEnabled(FeatureFlag2.MEDICATION_ADMINISTRATION)
  }

  /**
   * Assigned in onFragmentCreated; any contract or lifecycle call that reaches it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var presenter: IClientMedicationContract.Presenter

  private lateinit var settingsAdapter: MedicationSettingsAdapter

  private lateinit var listView: ACRecyclerView

  /**
   * Assigned in setupRecyclerView from onViewReady; showMedications, hideProgress and
   * showErrorDialog all require it.
   */
  private lateinit var listViewAdapter: MedicationListAdapter2

  override fun onFragmentCreated(savedInstanceState: Bundle?) {
    super.onFragmentCreated(savedInstanceState)

    // Scopes the manager to this client before it is handed to the presenter below.
    dataAdapter.setClientId(client.id)
    settingsAdapter = MedicationSettingsAdapter(ApplicationServices.adapterParams(), tag)

    (dataAdapter as MedicationAdapter).filterBy("name", true)

    // Branch and client ids are converted with toInt, and the possibly null savedInstanceState
    // goes straight to the presenter.
    presenter =
            ClientMedicationPresenter(
                    eventTracker,
                    this,
                    client.branchId.toInt(),
                    client.id.toInt(),
                    dataAdapter,
                    settingsAdapter,
                    formBuilder,
                    SubmissionBuilder(),
                    AndroidStringResolver(requireContext().applicationContext),
                    ConnectionHelper(
                            requireContext().applicationContext,
                            userSettings,
                            R.string.offline_not_supported_exception
                    ),
                    userPermissions,
                    userSettings,
                    savedInstanceState
            )

    // Receives the same bundle given to the constructor, which may be null on a first creation.
    presenter.saveState(savedInstanceState)

    // Header buttons only forward to the presenter or open other screens; this fragment keeps no
    // filter state of its own.
    binding!!.filterButton.setOnClickListener { presenter.closeSession() }
    binding!!.clientIdentification.setOnClickListener { openClientIdentification() }
    binding!!.administration.setOnClickListener { openRalsaVan() }
    // Reconciliation is hidden unconditionally here and is not shown again anywhere in this
    // fragment.
    binding!!.reconciliation.visibility = View.GONE

    // Visibility of the two header buttons is decided once, at creation, from presenter queries,
    // and is not rechecked later.
    if (!presenter.hasUnsavedChanges()) {
      binding!!.clientIdentification.visibility = View.GONE
    }
    if (!presenter.isReadOnly()) {
      binding!!.administration.visibility = View.GONE
    }
  }

  /**
   * Opens the user-agreement screen for this client with the given agreement id; it is not started
   * for result, so nothing comes back to onActivityResult.
   */
  override fun showError(agreementId: String) {
    val intent =
            MedicationUserAgreementActivity.createIntent(
                    requireContext(),
                    client.id.toInt(),
                    buildArguments(),
                    agreementId
            )
    startActivity(intent)
  }

  /**
   * Example: filterActive=true, enabled=false, addEnabled=true gives the active filter icon, a
   * disabled filter button, and a visible but disabled add button, and the list's bottom offset
   * stays off because it needs both addEnabled and enabled.
   */
  override fun setButtonsEnabled(filterActive: Boolean, enabled: Boolean, addEnabled: Boolean) {
    val filterBtn = binding!!.filterButton

    val filterImgId =
            if (filterActive) R.drawable.filter_active_24dp_white else R.drawable.filter_24dp_white
    filterBtn.setImageResource(filterImgId)
    filterBtn.isEnabled = enabled

    val addBtn = binding!!.medicationAddButton
    addBtn.visibility = if (addEnabled) View.VISIBLE else View.GONE
    addBtn.isEnabled = enabled

    val helpText = binding!!.helpText
    // Help text is reset to the no-items message and hidden; only showErrorDialog makes it visible
    // again, with a connectivity message.
    helpText.text = requireContext().getString(R.string.message_no_items)
    helpText.visibility = View.GONE

    listView.setBottomOffsetEnabled(addEnabled && enabled)
  }

  override fun getTitle(): String = requireContext().getString(R.string.medications)

  /**
   * Reveals the link in the profile header; the safe calls mean nothing happens if the layout has
   * no such view.
   */
  override fun showEmptyState() {

    binding!!
            .medicationProfile
            .findViewById<ACTextView>(R.id.link_text_view)
            ?.visibility = View.VISIBLE
    binding!!
            .medicationProfile
            .findViewById<ACTextView>(R.id.link_text_view)
            ?.setOnClickListener {
              // Tapping the link opens the PDF loader for this client's medication alert, using
              // the interactions title and screening banner text.
              val alert =
                      Alert.MedicationAlert(
                              getString(R.string.interactions),
                              getString(R.string.medication_screening_banner_text),
                              client.id.toInt()
                      )
              PdfLoaderActivity.start(requireContext(), alert)
            }
  }

  /**
   * The recycler view must be built here, before the presenter pushes data, because
   * showMedications uses listViewAdapter.
   */
  override fun onViewReady(view: View) {
    super.onViewReady(view)
    setupRecyclerView()
    binding!!.medicationAddButton.setOnClickListener { presenter.loadMedications() }
    // The profile link starts hidden and only showEmptyState reveals it.
    binding!!
            .medicationProfile
            .findViewById<ACTextView>(R.id.link_text_view)
            ?.visibility = View.GONE
  }

  override fun onFragmentStart() {
    super.onFragmentStart()
    // Each start of the fragment calls endSession on the presenter.
    presenter.endSession()
  }

  override fun onSaveState(outState: Bundle) {
    // The fragment arguments, not outState, are given to the presenter before the base class saves
    // its own state.
    arguments?.let { presenter.restoreState(it) }
    super.onSaveState(outState)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // REQ_EDIT_PAGE_EDIT has no branch here, so results from the form started by restoreViewState
    // are not processed.
    when (requestCode) {
      REQ_FILTER_PAGE -> handleFormResult(resultCode, data)
      REQ_EDIT_PAGE_SAVE,
      REQ_EDIT_PAGE_DELETE -> handleSubmissionResult(requestCode, resultCode, data)
      REQ_MEDICATION_DETAIL -> {
        if (resultCode == Activity.RESULT_OK) {
          hideProgress()
        }
      }
      REQ_SHOW_MEDICATION_ADMINISTRATION -> {
        if (resultCode == Activity.RESULT_OK) {
          ToastUtils.showLongToastResource(requireContext(), R.string.saved)
        }
      }
    }
  }

  /**
   * Only an OK result with data is used; a missing submission in the intent returns silently, and
   * the submission goes to the presenter with a fresh mapper.
   */
  private fun handleFormResult(resultCode: Int, data: Intent?) {

    if (resultCode == Activity.RESULT_OK && data != null) {
      val submission =
              ACGenericForm2Activity.getSubmissionFromIntent(data)
                      ?: return
      presenter.submitForm(submission, Form2SubmissionMapper())
    }
  }

  /**
   * On OK with data, both the submission and a callback key from the result extras are required;
   * either being absent returns without any event. A non-numeric key makes toInt throw
   * NumberFormatException.
   */
  private fun handleSubmissionResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK && data != null) {
      val submission =
              ACGenericForm2Activity.getSubmissionFromIntent(data)
                      ?: return
      val callbackKey = data.extras?.getString(ACGenericForm2Activity.CALLBACK_KEY)?.toInt() ?: return
      // Delete results go to onFormResult with the client id; save results are tracked as a
      // successful status edit first, then passed to onFormSaved.
      when (requestCode) {
        REQ_EDIT_PAGE_DELETE -> {
          presenter.onFormResult(client.id.toInt(), callbackKey, submission)
        }
        REQ_EDIT_PAGE_SAVE -> {
          val event =
                  PageViewEvent.MedicationEvent2.statusEdited(
                          true,
                          "medications_profile_page"
                  )
          eventTracker.trackEvent(event.event, event.extra)
          presenter.onFormSaved(callbackKey, submission)
        }
      }
    } else {
      // A cancelled or empty result records a failed analytics event for whichever form was open,
      // and nothing reaches the presenter.
      when (requestCode) {
        REQ_EDIT_PAGE_DELETE -> {
          val event =
                  PageViewEvent.MedicationEvent2.discrepancyEdited(
                          false,
                          false,
                          "medications_profile_page"
                  )
          eventTracker.trackEvent(event.event, event.extra)
        }
        REQ_EDIT_PAGE_SAVE -> {
          val event =
                  PageViewEvent.MedicationEvent2.statusEdited(
                          false,
                          "medications_profile_page"
                  )
          eventTracker.trackEvent(event.event, event.extra)
        }
      }
    }
  }

  /**
   * The fragment is passed to the adapter's constructor and also registered as its load-more and
   * click listener, so scrolling and taps come back to onLoadMore, onItemClick and
   * onMedicationClick.
   */
  private fun setupRecyclerView() {
    listView =
            binding!!.medicationRecyclerView.apply {
              layoutManager = LinearLayoutManager(activity)
              listViewAdapter =
                      MedicationListAdapter2(this@ClientMedicationFragment).apply {
                        setLoadMoreListener(this@ClientMedicationFragment)
                        setClickListener(this@ClientMedicationFragment)
                      }
              adapter = listViewAdapter
            }
  }

  /**
   * A row tap opens the detail screen for that medication.
   */
  override fun onItemClick(
          adapter: SelectableRecyclerAdapter<Medication>?,
          item: Medication
  ) = openMedicationDetail(item)

  private fun openClientIdentification() {
    viewModel.navigateTo(ActivityTab.CLIENT_IDENTIFICATION, null)
  }

  /**
   * With the flag on, the medication is serialized into a copy of the fragment arguments and shown
   * as a hub tab. Otherwise a detail activity is started for result, and its OK result runs
   * hideProgress.
   */
  private fun openMedicationDetail(medication: Medication) {
    if (isVelneNexEnabled) {
      val newArgs = SerializableBundleSerializer.putSerializable(medication, buildArguments())
      viewModel.navigateTo(ActivityTab.MEDICATION_DETAILS, newArgs)
    } else {
      val intent =
              MedicationDetailActivity.createIntent(
                      requireContext(),
                      client.id.toInt(),
                      buildArguments(),
                      medication
              )
      startActivityForResult(intent, REQ_MEDICATION_DETAIL)
    }
  }

  /**
   * The per-row menu button opens a popup rather than the detail screen.
   */
  override fun onMedicationClick(view: View, medication: Medication) =
          showMedicationMenu(view, medication)

  /**
   * Each menu item is shown only when its presenter predicate returns true for this medication, so
   * the popup can open with no visible items at all.
   */
  private fun showMedicationMenu(view: View, medication: Medication) {
    val dropdown = PopupMenu(requireContext(), view)
    dropdown.inflate(R.menu.menu_medication_detail)

    dropdown
            .menu
            .findItem(R.id.action_administer)
            .isVisible = presenter.isMedicationScheduled(medication)
    dropdown
            .menu
            .findItem(R.id.action_edit_discrepancy)
            .isVisible = presenter.isMedicationChangeable(medication)
    dropdown
            .menu
            .findItem(R.id.action_change_status)
            .isVisible = presenter.isMedicationDue(medication)
    dropdown
            .menu
            .findItem(R.id.action_view_monograph)
            .isVisible = presenter.isMedicationPrn(medication)
    dropdown
            .menu
            .findItem(R.id.action_archive)
            .isVisible = presenter.isMedicationAdministered(medication)

    // Each visible item maps to one presenter action; archive first asks for confirmation. The
    // listener returns true so every click counts as handled.
    dropdown.setOnMenuItemClickListener { item ->
      when (item?.itemId) {
        R.id.action_administer -> presenter.startAdministration(medication)
        R.id.action_change_status -> presenter.onMedicationRemoved(medication)
        R.id.action_edit_discrepancy -> presenter.onMedicationSelected(medication)
        R.id.action_archive -> showChangeStatusDialog(medication.id)
        R.id.action_view_monograph -> {
          presenter.showMedicationDetail(medication, requireContext())
        }
      }
      true
    }
    dropdown.show()
  }

  /**
   * Forwards the presenter's bundle as extras to the medication form, started for result under
   * REQ_EDIT_PAGE_EDIT.
   */
  override fun restoreViewState(bundle: Bundle) {
    val intent = Intent(context, MedicationFormActivity::class.java)
    intent.putExtras(bundle)
    startActivityForResult(intent, REQ_EDIT_PAGE_EDIT)
  }

  /**
   * Does nothing while presenter settings are null. Example: a PRN medication opens
   * record-administration mode with unplanned-admin data stored under "administration" in a new
   * bundle, while any other medication opens date selection with the medication added to the
   * fragment arguments.
   */
  override fun showMedication(medication: Medication) {
    presenter.medicationSettings?.let {
      val extras: Bundle
      val administrationMode: AdministrationMode
      if (medication.prnAsNeeded) {
        administrationMode = AdministrationMode.RecordAdministration
        extras =
                SerializableBundleSerializer.putSerializableWithKey(
                        UnplannedAdminUiData.FACTORY.create(medication, null, it),
                        Bundle(),
                        "administration"
                )

      } else {
        administrationMode = AdministrationMode.AdministerDateSelection
        extras = SerializableBundleSerializer.putSerializable(medication, buildArguments())
      }

      val intent =
              RalsaVanActivity.createIntent(
                      requireContext(),
                      client,
                      administrationMode,
                      extras
              )
      startActivityForResult(intent, REQ_SHOW_MEDICATION_ADMINISTRATION)
    }
  }

  /**
   * Also requires loaded settings, although they are not passed on. The eMAR screen is started
   * without a result.
   */
  private fun openRalsaVan() {
    presenter.medicationSettings?.let {
      val intent =
              RalsaVanActivity.createIntent(
                      requireActivity(),
                      client,
                      AdministrationMode.Emar
              )
      startActivity(intent)
    }
  }

  /**
   * The result comes back under REQ_EDIT_PAGE_DELETE and reaches presenter.onFormResult;
   * handleSubmissionResult expects the callback key back in the result extras under CALLBACK_KEY.
   */
  override fun openForm(callbackKey: String, form: ACForm2, submission: ACForm2Submission) {
    val intent =
            ACGenericForm2Activity.buildIntent(
                    requireContext(),
                    activeSessionUuid,
                    form,
                    submission,
                    null,
                    null,
                    0,
                    getString(R.string.action_save),
                    getString(R.string.action_clear),
                    false,
                    callbackKey
            )
    startActivityForResult(intent, REQ_EDIT_PAGE_DELETE)
  }

  /**
   * Opens the filter form with apply and clear labels; an OK result is handed to
   * presenter.submitForm through handleFormResult.
   */
  override fun showFilteredForm(
          filter: MedicationFilter,
          form: ACForm2,
          submission: ACForm2Submission
  ) {
    val intent =
            ACGenericForm2Activity.buildIntent(
                    requireContext(),
                    activeSessionUuid,
                    form,
                    submission,
                    null,
                    null,
                    0,
                    getString(R.string.apply),
                    getString(R.string.action_clear)
            )
    startActivityForResult(intent, REQ_FILTER_PAGE)
  }

  /**
   * Confirmation dialog whose positive button calls presenter.onTimeSelected with the client and
   * medication ids; the negative button only dismisses it.
   */
  private fun showChangeStatusDialog(medicationId: Int) {
    val dialogTitle = getString(R.string.are_you_sure)
    val dialogText = getString(R.string.change_status_warning)
    DialogFactory.buildAlertDialog(
                    requireContext(),
                    dialogTitle,
                    dialogText,
                    null,
                    DialogInterface.OnClickListener { _, _ ->
                      presenter.onTimeSelected(client.id.toInt(), medicationId)
                    },
                    null,
                    DialogInterface.OnClickListener { _, _ -> }
            )
            .show()
  }

  /**
   * The status-change form also receives the medication name; its result is handled as
   * REQ_EDIT_PAGE_SAVE and, on success, reaches presenter.onFormSaved.
   */
  override fun showForm(
          callbackKey: String,
          form: ACForm2,
          submission: ACForm2Submission,
          medicationName: String
  ) {
    val intent = MedicationChangeStatusFormActivity.createIntent(
      requireContext(),
      activeSessionUuid,
      form,
      submission,
      null,
      null,
      0,
      getString(R.string.action_save),
      getString(R.string.action_clear),
      false,
      callbackKey,
      medicationName
    )

    startActivityForResult(intent, REQ_EDIT_PAGE_SAVE)
  }

  override fun onDestroy() {
    // The presenter is detached in onDestroy, not onDestroyView, so it stays attached while the
    // view is torn down and rebuilt.
    presenter.detachView()
    super.onDestroy()
  }

  /**
   * Example: 3 items with readOnly=false turn the loading footer on, while an empty list or
   * read-only mode turns it off. Settings are assigned before notifyDataSetChanged so redrawn rows
   * use them.
   */
  override fun showMedications(
          data: List<Medication>,
          settings: MedicationSettings,
          readOnly: Boolean
  ) {
    val isListEmpty = data.isEmpty()
    updateEmptyState(isListEmpty)

    listViewAdapter.run {
      setLoading(!isListEmpty && !readOnly)
      replaceItems(data)
      this.settings = settings
      notifyDataSetChanged()
    }
  }

  override fun showErrorDialog(throwable: Throwable?) {
    // Loading stops for every error; connectivity failures show inline help text, and all other
    // errors go to the base dialog.
    listViewAdapter.setLoading(false)
    if (throwable is HttpConnectionException) {
      listViewAdapter.setLoading(false)
      binding?.helpText?.text = requireContext().getString(R.string.api_error_connectivity)
      binding?.helpText?.visibility = View.VISIBLE
    } else {
      super.showErrorDialog(throwable)
    }
  }

  /**
   * Only uploads whose data type is "medication2" reset the list (the presenter's pages and
   * medications, then the view). Other upload types pass through to the base class only.
   */
  override fun onUploadSuccess(data: ACUpload) {
    super.onUploadSuccess(data)
    if ("medication2" == data.dataType) {
      (presenter as ClientMedicationPresenter).reset()
    }
  }

  /**
   * Stops the fragment's loading indicator, then clears the list and shows the adapter's own
   * loading state.
   */
  override fun hideProgress() {
    hideLoading()
    listViewAdapter.run {
      replaceItems(null)
      showLoading()
    }
  }

  /**
   * Each load-more request from the adapter calls beginSession on the presenter.
   */
  public override fun onLoadMore(adapter: DataAdapter<Medication>?) {
    presenter.beginSession()
  }

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View {
    // Injection must come before anything reads the injected managers, which onFragmentCreated
    // does.
    ApplicationServices.getSessionComponent().inject(this)
    binding = PatientMedicationBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    // Dropping the binding releases the view hierarchy; later !! accesses will throw until
    // onCreateView runs again.
    binding = null
    super.onDestroyView()
  }

  override fun onNothingSelected(parent: AdapterView<*>?) = Unit

  /**
   * Any spinner selection runs hideProgress, and clearing the selection is ignored.
   */
  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
          hideProgress()

  override fun onConnectionChanged(connected: Boolean) {
    super.onConnectionChanged(connected)
    // Each connectivity change is passed to the presenter as its loading flag.
    presenter.setLoading(connected)
  }

  /**
   * Request codes are private to this fragment and must stay distinct, because onActivityResult
   * dispatches on them alone.
   */
  companion object {
    private const val REQ_FILTER_PAGE = 5001
    private const val REQ_EDIT_PAGE_SAVE = 5002
    private const val REQ_MEDICATION_DETAIL = 5003
    private const val REQ_EDIT_PAGE_DELETE = 5004
    private const val REQ_EDIT_PAGE_EDIT = 5005
    private const val REQ_SHOW_MEDICATION_ADMINISTRATION = 5006
  }
}
