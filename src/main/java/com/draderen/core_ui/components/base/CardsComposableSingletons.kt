/*
 * Supplies ready-made composable slots for the card components, plus a sample column showing how
 * they fit together. The large card takes the colored tag footer as its footer slot, and both
 * sample cards get empty click handlers.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.AppColors
import java.util.Date

// Composable lambdas shared by the card components and their sample content.
internal object CardsComposableSingletons {
    /**
     * Renders the given string as a tag using the default tag style.
     */
    val defaultTag: @Composable (String) -> Unit = @Composable { tag ->
        Tag(text = tag, style = ButtonStyle.TAG_DEFAULT)
    }

    val countText: @Composable (Int) -> Unit = @Composable {
        // The count is the format argument of the countFormat string resource, so the resource
        // decides the wording.
        Text(stringResource(Strings.countFormat, it))
    }

    val coloredTagFooter: @Composable () -> Unit = @Composable {
        // Text, colors and icon all come from resources and AppColors when composed, not from
        // parameters.
        TagWithColors(
            text = stringResource(Strings.tagLabel),
            contentColor = AppColors.tagTextColor(),
            backgroundColor = AppColors.tagBackgroundColor(),
            iconRes = DrawableResIds.tagIcon
        )
    }

    val sampleCards: @Composable () -> Unit = @Composable {
        Column(Modifier.padding(10.dp)) {
            CardLarge(
                title = Date().toString(),
                tags = listOf(stringResource(Strings.cardTag)),
                label = stringResource(Strings.cardName),
                subtitle = stringResource(Strings.cardServiceDescription),
                iconRes = DrawableResIds.largeCardIcon,
                caption = "Service code name - the name of the service code - single line only",
                footer = coloredTagFooter,
                onClick = {}
            )
            Spacer(Modifier.height(16.dp))

            // fillMaxWidth comes before wrapContentSize, so the card takes the full width while
            // its content keeps its own size, centered.
            CardSmall(modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(),
                title = stringResource(Strings.cardTitle),
                text1 = stringResource(Strings.cardCaption),
                iconRes = DrawableResIds.smallCardIcon,
                onClick = {})
        }
    }
}
