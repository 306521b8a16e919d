/*
 * Shows a list of chat groups, with each row giving the group's title, its picture and a status
 * line taken from the user's membership record whose groupId matches the group's id. ViewHolder
 * looks up the row views once and stores the message line's original style. onBindViewHolder fills
 * a recycled holder for each position and passes clicks to the optional listener. A null group
 * list gives zero rows.
 */
package com.solroren.Chat.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.GroupStatus
import com.solroren.R

class AllGroupsAdapter(val context: Context,
                       private val mList: List<ChatGroup>?, private val joinedGroups: List<GroupStatus>, val jid:String, val listener: onItemclickListener?) : RecyclerView.Adapter<AllGroupsAdapter.ViewHolder>() {
    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflates the view that holds a list item
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.xmpp_chat_contact_row, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // getItemCount returns 0 for a null list, so RecyclerView never asks to bind a row in that
        // case.
        val item: ChatGroup? = mList?.get(position)
        val name = item?.title

        holder.name.text = name

        Glide.with(context).load(item?.picture).centerCrop().error(R.drawable.bg_circle).into(holder.icon_profile)



        // the user's membership status for this group, if any
        val group: GroupStatus? = joinedGroups.firstOrNull { it.groupId == item?.id }

        if(group != null){

            // "joined" is shown as it is, "removed" becomes "Removed by Admin", and any other
            // status text appears unchanged.
            if(group.status == "joined"){
                holder.message.text = "joined"
            }else if(group.status =="removed"){
                holder.message.text = "Removed by Admin"
            }else {
                holder.message.text = group.status
            }
            holder.message.setTypeface(Typeface.DEFAULT_BOLD);
            holder.message.setTextColor(context.resources.getColor(R.color.colorPrimary))
        }else {
            // Holders are recycled, so the stored default style must be put back here; otherwise a
            // row last bound to a joined group would stay bold and primary-coloured.
            holder.message.text = "Click to join Group"
            holder.message.setTypeface(holder.defaultMessageTypeface)
            holder.message.setTextColor(holder.defaultMessageColors)
        }


        holder.itemView.setOnClickListener {
            // A null item is passed on as is; with no listener, clicks do nothing.
            listener?.onGroupClicked(item)
        }

    }


    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }


    // Holds the views for adding it to image and text
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val name: TextView = itemView.findViewById(R.id.from)
        val time: TextView = itemView.findViewById(R.id.timestamp)
        val message: TextView = itemView.findViewById(R.id.txt_primary)
        /**
         * Read when the holder is created, before any bind changes the style, so these are the
         * layout's own values.
         */
        val defaultMessageTypeface: Typeface? = message.typeface
        val defaultMessageColors = message.textColors
        val icon_profile: ImageView = itemView.findViewById(R.id.icon_profile)
        val icon_text: TextView = itemView.findViewById(R.id.icon_text)
        val icon_count: TextView = itemView.findViewById(R.id.count)
    }

    interface onItemclickListener {
        fun onGroupClicked(chatGroup: ChatGroup?)
    }
}
