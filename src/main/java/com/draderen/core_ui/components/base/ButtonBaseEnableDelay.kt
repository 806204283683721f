package com.draderen.core_ui.components.base

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Sets [enabled] to true once [delayMillis] have passed.
 */
suspend fun ButtonBaseEnableDelay(delayMillis: Long, enabled: MutableState<Boolean>) {
    delay(delayMillis)
    // Never reached if the coroutine is cancelled while delayed.
    enabled.value = true
}
