/*
 * Shows a single-line server name input built on the shared TextField. The title comes from a
 * string resource, and so does the placeholder unless the caller gives one. Pressing the
 * keyboard's Done key calls onDone.
 */
package app.settings.factories

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.res.ids.Strings
import app.timepicker.TextField

@Composable
fun ServerNameField(
    modifier: Modifier = Modifier,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    isError : Boolean = false,
    errorText: String? = null,
    placeholder: String = stringResource(Strings.server_name_placeholder),
    onDone: () -> Unit = {}
) {
    TextField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        placeholderText = placeholder,
        titleLabel = stringResource(Strings.server_name_label),
        maxLines = 1,
        isError = isError,
        errorText = errorText,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() })
    )
}
