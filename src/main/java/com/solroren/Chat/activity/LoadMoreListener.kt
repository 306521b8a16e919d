/*
 * Merges one page of older chat messages from a Firebase query into ChatRoomActivity's lists. Each
 * child is first buffered in messagesListLM and messagesIdsLM while the shared index and limitTo
 * advance. The buffered page is then prepended to messagesList and messagesIds with adapter
 * notifications, isLoading is reset and the buffers are cleared. The index counter belongs to the
 * caller, and the logic below assumes it starts at 0.
 */
package com.solroren.Chat.activity

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.solroren.Chat.model.Message
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadMoreListener(
    private val index: Ref.IntRef,
    private val chatRoomActivity: ChatRoomActivity
) : ValueEventListener {
    override fun onDataChange(snap: DataSnapshot) {
        Log.d("testttting items", snap.childrenCount.toString())
        // Dispatchers.Main posts the hide, so the spinner goes away after this callback returns,
        // for empty and non-empty results alike.
        CoroutineScope(Dispatchers.Main).launch {
            chatRoomActivity.hideLoadingOnLoadMoreData()
        }
        try {
            if (snap.exists()) {
                for (snapshot in snap.children) {
                    // The child at position childrenCount - 1 is never buffered. With 5 children
                    // and index starting at 0, children 0 to 3 are kept and the fifth is skipped.
                    if (!(index.element == snap.childrenCount.toInt() - 1)) {
                        val msg = snapshot.getValue(Message::class.java)
                        Log.d("testttting items", msg?.message.toString())
                        val key = snapshot.key.toString()
                        chatRoomActivity.messagesListLM.add(msg!!)
                        chatRoomActivity.messagesIdsLM.add(key)
                        if (index.element == 0) {
                            chatRoomActivity.startingKey = key
                        }
                    }
                    // limitTo grows for every child, including the skipped one. The flush check
                    // runs after the increment, so with 5 children it fires once the fourth is
                    // buffered.
                    index.element++
                    chatRoomActivity.limitTo++
                    if (index.element == snap.childrenCount.toInt() - 1) {
                        // Prepend the loaded page to the top of the message list
                        var index = 0
                        // Inserting at 0 from the end of the buffer keeps page order: buffer [a,
                        // b, c] inserts c, then b, then a, giving [a, b, c] ahead of the older
                        // contents.
                        for (i in chatRoomActivity.messagesIdsLM) {
                            chatRoomActivity.messagesIds.add(
                                0,
                                chatRoomActivity.messagesIdsLM[chatRoomActivity.messagesIdsLM.size - 1 - index]
                            )
                            chatRoomActivity.messagesList.add(
                                0,
                                chatRoomActivity.messagesListLM[chatRoomActivity.messagesListLM.size - 1 - index]
                            )
                            index++
                            Log.d("testttting insert new message", index.toString())
                            chatRoomActivity.adapterChat.notifyItemInserted(
                                chatRoomActivity.messagesList.size
                                        - chatRoomActivity.limitTo
                            )
                            if (index == chatRoomActivity.messagesIdsLM.size) {
                                chatRoomActivity.isLoading = false
                                chatRoomActivity.messagesIdsLM.clear()
                                chatRoomActivity.messagesListLM.clear()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a null message hitting !!, is only logged and ends processing
            // of the page.
            Log.e("error", e.message.toString())
        }
    }

    override fun onCancelled(error: DatabaseError) {
        CoroutineScope(Dispatchers.Main).launch {
            chatRoomActivity.hideLoadingOnLoadMoreCancel()
        }
    }
}
