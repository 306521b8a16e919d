/*
 * Wraps GroupDetailActivity.deleteGroupAction as a no-argument function value that calls it when
 * invoked.
 */
package com.solroren.Chat.activity

internal class DeleteGroupAction(private val activity: GroupDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.deleteGroupAction()
    }
}
