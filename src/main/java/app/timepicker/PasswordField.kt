/*
 * Renders a single-line password input whose text is masked until the user taps a trailing eye
 * button. The caller owns the text through value and onValueChange. The composable keeps only two
 * pieces of local state: whether the password is shown and whether the inner field has focus.
 * Visibility picks both the visual transformation and the icon. Focus, label, helper and error
 * text go to BaseField, which wraps the OutlinedTextField. The keyboard's Next and Done actions
 * are forwarded to the caller's callbacks, with the IME action chosen by the caller.
 */
package app.timepicker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.ui.textfield.defaultOutlineTextFieldColors
import app.ui.textfield.roundedShape
import app.ui.textfield.textStyleDefault
import ui.theme.AppColors

/**
 * 包含“显示/隐藏”的密码输入框。
 */
@Composable
fun PasswordField(
    modifier: Modifier = Modifier,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    placeholder: String? = null,
    label: String = "",
    supportingText: String = "",
    errorText: String? = null,
    isError: Boolean = false,
    enabled: Boolean = true,
    showPasswordInitially: Boolean = false,
    imeAction: ImeAction = ImeAction.Default,
    onNext: () -> Unit = {},
    onDone: () -> Unit = {}
) {
    // rememberSaveable keeps the show/hide choice across recreation. showPasswordInitially is read
    // only when the state is first created, so changing that argument later does not flip a field
    // that is already on screen.
    var passwordVisible by rememberSaveable { mutableStateOf(showPasswordInitially) }
    // Plain remember is used here, so focus starts as false again after recreation. The
    // onFocusChanged modifier on the inner field sets it, and it reaches BaseField as focused.
    var passwordFocused by remember { mutableStateOf(false) }

    // Declared nullable but always assigned a lambda, so the trailing slot is always filled.
    // Because the lambda reads passwordVisible, the icon swaps on each toggle.
    val trailingContent: @Composable (() -> Unit)? = {
        if (passwordVisible) {
            // While the text is visible, the button shows the crossed-out eye, the action a tap
            // will take, and tapping hides the text again.
            IconButton(
                onClick = { passwordVisible = false }
            ) {
                Icon(imageVector = Icons.Filled.VisibilityOff, contentDescription = null)
            }
        } else {
            // Tapping sets the state to true, which switches the transformation to
            // VisualTransformation.None. Only the display changes: onValueChange still receives
            // the same raw text in both modes.
            IconButton(
                onClick = { passwordVisible = true }
            ) {
                // The open-eye icon appears only while the text is masked.
                Icon(imageVector = Icons.Filled.Visibility, contentDescription = null)
            }
        }
    }

    // The surrounding field shows the supporting/error text and reacts to focus and content
    BaseField(
        modifier = modifier.fillMaxWidth(),
        content = {
            OutlinedTextField(
                value = value,
                onValueChange = { newValue -> onValueChange(newValue) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("passwordField")
                    .onFocusChanged { passwordFocused = it.isFocused },
                enabled = enabled,
                shape = roundedShape,
                placeholder = if (placeholder != null) {
                    { Text(text = placeholder, modifier = Modifier.testTag("placeholderTextField"), color = AppColors.placeholderColor(), style = textStyleDefault) }
                } else null,
                trailingIcon = trailingContent,
                isError = isError,
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    autoCorrect = false,
                    imeAction = imeAction
                ),
                keyboardActions = KeyboardActions(
                    onNext = { onNext() },
                    onDone = { onDone() }
                ),
                singleLine = true,
                colors = TextFieldDefaults.defaultOutlineTextFieldColors(enabled, value.isNotEmpty()),
                textStyle = textStyleDefault
            )
        },
        titleLabel = label,
        helperText = supportingText,
        errorText = errorText,
        focused = passwordFocused,
        error = isError,
        showError = isError,
        enabled = enabled
    )
}
