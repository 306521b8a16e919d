/*
 * Shows the logged-in user's recent chats, read live from the Realtime Database node
 * root/members/$myID/chatIds and ordered by each entry's messageId. onViewCreated builds the
 * adapter first and then attaches a child listener to the newest 30 entries, because every
 * listener callback mutates recentChatList and notifies that adapter. The first entry delivered
 * sets startingKey. When the nested scroll view reaches its bottom, loadMore pages older entries
 * ending at startingKey and prepends them. onDestroyView detaches the live listener, and a long
 * press can delete an entry both remotely and locally.
 */
package com.solroren.Chat.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solroren.Chat.activity.ChatRoomActivity
import com.solroren.Chat.activity.SearchMembersActivity
import com.solroren.Chat.adapter.RecentChatAdapter
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.ChatUser
import com.solroren.Chat.model.RecentMessage
import com.solroren.R
import com.solroren.SearchViewActivity
import com.solroren.application.AppController
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatMainFragment : Fragment(), RecentChatAdapter.onItemclickListener  {

    lateinit var adapter: RecentChatAdapter
    private var actionViewItem: MenuItem? = null
    private val TAG = "XMPPChatContactActivity"
    /**
     * Guards paging: set when the scroll listener starts loadMore and cleared when a page is
     * handled, so one bottom-of-scroll position does not start several queries.
     */
    var isLoading = false
    private var myID = ""
    private var searchView: SearchView? = null
    /**
     * List handed to the adapter, kept in ascending messageId order; each insert, removal or
     * replacement is followed by the matching adapter notify call.
     */
    private var recentChatList: MutableList<RecentMessage> = mutableListOf()
    /**
     * Staging buffer for one loadMore page; it is emptied after its items are moved into
     * recentChatList.
     */
    private var loadMoreList: MutableList<RecentMessage> = mutableListOf()
    /**
     * messageId of the oldest loaded entry, used as the endAt bound of the next loadMore query.
     */
    private var startingKey = ""
    /**
     * Window size for loadMore, grown by the number of items each page adds.
     */
    private var limitTo = 30
    /**
     * Query and listener are kept together so onDestroyView can detach exactly this listener.
     */
    private var recentChatQuery: Query? = null
    private var recentChatListener: ChildEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing logged-in user ID throw here, so the fragment needs a logged-in
        // user before it is created.
        myID = UserUtils.getLoggedUserId(context)!!
        Log.d("testttt userid", myID)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_main, container, false)
    }

    /**
     * Order matters: the adapter must exist before loadRecentChat attaches its listener, because
     * the callbacks call adapter.notify* at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setDataToRecycler()
        loadRecentChat()
    }

    private fun init() {
        requireView().findViewById<FloatingActionButton>(R.id.btn_newChat).setOnClickListener {
            startActivity(Intent(context, SearchMembersActivity::class.java))
        }

        // Implement the MenuProvider
        val menuHost: MenuHost = requireActivity()
        // Tied to viewLifecycleOwner at RESUMED, so the menu is shown only while this view is
        // resumed and is removed automatically with the view; menu.clear() drops items already in
        // the menu before chat_menu is inflated.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menu.clear()
                menuInflater.inflate(R.menu.chat_menu, menu)

            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                return when (menuItem.itemId) {
                    R.id.action_search_chat -> {
                        startActivity(Intent(context, SearchMembersActivity::class.java))
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
    private fun loadRecentChat() {
        requireView().findViewById<ProgressBar>( R.id.loading).visibility = View.GONE
        var count = 0
        val chatIdsRef =
            FirebaseDatabase.getInstance().reference.child("root/members/$myID/chatIds")
        // limitToLast(30) after ordering by messageId delivers the 30 entries with the highest
        // messageIds, in ascending order.
        recentChatQuery = chatIdsRef.orderByChild("messageId").limitToLast(30)
        recentChatListener = recentChatQuery?.addChildEventListener(object : ChildEventListener {
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    try {

                        val recentMessage = RecentMessage(
                            snapshot.child("messageId").value.toString(),
                            snapshot.key.toString()
                        )

                        // count is local to this call, so only the first onChildAdded sets
                        // startingKey; with ascending delivery, that is the lowest messageId of
                        // the initial 30. Later live additions leave it alone.
                        if (count == 0) {
                            startingKey = snapshot.child("messageId").value.toString()
                        }
                        count++
                        val existingChat = recentChatList.firstOrNull { it.chatId == recentMessage.chatId}

                        // An entry whose chatId is already listed is moved to the end, the newest
                        // position, instead of being duplicated; removal is notified before the
                        // insert so adapter positions stay consistent.
                        if (existingChat != null && existingChat.chatId == recentMessage.chatId){
                            val existingIndex = recentChatList.indexOf(existingChat)
                            if (existingIndex >= 0) {

                                recentChatList.removeAt(existingIndex)
                                adapter.notifyItemRemoved(existingIndex)
                                recentChatList.add(recentMessage)
                                adapter.notifyItemInserted(recentChatList.size-1)
                            }

                        }else {
                            recentChatList.add(recentMessage)
                            adapter.notifyItemInserted(recentChatList.size-1)
                            isLoading = false
                            // Any newly added chat hides the empty-state view; the null check
                            // covers a layout without that view.
                            if (requireView().findViewById<View>(R.id.empty_layout) != null) {
                                requireView().findViewById<View>(R.id.empty_layout).visibility = View.GONE
                            }
                        }

                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }

                }

                // A changed entry is replaced at its current index without moving; reordering
                // arrives through onChildMoved.
                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    try {

                        val recentMessage = RecentMessage(
                            snapshot.child("messageId").value.toString(),
                            snapshot.key.toString()
                        )

                      val existingChat = recentChatList.firstOrNull { it.chatId == recentMessage.chatId }
                        if (existingChat != null && (existingChat.chatId == recentMessage.chatId)) {
                            val existingIndex = recentChatList.indexOf(existingChat)
                            if (existingIndex >= 0) {
                                recentChatList[existingIndex] = recentMessage
                                adapter.notifyItemChanged(existingIndex)
                            }

                        }
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }

                }

                override fun onChildRemoved(snapshot: DataSnapshot) {

                }

                // Firebase reports a reordering here when an entry's messageId changes its sort
                // position. Lookup is by snapshot key, and the entry is moved to the end of the
                // list so it shows as the newest.
                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
                    try {
                        val chatId = snapshot.child("messageId").value.toString()
                        val key = snapshot.key.toString()
                        val recentMessage = RecentMessage(chatId,key)
                        val existingChat = recentChatList.firstOrNull { it.chatId == key }
                        val existingIndex = recentChatList.indexOf(existingChat)
                   if (recentChatList.contains(existingChat)) {
                            recentChatList.remove(existingChat)
                            adapter.notifyItemRemoved(existingIndex);
                        recentChatList.add(recentMessage)
                        adapter.notifyItemInserted(recentChatList.size-1)
                    }
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }

                }

                // Only hides the progress bar; the list keeps whatever was already loaded.
                override fun onCancelled(error: DatabaseError) {
                    CoroutineScope(Dispatchers.Main).launch {
                        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
                    }
                }
            })
    }
    /**
     * Loads entries with messageId up to startingKey. The child equal to startingKey is already
     * shown, so it is skipped, and the remaining older ones are prepended.
     */
    fun loadMore() {
        val chatIdsRef =
            FirebaseDatabase.getInstance().reference.child("root/members/$myID/chatIds")
        chatIdsRef.limitToLast(limitTo).endAt(startingKey).orderByChild("messageId")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    try {
                        if (snapshot.exists()) {
                            var limit = 0
                            snapshot.children.forEach { childSnapshot ->
                                if (limit == 0) {
                                    startingKey = childSnapshot.child("messageId").value.toString()
                                }
                                // Skips the last child (index N-1), which is the startingKey entry
                                // itself; the first child (index 0) becomes the new startingKey.
                                if (limit != snapshot.childrenCount.toInt()-1) {
                                    loadMoreList.add(RecentMessage( childSnapshot.child("messageId").value.toString(),childSnapshot.key.toString()
                                    ))
                                }

                                limit++
                                if (limit == snapshot.childrenCount.toInt()-1) {
                                    limitTo += limit
                                    isLoading = false
                                    var counter = 0
                                    // Inserts at index 0 from the newest staged item back to the
                                    // oldest, so the prepended block ends in ascending order ahead
                                    // of the existing items. Each insert posts its own
                                    // notifyItemInserted(0) to the main thread.
                                    loadMoreList.forEach { grpItem: RecentMessage? ->
                                        recentChatList.add(
                                            0,
                                            loadMoreList[loadMoreList.size - 1 - counter]
                                        )
                                        counter++
                                        CoroutineScope(Dispatchers.Main).launch {
                                            adapter.notifyItemInserted(0)
                                        }


                                    }
                                    if (counter == loadMoreList.size) {
                                        loadMoreList.clear()
                                    }

                                }
                            }
                        }
                        // Reached even when the snapshot is empty, so paging can be retried on the
                        // next scroll to the bottom.
                        isLoading = false
                        CoroutineScope(Dispatchers.Main).launch {
                            view?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }

                }

                override fun onCancelled(error: DatabaseError) {
                    CoroutineScope(Dispatchers.Main).launch {
                        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
                    }
                }
            })
    }

    fun setDataToRecycler() {
         adapter = RecentChatAdapter(requireActivity(), recentChatList,myID,this)
        // The last argument is reverseLayout, so position 0 (the oldest entry) is drawn at the
        // bottom and the newest at the top. Scrolling down therefore moves toward older chats,
        // which loadMore prepends at position 0.
        val layoutManager =LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL,true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setItemViewCacheSize(30)
        requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight && !isLoading) {
                isLoading = true
                requireView().findViewById<ProgressBar>( R.id.loading).visibility = View.VISIBLE
                loadMore()
            }
        })
    }



    /**
     * Detaching here stops callbacks from touching adapter or requireView() after the view is
     * gone; requireView() throws when no view exists.
     */
    override fun onDestroyView() {
        recentChatListener?.let { recentChatQuery?.removeEventListener(it) }
        recentChatListener = null
        super.onDestroyView()
    }

    /**
     * Opens SearchViewActivity on its "Members" page; the slide animation is applied only when
     * CheckOsVersion reports a pre-Lollipop OS.
     */
    private fun goToFriendsActivity() {
        val intent = Intent(AppController.getInstance(), SearchViewActivity::class.java)
        intent.putExtra("pageName", "Members")
        startActivity(intent)
        if (CheckOsVersion.isPreLollipop()) {
            requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }
    /**
     * Posted through runOnUiThread so it can be called from a background thread.
     */
    fun showProgress() {
        requireActivity().runOnUiThread { ProgressBarDialog.showLoader(activity, true) }
    }

    /**
     * The chat data is passed as one nested Bundle under the "bundle" extra; a null chatUser is
     * stored as a null "userInfo".
     */
    override fun onMemberClick(chatId: String, chatUser: ChatUser?, chatGroup: ChatGroup?) {
        val bundle =  Bundle().apply{
            putString("chatId",chatId)
            putString("navigatedFrom","chatMain")
            putSerializable("userInfo",chatUser as Serializable?)
        }
        startActivity(Intent(requireActivity(),ChatRoomActivity::class.java).putExtra("bundle",bundle))
    }

    override fun onLongClick(chatId: String, chatUser: ChatUser?) {
        bottomSheetLongPress(chatId)
    }

    /**
     * Bottom sheet with cancel and delete; delete calls removeRecentChat, then dismisses the
     * sheet.
     */
    private fun bottomSheetLongPress(chatId: String) {
        val dialog = BottomSheetDialog(this.requireActivity(), R.style.BottomSheetDialog)
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_recent_chat, null)
        val cancel = sheetView.findViewById<RelativeLayout>(R.id.rl_cancel)
        val delete = sheetView.findViewById<RelativeLayout>(R.id.rl_delete)

        cancel.setOnClickListener { dialog.dismiss() }

        delete.setOnClickListener {
            removeRecentChat(chatId)
            dialog.dismiss()

        }

        dialog.setContentView(sheetView)
        dialog.show()
    }

    /**
     * The local list changes only after the database delete succeeds; if the chat is not listed
     * locally, only the remote node is removed.
     */
    fun removeRecentChat(chatId: String) {
        val chatRef = FirebaseDatabase.getInstance().reference.child("root/members/$myID/chatIds/$chatId")
        chatRef.removeValue().addOnSuccessListener {
            val existingChat = recentChatList.firstOrNull { it.chatId == chatId }
            if (existingChat != null) {
                // The index is read before removal so notifyItemRemoved gets the position the item
                // occupied.
                val existingIndex = recentChatList.indexOf(existingChat)
                recentChatList.remove(existingChat)
                adapter.notifyItemRemoved(existingIndex)
            }
        }
    }
}
