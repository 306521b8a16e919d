/*
 * Waits delayMillis, then runs action once if repeatMillis is zero or less. Otherwise it runs
 * action every repeatMillis until the coroutine is cancelled.
 */
package com.solroren.Chat.activity

import kotlinx.coroutines.delay

suspend fun startCoroutineTimer(delayMillis: Long, repeatMillis: Long, action: () -> Unit) {
    delay(delayMillis)
    if (repeatMillis > 0) {
        while (true) {
            action()
            delay(repeatMillis)
        }
    } else {
        action()
    }
}
