/*
 * Declares two no-argument callbacks, onAppBackgrounded and onAppForegrounded, for implementers.
 */
package com.solroren.application

interface LifecycleDelegate {
    fun onAppBackgrounded()
    fun onAppForegrounded()
}
