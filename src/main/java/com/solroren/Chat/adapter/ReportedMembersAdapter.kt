/*
 * Shows one row per ReportUser, resolving both the reported user and the reporter against members
 * by id on every bind. When a member is not found, the raw id stands in for the name and the icon
 * shows the getTopCh text. Click handlers report the holder's adapter position read at click time
 * rather than the bound one, so they stay correct after items move. getItemId derives an id from
 * the report's fields, which RecyclerView uses only when stable ids are enabled.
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
import com.solroren.Chat.StringToDate
import com.solroren.Chat.getTopCh
import com.solroren.Chat.model.Member
import com.solroren.Chat.model.ReportUser
import com.solroren.R

/**
 * The group's reports for its admin: who was reported, by whom, why and when. Names and pictures
 * come from the group's members. The row's action button and the two names report the row
 * position to the listener.
 */
class ReportedMembersAdapter(
    val context: Context,
    private val members: List<Member>,
    private val reports: List<ReportUser>,
    val listener: onItemclickListener?
) : RecyclerView.Adapter<ReportedMembersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reported_member, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val report = reports[position]
        // Linear searches on each bind, so binding a row costs time in proportion to the member
        // count.
        val reported = members.firstOrNull { it.id == report.reportedUser }?.user
        val reportedBy = members.firstOrNull { it.id == report.reportedBy }?.user
        // Falls back to the raw reported user id, which then also feeds getTopCh for the icon
        // text.
        val name = reported?.name ?: report.reportedUser
        holder.name.text = name
        holder.reportedBy.text = "Reported by ${reportedBy?.name ?: report.reportedBy}"
        holder.description.text = report.reportDesc
        holder.time.text = StringToDate(report.reportedTime)
        // No matching member, an empty profile or the text "null" all mean no picture.
        if (reported == null || reported.profile.isEmpty() || reported.profile == "null") {
            holder.iconText.visibility = View.VISIBLE
            holder.iconText.text = name.getTopCh()
            holder.iconProfile.setImageResource(R.drawable.bg_circle)
        } else {
            holder.iconText.visibility = View.GONE
            Glide.with(context).load(reported.profile).centerCrop().into(holder.iconProfile)
        }
        // A position of NO_POSITION, as after the row was removed or the data set changed, drops
        // the click.
        holder.action.setOnClickListener { if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) listener?.onActionClick(it, holder.absoluteAdapterPosition) }
        // The name and the picture both open the reported user's profile.
        holder.name.setOnClickListener { if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) listener?.onReportedProfileClick(holder.absoluteAdapterPosition) }
        holder.iconProfile.setOnClickListener { if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) listener?.onReportedProfileClick(holder.absoluteAdapterPosition) }
        holder.reportedBy.setOnClickListener { if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) listener?.onReportedByProfileClick(holder.absoluteAdapterPosition) }
    }

    override fun getItemId(position: Int): Long {
        val report = reports[position]
        // Built from user, reporter and time, so "u1", "u2" and "t" give the hash of "u1_u2_t";
        // the 32-bit String hash is widened to Long, and two reports with the same three fields
        // get the same id.
        return (report.reportedUser + "_" + report.reportedBy + "_" + report.reportedTime).hashCode().toLong()
    }

    override fun getItemCount(): Int = reports.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.txt_user_name)
        val reportedBy: TextView = itemView.findViewById(R.id.txt_reported_by)
        val description: TextView = itemView.findViewById(R.id.txt_report_desc)
        val time: TextView = itemView.findViewById(R.id.txt_report_time)
        val iconProfile: ImageView = itemView.findViewById(R.id.icon_profile)
        val iconText: TextView = itemView.findViewById(R.id.icon_text)
        val action: ImageView = itemView.findViewById(R.id.iv_action)
    }

    interface onItemclickListener {
        fun onActionClick(view: View, position: Int)
        fun onReportedProfileClick(position: Int)
        fun onReportedByProfileClick(position: Int)
    }
}
