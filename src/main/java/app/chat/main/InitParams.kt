/*
 * Accepts the params when no instance exists or isInitParamsChanged returns true.
 */
package app.chat.main

import app.messagequery.InitParams

internal fun SendbirdChatMain?.isAccepted(params: InitParams): Boolean {
    return this == null || this.isInitParamsChanged(params)
}
