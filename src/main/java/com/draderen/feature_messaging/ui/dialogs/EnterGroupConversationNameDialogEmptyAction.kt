/*
 * A no-op action for places that need a no-argument callback.
 */
package com.draderen.feature_messaging.ui.dialogs

object EnterGroupConversationNameDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
