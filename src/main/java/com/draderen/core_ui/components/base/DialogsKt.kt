package com.draderen.core_ui.components.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * AlertDialogVerticalButtons
 * Alert dialog with a message and up to 3 buttons stacked vertically.
 *
 * @param visible controls the visibility of the component
 * @param messageContent offers a way of customize the description
 * @param title controls the header text of the component
 * @param firstText controls the text of the first button
 * @param secondText controls the text of the second button
 * @param thirdText controls the text of the third button
 * @param onDismissRequest handles the dismiss action of the dialog
 * @param secondAction handles the second button action
 * @param firstAction handles the first button action
 * @param thirdAction handles the third button action
 */
@Composable
fun AlertDialogVerticalButtons(
    visible: Boolean,
    messageContent: @Composable () -> Unit,
    title: String,
    firstText: String?,
    secondText: String? = null,
    thirdText: String? = null,
    onDismissRequest: () -> Unit = {},
    secondAction: () -> Unit = {},
    firstAction: () -> Unit = {},
    thirdAction: () -> Unit = {}
) {
    // When visible is false nothing is composed. The dialog and its scroll position are dropped,
    // so a message reopened later starts scrolled to the top.
    if (visible) {
        // The title slot is left null and the title is drawn inside the text slot instead. This
        // keeps the title fixed above the scrolling message.
        AlertDialog(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            onDismissRequest = { onDismissRequest() },
            buttons = {
                Column(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            end = 16.dp
                        )
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Each null label omits its button. If all three are null the dialog has no
                    // buttons and can only be closed through onDismissRequest. Buttons stack top
                    // to bottom in first, second, third order.
                    firstText?.let {
                        TextButton(
                            onClick = { firstAction() },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            TextBodyXSmall(
                                text = firstText,
                                textStyle = ParagraphSmZiaoSemisbold,
                                theme = Theme.LIGHTER
                            )
                        }
                    }
                    secondText?.let {
                        // Unlike the first and third buttons, this one does not fill the width. It
                        // uses the larger ParagraphMd style, so it wraps its text and sits at the
                        // Column's start edge.
                        TextButton(
                            onClick = { secondAction() }
                        ) {
                            TextBody(
                                text = secondText,
                                textStyle = ParagraphMdZiaoSemisbold
                            )
                        }
                    }
                    thirdText?.let {
                        TextButton(
                            onClick = { thirdAction() },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            TextBodyXSmall(
                                text = thirdText,
                                textStyle = ParagraphSmZiaoSemisbold,
                                theme = Theme.LIGHTER
                            )
                        }
                    }
                }
            },
            title = null,
            text = {
                Column {
                    Row {
                        textPrimaryTitle(text = title)
                    }
                    // The message row scrolls vertically, so a long message scrolls under the
                    // title instead of pushing the buttons off screen.
                    Row(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxHeight()
                    ) {
                        messageContent()
                    }
                }
            },
        )
    }
}

/**
 * BasicAlertDialogVertical
 * Dialog that displays 3 buttons stacked vertically and a single message, use this component if 3 buttons are needed.
 *
 * @param visible controls the visibility of the component
 * @param message controls the description of the dialog
 * @param title controls the header text of the component
 * @param firstText controls the text of the first button
 * @param secondText controls the text of the second button
 * @param thirdText controls the text of the third button
 * @param onDismissRequest handles the dismiss action of the dialog
 * @param secondAction handles the second button action
 * @param firstAction handles the first button action
 * @param thirdAction handles the third button action
 *
 */
@Composable
fun BasicAlertDialogVertical(
    visible: Boolean,
    message: String,
    title: String,
    firstText: String?,
    secondText: String? = null,
    thirdText: String? = null,
    onDismissRequest: () -> Unit = {},
    secondAction: () -> Unit = {},
    firstAction: () -> Unit = {},
    thirdAction: () -> Unit = {}
) {
    // This only wraps a plain string message in TextPrimaryBody. Visibility, buttons and callbacks
    // pass straight through to AlertDialogVerticalButtons.
    AlertDialogVerticalButtons(
        visible = visible,
        title = title,
        firstText = firstText,
        secondText = secondText,
        thirdText = thirdText,
        onDismissRequest = onDismissRequest,
        secondAction = secondAction,
        firstAction = firstAction,
        thirdAction = thirdAction,
        messageContent = {
            Column(verticalArrangement = Arrangement.Center) {
                textPrimaryBody(text = message)
            }
        },
    )
}

/**
 * BasicAlertDialog
 * Dialog that displays 2 buttons, use this component if 2 buttons are needed.
 *
 * @param visible controls the visibility of the component
 * @param message controls the description of the dialog
 * @param title controls the header text of the component
 * @param dismissText controls the text of the cancel button
 * @param confirmText controls the text of the accept button
 * @param onDismissRequest handles the dismiss action of the dialog
 * @param onConfirm handles the action of the confirm button
 * @param onDismissButton handles the action of the dismiss button
 * */
@Composable
fun BasicAlertDialog(
    visible: Boolean,
    message: String,
    title: String,
    dismissText: String?,
    confirmText: String? = null,
    onDismissRequest: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onDismissButton: () -> Unit = {}
) {
    // This only wraps a plain string message. dismissText has no default but may be null, in which
    // case only the confirm button, if any, is shown.
    StandardAlertDialog(
        visible = visible,
        title = title,
        dismissText = dismissText,
        confirmText = confirmText,
        onDismissRequest = onDismissRequest,
        onConfirm = onConfirm,
        onDismissButton = onDismissButton,
        messageContent = {
            Column(verticalArrangement = Arrangement.Center) {
                textPrimaryBody(text = message)
            }
        },
    )
}

/**
 * FullScreenDialog
 * Dialog that covers full height and width of screen, use this component if you need full screen height.
 *
 * @param modifier controls the position and the `Modifier`
 * @param width controls the width of the dialog content
 * @param height controls the height of the dialog content
 */
@Composable
fun FullScreenDialog(
    modifier: Modifier = Modifier,
    width: Dp = 16.dp,
    height: Dp = 600.dp,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // There is no visible flag here, so the dialog shows whenever this is composed and the caller
    // must remove it from composition to hide it. usePlatformDefaultWidth = false lets the surface
    // span the whole window instead of the platform's narrow dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // decorFitsSystemWindows = false lets the window draw under the status and navigation
        // bars. The systemBars inset padding keeps the white surface's content clear of them. The
        // caller's modifier is applied before fillMaxSize.
        Surface(
            modifier = modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars),
            color = Color.White,
        ) {
            // The content gets a fixed width by height box, centred on the surface. With the
            // defaults this is a 16.dp wide by 600.dp tall box, so callers normally pass a width.
            Box(
                modifier = Modifier.wrapContentSize(),
                content = {
                    Box(
                        modifier = Modifier
                            .width(width)
                            .height(height)
                    ) {
                        content()
                    }
                },
                contentAlignment = Alignment.Center
            )
        }
    }
}

/**
 * ScrollableDialog
 * Dialog that displays an customizable content with the possibility of scroll, use this component if you need a scrollable dialog.
 *
 * @param visible controls the visibility of the component
 * @param messageContent controls the scrollable content of the dialog
 * @param title controls the header text of the component
 * @param secondText controls the text of the dismiss button
 * @param thirdText controls the text of the confirm button
 * @param onDismissRequest handles the dismiss action of the dialog
 * @param onConfirm handles the action of the confirm button
 * @param onDismissButton handles the action of the dismiss button
 */
@Composable
fun ScrollableDialog(
    visible: Boolean,
    messageContent: @Composable () -> Unit,
    title: String,
    secondText: String?,
    thirdText: String? = null,
    onDismissRequest: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onDismissButton: () -> Unit = {}
) {
    if (visible) {
        // This dialog is built on the plain Dialog rather than AlertDialog, so it draws its own
        // white rounded card. The clip comes before the background so the white fill takes the
        // 8.dp rounded corners. The 8.dp padding is applied last, so it sits inside the white
        // area.
        Dialog(
            onDismissRequest = onDismissRequest,
            content = {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White)
                        .fillMaxWidth()
                        .padding(8.dp),
                    content = {
                        Row(modifier = Modifier.padding(8.dp)) {
                            textPrimaryTitle(text = title)
                        }
                        Row(
                            modifier = Modifier
                                .heightIn(min = 30.dp, max = 450.dp)
                                .fillMaxWidth()
                                .verticalScroll(state = rememberScrollState(), enabled = true)
                        ) {
                            // The message area grows with its content from 30.dp up to 450.dp.
                            // Past 450.dp it scrolls, while the title and buttons stay in place.
                            messageContent()
                        }
                        Row(
                            modifier = Modifier
                                .padding(start = 16.dp, end = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            // Despite the names, thirdText is the confirm button and secondText is
                            // the dismiss button. Confirm is composed first, so in this
                            // End-aligned row it sits to the left of dismiss.
                            thirdText?.let {
                                TextButton(
                                    onClick = { onConfirm() }
                                ) {
                                    ScrollableDialogTextContent(
                                        text = thirdText,
                                    )
                                }
                            }
                            secondText?.let {
                                TextButton(
                                    onClick = { onDismissButton() }
                                ) {
                                    ScrollableDialogTextContent(
                                        text = secondText,
                                    )
                                }
                            }
                        }
                    }
                )
            }
        )
    }
}

/**
 * StandardAlertDialog
 * Dialog that displays 2 buttons and a single message, use this component if 2 buttons are needed.
 *
 * @param visible controls the visibility of the component
 * @param messageContent controls the message of the dialog
 * @param title controls the header text of the component
 * @param dismissText controls the text of the cancel button
 * @param confirmText controls the text of the accept button
 * @param onDismissRequest handles the dismiss action of the dialog
 * @param onConfirm handles the action of the confirm button
 * @param onDismissButton handles the action of the dismiss button
 */
@Composable
fun StandardAlertDialog(
    visible: Boolean,
    messageContent: @Composable () -> Unit,
    title: String,
    dismissText: String?,
    confirmText: String? = null,
    onDismissRequest: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onDismissButton: () -> Unit = {}
) {
    // As above, a false visible composes nothing and drops the scroll state.
    if (visible) {
        AlertDialog(
            onDismissRequest = { onDismissRequest() },
            buttons = {
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Confirm is composed before dismiss, so in this End-aligned row it appears to
                    // the left of dismiss. A null text omits its button, and with both null the
                    // dialog closes only through onDismissRequest.
                    confirmText?.let {
                        TextButton(
                            onClick = { onConfirm() }
                        ) {
                            textPrimaryButton(text = confirmText)
                        }
                    }
                    dismissText?.let {
                        TextButton(
                            onClick = { onDismissButton() }
                        ) {
                            textPrimaryButton(text = dismissText)
                        }
                    }
                }
            },
            title = null,
            text = {
                Column {
                    Row {
                        textPrimaryTitle(text = title)
                    }
                    // This 8.dp gap between the fixed title and the scrolling message is only in
                    // this variant; AlertDialogVerticalButtons places the message directly under
                    // the title.
                    Spacer(modifier = Modifier.height(8.dp))
                    // Only the message scrolls; the title row above it stays put.
                    Row(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxHeight()
                    ) {
                        messageContent()
                    }
                }
            },
        )
    }
}
