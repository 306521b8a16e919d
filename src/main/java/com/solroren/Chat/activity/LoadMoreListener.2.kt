/*
 * Firebase value listener that pages older group messages into GroupChatRoomActivity. It buffers
 * each child not already in messagesIds into messagesListLM and messagesIdsLM, counting with the
 * shared index. Once the count reaches one less than the number of children, it prepends the
 * buffer to messagesList and messagesIds, notifies adapterChat, clears isLoading and empties the
 * buffer. Both callbacks hide the loading bar on the main dispatcher.
 */
package com.solroren.Chat.activity

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.solroren.Chat.model.GroupMessage
import com.solroren.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * startingKey is set only while index is 0, so the caller's starting value for the counter decides
 * whether it updates.
 */
class LoadMoreListener(
    private val index: Ref.IntRef,
    private val activity: GroupChatRoomActivity
) : ValueEventListener {
    override fun onDataChange(snap: DataSnapshot) {
        CoroutineScope(Dispatchers.Main).launch {
            val pb_more: ProgressBar = activity.findViewById(R.id.loading)
            pb_more.visibility = View.GONE
        }

        try {
            if (snap.exists()) {
                for (snapshot in snap.children) {
                    // Example: with 5 children and none already known, children 0 to 3 are
                    // buffered, index reaches 4 after the fourth, and the fifth is never buffered.
                    if (index.element != snap.childrenCount.toInt() - 1) {
                        val list = snapshot.getValue(GroupMessage::class.java)
                        val s = snapshot.key.toString()
                        // Already known messages skip the index count
                        if (activity.messagesIds.contains(s)) {
                            continue
                        }
                        activity.messagesListLM.add(list!!)
                        activity.messagesIdsLM.add(s)

                        if (index.element == 0) {
                            activity.startingKey = s
                        }
                    }
                    index.element++
                    if (index.element == (snap.childrenCount.toInt() - 1)) {
                        // limitTo grows by the number of children counted, and each insert
                        // notification uses messagesList.size minus limitTo as its position.
                        activity.limitTo += (index.element)
                        var i = 0
                        for (s in activity.messagesIdsLM){
                            // Taking from the buffer's end and inserting at position 0 each time
                            // leaves the buffered messages at the top in their snapshot order.
                            activity.messagesIds.add(0,activity.messagesIdsLM[activity.messagesIdsLM.size-1-i])
                            activity.messagesList.add(0,activity.messagesListLM[activity.messagesListLM.size-1-i])
                            i++
                            activity.adapterChat.notifyItemInserted(activity.messagesList.size-activity.limitTo)

                            if (i == activity.messagesIdsLM.size){
                                activity.isLoading = false
                                activity.messagesIdsLM.clear()
                                activity.messagesListLM.clear()
                            }
                        }

                    }
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as a null message reaching !!, is only logged.
            Log.e("error", e.message.toString())
        }
    }

    override fun onCancelled(error: DatabaseError) {
        CoroutineScope(Dispatchers.Main).launch {
            val pbCancelled: ProgressBar = activity.findViewById(R.id.loading)
            pbCancelled.visibility = View.GONE
        }
    }
}
