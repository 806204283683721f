/*
 * Draws a full-screen single-choice list under a fixed-height top bar, and reports taps and back
 * presses to the caller through callbacks. CalriNexOptionsScreen stacks TopBar above
 * SingleSelectionOptionsList and passes its remembered selection down. The list draws one row per
 * map entry, with a check mark only on the row whose key matches the selection. A tapped row is
 * sent back as a key-label pair. The screen keeps no other state.
 */
package calrinex

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.draderen.core_ui.components.base.textPrimaryBody
import com.draderen.core_ui.components.base.toolbarTitle

import com.draderen.core_ui.extensions.windowInsetsStatusBarPadding

import app.res.ids.DrawableResIds

import ui.theme.iconTint
import ui.theme.toolbarBackground

@Composable
fun CalriNexOptionsScreen(
    screenTitle: String,
    options: Map<String, String> = emptyMap(),
    previouslySelectedOption: Pair<String, String>,
    onBackClicked: () -> Unit,
    onOptionSelected: (Pair<String, String>) -> Unit
) {
    // The remember block has no key, so the first previouslySelectedOption is kept across
    // recompositions and later values passed in are ignored.
    val selectedOption by remember {
        mutableStateOf(previouslySelectedOption)
    }
    Surface(
        modifier = Modifier
            .windowInsetsStatusBarPadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(screenTitle, onBackClicked = onBackClicked)
            // weight(1f) gives the list all the height left under the 56dp bar, so it scrolls
            // inside that space.
            SingleSelectionOptionsList(
                modifier = Modifier
                    .testTag("singleSelectionOptionsList")
                    .weight(1f),
                options = options,
                selectedOption = selectedOption,
                onOptionSelected = {
                    onOptionSelected(it)
                }
            )
        }
    }
}

@Composable
fun SingleSelectionOptionsList(
    modifier: Modifier = Modifier,
    options: Map<String, String>,
    selectedOption: Pair<String, String>?,
    onOptionSelected: (Pair<String, String>) -> Unit
) {
    LazyColumn(modifier) {
        // Each map entry becomes its own lazy item in the map's iteration order. No item key is
        // given, so items are tracked by position.
        options.forEach { option ->
            item {
                val interactionSource = remember { MutableInteractionSource() }
                // Only the key is compared. A selection of ("a", "Old") still checks entry "a"
                // when its label is "New". A null selection checks no row.
                val isOptionSelected = selectedOption != null && option.key == selectedOption.first
                Row(
                    modifier = Modifier
                        .testTag("optionItem-" + option.key)
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth()
                        .heightIn(min = LocalViewConfiguration.current.minimumTouchTargetSize.height)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // A new pair is built from the entry, so the caller gets the current
                            // label, not the stored selection's label.
                            onOptionSelected(Pair(option.key, option.value))
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // With fill = false, long text can shrink to its content but never pushes out
                    // the 24dp trailing slot.
                    textPrimaryBody(modifier = Modifier.weight(1f, fill = false), text = option.value)
                    if (isOptionSelected) {
                        val selectOptionResId = painterResource(id = DrawableResIds.checkMark)
                        Icon(
                            painter = selectOptionResId,
                            contentDescription = null, // decorative element
                            modifier = Modifier
                                .testTag("checkMarker-" + option.key)
                                .width(24.dp)
                                .height(24.dp),
                            tint = iconTint(),
                        )

                    } else {
                        // This empty slot is the same 24dp size as the check mark, so label widths
                        // match whether or not a row is selected.
                        Spacer(modifier = Modifier.height(24.dp).width(24.dp))
                    }
                }
                // The divider sits inside each item, so every row, the last one included, gets a
                // line below it.
                Divider(modifier = Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}

@Composable
internal fun TopBar(title: String, onBackClicked: () -> Unit) {
    Row(
        modifier = Modifier
            .background(toolbarBackground())
            .fillMaxWidth()
            .height(56.dp)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The title takes 91% of the row width. The rest holds the 8dp spacer and the 24dp back
        // icon at the row's end. The 16dp padding inside the 56dp height leaves 24dp for the
        // content.
        toolbarTitle(modifier = Modifier.fillMaxWidth(0.91f).testTag("titleLabel"), text = title, color = Color.Black)
        Spacer(modifier = Modifier.width(8.dp))
        // clickable comes after the size modifiers, so only the 24dp icon responds to taps.
        Icon(
            painter = painterResource(id = DrawableResIds.backArrow),
            contentDescription = null,
            modifier = Modifier
                .testTag("backIcon")
                .width(24.dp)
                .height(24.dp)
                .clickable { onBackClicked() },
            tint = iconTint(),
        )
    }
}
