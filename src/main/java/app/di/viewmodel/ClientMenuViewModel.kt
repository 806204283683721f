/*
 * Builds the tile lists for a client's care menu and publishes them, with the selected tab index,
 * through menuStateFlow. Construction first reads the client session from saved state. The init
 * block then fills a service list and a clinical list. Each optional tile is gated by a lazy check
 * against the user's cached config or permissions. After construction, selectTab is the only
 * public method that changes the menu state.
 */
package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.session.CareItem
import app.session.ClientSession
import app.session.ClinicalTile.ATTACHMENTS
import app.session.ClinicalTile.CARE_PLAN
import app.session.ClinicalTile.DOCUMENT_APPROVALS
import app.session.ClinicalTile.MEDICAL_HISTORY
import app.session.ClinicalTile.REFERRALS
import app.session.ServiceTile.FORMS
import app.session.ServiceTile.INFUSIONS
import app.session.ServiceTile.MEDICATIONS
import app.session.ServiceTile.PROGRESS_NOTES
import app.session.ServiceTile.SERVICE_TASKS
import app.session.ServiceTile.VITALS
import app.session.ServiceTile.WOUNDS
import app.user.config2.UserConfigRepository
import app.visit.VisitRoute
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACProgressNotePermissions
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation2.NavigationAction

class ClientMenuViewModel
constructor(
  private val savedState: SavedStateHandle,
  private val referralId: Int?,
  private val userConfigRepository: UserConfigRepository,
) : ViewModel() {

  private val menuItems = mutableListOf<CareItem>()
  private val clinicalItems = mutableListOf<CareItem>()
  // menuState is created while both lists are still empty; init fills them afterwards and emits no
  // new state.
  private val menuState = MutableStateFlow(ClientCareTabState(0, menuItems, clinicalItems))
  val menuStateFlow = menuState.asStateFlow()

  private val clinicalState = MutableStateFlow<SelectionState>(SelectionState.Selected.INSTANCE)
  val clinicalStateFlow = clinicalState.asStateFlow()

  private val events = Channel<NavigationAction>(Channel.BUFFERED)

  // Progress notes are hidden for facility visits
  private val isProgressNotesVisible by lazy {
    // The tile shows when there is at least one viewable note type and the visit is absent or not
    // a facility visit; e.g. a null visit with one note type gives true.
    val noteTypes = ACProgressNotePermissions.getViewNoteTypes(userConfigRepository.getCachedConfig())
    noteTypes.isNotEmpty() && clientSessionState.value.visit?.isFacility != true
  }

  private val isVitalsVisible by lazy {
    // Each lazy flag is computed once, on its first read during init, so later permission changes
    // don't alter the tiles this instance built.
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.VITALS).view()
  }

  private val isMedicationsVisible by lazy {
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.MEDICATION).view()
  }

  private val isWoundsVisible by lazy {
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.WOUND_CARE).view()
  }

  private val isInfusionsVisible by lazy {
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.INFUSION).view()
  }

  private val isCarePlanVisible by lazy {
    userConfigRepository.getUserPermissions().clinicalPermission("care_plan").view()
  }

  private val isCarePlan2Visible by lazy {
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.CARE_PLAN_2).view()
  }

  private val isMedicalHistoryVisible by lazy {
    userConfigRepository.getUserPermissions().clinicalPermission("medical_history").view()
  }

  private val isAttachmentsVisible by lazy {
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.ATTACHMENTS).view()
  }

  private val isDocumentApprovalVisible by lazy {
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.DOCUMENT_APPROVAL).view()
  }

  private val isReferralsVisible by lazy {
    // Both the referral permission and a non-null referralId are required; with referralId null
    // the tile stays hidden whatever the permission says.
    userConfigRepository.getUserPermissions().getPermission(ACPermissionType.REFERRAL).view() &&
      referralId != null
  }

  // This is read by isProgressNotesVisible during init, so it must stay above the init block:
  // initializers run in text order, and below it would still be null when the flag is computed.
  // checkNotNull throws IllegalStateException if saved state lacks the session, failing
  // construction.
  private val clientSessionState =
    MutableStateFlow(
      checkNotNull(savedState.get<ClientSession>("extra_client_session"))
    )
  private val clientSessionStateFlow = clientSessionState.asStateFlow()

  init {
    // Observers collecting after construction see Unselected, never the Selected start value.
    clinicalState.value = SelectionState.Unselected.INSTANCE
    buildMenuItems()
    buildClinicalItems()
  }

  // Service tasks and forms always come first, then optional tiles in fixed order; e.g. with only
  // vitals and wounds allowed the list is service tasks, forms, vitals, wounds.
  private fun buildMenuItems() {
    // Common items
    menuItems += CareItem(SERVICE_TASKS.title, SERVICE_TASKS.image, SERVICE_TASKS.destination)
    menuItems +=
      CareItem(FORMS.title, FORMS.image, FORMS.destination, VisitRoute.FormsHubRoute)

    // Optional items
    if (isProgressNotesVisible) {
      menuItems += CareItem(PROGRESS_NOTES.title, PROGRESS_NOTES.image, PROGRESS_NOTES.destination)
    }
    if (isVitalsVisible) {
      menuItems += CareItem(VITALS.title, VITALS.image, VITALS.destination)
    }
    if (isMedicationsVisible) {
      menuItems += CareItem(MEDICATIONS.title, MEDICATIONS.image, MEDICATIONS.destination)
    }
    if (isWoundsVisible) {
      menuItems += CareItem(WOUNDS.title, WOUNDS.image, WOUNDS.destination)
    }
    if (isInfusionsVisible) {
      menuItems += CareItem(INFUSIONS.title, INFUSIONS.image, INFUSIONS.destination)
    }
  }

  // Every clinical tile is optional, so this list is empty when no permission allows one.
  private fun buildClinicalItems() {
    // Optional items
    if (isCarePlan2Visible) {
      // This tile is gated by the CARE_PLAN_2 permission.
      clinicalItems += CareItem(CARE_PLAN.title, CARE_PLAN.image, CARE_PLAN.destination)
    }
    if (isMedicalHistoryVisible) {
      clinicalItems +=
        CareItem(
          MEDICAL_HISTORY.title,
          MEDICAL_HISTORY.image,
          MEDICAL_HISTORY.destination,
          VisitRoute.MedicalHistoryRoute,
        )
    }
    if (isAttachmentsVisible) {
      clinicalItems += CareItem(ATTACHMENTS.title, ATTACHMENTS.image, ATTACHMENTS.destination)
    }
    if (isDocumentApprovalVisible) {
      clinicalItems +=
        CareItem(
          DOCUMENT_APPROVALS.title,
          DOCUMENT_APPROVALS.image,
          DOCUMENT_APPROVALS.destination,
        )
    }
    if (isReferralsVisible) {
      clinicalItems += CareItem(REFERRALS.title, REFERRALS.image, REFERRALS.destination)
    }
  }

  // The state is copied only when the index changes: from 0, selectTab(2) sets 2 and a second
  // selectTab(2) does nothing. The index is not checked against the list sizes.
  fun selectTab(index: Int) {
    if (index != menuStateFlow.value.currentIndex) {
      menuState.update { it.copy(currentIndex = index) }
    }
  }

  // Only the SavedStateHandle is passed in, so the implementation must supply referralId and the
  // repository.
  interface Factory {
    fun create(savedStateHandle: SavedStateHandle): ClientMenuViewModel
  }
}
