/*
 * Lists the blocked members of a group in a RecyclerView, using the shared
 * all_members_in_group_item row layout for each Member.User. Each row shows the member's name and
 * an avatar. The avatar is either an image loaded by Glide or a coloured circle with the initials
 * from getTopCh. A tap sends the row's current adapter position to the optional listener, which
 * maps it back to its own list. filter swaps in a whole new list and redraws every row.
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
import com.solroren.Chat.getTopCh
import com.solroren.Chat.model.Member
import com.solroren.Chat.toJid
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.DeviceUtils
import com.solroren.utils.UserUtils

class BlockedMembersInGroupAdapter(
    val context: Context,
    private var mList: List<Member.User>,
    val listener: BlockedMembersInGroupAdapter.onItemclickListener?
) : RecyclerView.Adapter<BlockedMembersInGroupAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder from the signed-in user's jid, so it stays empty until the first
     * holder is created.
     */
    private var myJID = ""
 
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedMembersInGroupAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.all_members_in_group_item, parent, false)
        myJID = toJid(UserUtils.getUserJid(AppController.getInstance()))

        return BlockedMembersInGroupAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlockedMembersInGroupAdapter.ViewHolder, position: Int) {
        val item = mList[position]
        holder.name.text = item.name

        // This compares against the literal text "null" after trimming, not against a Kotlin null.
        // Any other text goes to Glide as the image source.
        if (item.profile.trim().toString() == "null") {
            holder.icon_text.visibility = View.VISIBLE
            holder.icon_text.text = getTopCh(item.name)
            holder.icon_profile.setImageResource(R.drawable.bg_circle)
            // The colour is picked again on every bind, so the same member's circle can change
            // colour when its row is rebound.
            holder.icon_profile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"))
        } else {
            holder.icon_text.visibility = View.GONE
            // A recycled holder may still have the tint from the initials branch, and that tint
            // would cover the loaded photo.
            holder.icon_profile.clearColorFilter()
            Glide.with(context).load(item.profile).centerCrop().into(holder.icon_profile)
        }
        if (!mList[position].equals(myJID)) {
            holder.itemView.setOnClickListener {
                // Reading the position at tap time means the listener gets the row's current
                // index, not the one from bind time. It is NO_POSITION while the row is being
                // removed or laid out.
                val pos = holder.absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    listener?.onBlockedUserClick(pos)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun filter(list: List<Member.User>) {
        // This keeps a reference to the caller's list rather than a copy. notifyDataSetChanged
        // then rebinds every visible row.
        this.mList = list
        notifyDataSetChanged()
    }

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {

        val name: TextView = itemView.findViewById(R.id.txt_user_name)
        val last_seen: TextView = itemView.findViewById(R.id.txt_lastseen)
        val icon_profile: ImageView = itemView.findViewById(R.id.icon_profile)
        val icon_text: TextView = itemView.findViewById(R.id.icon_text)
        val type: TextView = itemView.findViewById(R.id.txt_admin)
    }

    interface onItemclickListener {
        fun onBlockedUserClick(position: Int)
    }

}
