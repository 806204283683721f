/*
 * Stores two composable lambdas: one centres the date text in a box at least 100dp wide, the other
 * calls DateNavigationBar with no arguments.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

// ── Composable lambda singletons ─────────────────────────────────────────────
internal val DateNavigationBar_textLambda:
    @Composable (String) -> Unit =
    @androidx.compose.runtime.Composable { dateText: String ->
        Box(
            modifier = Modifier.widthIn(min = 100.dp),
            contentAlignment = Alignment.Center
        ){
            // The test tag lets UI tests find the date text, and the 100dp minimum width keeps
            // short date strings from narrowing the box below that.
            textListItemSubTitle(
                text = dateText,
                modifier = Modifier.testTag("DateNavigationBarText"),
            )
        }

    }

internal val DateNavigationBar_iconLambda:
    @Composable () -> Unit =
    @androidx.compose.runtime.Composable {
        DateNavigationBar()

    }
