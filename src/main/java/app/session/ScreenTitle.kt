/*
 * Holds a screen's title text with an optional subtitle, null when absent.
 */
package app.session

data class ScreenTitle(val title: String, val subtitle: String?)
