/*
 * Shows a field whose value failed to load: a secondary-coloured heading over a message in the
 * theme's error colour, 4 dp apart.
 */
package medication.administration.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.AppColors
import ui.theme.TextSecondary

/**
 * Like MedicationTextSection, but the second line tells that the value could not be loaded.
 */
@Composable
fun MedicationErrorSection(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
) {
    // Only this outer Column takes the caller's modifier; the two texts and the spacer keep their
    // own.
    Column(modifier = modifier) {
        Text(text = title, color = TextSecondary, style = MaterialTheme.typography.h4)
        Spacer(Modifier.height(4.dp))
        Text(text = message, color = AppColors.errorText(), style = MaterialTheme.typography.body1)
    }
}
