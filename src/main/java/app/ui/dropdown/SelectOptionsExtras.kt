/*
 * Serializable bundle of a screen title, string-keyed option maps and a flag allowing several
 * selections; only the selected map can be reassigned.
 */
package app.ui.dropdown

import java.io.Serializable

data class SelectOptionsExtras (
                        val screenTitle: String,
                        val options: MutableMap<String, String>,
                        var optionsSelected: MutableMap<String, String>,
                        val shouldAllowMultipleSelections: Boolean
                       ): Serializable
