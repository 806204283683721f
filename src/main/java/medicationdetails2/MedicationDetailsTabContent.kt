/*
 * Lays out the details tab of one medication from MedicationDetailsState. It shows a spinner while
 * loading, the shared error display on failure, and once loaded a padded scrolling column of five
 * sections. Each section opens with its title from MedicationDetailsTabSingletons and shows label
 * and value rows through Field, which resolves a string resource and hands the text to
 * MedicationTextSection. The infusion section appears only when the state allows it and the
 * medication is an infusion. The created-by and updated-by names come from a separate
 * EmployeeNamesState, which may still be loading when the rest is shown.
 */
package medicationdetails2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.medication.details.MedicationDetailsUiData
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.careworkerapp.R
import employeenames.EmployeeNamesState
import medication.administration.component.HighAlertNarcoticTag
import medication.administration.component.MedicationTextSection
import ui.theme.AppColors

/**
 * The details tab of a medication: what it is, when it is given, its infusion settings when the
 * infusion section is on, who entered and updated it, and its discrepancy.
 */
@Composable
fun MedicationDetailsTabContent(
    modifier: Modifier = Modifier,
    state: MedicationDetailsState,
    employeeNamesState: EmployeeNamesState,
    onNavigate: (MedicationAdminNav) -> Unit = {},
) {
    Box(modifier = modifier.fillMaxSize()) {
        when (state) {
            is MedicationDetailsState.LoadingState -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary,
            )
            is MedicationDetailsState.ErrorState -> showError(state.exception)
            is MedicationDetailsState.LoadedState -> Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The sections are composed straight into this Column, so spacedBy puts 16 dp
                // between every title, tag and field they emit, not only between sections.
                val data = state.medicationDetailsUiData
                MedicationSection(data, onNavigate)
                ScheduleSection(data)
                // Both conditions must hold: an infusion medication hides the section when
                // shouldShowInfusionSection is false, and the flag alone shows nothing for a
                // non-infusion.
                if (state.shouldShowInfusionSection && data.infusionUiData.isInfusion) {
                    InfusionSection(data)
                }
                RecordSection(data, employeeNamesState)
                DiscrepancySection(data)
            }
        }
    }
}

/**
 * label is a string resource id resolved here; the value text is passed through unchanged.
 */
@Composable
private fun Field(label: Int, value: String) {
    MedicationTextSection(title = stringResource(label), text = value)
}

/**
 * Composable because stringResource needs a composition; it maps true and false to the localized
 * yes and no.
 */
@Composable
private fun YesNo(value: Boolean): String = stringResource(if (value) Strings.yes else Strings.no)

@Composable
private fun MedicationSection(data: MedicationDetailsUiData, onNavigate: (MedicationAdminNav) -> Unit) {
    // The five section titles are called first to fifth, in the same order as the sections are
    // composed in the tab.
    MedicationDetailsTabSingletons.firstSectionTitle()
    MedicationStatusTag(status = data.statusUiData)
    HighAlertNarcoticTag(data.isHighAlert, data.isNarcotic)
    Field(R.string.generic_name, data.genericName)
    Field(R.string.brand_name, data.brandName)
    Field(R.string.drug_information_number, data.drugInformationNumber)
    Field(R.string.ingredient_strength, data.ingredientStrength)
    Field(R.string.dosage_quantity, data.dosageQuantity)
    Field(R.string.dosage_form, data.dosageForm)
    Field(R.string.route, data.route)
    Field(R.string.purpose, data.purpose)
    Field(R.string.site, data.siteDetails)
    Field(R.string.medication_type, data.medicationType)
    // The administration type is a wrapped value, so its text is read through value.
    Field(R.string.administration_type, data.administrationTypeUiData.value)
    Field(R.string.drug_family, data.drugFamily)
    // The website opens in the browser, unless there is none.
    MedicationTextSection(
        title = stringResource(R.string.website),
        text = data.website,
        isLink = true,
        onClick = {
            if (data.website != "-") onNavigate(MedicationAdminNav.Effect.NavigateToHyperLink(data.website))
        },
    )
}

@Composable
private fun ScheduleSection(data: MedicationDetailsUiData) {
    MedicationDetailsTabSingletons.secondSectionTitle()
    Field(R.string.start_date, data.startDatetime)
    Field(R.string.end_date, data.endDatetime)
    Field(R.string.count, data.count)
    Field(R.string.frequency, data.frequency)
    Field(R.string.administration_times, data.administrationTimes)
    Field(R.string.days_of_week, data.daysOfWeek)
    Field(R.string.days_of_month, data.daysOfMonth)
    Field(R.string.administration_instructions, data.administrationInstructions)
    // For a non-PRN medication the PRN reason row is left out entirely rather than shown empty.
    if (data.isPrn) {
        Field(R.string.prn_reason, data.prnReasonUiData.value)
    }
}

@Composable
private fun InfusionSection(data: MedicationDetailsUiData) {
    val infusion = data.infusionUiData
    MedicationDetailsTabSingletons.thirdSectionTitle()
    Field(R.string.delivery_mode, infusion.deliveryMode)
    Field(R.string.concentration_unit, infusion.concentration)
    Field(R.string.infusion_rate, infusion.infusionRate)
    Field(R.string.infusion_duration, infusion.infusionDuration)
    Field(R.string.infusion_volume, infusion.infusionVolume)
    Field(R.string.pre_infusion_flush_fluid, infusion.preInfusionFlushFluid)
    Field(R.string.basal_rate, infusion.basalRate)
    Field(R.string.bolus_frequency, infusion.bolusFrequency)
    Field(R.string.bolus_rate, infusion.bolusRate)
    Field(R.string.infusion_instructions, infusion.infusionInstructions)
}

@Composable
private fun RecordSection(data: MedicationDetailsUiData, employeeNamesState: EmployeeNamesState) {
    MedicationDetailsTabSingletons.fourthSectionTitle()
    Field(R.string.ordering_physician, data.orderingPhysician)
    Field(R.string.created_date, data.createdAt)
    Field(R.string.last_updated, data.lastUpdatedAt)
    // The names load on their own; while they load the lines shimmer.
    val names = (employeeNamesState as? EmployeeNamesState.LoadedState)?.employeeNamesUiData
    // Any state other than LoadedState leaves names null. Only LoadingState turns on the shimmer,
    // so any other unloaded state passes null text with no shimmer.
    val loading = employeeNamesState is EmployeeNamesState.LoadingState
    MedicationTextSection(title = stringResource(R.string.created_by), text = names?.enteredBy, showShimmer = loading)
    MedicationTextSection(title = stringResource(R.string.updated_by), text = names?.updatedBy, showShimmer = loading)
}

@Composable
private fun DiscrepancySection(data: MedicationDetailsUiData) {
    MedicationDetailsTabSingletons.fifthSectionTitle()
    Field(R.string.discrepancy, data.discrepancy)
    Field(R.string.discrepancy_status, data.discrepancyStatus)
    Field(R.string.discrepancy_note, data.discrepancyNote)
    Field(R.string.healthcare_professional_notified, data.healthcareProfessionalNotified)
    Field(R.string.information_source, data.informationSource)
    // needsEducation is a Boolean, so it goes through YesNo to MedicationTextSection instead of
    // through Field.
    MedicationTextSection(title = stringResource(R.string.needs_education), text = YesNo(data.needsEducation))
}
