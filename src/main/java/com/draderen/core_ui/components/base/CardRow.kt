/*
 * Builds card-style list rows for Compose: CardRow lays out an optional icon, a main text, an
 * optional sub text, a badge and a chevron with ConstraintLayout, and the other composables are
 * presets that fix its flags. Address and phone rows are emphasized and act on tap, opening maps
 * or the dialer. Birthday and gender rows pass enabled = false, so tapping them runs nothing.
 * Every row routes taps through CardRow's clickable modifier, which calls onClick only when
 * enabled is true.
 */
package com.draderen.core_ui.components.base

import android.content.Intent
import android.location.Location
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import com.draderen.core.util.openAddressInMaps
import app.dates.formatAgeYears
import app.dates.formatAgeYearsMonths
import app.res.ids.DrawableResIds
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import ui.theme.AppColors

@Composable
fun AddressCardRow(
    modifier: Modifier = Modifier,
    address: String,
    location: Location?,
) {
    // The context is read here, during composition, because the onClick lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // An emphasized row with no chevron or badge; a tap hands both the address text and the
    // nullable location to openAddressInMaps.
    CardRow(
        modifier = modifier,
        mainText = address,
        emphasized = true,
        icon = DrawableResIds.addressIcon,
        showChevron = false,
        showBadge = false,
        onClick = { openAddressInMaps(context, address, location) }
    )
}

@Composable
fun BirthdayCardRow(
    modifier: Modifier = Modifier,
    dateOfBirth: Date,
    includeMonths: Boolean = true
) {
    val context = LocalContext.current
    // Formats the date in the SHORT style of the device's default locale, and does so again on
    // every recomposition.
    val date = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(dateOfBirth)
    // includeMonths picks which age formatter builds the sub text shown under the date.
    val age = if (includeMonths) {
        dateOfBirth.formatAgeYearsMonths(context)
    } else {
        dateOfBirth.formatAgeYears(context)
    }
    // The row is disabled and has no chevron, so it only displays the date and the age.
    CardRow(
        modifier = modifier,
        icon = DrawableResIds.birthdayIcon,
        mainText = date,
        subText = age,
        enabled = false,
        showBadge = false,
        onClick = {},
    )
}

@Composable
fun CardRow(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    dimens: Dp? = null,
    @DrawableRes icon: Int? = null,
    showChevron: Boolean = false,
    showBadge: Boolean = true,
    badgeColor: Color = AppColors.badgeBackground(),
    badgeTextColor: Color = AppColors.textPrimary(),
    emphasized: Boolean = false,
    badgeText: String = "",
    mainText: String,
    subText: String? = null,
) {
    // Padding comes before clickable, so the 16dp outer margin does not react to taps. A disabled
    // row still takes the click, but the wrapper skips onClick.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
            .clickable(
                onClick = {
                    if (enabled) onClick()
                }
            )
    ) {
        // All five refs are created every time, whichever optional parts end up being composed, so
        // the constraints below can name any of them.
        val (iconRef, textRef, subTextRef, badgeRef, chevronRef) = createRefs()

        if (icon != null) {
            SecondaryIcon(
                modifier = Modifier
                    .constrainAs(iconRef) {
                        top.linkTo(textRef.top)
                        bottom.linkTo(textRef.bottom)
                        start.linkTo(parent.start)
                        width = Dimension.fillToConstraints
                    },
                iconRes = icon
            )
        }

        // The main text fills the width between the icon and the chevron. The 40dp end padding
        // reserves the space that the badge is drawn over.
        Column(
            modifier = Modifier
                .constrainAs(textRef) {
                    top.linkTo(parent.top)
                    start.linkTo(iconRef.end)
                    end.linkTo(chevronRef.start)
                    width = Dimension.fillToConstraints
                }
                .padding(start = 4.dp, end = 40.dp),
            verticalArrangement = dimens?.let { Arrangement.spacedBy(it) } ?: Arrangement.Top
        ) {
            Text(
                text = mainText,
                color = if (emphasized) AppColors.textAccent() else AppColors.textPrimary(),
                textDecoration = if (emphasized) TextDecoration.Underline else TextDecoration.None,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.body1,
            )
        }

        // The sub text sits under the main text and uses the same horizontal constraints and
        // padding, so the two texts line up. It is cut to one line with an ellipsis.
        if (subText != null) {
            Text(
                text = subText,
                modifier = Modifier
                    .constrainAs(subTextRef) {
                        top.linkTo(textRef.bottom)
                        start.linkTo(iconRef.end)
                        end.linkTo(chevronRef.start)
                        width = Dimension.fillToConstraints
                    }
                    .padding(start = 4.dp, end = 40.dp),
                color = AppColors.textSecondary(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1
            )
        }

        // The badge's end is linked to the text column's end, which includes the 40dp padding, so
        // the badge lands in that reserved space. Its top and bottom links centre it against the
        // main text vertically.
        if (showBadge) {
            Column(
                modifier = Modifier
                    .constrainAs(badgeRef) {
                        top.linkTo(parent.top)
                        end.linkTo(textRef.end)
                        bottom.linkTo(textRef.bottom)
                    }
                    .wrapContentSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextBadge(
                    label = badgeText,
                    textColor = badgeTextColor,
                    backgroundColor = badgeColor
                )
            }
        }

        // The chevron is placed between the badge's end and the row's end and is sized to 28dp.
        if (showChevron) {
            Column(
                modifier = Modifier
                    .constrainAs(chevronRef) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        start.linkTo(badgeRef.end)
                        bottom.linkTo(textRef.bottom)
                    }
                    .wrapContentSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A disabled row keeps the chevron's space but hides it
                chevronRight(
                    modifier = Modifier
                        .size(28.dp)
                        .alpha(if (enabled) 1.0f else 0.0f)
                )
            }
        }
    }
}

/**
 * A tappable row that shows both a chevron and a badge with caller-chosen colours.
 */
@Composable
fun CardRowWithBadge(
    modifier: Modifier = Modifier,
    @DrawableRes
    icon: Int? = null,
    onClick: () -> Unit,
    text: String,
    badgeText: String,
    badgeColor: Color = AppColors.badgeBackground(),
    badgeTextColor: Color = AppColors.textPrimary(),
) {
    CardRow(
        modifier = modifier,
        icon = icon,
        mainText = text,
        badgeText = badgeText,
        badgeTextColor = badgeTextColor,
        badgeColor = badgeColor,
        onClick = onClick,
        showChevron = true,
        showBadge = true,
        emphasized = false,
    )
}

/**
 * A tappable row with a chevron and no badge.
 */
@Composable
fun CardRowWithoutBadge(
    modifier: Modifier = Modifier,
    @DrawableRes
    icon: Int? = null,
    onClick: () -> Unit,
    text: String,
) {
    CardRow(
        modifier = modifier,
        icon = icon,
        mainText = text,
        onClick = onClick,
        showChevron = true,
        showBadge = false,
        emphasized = false
    )
}

/**
 * A row with no chevron. If showBadge is true, the badge shows CardRow's default badgeText, since
 * no badge text is passed.
 */
@Composable
fun CardRowWithoutChevron(
    modifier: Modifier = Modifier,
    @DrawableRes
    icon: Int? = null,
    onClick: () -> Unit,
    showBadge: Boolean = false,
    text: String,
) {
    CardRow(
        modifier = modifier,
        icon = icon,
        mainText = text,
        onClick = onClick,
        showChevron = false,
        showBadge = showBadge,
        emphasized = false
    )
}


/**
 * A display-only row: it is disabled and its onClick is empty.
 */
@Composable
fun GenderCardRow(
    modifier: Modifier = Modifier,
    gender: String
) {
    CardRow(
        modifier = modifier,
        mainText = gender,
        icon = DrawableResIds.genderIcon,
        enabled = false,
        showBadge = false,
        onClick = {}
    )
}

@Composable
fun PhoneCardRow(
    modifier: Modifier = Modifier,
    phone: String

) {
    // The context is captured during composition so the click lambda can start the dial activity.
    val context = LocalContext.current

    CardRow(
        modifier = modifier,
        mainText = phone,
        emphasized = true,
        icon = DrawableResIds.phoneIcon,
        showChevron = false,
        showBadge = false,
        onClick = {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            ContextCompat.startActivity(context, intent, null)
        }
    )
}
