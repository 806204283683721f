/*
 * Draws the app logo at a size chosen from the width its BoxWithConstraints parent allows. The
 * drawing function extends BoxWithConstraintsScope to read maxWidth, so it can only be called
 * inside a BoxWithConstraints content block.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.draderen.careworkerapp.app.res.ids.R

object LogoContent {

    @Composable
    fun BoxWithConstraintsScope.drawLogo() {
        // Above 150 dp the full logo is drawn, capped at 256 by 256 dp. For example, a maxWidth of
        // 300 dp draws logo_full.
        if (maxWidth > 150.dp) {
            Image(
                painter = painterResource(id = R.drawable.logo_full),
                contentDescription = "Full logo",
                modifier = Modifier.widthIn(max = 256.dp).heightIn(max = 256.dp),
                contentScale = ContentScale.Fit,
            )
        } else if (maxWidth > 50.dp) {
            // Above 50 dp up to 150 dp, the compact logo is drawn at most 70 dp high. At 50 dp or
            // less, nothing is drawn.
            Image(
                painter = painterResource(id = R.drawable.logo_full_compact),
                contentDescription = "Full logo",
                modifier = Modifier.heightIn(max = 70.dp),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
