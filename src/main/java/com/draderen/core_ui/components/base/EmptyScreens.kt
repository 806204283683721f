/*
 * Three composables fill the space they are given with a placeholder column for an empty state: a
 * single message for an empty list, an image with a title and message for notes, and an image with
 * a message for search. Each one adds to the caller's modifier and does not replace it. Each also
 * sets its own test tag on the root so UI tests can find it.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.AppColors

/**
 * A null text falls back to the string resource. An empty string is shown as given, because only
 * null triggers the fallback.
 */
@Composable
fun EmptyListScreen(
    modifier: Modifier = Modifier,
    text: String? = null,
) {
    // The caller's modifier comes first in the chain, and fillMaxSize and the tag are appended
    // after it.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .testTag("emptyList"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text ?: stringResource(Strings.emptyListMessage),
            color = AppColors.secondaryText(),
            style = MaterialTheme.typography.h6,
        )
    }
}

@Composable
fun EmptyNotesScreen(modifier: Modifier = Modifier) {
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .testTag("emptyNotesScreen"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painterResource(DrawableResIds.emptyNotesIcon),
            null,
        )
        // The 32dp above separates the title from the image, and the 8dp below spaces it from the
        // message that follows.
        Text(
            text = stringResource(Strings.emptyNotesTitle),
            modifier =
                Modifier.padding(
                    top = 32.dp,
                    bottom = 8.dp,
                ),
            color = AppColors.primaryText(),
            style = MaterialTheme.typography.subtitle1,
        )
        Text(
            text = stringResource(Strings.emptyNotesMessage),
            color = AppColors.primaryText(),
            style = MaterialTheme.typography.body1,
        )
    }
}

@Composable
fun EmptySearchScreen(modifier: Modifier = Modifier) {
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .testTag("emptySearchScreen"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painterResource(DrawableResIds.emptySearchIcon),
            contentDescription = null,
        )
        // The 8dp bottom padding still adds space below the text, even though nothing follows it
        // in the column.
        Text(
            text = stringResource(Strings.emptySearchMessage),
            modifier =
                Modifier.padding(
                    top = 32.dp,
                    bottom = 8.dp,
                ),
            color = AppColors.primaryText(),
            style = MaterialTheme.typography.h6,
        )
    }
}
