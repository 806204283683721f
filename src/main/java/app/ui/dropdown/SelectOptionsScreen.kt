/*
 * A full-screen picker shows a top bar over a scrolling list of labelled rows, with a check mark
 * on each chosen row. The chosen entries live in remembered state. Each tap builds a new map,
 * stores it in that state, and then passes the same map to onOptionsSelected. In single mode the
 * new map holds only the tapped entry. In multiple mode it is rebuilt by walking options, so its
 * order never depends on the order of taps.
 */
package app.ui.dropdown

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import calrinex.TopBar
import com.draderen.core_ui.components.base.textPrimaryBody
import com.draderen.core_ui.extensions.windowInsetsStatusBarPadding
import ui.theme.iconTint

/**
 * The option picker of the searchable dropdown field. With [allowMultipleSelections] a tap adds
 * or removes an option; otherwise the tapped option replaces the selection. Every change is
 * reported through [onOptionsSelected] with the whole selection, in the order of [options].
 */
@Composable
fun SelectOptionsScreen(
    screenTitle: String,
    options: Map<String, String> = emptyMap(),
    optionsAlreadySelected: Map<String, String> = emptyMap(),
    allowMultipleSelections: Boolean,
    onBackClick: () -> Unit,
    onOptionsSelected: (MutableMap<String, String>) -> Unit
) {
    // The state is seeded only once, because remember has no key. If optionsAlreadySelected
    // changes later, the change is ignored while this screen stays in composition. toMap() copies
    // the caller's map, so the state does not share that map.
    val selected = remember { mutableStateOf(optionsAlreadySelected.toMap()) }
    Surface(
        modifier = Modifier
            .windowInsetsStatusBarPadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TopBar(screenTitle, onBackClicked = onBackClick)
            // weight(1f) gives the list the height left under the top bar, so a long list scrolls
            // inside that space.
            LazyColumn(Modifier.testTag("selectOptionsList").weight(1f)) {
                // Rows follow the iteration order of options. isSelected is read from the current
                // state each time the row recomposes.
                items(options.entries.toList()) { (key, value) ->
                    val isSelected = selected.value.containsKey(key)
                    // Each row is at least as tall as the platform's minimum touch target. It is
                    // tagged with its key so UI tests can find it.
                    Row(
                        modifier = Modifier
                            .testTag("optionItem-$key")
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .fillMaxWidth()
                            .heightIn(min = LocalViewConfiguration.current.minimumTouchTargetSize.height)
                            .clickable {
                                // A fresh LinkedHashMap is built on every tap instead of changing
                                // the current map. This keeps insertion order and gives the state
                                // a new value to hold.
                                val next = LinkedHashMap<String, String>()
                                if (allowMultipleSelections) {
                                    // Only the tapped key is flipped, and every other key keeps
                                    // its current state. For example, with options a, b, c and
                                    // only b chosen, tapping a gives {a, b}. Tapping b after that
                                    // gives {a}.
                                    options.forEach { (k, v) ->
                                        val on = if (k == key) !isSelected else selected.value.containsKey(k)
                                        if (on) next[k] = v
                                    }
                                } else {
                                    // Tapping the option that is already chosen leaves it chosen,
                                    // so single mode cannot clear the selection.
                                    next[key] = value
                                }
                                selected.value = next
                                // The callback runs after the state is updated and receives the
                                // same map the state now holds.
                                onOptionsSelected(next)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // fill = false lets a long label wrap without squeezing the 24 dp slot at
                        // the end of the row.
                        textPrimaryBody(modifier = Modifier.weight(1f, fill = false), text = value)
                        if (isSelected) {
                            Icon(
                                painter = painterResource(id = DrawableResIds.checkMark),
                                contentDescription = null,
                                modifier = Modifier.testTag("checkMarker-$key").size(24.dp),
                                tint = iconTint(),
                            )
                        } else {
                            // An empty 24 dp spacer holds the check mark's place, so a label does
                            // not shift when its row is toggled.
                            Spacer(modifier = Modifier.size(24.dp))
                        }
                    }
                    Divider(modifier = Modifier.padding(horizontal = 16.dp))
                }
            }
        }
    }
}
