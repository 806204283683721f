/*
 * Builds a localized distance label for Compose UI: the first locale's measurement system picks
 * kilometres or miles, the value is divided by 1000 or 1609.34 and formatted to two decimals in
 * that locale. A null distance still gets the unit suffix but shows the not-available string.
 */
package app.visit2

import android.icu.util.LocaleData
import android.icu.util.ULocale
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.os.ConfigurationCompat
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings

@Composable
fun formatDistance(distance: Float?): String {
    val locale = ConfigurationCompat.getLocales(LocalConfiguration.current)
        .get(0)

    val measurementSystem = LocaleData.getMeasurementSystem(ULocale.forLocale(locale))
    val distString = distance?.let {
        when (measurementSystem) {
            LocaleData.MeasurementSystem.SI -> distance / 1000
            // US and UK both convert to miles; for example, 3218.68 gives 2.00 mi, while SI would
            // give 3.22 km.
            LocaleData.MeasurementSystem.US -> distance / 1609.34
            LocaleData.MeasurementSystem.UK -> distance / 1609.34
            else -> distance / 1000
        }
    }?.let {
        String.format(locale, "%.2f", it)
    }

    // Falls back to a placeholder text when there is no distance.
    val distUnits = "${stringResource(Strings.distance_label)} ${distString ?: stringResource(Strings.not_available)}" +
            when (measurementSystem) {
                LocaleData.MeasurementSystem.SI -> " km"
                LocaleData.MeasurementSystem.US -> " mi"
                LocaleData.MeasurementSystem.UK -> " mi"
                else -> " km"
            }

    return distUnits
}
