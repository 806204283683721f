/*
 * Renders a rounded status banner for a ClockStatus over a strip coloured like the app bar.
 * WarningBannerContainer layers that strip behind WarningBanner. WarningBanner draws the card,
 * with title and subtitle on the left and, on the right, either an action button or an icon, as
 * hasBannerButton decides. The subtitle is chosen per status subtype, and most minute counts
 * become text through prettify. prettify measures from the system clock whenever it is composed,
 * so the text only changes on recomposition.
 */
package attendance

import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.compactButton
import com.draderen.core_ui.components.base.textListItemSubTitle
import com.draderen.core_ui.components.base.textPrimarySubTitle
import app.clock.ClockState
import app.session.VisitAppBarState
import java.util.concurrent.TimeUnit
import app.res.ids.Strings
import ui.theme.BorderColor
import ui.theme.CustomButtons
import ui.theme.PrimaryTextColor
import ui.theme.SecondaryTextColor

@Composable
fun WarningBannerContainer(
    modifier: Modifier = Modifier,
    state: ClockStatus,
    appBarState: VisitAppBarState = VisitAppBarState(
        status = ClockState.DEFAULT
    ),
    onClick: (ClockStatus) -> Unit,
) {
    Box(
        modifier = modifier.testTag("WarningBannerBackground")
            .fillMaxWidth()
            .sizeIn(minHeight = 96.dp)
    ) {
        // Children of a Box stack in order, so this strip is painted first and the banner lies on
        // top. The outer height is at least 96dp and the banner column is 12 + 72 + 12 = 96dp,
        // centred, so the card spans 12dp to 84dp and covers the strip's lower 24dp.
        Box(
            modifier = Modifier
                .testTag("WarningBannerNavBarExtension")
                .fillMaxWidth()
                .height(36.dp)
                .background(appBarState.backgroundColor)
        )

        WarningBanner(
            state = state,
            onClick = onClick,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
fun WarningBanner(
    modifier: Modifier = Modifier,
    state: ClockStatus,
    onClick: (ClockStatus) -> Unit,
) {
    Column(
        modifier = modifier.padding(12.dp)
    ) {
        // Shadow, background and border all use the same 50dp corner shape. On a 72dp-high card
        // that radius is more than half the height, so the ends draw fully round. The final
        // padding only insets the content, not the drawn shape.
        Box(
            modifier = Modifier.testTag("WarningBannerBackground")
                .sizeIn(maxWidth = 480.dp)
                .fillMaxWidth()
                .height(72.dp)
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(50.dp),
                )
                .background(
                    color = bannerBackgroundColor(state),
                    shape = RoundedCornerShape(50.dp)
                )
                .border(
                    width = 1.dp,
                    color = BorderColor,
                    shape = RoundedCornerShape(50.dp)
                )
                .padding(12.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                // weight(1f) gives the text column whatever width the 190dp button or the icon
                // leaves, so long titles shrink rather than push the trailing element off the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 5.dp),
                ) {
                    // The caller's onClick receives the same state object that chose this layout.
                    BannerTitleAndSubtitle(state)
                }

                if (hasBannerButton(state)) {
                    WarningBannerButton(state, onClick = { onClick(state) })
                } else {
                    WarningBannerIcon(state)
                }
            }
        }
    }
}

@Composable
fun BannerTitleAndSubtitle(state: ClockStatus) {
    // A non-null messageRes takes precedence over titleRes for the headline.
    textPrimarySubTitle(text = stringResource(state.messageRes ?: state.titleRes), color = PrimaryTextColor)

    when (state) {
        is ClockStatus.NotYet -> {
            val minutes = state.minutes
            // A null minutes shows the label followed by "-", so this line is never empty for
            // NotYet.
            val text =
                stringResource(Strings.notYetLabel) + " " + (minutes?.let {
                    prettify(
                        it.toLong()
                    )
                } ?: "-")
            textListItemSubTitle(text = text, color = SecondaryTextColor)
        }

        is ClockStatus.ClockInEarly -> {
            val minutes = state.minutes
            val text =
                minutes?.let { prettify(it.toLong()).replace("In ", "") } ?: "-"
            textListItemSubTitle(text = text, color = SecondaryTextColor)
        }

        is ClockStatus.ClockInAgain -> {
            val minutes = state.minutes
            // ClockInAgain and Done show a calendar date and time instead of a relative span.
            val text = minutes?.let { prettify(it.toLong(), isAbsolute = true) } ?: "-"
            textListItemSubTitle(text = text, color = SecondaryTextColor)
        }

        is ClockStatus.Done -> {
            val minutes = state.minutes
            val text = minutes?.let { prettify(it.toLong(), isAbsolute = true) } ?: "-"
            textListItemSubTitle(text = text, color = SecondaryTextColor)
        }

        ClockStatus.MissedVisit -> {
            val text = stringResource(Strings.missedVisitMessage)
            textListItemSubTitle(text = text, color = SecondaryTextColor)
        }

        ClockStatus.CancelOrOnHold -> {
            val text = stringResource(Strings.cancelOrOnHoldMessage)
            textListItemSubTitle(text = text, color = SecondaryTextColor)
        }

        ClockStatus.ClockOutEarlyNoCount -> {
            val text = stringResource(Strings.clockOutEarlyNoCountMessage)
            textListItemSubTitle(text = text, color = SecondaryTextColor)
        }

        // ClockedInService shows only the headline, with no subtitle.
        ClockStatus.ClockedInService -> Unit // DO NOTHING

        else -> {
            // Any other status reads durationMinutes instead of minutes. When it is null, no
            // subtitle is emitted at all, rather than "-".
            val minutes = state.durationMinutes
            minutes?.let {
                val text = prettify(it.toLong())
                textListItemSubTitle(text = text, color = SecondaryTextColor)
            }
        }
    }
}

@Composable
fun WarningBannerIcon(state: ClockStatus) {
    Image(
        painter = painterResource(state.iconRes),
        contentDescription = "Warning banner icon",
    )
}

@Composable
fun WarningBannerButton(
    state: ClockStatus,
    onClick: () -> Unit,
) {
    // When policy is null, the style falls back to the theme's default button. titleRes must be
    // non-null for any state that reaches this button, otherwise the !! throws during composition.
    compactButton(
        modifier = Modifier
            .width(190.dp)
            .height(48.dp)
            .testTag("warningBannerButton"),
        onClick = onClick,
        style = state.policy ?: CustomButtons.localCustomButton.current.default,
        text = stringResource(state.titleRes!!),
        enabled = true,
        icon = state.iconRes,
    )
}

/**
 * Converts a number of minutes from now to a formatted string: an abbreviated relative
 * time span by default, or the absolute date and time when [isAbsolute] is set.
 * @see DateUtils.getRelativeTimeSpanString
 *
 * @param minutes number of minutes from now
 * @return String
 */
@Composable
fun prettify(minutes: Long, isAbsolute: Boolean = false): String {
    // Zero minutes short-circuits to a fixed label and never reaches DateUtils.
    if (minutes == 0L) return stringResource(Strings.zeroMinutesLabel)

    // The clock is read once so that the target time and the relative base share the same instant.
    val now = System.currentTimeMillis()
    // For example, minutes = 90 gives then = now + 5,400,000 ms. Negative minutes give a time in
    // the past.
    val then = now + TimeUnit.MINUTES.toMillis(minutes)

    return if (isAbsolute) { // absolute date and time, without the year
        // The flags request a date and a 12-hour time with an abbreviated month and no year.
        DateUtils.formatDateTime(
            LocalContext.current,
            then,
            DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE or
                DateUtils.FORMAT_12HOUR or DateUtils.FORMAT_ABBREV_MONTH
        )
    } else { // relative time by default
        // MINUTE_IN_MILLIS sets the smallest unit reported, so the span is expressed in minutes or
        // larger units, in abbreviated form.
        DateUtils.getRelativeTimeSpanString(then, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
            .toString()
    }
}
