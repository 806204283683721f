/*
 * Holds composable lambdas as object properties, so each is built once and the same instance is
 * passed wherever it is used: a placeholder text, a close icon, and a search bar wired to its own
 * local text.
 */
package com.draderen.core_ui.components.base

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.AppColors

object SearchBarSingletons {
    /**
     * Tagged "placeholderTextField" so UI tests can find this node; the text is resolved during
     * composition, so it follows the current locale.
     */
    val placeholderLambda: @Composable () -> Unit = {
        TextSearchPlaceHolder(
            modifier = Modifier.testTag("placeholderTextField"),
            text = stringResource(Strings.search_here)
        )
    }

    /**
     * A null contentDescription leaves the icon without a spoken label; the tint is read from the
     * theme at composition.
     */
    val trailingIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResIds.ic_close),
            contentDescription = null,
            tint = AppColors.iconTint()
        )
    }

    // Search bar that keeps its own text state
    val textFieldLambda: @Composable () -> Unit = {
        var text by remember { mutableStateOf("") }

        SearchBar(
            text = text,
            onTextChanged = { newText ->
                text = newText
            }
        )
    }
}
