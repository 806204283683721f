/*
 * A stateless search field whose text is owned by the caller. Every edit, including a tap on the
 * clear icon, goes back through onTextChanged. The field is wrapped in a provider for
 * theme-colored text selection and framed above and below by a divider and an 8dp spacer.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import ui.theme.AppColors

@Composable
fun SearchBar(
    text: String,
    onTextChanged: (String) -> Unit,
) {
    // The selection highlight is the handle color at 0.4 alpha, so handles and highlight share one
    // hue.
    val textSelectionColors =
        TextSelectionColors(
            handleColor = AppColors.selectionHandle(),
            backgroundColor = AppColors.selectionHandle().copy(alpha = 0.4f),
        )

    // TextField reads LocalTextSelectionColors, so these colors apply only to content inside this
    // block.
    CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Divider()
            Spacer(Modifier.height(8.dp))
            // The field shows only the text the caller passes back. If the caller does not store
            // the new value from onTextChanged, typing has no visible effect.
            TextField(
                value = text,
                onValueChange = onTextChanged,
                modifier =
                    Modifier
                        .testTag("textFieldSearchBar")
                        .fillMaxWidth()
                        .background(Color.Transparent),
                placeholder = SearchBarSingletons.placeholderLambda,
                leadingIcon = SearchBarSingletons.trailingIconLambda,
                trailingIcon = {
                    // Clear button, shown only while there is text
                    if (text.isNotEmpty()) {
                        Icon(
                            painter = painterResource(DrawableResIds.clearIcon),
                            contentDescription = null,
                            modifier =
                                Modifier.clickable {
                                    // Clearing sends an empty string through the same callback
                                    // instead of changing anything locally. Once the parent stores
                                    // it, text becomes empty and the icon disappears on the next
                                    // recomposition.
                                    onTextChanged("")
                                },
                            tint = AppColors.secondaryText(),
                        )
                    }
                },
                colors =
                    TextFieldDefaults.textFieldColors(
                        textColor = AppColors.primaryText(),
                        backgroundColor = Color.Transparent,
                        cursorColor = AppColors.cursor(),
                        focusedIndicatorColor = Color.White,
                        unfocusedIndicatorColor = Color.White,
                    ),
            )
            // This mirrors the top spacer and divider, giving the field the same 8dp gap and rule
            // below as above.
            Spacer(Modifier.height(8.dp))
            Divider()
        }
    }
}
