/*
 * Lets the user pick another chat member to start a one-to-one chat with. loadMembers reads the
 * members node once into members. filter copies the matching entries into shown, the only list
 * MembersAdapter reads, and refreshes both the list and the empty view. A tap on a row packs the
 * chat id, origin and contact into a Bundle, opens ChatRoomActivity with it and closes this
 * screen. The search box calls filter on each text change and on submit.
 */
package com.solroren.Chat.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.solroren.Chat.getChatId
import com.solroren.Chat.getTopCh
import com.solroren.Chat.model.ChatUser
import com.solroren.R
import com.solroren.utils.UserUtils
import java.io.Serializable

/**
 * Starts a one-to-one chat: lists the chat members (root/members/<id>/info) other than the
 * logged-in user, filtered by the search text; a tap opens ChatRoomActivity as the recent chats
 * list does.
 */
open class SearchMembersActivity : AppCompatActivity() {

    /**
     * Every member read from the database except the user and entries without readable info;
     * filter rebuilds shown from it and never edits it.
     */
    private val members: MutableList<Pair<String, ChatUser>> = mutableListOf()
    /**
     * The subset on screen; the adapter indexes into it, so it is changed only together with
     * notifyDataSetChanged, as filter does.
     */
    private val shown: MutableList<Pair<String, ChatUser>> = mutableListOf()
    private lateinit var adapter: MembersAdapter
    /**
     * Empty until onCreate reads the logged user id, which happens before loadMembers so that the
     * user's own entry is skipped.
     */
    private var myID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_members)
        myID = UserUtils.getLoggedUserId(this)
        adapter = MembersAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.members_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        findViewById<SearchView>(R.id.search_members).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves the SearchView's default submit handling in place.
                filter(query ?: "")
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filter(newText ?: "")
                return false
            }
        })
        loadMembers()
    }

    private fun loadMembers() {
        // A single read, not a live listener: members added later appear only when the screen is
        // opened again. A cancelled read is ignored and leaves the list empty.
        FirebaseDatabase.getInstance().reference.child("root/members")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    members.clear()
                    for (member in snapshot.children) {
                        // Entries without a key or whose info cannot be turned into a ChatUser are
                        // skipped instead of failing the whole load.
                        val id = member.key ?: continue
                        if (id == myID || !member.hasChild("info")) continue
                        val user = member.child("info").getValue(ChatUser::class.java) ?: continue
                        members.add(Pair(id, user))
                    }
                    // Every name contains the empty string, so this shows all loaded members.
                    filter("")
                }

                override fun onCancelled(error: DatabaseError) {}
            })
    }

    /** Members whose name contains text (ignoring case). */
    internal fun filter(text: String) {
        shown.clear()
        // The text is trimmed before matching, so " ann " matches "Joanne" regardless of case.
        shown.addAll(members.filter { it.second.full_name.contains(text.trim(), ignoreCase = true) })
        adapter.notifyDataSetChanged()
        // The empty view is shown whenever nothing matches, which also covers an empty members
        // list.
        findViewById<View>(R.id.empty_view).visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openChat(userId: String, user: ChatUser) {
        val bundle = Bundle().apply {
            putString("chatId", getChatId(myID, userId))
            putString("navigatedFrom", "chatMain")
            // The cast lets putSerializable take the ChatUser; it throws ClassCastException at run
            // time if ChatUser does not implement Serializable.
            putSerializable("userInfo", user as Serializable)
        }
        // The values travel inside one "bundle" extra, not as separate extras, so ChatRoomActivity
        // reads these keys from inside it.
        startActivity(Intent(this, ChatRoomActivity::class.java).putExtra("bundle", bundle))
        // Finishing removes this screen, so Back from the chat does not return to the search.
        finish()
    }

    private inner class MembersAdapter : RecyclerView.Adapter<MembersAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.all_members_in_group_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (id, user) = shown[position]
            holder.name.text = user.full_name
            // Joins company and country with ", ", leaving out a null, empty or "null" company and
            // an empty country; company "" and a country of "India" show just "India".
            holder.company.text = listOfNotNull(user.company?.takeIf { it.isNotEmpty() && it != "null" }, user.country.takeIf { it.isNotEmpty() }).joinToString(", ")
            // An empty image or the text "null" means there is no picture: the getTopCh text is
            // shown over a plain circle instead.
            if (user.profile_image.isEmpty() || user.profile_image == "null") {
                holder.iconText.visibility = View.VISIBLE
                holder.iconText.text = user.full_name.getTopCh()
                holder.icon.setImageResource(R.drawable.bg_circle)
            } else {
                holder.iconText.visibility = View.GONE
                // Both branches set iconText visibility, so a recycled row never keeps the
                // previous member's state; Glide.with the activity ties the load to its lifecycle.
                Glide.with(this@SearchMembersActivity).load(user.profile_image).centerCrop().into(holder.icon)
            }
            holder.itemView.setOnClickListener { openChat(id, user) }
        }

        override fun getItemCount(): Int = shown.size

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.txt_user_name)
            val company: TextView = itemView.findViewById(R.id.txt_lastseen)
            val icon: ImageView = itemView.findViewById(R.id.icon_profile)
            val iconText: TextView = itemView.findViewById(R.id.icon_text)
        }
    }
}
