/*
 * Shows the details of one medication, with a presenter doing the loading and formatting and
 * calling showMedicationDetails to fill the preview layout. The presenter is built lazily from the
 * fragment arguments, the injected MedicationManager and the local settings source, and is first
 * used in onSessionCreate. A successful upload of type "medication2" makes the presenter reload,
 * and the parent container is told to refresh its menu. The view binding exists only between
 * onCreateView and onDestroyView, so callbacks outside that window do nothing.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.MedicationPreviewBinding
import app.employee.api.CaseloadService
import app.services.ApplicationServices
import app.text.util.AndroidStringResolver
import adapter.MedicationManager
import velraren.MedicationSettingsLocalDataSource
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.patient.medication2.MedicationDetailActivity
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.fragments.base.ACSessionFragment
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.DateUtil

class MedicationDetailFragment : ACSessionFragment(), IMedicationDetailContract.View {
  lateinit var dataAdapter: MedicationManager // Field Injection

  private var itemChangedListener: ItemChangedListener? = null
  private var binding: MedicationPreviewBinding? = null
  /**
   * Reading dataAdapter here needs injection to have run first, or the lateinit access throws. The
   * client id from the arguments is set on the adapter before the presenter receives it.
   */
  private val presenter: IMedicationDetailContract.Presenter by lazy {
    val clientId = SerializableBundleSerializer.getSerializableByKey(arguments, MedicationDetailActivity.clientIdExtra) as Int?
    dataAdapter.setClientId(clientId)
    MedicationDetailPresenter(
      arguments,
      this,
      AndroidStringResolver(requireContext()),
      dataAdapter,
      CaseloadService(ApplicationServices.getServices(), hostContext),
      MedicationSettingsLocalDataSource(dbHelper)
    ) }
  /**
   * Returns the name stored for a user id, or "" when the map is null or has no entry. With map {7
   * -> "nurse A"}, key 7 gives "nurse A" and key 9 gives "".
   */
  private fun medicationName(list: SparseArray<String>?, key: Int): String {
    return if(list != null) list.get(key, "") else ""
  }

  /**
   * Selection is passed up to the parent, so the cast throws if this fragment is hosted anywhere
   * other than MedicationDetailContainerFragment.
   */
  override fun showDetail(medication: Medication) {
    (parentFragment as MedicationDetailContainerFragment).onMedicationSelected(medication)
  }
  override fun onSessionCreate(savedInstanceState: Bundle?) {
    super.onSessionCreate(savedInstanceState)

    presenter.start()
  }
  override fun onSessionStart() {
    super.onSessionStart()
    ApplicationServices.getSessionComponent().inject(this)
  }

  /**
   * Hands the fragment's own arguments to the presenter before the base class writes outState.
   */
  override fun onSaveState(outState: Bundle) {
    presenter.restoreState(requireArguments())
    super.onSaveState(outState)
  }

  override fun onUploadSuccess(data: ACUpload) {
    super.onUploadSuccess(data)

    // Uploads of other data types are ignored, so only medication changes cause a reload.
    if ("medication2" == data.dataType) {
      presenter.loadDetail()
      (parentFragment as MedicationDetailContainerFragment).refreshOptionsMenu()
    }
  }

  companion object {
    /**
     * The given bundle itself becomes the arguments, with the medication added to it. Any other
     * keys it already holds, such as the client id the presenter reads, go along with it.
     */
    fun newInstance(savedInstanceState: Bundle?, medication: Medication?): MedicationDetailFragment {
      SerializableBundleSerializer.putSerializableWithKey(medication, savedInstanceState, MedicationDetailActivity.medicationExtra)
      val fragment = MedicationDetailFragment()
      fragment.arguments = savedInstanceState
      return fragment
    }
  }

  override fun showMedicationDetails(
    medication: Medication,
    medName: FormTextBuilder,
    status: String,
    archivedStr: String?,
    errorDiff: Boolean,
    userIdTextMap: SparseArray<String>?,
    medInfo: Map<Int, String>,
    timeInfo: Map<Int, String>,
    infusionInfo: Map<Int, String>,
    orderInfo: Map<Int, String>,
    reconcile: Map<Int, String>
  ) {
    // Skips the update when the view is gone, since the presenter may call back after
    // onDestroyView.
    if (binding == null) return
    // A difference flagged as an error adds a red " error" suffix to the name before it is shown.
    if(errorDiff) {
      medName.appendColoredText(" " + getString(R.string.error), ContextCompat.getColor(requireContext(), R.color.red_600))
    }

    requireBinding().nameText.text = medName.toString()

    requireBinding().archivedText.text = archivedStr
    requireBinding().statusText.text = status

    //status Reason
    if(!medication.statusChangeReason.isNullOrEmpty()) {
      requireBinding().changeStatusReasonText.text =String.format("%s: %s", getString(R.string.change_medication_status_reason_label),medication.statusChangeReason)
      requireBinding().changeStatusReasonText.visibility = View.VISIBLE
    } else {
      requireBinding().changeStatusReasonText.visibility = View.GONE
    }

    if(!medication.website.isNullOrEmpty()) {
      requireBinding().websiteText.text = medication.website
      requireBinding().websiteText.visibility = View.VISIBLE
    } else {
      requireBinding().websiteText.visibility = View.GONE
    }

    requireBinding().lastModifiedText.text = String.format("%s %s", medicationName(userIdTextMap, medication.updateUserId), DateUtil.formatDate(medication.updatedAt, "yyy-MM-dd HH:mm"))
    requireBinding().enteredByText.text = String.format("%s %s", medicationName(userIdTextMap, medication.createUserId), DateUtil.formatDate(medication.createdAt, "yyy-MM-dd HH:mm"))
    // Each section is cleared before it is filled, so repeated calls after a reload replace the
    // rows rather than adding to them.
    requireBinding().medicationInformationDosage.clearItems()
    requireBinding().medicationInformationDosage.addItems(medInfo)
    requireBinding().timingInfo.clearItems()
    requireBinding().timingInfo.addItems(timeInfo)
    requireBinding().infusionInfo.clearItems()
    requireBinding().infusionInfo.addItems(infusionInfo)
    requireBinding().orderInfo.clearItems()
    requireBinding().orderInfo.addItems(orderInfo)
    requireBinding().discrepancyReconciliation.clearItems()
    requireBinding().discrepancyReconciliation.addItems(reconcile)
  }
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    ApplicationServices.getSessionComponent().inject(this)
    // The cast throws if the parent fragment is missing or does not implement ItemChangedListener.
    itemChangedListener = parentFragment as ItemChangedListener
    binding = MedicationPreviewBinding.inflate(inflater, container, false)

    return requireBinding().root
  }
  override fun onDestroy() {
    // Detaching here stops the presenter from calling back into this fragment after it is
    // destroyed.
    presenter.detachView()
    super.onDestroy()
  }
  override fun onDestroyView() {
    // Clearing the binding here releases the old view, and it also makes showMedicationDetails
    // return early.
    binding = null

    super.onDestroyView()
  }

  /**
   * Throws IllegalStateException when called while no view exists.
   */
  private fun requireBinding(): MedicationPreviewBinding {
    return checkNotNull(binding)
  }

}
