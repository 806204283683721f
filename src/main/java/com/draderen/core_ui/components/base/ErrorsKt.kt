/*
 * Builds Compose error UIs: a full-screen dialog and an in-place error screen. The resource-id
 * variants turn each non-null string id into text with stringResource and pass it to the text
 * variants, and every entry point ends in ErrorScreenContent. ErrorScreenContent replaces a null
 * title, message, icon or button label with a default resource. The dialog variant wraps that
 * content in a full-width Dialog with a close button.
 */
package com.draderen.core_ui.components.base

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.CustomButtons

/**
 * A null id stays null instead of being resolved, so ErrorScreenContent shows its default title,
 * message or button label, and no link at all.
 */
@Composable
fun ErrorDialogFullScreen(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = null,
    @StringRes messageRes: Int? = null,
    @StringRes positiveRes: Int? = null,
    @StringRes linkRes: Int? = null,
    iconRes: Int? = null,
    onPositive: () -> Unit,
    onLinkClick: () -> Unit = {},
    onDismiss: () -> Unit = {}
) = ErrorDialogFullScreenWithText(
    modifier,
    titleRes?.let { stringResource(it) },
    messageRes?.let { stringResource(it) },
    positiveRes?.let { stringResource(it) },
    linkRes?.let { stringResource(it) },
    // A null iconRes shows the default error icon.
    iconRes,
    onPositive,
    onLinkClick,
    onDismiss
)

/**
 * usePlatformDefaultWidth = false lets the dialog fill the screen width. onPositive is required
 * and passed on as the button callback, so the dialog always shows the button.
 */
@Composable
fun ErrorDialogFullScreenWithText(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    positive: String? = null,
    link: String? = null,
    iconRes: Int? = null,
    onPositive: () -> Unit,
    onLinkClick: () -> Unit = {},
    onDismiss: () -> Unit = {}
) = Dialog(
    onDismissRequest = onDismiss,
    properties = DialogProperties(usePlatformDefaultWidth = false)
) {
    // The white Surface paints an opaque background behind the centered content.
    Surface(color = Color.White) {
        Box(contentAlignment = Alignment.Center) {
            Column {
                // The close button and the dialog's own dismiss request both call onDismiss. With
                // a null contentDescription, accessibility services get no label for the icon.
                IconButton(onDismiss) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }

                ErrorScreenContent(
                    modifier,
                    title,
                    message,
                    positive,
                    link,
                    iconRes,
                    onPositive,
                    onLinkClick
                )
            }
        }
    }
}

/**
 * Only the message can vary here; the title, button label and icon are fixed. Because no linkRes
 * is passed, no link is shown, and the empty onLinkClick is never reachable.
 */
@Composable
fun ErrorLoadingScreen(
    modifier: Modifier = Modifier,
    @StringRes messageRes: Int? = null, onClick: () -> Unit
) = ErrorScreen(
    modifier = modifier,
    titleRes = Strings.error_title,
    messageRes = messageRes,
    buttonRes = Strings.error_loading_button,
    iconRes = DrawableResIds.error_icon,
    onButtonClick = onClick,
    onLinkClick = {}
)

/**
 * With the default null onButtonClick, no button is drawn even if buttonRes is given.
 */
@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = null,
    @StringRes messageRes: Int? = null,
    @StringRes buttonRes: Int? = null,
    @StringRes linkRes: Int? = null,
    iconRes: Int? = null,
    onButtonClick: (() -> Unit)? = null,
    onLinkClick: () -> Unit = {}
) = ErrorScreenContent(
    modifier = modifier,
    message = messageRes?.let { stringResource(it) },
    title = titleRes?.let { stringResource(it) },
    button = buttonRes?.let { stringResource(it) },
    link = linkRes?.let { stringResource(it) },
    iconRes = iconRes,
    onButtonClick = onButtonClick,
    onLinkClick = onLinkClick
)

@Composable
fun ErrorScreenContent(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    button: String? = null,
    link: String? = null,
    iconRes: Int? = null,
    onButtonClick: (() -> Unit)? = null,
    onLinkClick: () -> Unit = {}
) = Column(
    modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // For example, iconRes = null draws DrawableResIds.error_icon; any other id is drawn as given.
    Image(
        painterResource(iconRes ?: DrawableResIds.error_icon),
        null,
        Modifier.padding(horizontal = 32.dp)
    )
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The title falls back to Strings.error_title when null, so a heading is always shown.
        textPrimaryHeading1(
            Modifier
                .padding(horizontal = 40.dp, vertical = 12.dp)
                .fillMaxWidth(),
            title ?: stringResource(Strings.error_title)
        )

        // The message falls back to Strings.error_message when null.
        textPrimaryBody(
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .fillMaxWidth(),
            text = message ?: stringResource(Strings.error_message)
        )
    }

    // The button exists only when a callback is supplied; a null button label falls back to
    // Strings.error_button.
    onButtonClick?.let {
        buttonProgressCenter(
            Modifier
                .padding(top = 24.dp, bottom = 12.dp)
                .height(62.dp),
            onClick = it,
            style = CustomButtons.localCustomButton.current.default,
            text = button ?: stringResource(Strings.error_button),
            isEnabled = true
        )
    }

    // The link is drawn only when its text is non-null, so onLinkClick has no effect without link
    // text.
    link?.let { Text(link, Modifier.clickable(onClick = onLinkClick)) }
}
