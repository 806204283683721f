/*
 * Closed set of two dialog actions: show the web view, or dismiss.
 */
package app.action

sealed class DialogAction {
    data object ShowWebView : DialogAction()
    data object Dismiss : DialogAction()
}
