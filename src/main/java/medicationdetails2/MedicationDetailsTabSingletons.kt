package medicationdetails2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.medication.details.EmployeeNamesUiData
import app.medication.details.MedicationDetailsUiData
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textPrimaryHeading3
import employeenames.EmployeeNamesState

/**
 * Each lambda is built once when this object initializes, and every reference shares that same
 * instance.
 */
object MedicationDetailsTabSingletons {
    /**
     * secondSectionTitle to fifthSectionTitle follow this pattern for the later section titles.
     */
    val firstSectionTitle: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsFirstSectionTitle))
    }

    val secondSectionTitle: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsSecondSectionTitle))
    }

    val thirdSectionTitle: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsThirdSectionTitle))
    }

    val fourthSectionTitle: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsFourthSectionTitle))
    }

    val fifthSectionTitle: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsFifthSectionTitle))
    }

    // Tab content with sample loaded data, the infusion section shown
    val sampleTabContent: @Composable (PaddingValues) -> Unit = {
        MedicationDetailsTabContent(
            Modifier.padding(it),
            MedicationDetailsState.LoadedState(
                MedicationDetailsUiData(website = "https://www.google.com"),
                true,
            ),
            EmployeeNamesState.LoadedState(EmployeeNamesUiData()),
        )
    }

    /**
     * The Scaffold passes its PaddingValues to sampleTabContent, which applies them through
     * Modifier.padding so the content stays inside the scaffold's insets.
     */
    val sampleTabScaffold: @Composable () -> Unit = {
        Scaffold(content = sampleTabContent)
    }
}
