/*
 * Hands out increasing ids from an atomic counter, starting at 101.
 */
package com.solroren.Chat

import java.util.concurrent.atomic.AtomicInteger

object NotificationID {
    private val counter: AtomicInteger = AtomicInteger(100)
    fun getID() = counter.incrementAndGet()
}
