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
     * lambda2 to lambda5 follow this pattern for the second through fifth section titles.
     */
    val lambda1: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsFirstSectionTitle))
    }

    val lambda2: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsSecondSectionTitle))
    }

    val lambda3: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsThirdSectionTitle))
    }

    val lambda4: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsFourthSectionTitle))
    }

    val lambda5: @Composable () -> Unit = {
        textPrimaryHeading3(text = stringResource(Strings.medicationDetailsFifthSectionTitle))
    }

    // Tab content with sample loaded data, the infusion section shown
    val lambda6: @Composable (PaddingValues) -> Unit = {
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
     * The Scaffold passes its PaddingValues to lambda6, which applies them through
     * Modifier.padding so the content stays inside the scaffold's insets.
     */
    val lambda7: @Composable () -> Unit = {
        Scaffold(content = lambda6)
    }
}
