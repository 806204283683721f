package medication.administration

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textPrimaryHeading3
import velnenex.form.MedicationUiData

/**
 * These composable lambdas live in an object, so each is created once and every caller reuses the
 * same instance instead of building a new lambda on each composition.
 */
internal object DetailsTabContentSingletons {
  val chapter_1: @Composable () -> Unit = {
    textPrimaryHeading3(
      text = stringResource(Strings.details_first_heading)
    )
  }
  val chapter_2: @Composable () -> Unit = {
    textPrimaryHeading3(
      text = stringResource(Strings.details_second_heading)
    )
  }
  // Sample medication shown in the details content
  val chapter_3: @Composable () -> Unit = {
    DetailsContent(
      modifier = Modifier,
      data = MedicationUiData(
        medication = "Fluticasone",
        dose = "44 mcg",
        forceful = "44 mcg",
        route = "Aerosol",
        alternateSig = "twice a day",
        reason = "Test",
        adminType = "Assisted",
        isPrn = true,
        isBarCodeScan = false,
        qrCode = "https://www.homecare.example",
        assignedMinTime = "01/01/2023, 12:00",
        assignedMaxTime = "03/01/2023, 12:00",
        posologyDateTime = "12:00",
      ),
    )
  }
}
