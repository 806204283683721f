/*
 * A no-op name callback that ignores the string it receives.
 */
package com.draderen.feature_messaging.ui.dialogs

object EnterGroupConversationNameDialogNameCallback : (String) -> Unit {
    override fun invoke(name: String) {}
}
