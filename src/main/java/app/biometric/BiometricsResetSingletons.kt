/*
 * Keeps two composable lambdas as fields of a singleton object, so every caller shares one
 * instance of each. One is a logo block that depends on the available height, and the other shows
 * the reset screen with its event handler left empty.
 */
package app.biometric

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds

object BiometricsResetSingletons {
    /**
     * Draws the logo only when the box is taller than 140dp. At 120dp nothing is drawn; at 300dp a
     * 54dp gap comes first, followed by a 256dp square logo scaled to fit.
     */
    val logoContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        val screenHeight = maxHeight
        val isShowRBibLogo = screenHeight > 140.dp
        if (isShowRBibLogo) {
                Spacer(modifier = Modifier.height(54.dp))
                Image(
                    painter = painterResource(DrawableResIds.full_logo),
                    contentDescription = "Full logo",
                    modifier = Modifier
                        .width(256.dp)
                        .height(256.dp),
                    contentScale = ContentScale.Fit,
                )
        }
    }

    /**
     * Events from the reset screen are dropped here, because the handler does nothing.
     */
    val resetScreenContent = @Composable {
        BiometricsResetScreen(
            onBiometricsEvent = {}
        )
    }
}
