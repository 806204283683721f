/*
 * Renders a titled outlined text input and hands it to BaseField along with the texts and flags
 * around it. Before each render it works out the bottom text, the colour and the error message
 * from the counter settings and the caller's error inputs. Every edit is filtered by the length
 * limit and the optional regex before it reaches onValueChange. Focus is kept in remembered state
 * and passed to BaseField.
 */
package app.timepicker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import app.res.ids.Strings
import app.ui.textfield.defaultOutlineTextFieldColors
import app.ui.textfield.roundedShape
import app.ui.textfield.textStyleDefault
import ui.theme.AppColors

/**
 * The field holds no text of its own: value comes from the caller, and only edits that pass the
 * filters reach onValueChange.
 */
@Composable
internal fun TextField(
    modifier: Modifier = Modifier,
    value: String = "",
    onValueChange: (String) -> Unit = {},
    maxLines: Int = Int.MAX_VALUE,
    height: Dp? = null,
    showCounter: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    pattern: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    placeholderText: String? = null,
    titleLabel: String,
    titleColor: Color = AppColors.titleText,
    helperText: String? = null,
    supportingText: String? = null,
    errorText: String? = null,
    isRequired: Boolean = false,
    isError: Boolean = false,
    enabled: Boolean = true,
) {
    // onFocusChanged on the field modifier writes this flag, and BaseField reads it as focused, so
    // a focus change causes recomposition.
    var isFocused by remember { mutableStateOf(false) }
    // Goes negative once the text is longer than maxLength. It is read only when showCounter is
    // true, so the Int.MAX_VALUE default is never shown.
    val counterRemaining = maxLength - value.length
    var helperTextColor = AppColors.secondaryText
    // Starts from the caller's flag. The counter branch can set it to true but never back to
    // false.
    var error = isError
    val bottomText: String?
    val shownErrorText: String?
    if (showCounter) {
        // For example, with maxLength 10 and 7 characters typed, this shows 3.
        bottomText = stringResource(Strings.charactersRemaining, counterRemaining)
        // Once the limit is reached the counter is shown as an error.
        if (counterRemaining <= 0) {
            helperTextColor = AppColors.error
            error = true
            // At 10 of 10 characters counterRemaining is 0, so the limit message replaces the
            // caller's errorText.
            shownErrorText = stringResource(Strings.characterLimitReached)
        } else {
            shownErrorText = errorText
        }
    } else {
        // Without a counter, helperText fills the bottom-text slot, while supportingText goes to
        // BaseField's helperText parameter.
        bottomText = helperText
        shownErrorText = errorText
    }
    var fieldModifier = Modifier
        .fillMaxWidth()
        .testTag("textField")
        .onFocusChanged { isFocused = it.isFocused }
    // Setting a height also turns singleLine off, even when maxLines is 1.
    if (height != null) {
        fieldModifier = fieldModifier.height(height)
    }
    // The same error value is passed as both error and showError, so a counter at its limit marks
    // the wrapper too.
    BaseField(
        modifier,
        {
            OutlinedTextField(
                value = value,
                onValueChange = { text ->
                    val remaining = maxLength - text.length
                    // Input beyond the limit or not matching the pattern is ignored.
                    if (showCounter && remaining < 0) return@OutlinedTextField
                    if (pattern != null) {
                        // Empty text always passes, so the field can be cleared. matches needs the
                        // whole text to fit: "[0-9]*" accepts "12" but rejects "12a". A rejected
                        // edit leaves the old value in place.
                        if (text.isEmpty() || Regex(pattern).matches(text))
                            onValueChange(text)
                    } else
                        onValueChange(text)
                },
                modifier = fieldModifier,
                enabled = enabled,
                textStyle = textStyleDefault,
                placeholder = if (placeholderText == null) null else ({
                    // This slot is built only when placeholderText is given. Otherwise null is
                    // passed and no placeholder appears.
                    Text(
                        text = placeholderText,
                        modifier = Modifier.testTag("placeholderTextField"),
                        color = AppColors.secondaryText,
                        style = textStyleDefault
                    )
                }),
                isError = error,
                keyboardOptions = keyboardOptions.copy(keyboardType = keyboardType),
                keyboardActions = keyboardActions,
                singleLine = maxLines == 1 && height == null,
                maxLines = maxLines,
                shape = roundedShape,
                colors = TextFieldDefaults.defaultOutlineTextFieldColors(
                    enabled,
                    value.isNotEmpty()
                )
            )
        },
        titleLabel,
        titleColor,
        bottomText,
        helperTextColor,
        helperText = supportingText,
        errorText = shownErrorText,
        required = isRequired,
        error = error,
        showError = error,
        enabled = enabled,
        focused = isFocused
    )
}
