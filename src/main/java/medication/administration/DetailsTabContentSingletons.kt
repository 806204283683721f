/*
 * Holds composable lambdas that are built once and shared: two headings styled alike with text
 * from string resources, and a details view filled with fixed sample medication values.
 */
package medication.administration

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textPrimaryHeading3
import medication.ui.PrnReasonUiData
import velnenex.form.MedicationUiData

/**
 * Because these are `val`s on an `object`, every caller gets the same lambda instance, and
 * `internal` limits their use to this module.
 */
internal object DetailsTabContentSingletons {
  val firstHeading: @Composable () -> Unit = {
    textPrimaryHeading3(
      text = stringResource(Strings.details_first_heading)
    )
  }
  /**
   * The two headings differ only in their string resource, so changing the style in one does not
   * change the other.
   */
  val secondHeading: @Composable () -> Unit = {
    textPrimaryHeading3(
      text = stringResource(Strings.details_second_heading)
    )
  }
  // Sample medication shown in the details content
  val sampleDetailsContent: @Composable () -> Unit = {
    DetailsContent(
      modifier = Modifier,
      medication = MedicationUiData(
        genericName = "Fluticasone",
        dosageQuantity = "44 mcg",
        ingredientStrength = "44 mcg",
        route = "Aerosol",
        frequency = "twice a day",
        prnReasonUiData = PrnReasonUiData("Test"),
        administrationType = "Assisted",
        website = "https://www.homecare.example",
        startDatetime = "01/01/2023, 12:00",
        endDatetime = "03/01/2023, 12:00",
        administrationTimes = "12:00",
      ),
    )
  }
}
