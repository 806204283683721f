/*
 * Draws a read-only text field inside BaseField that shows the values of the chosen options, and
 * lets the user change them in SelectOptionsActivity. A tap on the field reaches
 * SelectOptionsResultCollector through the shared interaction source, and the collector launches
 * the picker through the remembered result launcher. When the picker returns RESULT_OK, its
 * selection replaces selectedOptionsState and is passed to onOptionsSelected. The text field's
 * focus is copied into `expanded` by FocusStateCallback, and BaseField receives it as `focused`.
 * selectedOptionsState is shared: the text field and the collector read it, and only the result
 * callback writes it.
 */
package com.draderen.core_ui.components.base.fields.dropdowns

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.toSize
import app.ui.dropdown.SearchableDropdownSingletons
import app.ui.dropdown.SelectOptionsExtras
import app.ui.textfield.defaultOutlineTextFieldColors
import app.timepicker.BaseField
import ui.theme.AppColors

@Composable
public fun SearchableDropdownField(
  modifier: Modifier = Modifier,
  options: Map<String, String> = emptyMap(),
  onOptionsSelected: (Map<String, String>) -> Unit,
  selectedOptions: Map<String, String> = emptyMap(),
  placeholder: String? = null,
  titleLabel: String,
  color: Color = AppColors.defaultColor(),
  supportingText: String? = null,
  errorText: String? = null,
  helperText: String? = null,
  allowMultiple: Boolean = false,
  isRequired: Boolean = false,
  isError: Boolean = false,
  enabled: Boolean = true,
): Unit {
  // True while the text field has focus. FocusStateCallback is the only code that writes it, and
  // SearchableDropdownField reads it through getExpanded, so each focus change recomposes
  // BaseField with the new `focused` value.
  val expanded: MutableState<Boolean> = remember() {
    mutableStateOf(false)
  }
  BaseField(
    modifier = modifier,
    content = {
      DropdownContent(
        title = titleLabel,
        options = options,
        placeholder = placeholder,
        selectedOptions = selectedOptions,
        onOptionsSelected = onOptionsSelected,
        onFocusChanged = remember() { FocusStateCallback(expanded) },
        allowMultiple = allowMultiple,
        isError = isError,
        enabled = enabled
      )
    },
    titleLabel = titleLabel,
    titleColor = color,
    subtitle = supportingText,
    errorText = errorText,
    helperText = helperText,
    required = isRequired,
    focused = getExpanded(expanded),
    error = isError,
    enabled = enabled
  )
}

@Composable
private fun DropdownContent(
  title: String,
  options: Map<String, String>,
  placeholder: String?,
  selectedOptions: Map<String, String>,
  onOptionsSelected: (Map<String, String>) -> Unit,
  onFocusChanged: (Boolean) -> Unit,
  allowMultiple: Boolean,
  isError: Boolean,
  enabled: Boolean
): Unit {
  // Taken from selectedOptions only on the first composition, because remember has no keys. After
  // that, only the picker result changes it, so new selectedOptions arguments do not reset the
  // text shown.
  val selectedOptionsState: MutableState<Map<String, String>> = remember() {
    mutableStateOf(selectedOptions)
  }
  val fieldSize: MutableState<Size> = remember() {
    mutableStateOf(Size.Zero)
  }
  val context: Context = LocalContext.current
  // Registered once per composition. The lambda runs when the launched picker finishes.
  val resultCallback: ManagedActivityResultLauncher<Intent, ActivityResult> = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    run {
      val resultCode: Int = result.resultCode
      // Any other result code, such as a cancel, leaves the selection unchanged and does not call
      // onOptionsSelected.
      if (resultCode == Activity.RESULT_OK) {
        val intent: Intent? = result.data
        val extras: SelectOptionsExtras = intent?.getSerializableExtra("extra_select_options") as SelectOptionsExtras
        // The local state is written before the callback, so the field shows the new choice even
        // if the caller does not pass it back. For example, {"a"="Apple","b"="Banana"} shows as
        // "Apple, Banana".
        setOptions(selectedOptionsState, extras.optionsSelected)
        onOptionsSelected(getOptions(selectedOptionsState))
      }
    }
  }
  // Remembered so the LaunchedEffect keyed on it is not restarted by recomposition alone.
  val interactionSource: MutableInteractionSource = remember() {
    MutableInteractionSource()
  }
  // A tap on the field opens the option picker.
  LaunchedEffect(interactionSource, title, options, allowMultiple) {
    // Collection suspends until the effect is cancelled. Changing title, options or allowMultiple
    // restarts it with a new collector holding the new values. The selection is not a key because
    // the collector reads its state at each tap.
    interactionSource.interactions.collect(
        collector = SelectOptionsResultCollector(
          launcher = resultCallback,
          context = context,
          title = title,
          options = options,
          allowMultiple = allowMultiple,
          selectedOptionsState = selectedOptionsState
        )
      )
  }
  // Shows only the map's values, in the map's order, separated by ", ". An empty selection gives
  // "", so the placeholder appears.
  TextField(
    value = getOptions(selectedOptionsState).values.joinToString(", "),
    onValueChange = NoOpTextCallback,
    modifier = Modifier.testTag("textFieldSearchableDropdownField").fillMaxWidth().onGloballyPositioned { coordinates: LayoutCoordinates ->
      setSize(fieldSize, coordinates.size.toSize())
    }.onFocusChanged { state: FocusState ->
      onFocusChanged(state.isFocused)
    },
    enabled = enabled,
    readOnly = true,
    placeholder = placeholder?.let { text ->
      {
        Text(
            modifier = Modifier.testTag("placeholderTextSearchableDropdownField"),
            text = text,
            color = AppColors.placeholderColor()
          )
      }
    },
    trailingIcon = SearchableDropdownSingletons.searchableDropdownLambda,
    isError = isError,
    interactionSource = interactionSource,
    colors = TextFieldDefaults.defaultOutlineTextFieldColors(
        enabled = enabled,
        hasValue = getOptions(selectedOptionsState).isNotEmpty()
      )
  )
}

/**
 * Reading `.value` here during composition subscribes the caller to later writes.
 */
private fun getOptions(options: MutableState<Map<String, String>>): Map<String, String> = options.value

private fun setOptions(options: MutableState<Map<String, String>>, value: Map<String, String>): Unit {
  options.value = value
}

private fun setSize(size: MutableState<Size>, value: Size): Unit {
  size.value = value
}

/**
 * Read during SearchableDropdownField's composition, so every change to `expanded` recomposes it.
 */
private fun getExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value
