package com.solroren.Chat.adapter

import android.content.Context
import android.util.Log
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
 * isFilter marks a filtered list, in which no row gets the Admin label. myUser is the signed-in
 * user's own entry in the list, if any; its row is labelled You.
 */
class AllMembersInGroupAdapter(val context: Context, private var mList: List<Member.User>, private var isFilter: Boolean, val listener: onItemclickListener?, private val myUser: Member.User?) : RecyclerView.Adapter<AllMembersInGroupAdapter.ViewHolder>() {

    // holder currently showing the "Admin" label
    var holder: ViewHolder? = null

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflates the view that holds a list item
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.all_members_in_group_item, parent, false)

        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item: Member.User = mList[position]

        if (item === myUser){
            holder.type.text = "You"
            holder.type.visibility = View.VISIBLE
        }else {
            holder.type.visibility = View.GONE
        }

        // the first member of the unfiltered list is the admin
        if (holder.absoluteAdapterPosition == 0 && !isFilter) {

            // Clears the label on the holder that last showed Admin, so only one recycled row
            // keeps it.
            this.holder?.type?.text = ""
            this.holder?.type?.visibility = View.GONE

            // Remembered so the next bind of position 0 can clear this label first.
            this.holder = holder
            holder.type.text = "Admin"
            holder.type.visibility = View.VISIBLE
        }

        holder.name.text = item.name
        Log.d("testtting", "${item.name}     ${item.profile}")

        // The literal text "null", after trimming, means there is no picture. In that case the
        // initials are drawn on a tinted circle.
        if(item.profile?.trim()?.toString() == "null") {
            holder.icon_text.visibility = View.VISIBLE
            holder.icon_text.text = item.name?.getTopCh()
            holder.icon_profile.setImageResource(R.drawable.bg_circle)
            // A random 400-shade colour is picked on every bind, so the tint can change when the
            // row is rebound.
            holder.icon_profile.setColorFilter(DeviceUtils.getRandomMaterialColor(context, "400"))
        }else{
            holder.icon_text.visibility = View.GONE
            holder.icon_profile.clearColorFilter()
            Glide.with(context).load(item.profile).placeholder(R.drawable.ic_profile).centerCrop().into(holder.icon_profile)
        }

        if(mList[position] !== myUser){
            holder.itemView.setOnClickListener {
                // Reads the position at click time rather than bind time, so the click follows the
                // row if it has moved.
                val pos = holder.absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    listener?.onUserClick(mList[pos])
                }
            }
        }

    }


    override fun getItemCount(): Int {
        return mList.size
    }


    // Holds the views for adding it to image and text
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
    /**
     * Replaces the list and the filter flag, then rebinds every row so the Admin label matches the
     * new mode.
     */
    fun filter(list: List<Member.User>, isFilter: Boolean) {
        this.isFilter = isFilter
        mList = list
        notifyDataSetChanged()
    }
}
