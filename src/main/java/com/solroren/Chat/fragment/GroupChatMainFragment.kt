/*
 * Lists the signed-in user's group chats and every group from the Firebase Realtime Database in
 * one RecyclerView, and a toggle switches it between a recent-chat adapter and an all-groups
 * adapter. Two child listeners feed shared mutable lists. The root/groups listener fills
 * allGroupsList, updates joinedGroups from each group's subscriber entry and removes deleted
 * groups from every list. The root/members/<user>/groupIds listener fills joinedGroups,
 * groupsInfoList and recentChatList. Both adapters hold these same lists, so each list change is
 * followed by a matching notify call. Tapping a group opens its room for a result that updates or
 * removes that group.
 */
package com.solroren.Chat.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.solroren.Chat.activity.CreateGroupActivity
import com.solroren.Chat.activity.GroupChatRoomActivity
import com.solroren.Chat.adapter.AllGroupsAdapter
import com.solroren.Chat.adapter.RecentGroupChatAdapter
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.GroupStatus
import com.solroren.Chat.model.Member
import com.solroren.Chat.model.RecentMessage
import com.solroren.Chat.snake
import com.solroren.R
import com.solroren.utils.UserUtils
import kotlin.jvm.internal.Ref

/**
 * This fragment is passed as the click listener to both adapters, and taps from either list arrive
 * in onGroupClicked.
 */
class GroupChatMainFragment : Fragment(), RecentGroupChatAdapter.onItemclickListener, AllGroupsAdapter.onItemclickListener {

    /**
     * One RecentMessage per joined group whose info has loaded, holding the last message text and
     * the group id in chatId; it is appended in the same step as groupsInfoList, so position i in
     * both lists refers to the same group.
     */
    internal var recentChatList: MutableList<RecentMessage> = ArrayList()
    /**
     * Info of every group under root/groups in arrival order; it backs allGroupsAdapter.
     */
    private var allGroupsList: MutableList<ChatGroup> = ArrayList()

    /**
     * ChatGroup info for the groups in recentChatList, kept at matching positions.
     */
    internal var groupsInfoList: MutableList<ChatGroup> = ArrayList();
    /**
     * Membership status and notification flag per group, read by both adapters; it can hold groups
     * with no recent row, because entries are added before the group's info is read.
     */
    private var joinedGroups: MutableList<GroupStatus> = ArrayList();
    lateinit var alertDialog: MaterialAlertDialogBuilder
    lateinit var group: ChatGroup
    internal lateinit var adapter: RecentGroupChatAdapter
    private lateinit var allGroupsAdapter: AllGroupsAdapter
    private var membersList: MutableList<Member> = ArrayList()
    /**
     * Id of the logged-in user, set in onCreate; it forms the member path and the subscriber
     * lookups in the listeners.
     */
    internal var myJID: String = "";
    /**
     * Listener handles are kept so onDestroyView can detach them from the same paths.
     */
    private var groupsListener: ChildEventListener? = null
    private var recentListener: ChildEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the id is ready before onViewCreated builds any database path from it.
        myJID = UserUtils.getLoggedUserId(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_group_chat_main, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The create button is made visible only for moderators; otherwise it keeps the visibility
        // set in the layout.
        if (UserUtils.IS_LOGGED_IN_USER_MOD){
            requireView().findViewById<FloatingActionButton>(R.id.btn_newGroup).visibility=View.VISIBLE;
        }

        requireView().findViewById<FloatingActionButton>(R.id.btn_newGroup).setOnClickListener {

            togoCreateEdit("create")
        }
        // Swaps the adapter on the single RecyclerView and rewrites the header with the size of
        // the list now shown, e.g. 5 groups loaded gives "All Groups (5)".
        requireView().findViewById<ToggleButton>(R.id.tg_see_all).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                val header = "All Groups (" + allGroupsList.size + ")"
                requireView().findViewById<TextView>(R.id.tv_header).text = header
                requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).adapter = allGroupsAdapter
            }else{
                val header = "Recent Chat (" + recentChatList.size + ")"
                requireView().findViewById<TextView>(R.id.tv_header).text = header
                requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).adapter = adapter
            }
        }
        (requireActivity() as MenuHost).addMenuProvider(
            object : MenuProvider {
                // The provider adds no items and returns false for every selection, so other
                // providers handle the menu; it is active only while the view lifecycle is at
                // least RESUMED.
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return false
                }
            },
            viewLifecycleOwner, Lifecycle.State.RESUMED
        )
        // Adapters must exist before the listeners start, because their callbacks notify these
        // lateinit adapters. setDataToRecyclerAllGroups runs second but only replaces the layout
        // manager, so the recent adapter stays attached at first.
        setDataToRecycler()
        loadRecentGroupChat()

        setDataToRecyclerAllGroups()
        loadAllGroups()


    }

    /**
     * Clearing the lists matters because the fragment instance outlives its view. Listeners
     * attached for a new view replay every existing child through onChildAdded, and without the
     * clear each group would be listed twice.
     */
    override fun onDestroyView() {
        groupsListener?.let { FirebaseDatabase.getInstance().reference.child("root/groups").removeEventListener(it) }
        recentListener?.let { FirebaseDatabase.getInstance().reference.child("root/members/${myJID}/groupIds").removeEventListener(it) }
        groupsListener = null
        recentListener = null
        recentChatList.clear()
        allGroupsList.clear()
        groupsInfoList.clear()
        joinedGroups.clear()
        super.onDestroyView()
    }
    private fun loadAllGroups() {

        // onChildAdded fires once for each existing group when attached, then once for each new
        // group.
        groupsListener = FirebaseDatabase.getInstance().reference.child("root/groups").addChildEventListener(object : ChildEventListener {

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {

                try {
                    // Hides the empty placeholder as soon as any group arrives.
                    if (requireView().findViewById<View>(R.id.emptyGroupChatMain)!= null){
                        requireView().findViewById<View>(R.id.emptyGroupChatMain).visibility = View.GONE
                    }
                    // The non-null assertion throws when a group has no info node; the catch logs
                    // the error and that group is skipped.
                    val group = snapshot.child("info").getValue(ChatGroup::class.java)!!

                    allGroupsList.add(group)
                    // The group is appended at the end, so the inserted position is size - 1.
                    allGroupsAdapter.notifyItemInserted(allGroupsList.size - 1)


                }catch (e : java.lang.Exception){
                    Log.e("error",e.message.toString())
                }
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                try {


                    val groupId = snapshot.key
                    val info = joinedGroups.find { it.groupId == groupId }
                    val index = joinedGroups.indexOf(info)

                    // If the user has no subscriber entry, the value is null and toString gives
                    // "null", which matches neither joined nor admin.
                    val status = snapshot.child("subscribers").child(myJID).child("status").value.toString()
                    val allIndex = allGroupsList.indexOfFirst { it.id == groupId }
                      // A group not yet in joinedGroups is added only when the status is joined or
                      // admin. A known group is replaced whatever its new status, e.g. a status of
                      // "left" keeps an entry with "left". Both cases set notification true. A row
                      // is refreshed only if the group is in allGroupsList.
                      if (index == -1 && (status == "joined" || status == "admin"))
                      {
                          joinedGroups.add(GroupStatus(groupId!!, status, true))
                          if (allIndex != -1) allGroupsAdapter.notifyItemChanged(allIndex)
                      }
                      else if (joinedGroups.size > 0 && index != -1)
                      {
                          joinedGroups[index] = GroupStatus(groupId!!, status, true)
                          if (allIndex != -1) allGroupsAdapter.notifyItemChanged(allIndex)
                      }



                }catch (e : java.lang.Exception){
                    Log.e("error",e.message.toString())
                }
            }

            // When a group is deleted from root/groups, it is removed from every list by id.
            override fun onChildRemoved(snapshot: DataSnapshot) {

                Log.d("testspeacial = status go all =",snapshot.key.toString())
                try {


                    val groupId = snapshot.key
                    val recentItem = recentChatList.find { it.chatId == (groupId) }
                    val joinedItem = joinedGroups.find { it.groupId == groupId }
                    val groupItem = allGroupsList.find { it.id == groupId }
                    val index = joinedGroups.indexOf(joinedItem)
                    val allIndex = allGroupsList.indexOf(groupItem)
                    val recentIndex = recentChatList.indexOf(recentItem)
                    if (recentIndex != -1)
                    {
                        recentChatList.removeAt(recentIndex)
                        // groupsInfoList is trimmed together with recentChatList so positions in
                        // the two lists stay aligned.
                        groupsInfoList.removeAll { it.id == groupId }
                        adapter.notifyItemRemoved(recentIndex)
                    }
                    if (index != -1)
                    {
                        Log.d("testspeacial = ","index $index")
                        joinedGroups.removeAt(index)
                    }
                    if (allIndex != -1)
                    {Log.d("testspeacial = ","index in all $allIndex")
                        allGroupsList.removeAt(allIndex)
                        allGroupsAdapter.notifyItemRemoved(allIndex)
                    }

                }catch (e : java.lang.Exception){
                    Log.e("error",e.message.toString())
                }

                // After a removal, the header count is rewritten, and the attached adapter decides
                // which label is used. This runs even when the removal above threw.
                if (requireView().findViewById<RecyclerView>(R.id.groups_recyclerview)!= null) {
                    if (requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).adapter == adapter) {
                        if (requireView().findViewById<TextView>(R.id.tv_header)!= null){
                            requireView().findViewById<TextView>(R.id.tv_header).text = "Recent Chat (" + (recentChatList.size) + ")"
                        }
                    }else if (requireView().findViewById<TextView>(R.id.tv_header)!= null){
                        requireView().findViewById<TextView>(R.id.tv_header).text = "All Groups (" + (allGroupsList.size) + ")"
                    }
                }
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

            }

            override fun onCancelled(error: DatabaseError) {

            }
        })

    }
    /**
     * Follows the user's group memberships. Each membership child gives a status, a notification
     * flag and a lastMessage, and the group's info is read once to build a recent row.
     */
    private fun loadRecentGroupChat() {

        val count = Ref.IntRef()
        recentListener = FirebaseDatabase.getInstance().reference.child("root/members/${myJID}/groupIds").addChildEventListener(object : ChildEventListener {

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                try {

                    // Children without a status are skipped entirely and are not added to
                    // joinedGroups.
                    if (!snapshot.hasChild("status")) return;
                    val status = snapshot.child("status").value.toString()
                    // The cast throws if notification is missing or not a boolean; this happens
                    // before the add, so the catch leaves the lists untouched.
                    val isNotify = snapshot.child("notification").value as Boolean
                    // The membership is recorded at once, while the recent row waits for the
                    // asynchronous info read.
                    joinedGroups.add(GroupStatus(snapshot.key!!, status, isNotify))
                    FirebaseDatabase.getInstance().reference.child("root/groups/${snapshot.key}/info").addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(infoSnapshot: DataSnapshot) {
                            // If the group has no info, the callback returns, and the group stays
                            // in joinedGroups without a recent row.
                            val group = infoSnapshot.getValue(ChatGroup::class.java) ?: return
                            // Both lists are appended in the same callback, so rows appear in the
                            // order the info reads complete.
                            groupsInfoList.add(group)
                            recentChatList.add(RecentMessage(snapshot.child("lastMessage").value.toString(), snapshot.key.toString()))
                            count.element++
                            adapter.notifyItemInserted(recentChatList.size - 1)
                        }

                        override fun onCancelled(error: DatabaseError) {

                        }
                    })

                }catch (e : java.lang.Exception){
                    Log.e("error",e.message.toString())
                }
            }

            // Refreshes the status and the last message. A group that has no recent row yet gets
            // one after an info read; otherwise its existing row is replaced in place.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {

                try {

                    val groupId = snapshot.key.toString()
                    val lastMessage = snapshot.child("lastMessage").value.toString()
                    // The same cast rule applies: if it throws, nothing in the lists changes.
                    val isNotify = snapshot.child("notification").value as Boolean
                    val recentItem = recentChatList.find { it.chatId == (groupId) }
                    val joinedItem = joinedGroups.find { it.groupId == groupId }
                    val recentIndex = recentChatList.indexOf(recentItem)
                    val index = joinedGroups.indexOf(joinedItem)
                    val status = snapshot.child("status").value.toString()
                    if (index == -1) {

                        joinedGroups.add(GroupStatus(groupId, status, isNotify))
                    } else {

                        joinedGroups[index] = GroupStatus(groupId, status, isNotify)
                    }
                    // Example: a new lastMessage for the group at recentIndex 2 replaces entry 2
                    // and rebinds row 2. An unknown group is appended asynchronously instead.
                    if (recentIndex == -1) {
                        FirebaseDatabase.getInstance().reference.child("root/groups/${groupId}/info").addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(infoSnapshot: DataSnapshot) {
                                val group = infoSnapshot.getValue(ChatGroup::class.java) ?: return
                                groupsInfoList.add(group)
                                recentChatList.add(RecentMessage(lastMessage,groupId))
                                adapter.notifyItemInserted(recentChatList.size - 1)
                            }

                            override fun onCancelled(error: DatabaseError) {

                            }
                        })
                    } else {

                        recentChatList[recentIndex] = RecentMessage(lastMessage,groupId)
                        adapter.notifyItemChanged(recentIndex)
                    }
                }catch (e : java.lang.Exception){
                    Log.e("error",e.message.toString())
                }
            }

            // This callback only logs. Entries stay in the lists until the root/groups listener
            // sees the group removed.
            override fun onChildRemoved(snapshot: DataSnapshot) {

             Log.d("testspeacial = status go recent =",snapshot.key.toString())
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

            }

            override fun onCancelled(error: DatabaseError) {
                // Passes the recycler view and an error text to snake.
                snake(requireView().findViewById(R.id.groups_recyclerview), "an Error occurred")
            }
        })

    }

    /**
     * Builds the recent adapter over the shared lists. The layout is reversed, so index 0 is drawn
     * at the bottom and newly appended rows appear at the top. Thirty item views are kept in the
     * cache.
     */
    private fun setDataToRecycler() {

        adapter = RecentGroupChatAdapter(requireActivity(), recentChatList, groupsInfoList, joinedGroups, myJID, this)
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, true)
        requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).setItemViewCacheSize(30)

    }

    /**
     * Builds the all-groups adapter without attaching it; the toggle attaches it later. The new
     * layout manager replaces the one from setDataToRecycler, with the same orientation and
     * reversal.
     */
    private fun setDataToRecyclerAllGroups() {

        allGroupsAdapter = AllGroupsAdapter(requireActivity(), allGroupsList, joinedGroups, myJID, this)
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, true)
        requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.groups_recyclerview).setItemViewCacheSize(30)

    }
    /**
     * Registered in a property initializer, so it runs during construction, which is before the
     * fragment is created, as the Activity Result API requires. It receives the result of
     * GroupChatRoomActivity.
     */
    private val groupChatRoomActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> // There are no request codes
            if (result.resultCode == Activity.RESULT_OK) {
                val bundle = result.data?.getBundleExtra("bundle")
                val isDeleted = bundle?.getBoolean("deleted") == true
                // The cast has no null check and throws if the result lacks the bundle or the
                // group.
                val group = bundle?.getSerializable("group") as ChatGroup

                // The matching entry is replaced by id and rebound. If the group was deleted, the
                // instance just stored is removed and its removal is notified at the same index.
                val item = groupsInfoList.find { it.id == group.id }
                if (item != null){
                    val index = groupsInfoList.indexOf(item)
                    groupsInfoList[index] = group
                    adapter.notifyItemChanged(index)
                    if (isDeleted){
                        groupsInfoList.remove(group)
                        adapter.notifyItemRemoved(index)
                    }
                }
                // The same replace-then-remove steps are applied to the all-groups list.
                val itemInAll = allGroupsList.find { it.id == group.id }
                if (itemInAll != null){
                    Log.d("testting","item in all not null ")
                    val index = allGroupsList.indexOf(itemInAll)
                    allGroupsList[index] = group
                    allGroupsAdapter.notifyItemChanged(index)
                    if (isDeleted){
                        allGroupsList.remove(group)
                        allGroupsAdapter.notifyItemRemoved(index)
                    }
                }
            }
        }

    /**
     * Opens CreateGroupActivity in create mode (isEdit false) with the given destination, without
     * waiting for a result, and slides the screens.
     */
    private fun togoCreateEdit(dest : String){

        val bundle = Bundle()
        bundle.putBoolean("isEdit",false)
        bundle.putString("destination", dest)
        startActivity(Intent(requireActivity(), CreateGroupActivity::class.java).putExtra("bundle",bundle))
        requireActivity().overridePendingTransition(
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )
    }

    /**
     * A group the user is not in gets a "left" status with notifications off. The non-null
     * assertion throws only when no entry matches a null group. The room is launched through the
     * result launcher so its outcome comes back to the handler above.
     */
    override fun onGroupClicked(chatGroup: ChatGroup?) {

        val item = joinedGroups.find { it.groupId == chatGroup?.id }
        val status = item ?: GroupStatus(chatGroup!!.id, "left", false)

        val bundle = Bundle()
        bundle.putSerializable("groupInfo",chatGroup )
        Log.d("testting sending status",status.status.toString())
        bundle.putSerializable("groupStatus", status)
        val intent = Intent(requireActivity(), GroupChatRoomActivity::class.java).putExtra("bundle", bundle)
        groupChatRoomActivityLauncher.launch(intent)
    }
}
