/*
 * Binds each RecentMessage to a row, making two single-value reads from the Realtime Database: the
 * contact's info and the last message. The contact is cached in users, so only binds for a peer
 * not yet loaded start a read, while the message is read on every bind. Because these reads answer
 * after the row may have been recycled, each callback compares the itemView tag with the chat id
 * it was started for before touching the views. Clicks and long clicks pass the chat id and the
 * cached contact, which is null until loaded, to the listener.
 */
package com.solroren.Chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.solroren.Chat.SplitIntoIds
import com.solroren.Chat.getArrayList
import com.solroren.Chat.getTopCh
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.ChatUser
import com.solroren.Chat.model.Message
import com.solroren.Chat.model.RecentMessage
import com.solroren.Chat.timestampToTime
import com.solroren.R

/**
 * The recent one-to-one chats. A row shows the contact (root/members/<peer>/info), the last
 * message (root/chat/<chatId>/messages/<messageId>), its time, and how many of the chat's
 * messages came by notification while it was not open.
 */
class RecentChatAdapter(
    val context: Context,
    private val mList: List<RecentMessage>,
    private val myId: String,
    val listener: onItemclickListener?
) : RecyclerView.Adapter<RecentChatAdapter.ViewHolder>() {

    /** Contacts already read, by user id. */
    private val users = HashMap<String, ChatUser>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.xmpp_chat_contact_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        val chatId = item.chatId
        // The tag records which chat the view shows now; the callbacks below check it so that a
        // late answer for an earlier chat does not overwrite a reused row.
        holder.itemView.tag = chatId
        val ids = chatId.SplitIntoIds()
        // The peer is whichever id of the pair is not myId, so a pair (a, b) with myId b gives a.
        val userId = if (ids.first == myId) ids.second else ids.first

        // A null messageId leaves the time blank.
        holder.time.text = item.messageId?.timestampToTime() ?: ""
        // A missing list counts as 0, which hides the badge.
        val unread = getArrayList(context, chatId)?.size ?: 0
        holder.count.visibility = if (unread > 0) View.VISIBLE else View.GONE
        holder.count.text = "$unread"

        val known = users[userId]
        if (known != null) showUser(holder, known) else {
            // Clearing the name keeps a reused row from showing the previous contact while the
            // read runs.
            holder.name.text = ""
            FirebaseDatabase.getInstance().reference.child("root/members/$userId/info")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // A missing or unreadable info node leaves the name blank and is not
                        // cached, so the next bind for this peer reads again.
                        val user = snapshot.getValue(ChatUser::class.java) ?: return
                        // Cached even when the row has moved on, so later binds for this peer
                        // reuse the contact without a read.
                        users[userId] = user
                        if (holder.itemView.tag == chatId) showUser(holder, user)
                    }

                    override fun onCancelled(error: DatabaseError) {}
                })
        }

        // Cleared for the same reason as the name; with a null messageId the path ends in "null",
        // a read that finds nothing and leaves the text blank.
        holder.message.text = ""
        FirebaseDatabase.getInstance().reference.child("root/chat/$chatId/messages/${item.messageId}")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val message = snapshot.getValue(Message::class.java) ?: return
                    if (holder.itemView.tag == chatId) holder.message.text = preview(message)
                }

                override fun onCancelled(error: DatabaseError) {}
            })

        holder.itemView.setOnClickListener {
            // users[userId] is null until the contact read returns, so the listener must accept a
            // null contact.
            listener?.onMemberClick(chatId, users[userId], null)
        }
        holder.itemView.setOnLongClickListener {
            listener?.onLongClick(chatId, users[userId])
            true
        }
    }

    /**
     * Sets the name and picks between the getTopCh text and the profile picture, where an empty or
     * "null" image means none; a failed Glide load falls back to bg_circle.
     */
    private fun showUser(holder: ViewHolder, user: ChatUser) {
        holder.name.text = user.full_name
        if (user.profile_image.isEmpty() || user.profile_image == "null") {
            holder.iconText.visibility = View.VISIBLE
            holder.iconText.text = user.full_name.getTopCh()
            holder.iconProfile.setImageResource(R.drawable.bg_circle)
        } else {
            holder.iconText.visibility = View.GONE
            Glide.with(context).load(user.profile_image).centerCrop().error(R.drawable.bg_circle).into(holder.iconProfile)
        }
    }

    /** The last message as one line: its text, or what kind of item it is. */
    private fun preview(message: Message): String {
        // Messages sent by myId get the "You: " prefix, so an image from myId reads "You: Photo".
        val mine = message.from == myId
        val text = when (message.type) {
            "image" -> "Photo"
            "video" -> "Video"
            "marketItem" -> "Market item: ${message.message}"
            "deleted" -> context.getString(R.string.deleted_message)
            else -> message.message ?: ""
        }
        return if (mine) "You: $text" else text
    }

    override fun getItemCount(): Int = mList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.from)
        val time: TextView = itemView.findViewById(R.id.timestamp)
        val message: TextView = itemView.findViewById(R.id.txt_primary)
        val iconProfile: ImageView = itemView.findViewById(R.id.icon_profile)
        val iconText: TextView = itemView.findViewById(R.id.icon_text)
        val count: TextView = itemView.findViewById(R.id.count)
    }

    interface onItemclickListener {
        fun onMemberClick(chatId: String, chatUser: ChatUser?, chatGroup: ChatGroup?)
        fun onLongClick(chatId: String, chatUser: ChatUser?)
    }
}
