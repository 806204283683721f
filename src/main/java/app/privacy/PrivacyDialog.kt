/*
 * Shows a privacy consent dialog in Compose and reports the user's choice through three callbacks,
 * keeping no state of its own. The title slot holds both the heading and a scrollable message
 * body. That body is a string resource parsed as HTML and shown in a MaterialTextView. Tapping the
 * text calls onLinkClick, and the two buttons call onConfirm or onCancel.
 */
package app.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textPrimaryTitle
import com.google.android.material.textview.MaterialTextView

@Composable
fun PrivacyDialogContent(
    showDialog: Boolean = true,
    onLinkClick: () -> Unit = {},
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    // When showDialog is false nothing is drawn, and no callback here sets it to false, so the
    // caller must flip it inside onConfirm and onCancel or the dialog stays up.
    if (showDialog) {
        // Dismissing from outside the dialog routes to onCancel, so the caller sees it the same as
        // pressing Cancel.
        AlertDialog(
            onDismissRequest = { onCancel() },
            confirmButton = {
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxWidth()
                ) {
                    // Arrangement.End keeps this button and Cancel together on the right, with
                    // Aceptar first.
                    TextButton(
                        onClick = { onConfirm() }
                    ) {
                        Text(
                            text = "Aceptar"
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    TextButton(
                        onClick = { onCancel() }
                    ) {
                        Text(
                            text = "Cancelar"
                        )
                    }
                }
            },
            title = {
                Column {

                    Row {
                        textPrimaryTitle(
                            text = stringResource(id = Strings.privacy_dialog_title),
                        )
                    }
                    Spacer(
                        modifier = Modifier.height(20.dp)
                    )

                    // Scrolling is applied to this row so a long message can scroll inside the
                    // dialog.
                    Row(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxHeight()
                    ) {
                        // The HTML is parsed again on each recomposition, and the update block
                        // below applies the new result to the view.
                        val spanned = HtmlCompat.fromHtml(
                            stringResource(id = Strings.privacy_dialog_message),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )

                        // The factory runs once to build the view and attach its listener, while
                        // update runs on the first layout and again whenever spanned changes.
                        AndroidView(factory = {
                            val text = MaterialTextView(it)
                            text.textSize = 16f
                            text.setOnClickListener {
                                // The listener covers the whole text view, so a tap anywhere on
                                // the message, not just on a link span, calls onLinkClick.
                                onLinkClick()
                            }
                            // move the initialization here since it's only called once

                            // return the view
                            text
                        }, modifier = Modifier
                            .fillMaxWidth(), // Occupy the max size in the Compose UI tree
                            update = {
                                // View's been inflated or state read in this block has been updated
                                // Example of Compose -> View communication
                                it.text = spanned
                            }
                        )
                    }
                }
            })
    }
}
