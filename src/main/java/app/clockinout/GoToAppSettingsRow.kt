/*
 * Shows a full-width row of centred subtitle text that opens the app settings screen through
 * openAppSettings when tapped.
 */
package app.clockinout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.core.util.openAppSettings
import com.draderen.core_ui.components.base.textPrimarySubTitle

@Composable
fun GoToAppSettingsRow(modifier: Modifier = Modifier) {
    // The context is captured during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { openAppSettings(context) },
        horizontalArrangement = Arrangement.Center
    ) {
        textPrimarySubTitle(text = stringResource(Strings.goToAppSettings))
    }
}
