/*
 * Closed set of two view modes: the default view or the web view.
 */
package app.action

sealed class ViewMode {
    data object Default : ViewMode()
    data object ShowWebView : ViewMode()
}
