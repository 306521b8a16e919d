/*
 * Binds each recent group entry to a row. The group's title and picture are looked up in infoList
 * by chat id rather than by position, and the user's status in joinedGroups the same way. For a
 * user not removed from the group and with a real last message id, a single read of that message
 * under root/groupChat fills the preview once it arrives. The row tag guards that callback because
 * the view may have been recycled meanwhile.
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
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.GroupMessage
import com.solroren.Chat.model.GroupStatus
import com.solroren.Chat.model.RecentMessage
import com.solroren.Chat.timestampToTime
import com.solroren.R

/**
 * The groups the user belongs to, with each group's last message. recentList and infoList are
 * filled side by side (same index, same group); joinedGroups holds the user's status per group.
 */
class RecentGroupChatAdapter(
    val context: Context,
    private val recentList: List<RecentMessage>,
    private val infoList: List<ChatGroup>,
    private val joinedGroups: List<GroupStatus>,
    val myJID: String,
    val listener: onItemclickListener?
) : RecyclerView.Adapter<RecentGroupChatAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.xmpp_chat_contact_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recent = recentList[position]
        // A group missing from infoList gives a blank title, a null picture load that shows
        // ic_group, and a click that passes null.
        val group = infoList.firstOrNull { it.id == recent.chatId }
        holder.itemView.tag = recent.chatId
        holder.name.text = group?.title ?: ""
        Glide.with(context).load(group?.picture).centerCrop().error(R.drawable.ic_group).into(holder.iconProfile)
        // The initials and the unread badge are not used for groups, so both are hidden on every
        // bind, including reused rows.
        holder.iconText.visibility = View.GONE
        holder.count.visibility = View.GONE

        val status = joinedGroups.firstOrNull { it.groupId == recent.chatId }?.status
        // A removed user sees a fixed note instead of the last message, and no message read is
        // made for them.
        holder.message.text = if (status == "removed") "Removed by Admin" else ""
        val lastMessage = recent.messageId
        // null, "0" and "null" all mean no message yet: the time stays blank and the read below is
        // skipped.
        holder.time.text = if (lastMessage == null || lastMessage == "0" || lastMessage == "null") "" else lastMessage.timestampToTime()
        if (status != "removed" && lastMessage != null && lastMessage != "0" && lastMessage != "null") {
            FirebaseDatabase.getInstance().reference.child("root/groupChat/${recent.chatId}/messages/$lastMessage")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        val message = snapshot.getValue(GroupMessage::class.java) ?: return
                        // The row was rebound to another group while the read ran, so this answer
                        // is dropped.
                        if (holder.itemView.tag != recent.chatId) return
                        // Media shows the sender name and the kind, both deleted kinds share one
                        // text, and userStatus shows the message as it is; other messages get
                        // "You: " when from equals myJID, else the sender name, as in "Sam: hi".
                        holder.message.text = when (message.type) {
                            "image" -> "${message.name}: Photo"
                            "video" -> "${message.name}: Video"
                            "deleted", "deletedByAdmin" -> context.getString(R.string.deleted_message)
                            "userStatus" -> message.message
                            else -> if (message.from == myJID) "You: ${message.message}" else "${message.name}: ${message.message}"
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {}
                })
        }

        holder.itemView.setOnClickListener {
            // The listener may get null when the group is missing from infoList.
            listener?.onGroupClicked(group)
        }
    }

    override fun getItemCount(): Int = recentList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.from)
        val time: TextView = itemView.findViewById(R.id.timestamp)
        val message: TextView = itemView.findViewById(R.id.txt_primary)
        val iconProfile: ImageView = itemView.findViewById(R.id.icon_profile)
        val iconText: TextView = itemView.findViewById(R.id.icon_text)
        val count: TextView = itemView.findViewById(R.id.count)
    }

    interface onItemclickListener {
        fun onGroupClicked(chatGroup: ChatGroup?)
    }
}
