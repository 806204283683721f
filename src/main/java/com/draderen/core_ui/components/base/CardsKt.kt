/*
 * Builds clickable card rows in Compose from three layers. cardBorder supplies the shadowed,
 * bordered, clickable Surface. CardBase lays out optional leading content, the caller's column
 * content and an optional end chevron inside it. CardIconBase adds an optional icon, and CardLarge
 * and CardSmall fill that slot with fixed text sections. selectionBorder is a separate modifier
 * for outlining a selected item.
 */
package com.draderen.core_ui.components.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.draderen.core_ui.R
import ui.theme.AppColors
import ui.theme.CustomBorder
import ui.theme.CustomShape

/**
 * Padding is applied after background, so the 12dp inset is painted in backgroundColor too, not in
 * the Surface's white. The chevron keeps its slot through the 32dp end padding, so text never runs
 * under it.
 */
@Composable
fun CardBase(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    onClick: () -> Unit,
    chevronVisible: Boolean = true,
    enabled: Boolean = true,
    startPadding: Dp? = null,
    border: BorderStroke? = CustomBorder().primary,
    showChevron: Boolean = true,
    chevronColor: Color? = null,

    leading: (
    @Composable() ()->Unit
    )? = null,
    mainContent: @Composable() ColumnScope.() -> Unit
) {
    // The card's caller modifier, click handling, enabled state and border all go to the outer
    // Surface; everything below is only its content.
    cardBorder(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        border = border
    ) {

        /** -------------------------------
         * ConstraintLayout + background
         * ------------------------------- */
        ConstraintLayout(
            modifier = Modifier
                .background(backgroundColor)
                .padding(12.dp)
        ) {

            /** -------------------------------
             * Main content
             * ------------------------------- */
            Column {
                // Leading content sits above the main column in the same outer Column, not beside
                // it, and receives none of the spacing or end padding below.
                leading?.invoke()
                // Leaves room for the chevron when it is shown
                Column(
                    modifier = Modifier.padding(end = if (showChevron) 32.dp else 0.dp),
                    verticalArrangement = Arrangement.spacedBy(startPadding ?: 0.dp)
                ) {
                    // Spacing between the children of mainContent comes from startPadding; null
                    // falls back to 0dp, so children touch unless they add their own spacers.
                    mainContent()
                }
            }

            // showChevron decides whether the chevron exists at all, while chevronVisible only
            // fades it. A hidden but shown chevron still takes its 28dp and the 32dp reserved
            // padding, so text width stays the same when visibility toggles.
            if (showChevron) {
                /** -------------------------------
                 * Chevron (fixed end, vertically centered)
                 * ------------------------------- */
                val (chevronRef) = createRefs()
                Box(
                    modifier = Modifier
                        .constrainAs(chevronRef) {
                            // Linking to both top and bottom of the parent centres the chevron
                            // vertically, whatever the height of the content column.
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        }
                ) {

                    // Alpha 0 keeps the icon in layout but invisible; it does not remove it.
                    chevronRight(
                        modifier = Modifier
                            .size(28.dp)
                            .alpha(if (chevronVisible) 1f else 0f),
                        tint= chevronColor
                    )
                }
            }
        }
    }
}

/**
 * Wraps any content in a Material Surface that is clickable only while enabled.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun cardBorder(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    border: BorderStroke?=CustomBorder().primary,
    content: @Composable() () -> Unit,
) {
    // The caller's modifier comes first, so its size or padding applies before the width fill and
    // shadow. fillMaxWidth makes every card span its parent unless the caller's modifier limits
    // width earlier in the chain.
    val shadowModifier = modifier.fillMaxWidth().shadowPrimary()
    // The same shape is used for clipping, the border and the click ripple, so all three match.
    val customShape = CustomShape().primary

    // The Surface colour is fixed white; the coloured fill seen inside comes from CardBase's
    // backgroundColor.
    Surface(
        onClick = onClick,
        modifier = shadowModifier,
        enabled = enabled,
        shape = customShape,
        color = Color.White,
        border = border,
        content = content,
    )
}

/**
 * Thin adapter over CardBase. iconColor becomes the card background and iconSize becomes the
 * vertical spacing. With the defaults, iconSize 0dp means no spacing and no icon means text starts
 * at the left edge.
 */
@Composable
fun CardIconBase(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int? = null,
    iconTint: Color = AppColors.iconTint(),
    chevronVisible: Boolean = true,
    enabled: Boolean = true,
    iconSize: Dp = 0.dp,
    chevronColor: Color? = null,
    showChevron: Boolean = true,
    iconColor: Color = Color.White,
    mainContent: @Composable() ColumnScope.() -> Unit
) {
    // border is not passed, so CardBase's default primary border always applies. leading is left
    // null.
    CardBase(
        modifier = modifier,
        backgroundColor = iconColor,
        onClick = onClick,
        chevronVisible = chevronVisible,
        enabled = enabled,
        startPadding = iconSize,
        showChevron = showChevron,
        chevronColor = chevronColor,
        mainContent = {
            Row {
                // The icon and its gap appear only when iconRes is non-null; otherwise the text
                // column starts flush left.
                iconRes?.let {
                    primaryIcon(tint = iconTint, iconRes = iconRes)
                    // The Divider is narrowed to 4dp and used here to fill the space between icon
                    // and text.
                    Divider(modifier = Modifier.width(4.dp))
                }
                // Applies iconSize spacing again, this time between the caller's own items. For
                // example, CardSmall's 8dp gives 8dp between its title and body text.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(iconSize)
                ) {
                    // mainContent runs inside this Column, so its ColumnScope receiver is this
                    // inner column.
                    mainContent()
                }
            }
        }
    )
}


/**
 * Sections render in a fixed top-to-bottom order: tags, title, label, subtitle, footer, caption,
 * tagList. Each is skipped when null, and subtitle and caption are also skipped when blank. One
 * showChevron flag drives both chevron flags, so the chevron is either fully shown or absent,
 * never faded.
 */
@Composable
fun CardLarge(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int? = null,
    showChevron: Boolean = true,
    tags: List<String>? = null,
    title: String? = null,
    subtitle: String? = null,
    caption: String? = null,
    label: String? = null,
    tagList: List<String>? = null,
    footer: (@Composable() () -> Unit)? = null,
) {
    CardIconBase(
        modifier = modifier,
        onClick = onClick,
        iconRes = iconRes,
        chevronVisible = showChevron,
        showChevron = showChevron,
        mainContent = {
            // Top tag section
            if (tags != null) {
                // Every tag, the last included, is followed by a 4dp spacer.
                Row {
                    for (index in tags.indices) {
                        val tag = tags[index]
                        // The test tag is the prefix followed by the index, so the first two tags
                        // get "cardLargeTag10" and "cardLargeTag11".
                        Tag(
                            text = tag,
                            style = ButtonStyle.LABEL,
                            modifier = Modifier.testTag("cardLargeTag1$index")
                        )
                        Spacer(Modifier.width(4.dp))
                    }
                }
                // Adds 4dp below the tag row before the next section.
                Spacer(Modifier.height(4.dp))
            }

            // Main headline
            if (title != null) {
                // An empty title string still renders, along with its 8dp spacer; only null skips
                // it.
                textPrimaryHeading3(text = title)
                Spacer(Modifier.height(8.dp))
            }

            if (label != null) {
                // The label is cut to one line with an ellipsis.
                androidx.compose.material.Text(
                    modifier = Modifier.testTag("cardLargeTag"),
                    text = label,
                    style = MaterialTheme.typography.h5,
                    color = AppColors.textSecondary(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(8.dp))
            }

            // Secondary line (muted)
            if (subtitle != null && subtitle.isNotBlank()) {
                // The subtitle has no maxLines, so long text wraps freely.
                androidx.compose.material.Text(
                    text = subtitle,
                    style = MaterialTheme.typography.body1,
                    color = AppColors.textSecondary()
                )
                Spacer(Modifier.height(16.dp))
            }

            // Optional footer
            if (footer != null) {
                // The footer runs between subtitle and caption, not at the bottom, and each of
                // these gets 16dp below it.
                footer()
                Spacer(Modifier.height(16.dp))
            }

            // Optional secondary line (muted)
            if (caption != null && caption.isNotBlank()) {
                // Styled the same as the subtitle but placed after the footer.
                androidx.compose.material.Text(
                    text = caption,
                    style = MaterialTheme.typography.body1,
                    color = AppColors.textSecondary()
                )
                Spacer(Modifier.height(16.dp))
            }
            if (tagList != null) {
                // An empty list is skipped just like null, so no empty flow row is drawn.
                if (tagList.isNotEmpty())
                    // Each tag is drawn with the person icon, and the collapse control is a 16dp
                    // chevron.
                    tagsFlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        tags = tagList,
                        tagLayout = { tag -> Tag(text = tag, icon = R.drawable.person_icon) },
                        collapseLayout = { chevronRight(size = 16.dp) },
                    )
            }

        }
    )
}


/**
 * Two-line summary card with an 8dp gap between title and body. The title is cut to one line and
 * the body to four, both ending in an ellipsis.
 */
@Composable
fun CardSmall(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int? = null,
    chevronVisible: Boolean = true,
    enabled: Boolean = true,
    showChevron: Boolean = true,
    title: String,
    text1: String
) {

    // border and background colour use their defaults, so the card is white with the primary
    // border.
    CardIconBase(
        modifier = modifier,
        onClick = onClick,
        iconRes = iconRes,
        chevronVisible = chevronVisible,
        enabled = enabled,
        iconSize = 8.dp,
        showChevron = showChevron,

        mainContent = {
            androidx.compose.material.Text(
                text = title,
                color = AppColors.textPrimary(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h3
            )
            androidx.compose.material.Text(
                text = text1,
                color = AppColors.textSecondary(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = MaterialTheme.typography.body1
            )
        }
    )
}


/**
 * Draws the outline only while selected. Where it sits in a modifier chain decides whether it
 * lands inside or outside any padding.
 */
fun Modifier.selectionBorder(
    selected: Boolean,
    color: Color
): Modifier {
    // When not selected the receiver is returned as is, so the chain is unchanged.
    return if (selected) {
        // The 2dp outline uses 10dp rounded corners, set here apart from the card shape.
        this.border(
            width = 2.dp,
            color = color,
            shape = RoundedCornerShape(10.dp)
        )
    } else this
}
