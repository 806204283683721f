/*
 * Shows a date between a back and a next icon button, and tapping a button reports the
 * neighbouring day through onDateChange. The bar keeps no state of its own, so the caller must
 * pass the reported date back in as date before the label changes.
 */
package com.draderen.core_ui.components.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import designsystem.StyledText
import designsystem.TextVariant
import app.res.ids.DrawableResIds
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * When date is omitted, the default is evaluated on every call, so the bar follows the current day
 * and ignores onDateChange results.
 */
@Composable
fun DateNavigationBar(
    modifier: Modifier = Modifier,
    onDateChange: (LocalDate) -> Unit = {},
    date: LocalDate = LocalDate.now(),
    backgroundColor: Color = Color.White
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The test tag lets UI tests find this button, and LocalDate arithmetic rolls the first of
        // a month back to the previous month's last day.
        DateNavigationButton(
            Modifier.testTag("DateNavigationBarBackButton"),
            DrawableResIds.backIcon
        ) { onDateChange(date.minusDays(1)) }

        // The label shows abbreviated weekday, two-digit day and abbreviated month with no year,
        // using the default locale.
        DateNavigationText(date.format(DateTimeFormatter.ofPattern("EEE dd MMM")))

        DateNavigationButton(
            Modifier.testTag("DateNavigationBarNextButton"),
            DrawableResIds.nextIcon
        ) { onDateChange(date.plusDays(1)) }
    }
}

@Composable
private fun DateNavigationButton(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // vectorResource requires iconRes to name a vector drawable.
        Image(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = null
        )
    }
}

@Composable
private fun DateNavigationText(text: String) {
    StyledText(text = text, style = TextVariant.Label)
}
