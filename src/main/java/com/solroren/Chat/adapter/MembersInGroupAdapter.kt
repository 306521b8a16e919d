/*
 * Binds group members to RecyclerView rows, showing at most five. A text label marks the row for
 * the signed-in user and the row at adapter position 0. Names and avatars work as in the
 * blocked-members list: a profile with the literal text "null" gets a coloured initials circle,
 * and any other value loads through Glide. The holder field remembers the last row that got the
 * Admin label, so a later bind at position 0 can clear it. A tap on a row not identical to myUser
 * sends the member at the tapped position to the listener.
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
import com.solroren.R
import com.solroren.utils.DeviceUtils

/**
 * Shows at most five group members, with the first row labelled Admin. myUser is the signed-in
 * user's own entry in the list, if any; its row is labelled You.
 */
class MembersInGroupAdapter(
    val context: Context,
    private var mList: List<Member.User>,
    val listener: onItemclickListener?,
    private val myUser: Member.User?
) : RecyclerView.Adapter<MembersInGroupAdapter.ViewHolder>() {
    /**
     * Holds the ViewHolder that last got the Admin label. It is null until a holder is first bound
     * at position 0.
     */
    var holder : MembersInGroupAdapter.ViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.all_members_in_group_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
             // === checks object identity, so only the exact instance passed as myUser matches. If
             // filter supplies new instances, no row is labelled You.
             if(item === myUser){
                 holder.type.text = "You"
                 holder.type.visibility = View.VISIBLE
                }
                else {
                 holder.type.visibility = View.GONE
                }
        // The first member is shown as the group admin; clear the label on the previous holder.
        if (holder.absoluteAdapterPosition == 0) {
            // For example, holder A is bound at 0 and gets Admin. Later holder B is bound at 0:
            // A's label is cleared and B becomes the remembered holder.
            if (this.holder!= null){
                this.holder!!.type.text = ""
                this.holder!!.type.visibility = View.GONE
            }
            this.holder = holder
            holder.type.text = "Admin"
            holder.type.visibility = View.VISIBLE
        }
        holder.name.text = item.name
        // A Kotlin null profile makes this comparison false, so that member takes the Glide
        // branch.
        if (item.profile?.trim().equals("null")) {
            holder.icon_text.visibility = View.VISIBLE
            // If name is null, the initials text is set to null.
            holder.icon_text.text = item.name?.let { getTopCh(it) }
            holder.icon_profile.setImageResource(R.drawable.bg_circle)
            holder.icon_profile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"))
        } else {
            holder.icon_text.visibility = View.GONE
            holder.icon_profile.clearColorFilter()
            Glide.with(context).load(item.profile).centerCrop().into(holder.icon_profile)
        }

        if (mList[position] !== myUser) {
            holder.itemView.setOnClickListener {
                val pos = holder.absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // The member is looked up in mList by the position at tap time, so it follows
                    // the list set by the latest filter call.
                    listener?.onUserClick(mList.get(pos))
                }
            }
        }

    }

    override fun getItemCount(): Int {
        // For example, a list of 8 members shows 5 rows (the first five entries of mList), and a
        // list of 3 shows 3.
        return if(mList.size<=5){
            mList.size
        } else{
            5
        }
    }

    fun filter(list: List<Member.User>) {
        // The five-row cap in getItemCount still applies to the new list.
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
        fun onUserClick(user: Member.User)
    }

}
