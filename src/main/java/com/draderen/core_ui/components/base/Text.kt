/*
 * Thin Compose wrappers that fix a Material typography style and a theme color on `Text`, so
 * screens pick a role rather than styling text inline. Every wrapper is stateless and each call
 * stands alone, with no ordering between them. `TextHeading5` is the shared base that
 * `textPrimaryHeading5` and `TextSearchPlaceHolder` delegate to, differing only in color. Two
 * composables step outside plain `Text`: `htmlTextView` hosts a platform `TextView` for HTML, and
 * `sectionTitle` lays a tinted bullet icon before caller-supplied content.
 */
package com.draderen.core_ui.components.base

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.draderen.core_ui.R
import java.util.Locale
import ui.theme.AccentColor
import ui.theme.BodyTextColor
import ui.theme.PrimaryTextColor
import ui.theme.SecondaryTextColor

// Renders HTML through a platform TextView so that links stay clickable.
@Composable
fun htmlTextView(string: String) {
    // The HTML is parsed once per distinct `string`; a recomposition with the same input reuses
    // the `Spanned`, while a new string re-parses it.
    val htmlAsSpanned = remember(string) {
        HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
    // The float is passed to `setTextSize(float)`, which treats it as sp. So body1's 16.sp, for
    // example, becomes 16sp on the platform view.
    val textSize = MaterialTheme.typography.body1.fontSize.value
    // `factory` runs only when the view is created, so the text size and movement method are set
    // once. `update` reapplies the trimmed text on each recomposition, stripping the leading and
    // trailing whitespace that block tags leave behind.
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                setTextSize(textSize)
                // Without this movement method, link spans still draw but taps on them do nothing.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = {
            it.text = htmlAsSpanned.trim()
        },
    )
}

/**
 * Lays out a bullet icon 26dp tall, tinted with `color`, then an 8dp gap, then the caller's
 * content, all centered vertically. The null content description keeps the decorative bullet out
 * of accessibility reading.
 */
@Composable
fun sectionTitle(
    modifier: Modifier = Modifier,
    color: Color = AccentColor,
    textContent: @Composable (() -> Unit)
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(R.drawable.bullet),
            contentDescription = null,
            modifier = Modifier.height(26.dp),
            tint = color
        )
        Spacer(modifier = Modifier.width(8.dp))
        textContent()
    }
}

/**
 * A null `fontWeight` lets the weight from the h5 style apply instead of an override.
 */
@Composable
fun TextHeading5(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = BodyTextColor,
    fontWeight: FontWeight? = FontWeight.Normal,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        style = MaterialTheme.typography.h5,
    )
}

/**
 * The color is fixed to black rather than a theme color, and callers cannot change it.
 */
@Composable
fun textListItemBody(
    modifier: Modifier = Modifier,
    text: String,
    fontWeight: FontWeight? = FontWeight.Normal,
) {
    Text(
        text = text,
        modifier = modifier,
        color = Color.Black,
        fontWeight = fontWeight,
        style = MaterialTheme.typography.body1,
    )
}

@Composable
fun textListItemSubTitle(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = SecondaryTextColor,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.caption,
    )
}

/**
 * Unlike most wrappers here, `text` comes first, so positional calls pass the string before the
 * modifier.
 */
@Composable
fun textListItemTitle(
    text: String,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = FontWeight.Bold,
    color: Color = SecondaryTextColor,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        style = MaterialTheme.typography.h4,
    )
}

@Composable
fun textPrimaryBody(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
) {
    Text(
        text = text,
        modifier = modifier,
        color = BodyTextColor,
        textAlign = textAlign,
        style = MaterialTheme.typography.body1,
    )
}

/**
 * `Locale.ROOT` keeps the uppercasing the same on every device. For example, "edit" becomes "EDIT"
 * even under a Turkish locale, where the default rules would produce a dotted capital I.
 */
@Composable
fun textPrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = PrimaryTextColor,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text.uppercase(Locale.ROOT),
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.body1,
        textAlign = textAlign
    )
}

/**
 * `color` is nullable, and null falls back to `PrimaryTextColor`.
 */
@Composable
fun textPrimaryHeading1(
    modifier: Modifier = Modifier,
    text: String,
    color: Color? = null
) {
    Text(
        text = text,
        modifier = modifier,
        color = color ?: PrimaryTextColor,
        style = MaterialTheme.typography.h1
    )
}

/**
 * Uses the same h3 style and primary color as `textPrimaryTitle`.
 */
@Composable
fun textPrimaryHeading3(
    modifier: Modifier = Modifier,
    text: String
) {
    Text(
        text = text,
        modifier = modifier,
        color = PrimaryTextColor,
        style = MaterialTheme.typography.h3,
    )
}

@Composable
fun textPrimaryHeading4(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = PrimaryTextColor,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.h4,
    )
}

@Composable
fun textPrimaryHeading5(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = PrimaryTextColor,
    fontWeight: FontWeight? = FontWeight.Normal,
) {
    TextHeading5(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = fontWeight,
    )
}

/**
 * Only the underline marks this as a link; any tap handling has to arrive through `modifier`.
 */
@Composable
fun textPrimaryLink(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = AccentColor,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.body1.copy(textDecoration = TextDecoration.Underline),
    )
}

@Composable
fun textPrimarySubTitle(
    modifier: Modifier = Modifier,
    color: Color = PrimaryTextColor,
    text: String
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.h6,
    )
}

/**
 * Copies h6 with bold weight, so every other h6 attribute is kept.
 */
@Composable
fun textPrimarySubTitleBold(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign = TextAlign.Start
) {
    Text(
        text = text,
        modifier = modifier,
        color = PrimaryTextColor,
        textAlign = textAlign,
        style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold),
    )
}

@Composable
fun textPrimaryTitle(
    modifier: Modifier = Modifier,
    text: String
) {
    Text(
        text = text,
        modifier = modifier,
        color = PrimaryTextColor,
        style = MaterialTheme.typography.h3,
    )
}

/**
 * Delegates to `TextHeading5` with the secondary color and that function's default normal weight.
 */
@Composable
fun TextSearchPlaceHolder(
    modifier: Modifier = Modifier,
    text: String
) {
    TextHeading5(
        modifier = modifier,
        text = text,
        color = SecondaryTextColor,
    )
}

/**
 * Limited to one line, with an ellipsis on overflow. The h2 style is kept but its size is
 * overridden to 20sp.
 */
@Composable
fun toolbarTitle(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = PrimaryTextColor
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.h2.copy(fontSize = 20.sp),
    )
}
