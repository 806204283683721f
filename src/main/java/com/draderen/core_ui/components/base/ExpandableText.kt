/*
 * Shows text clipped to a line limit with an inline, underlined see-more label, plus a separate
 * see-less label once the full text is open. ExpandableText keeps three remembered states. The
 * first layout that overflows sets isExpanded and records where the last allowed line ends.
 * buildExpandableText then rebuilds the string, cut short enough to fit that line plus the label.
 * Tapping the label or see-less flips isSeeMore, which lifts the line limit.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import app.res.ids.Strings
import ui.theme.AppColors

@Composable
fun ExpandableText(
    modifier: Modifier = Modifier,
    text: String?,
    maxLines: Int,
) {
    // Null or empty text renders nothing and returns before any state is remembered.
    if (text.isNullOrEmpty()) return

    // Set once the text overflows maxLines and never cleared, so after see-less the truncated form
    // is rebuilt from the stored lineEndIndex.
    var isExpanded by remember { mutableStateOf(false) }
    var isSeeMore by remember { mutableStateOf(false) }
    // Character offset where line maxLines ends in the overflowing layout; stays 0 until the first
    // overflow.
    var lineEndIndex by remember { mutableIntStateOf(0) }

    val annotated = buildExpandableText(
        text = text,
        isExpanded = isExpanded,
        isSeeMore = isSeeMore,
        lineEndIndex = lineEndIndex,
    )

    // With the full text open there is no line limit.
    val contentMaxLines = if (isSeeMore) Int.MAX_VALUE else maxLines

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ClickableText(
            text = annotated,
            modifier = Modifier.testTag("expandableText"),
            style =
            MaterialTheme.typography.bodyMedium.copy(
                color = AppColors.textColor(),
            ),
            maxLines = contentMaxLines,
            onTextLayout = { layout ->
                if (layout.hasVisualOverflow) {
                    isExpanded = true
                    // maxLines must be at least 1, because line index maxLines - 1 is read here.
                    lineEndIndex = layout.getLineEnd(maxLines - 1)
                }
            },
            onClick = { offset ->
                annotated
                    .getStringAnnotations(start = offset, end = offset)
                    .firstOrNull()
                    ?.let { annotation ->
                        if (annotation.tag == "seeMoreTag") {
                            // Only a tap inside the span annotated with seeMoreTag toggles; taps
                            // elsewhere find no annotation and do nothing.
                            isSeeMore = !isSeeMore
                        }
                    }
            },
        )
        // Drawn below the text and aligned to the end, only while the full text is open.
        SeeLessText(
            modifier = Modifier.align(Alignment.End),
            show = isSeeMore,
        ) {
            isSeeMore = false
        }
    }
}

@Composable
private fun SeeLessText(
    modifier: Modifier,
    show: Boolean,
    onClick: () -> Unit,
) {
    // When hidden it composes nothing, so no space is reserved.
    if (!show) return

    Text(
        text = stringResource(Strings.seeLess),
        modifier =
        modifier
            .testTag("textSeeLess")
            .clickable(onClick = onClick),
        color = AppColors.seeLessColor(),
        style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline),
    )
}

@Composable
private fun buildExpandableText(
    text: String,
    isExpanded: Boolean,
    isSeeMore: Boolean,
    lineEndIndex: Int,
): AnnotatedString {
    val seeMoreText = stringResource(Strings.seeMore)

    return buildAnnotatedString {
        // Truncation applies only after an overflow was measured and while the full text is
        // closed; otherwise the whole text is shown.
        if (isExpanded && !isSeeMore) {
            // Leave room on the last visible line for the ellipsis and the "see more" label
            val truncated = text.substring(0 until lineEndIndex).dropLast(seeMoreText.length + 6)
            // With an 8-character label and lineEndIndex 120, 14 characters are dropped and 106
            // remain; if fewer characters are left than that count, dropLast yields an empty
            // string.
            append(truncated)
            append("... ")

            pushStringAnnotation(
                tag = "seeMoreTag",
                annotation = "seeMoreAnnotation",
            )
            pushStyle(
                SpanStyle(
                    color = AppColors.seeMoreColor(),
                    textDecoration = TextDecoration.Underline,
                ),
            )
            append(seeMoreText)
            // The two pops close the style and the annotation that onClick looks up, so nothing
            // appended later inherits them.
            pop()
            pop()
        } else {
            append(text)
        }
    }
}
