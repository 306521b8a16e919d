/*
 * Shows a chat group's detail screen, where a member can mute notifications, leave the group, and
 * open profiles, and the group's admin can also rename it, change its picture or wallpaper, clear
 * or delete it, block or unblock members and act on reports. The group, the caller's own status
 * and the member array come in the launching intent's bundle, and back() returns edited copies of
 * the same three, with an action word, as the activity result. Joined and removed members are kept
 * in pairs of parallel lists (ids beside user objects). Three adapters are handed the joined list,
 * and the remove and unblock success handlers edit these lists before sending item notifications.
 * Writes go to the Firebase Realtime Database under root/groups, root/members and root/groupChat,
 * and topic changes go to Firebase Cloud Messaging. Picture uploads and message purges go to a
 * Retrofit backend.
 */
package com.solroren.Chat.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CacheResourcesEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.instagram.InsGallery
import com.luck.picture.lib.instagram.InstagramSelectionConfig
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.solroren.Chat.below
import com.solroren.Chat.filter
import com.solroren.Chat.hasInternet
import com.solroren.Chat.hideKeyboard
import com.solroren.Chat.noInternet
import com.solroren.Chat.openKeyboard
import com.solroren.Chat.removeBelow
import com.solroren.Chat.snake
import com.solroren.Chat.StringToDate
import com.solroren.Chat.timeNowUTC
import com.solroren.Chat.adapter.AllMembersInGroupAdapter
import com.solroren.Chat.adapter.BlockedMembersInGroupAdapter
import com.solroren.Chat.adapter.MembersInGroupAdapter
import com.solroren.Chat.adapter.ReportedMembersAdapter
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.DeleteMessageResponse
import com.solroren.Chat.model.GroupMessage
import com.solroren.Chat.model.GroupStatus
import com.solroren.Chat.model.Member
import com.solroren.Chat.model.ReportUser
import com.solroren.Chat.model.UploadResponse
import com.solroren.ProfileWorkQasim.FriendProfileActivity
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.InsGallery.GlideCacheEngine
import com.solroren.utils.InsGallery.GlideEngine
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface

import java.io.File

import kotlinx.android.synthetic.main.activity_group_detail.*

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for all four member adapters; onUserClick, onBlockedUserClick,
 * onActionClick and the two reported-profile callbacks further down are those hooks.
 */
class GroupDetailActivity : AppCompatActivity(), AllMembersInGroupAdapter.onItemclickListener,
    MembersInGroupAdapter.onItemclickListener, ReportedMembersAdapter.onItemclickListener,
    BlockedMembersInGroupAdapter.onItemclickListener {
    /**
     * The caller's own membership record for this group. A status of "joined" sets isJoined, and
     * notify seeds the mute switch, where checked means muted.
     */
    private var groupStatus: GroupStatus? = null
    private var isJoined: Boolean = false
    /**
     * True only when the logged-in id equals the id of the first member whose user status is
     * "admin". It decides which views are shown and whether the reported and blocked adapters are
     * created.
     */
    private var isMod: Boolean = false
    /**
     * Parallel to chatUsersList, so index i of both lists describes the same joined member; once
     * getGroupMembers has run, the admin is at index 0. onUserClick and bottomSheetBlockUser rely
     * on this pairing.
     */
    private val membersIdsList: MutableList<String> = mutableListOf()
    /**
     * Parallel to chatUsersRemovedList in the same way; unBlockUserFromGroup and
     * bottomSheetBlockedAccount index both lists with one position.
     */
    private val blockedIdsList: MutableList<String> = mutableListOf()
    /**
     * Firebase keys of the loaded reports, kept at the same indices as reportsList so deleteReport
     * can find the node behind a row position.
     */
    private val reportIds: MutableList<String> = mutableListOf()
    lateinit var groupInfo: ChatGroup
    /**
     * Compact member list attached by default. Changes are sent to it only for positions below 6.
     */
    lateinit var adapter: MembersInGroupAdapter
    /**
     * Full member list, swapped into recyclerview_members while tg_view_all is checked.
     */
    lateinit var allMembersAdapter: AllMembersInGroupAdapter
    /**
     * Backs the search overlay. filterList narrows it, and onBackPressed hands it the whole
     * chatUsersList again.
     */
    lateinit var adapterSearch: AllMembersInGroupAdapter
    lateinit var adapterReported: ReportedMembersAdapter
    lateinit var adapterBlocked: BlockedMembersInGroupAdapter
    /**
     * Full member array from the caller, including removed members. Statuses are edited in place
     * here, and the whole array is returned by back().
     */
    private var membersList: MutableList<Member> = mutableListOf()
    private val chatUsersList: MutableList<Member.User> = mutableListOf()
    private val chatUsersRemovedList: MutableList<Member.User> = mutableListOf()
    private var reportsList: MutableList<ReportUser> = mutableListOf()
    private var myID: String = ""
    /**
     * Name of the child under the group's info node that updateFirebase writes the uploaded image
     * URL to; it is set to "picture" before each gallery pick.
     */
    private var ImagePath = "picture"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_detail)
        supportActionBar?.hide()
        val bundle = intent.getBundleExtra("bundle")
        groupStatus = bundle?.getSerializable("groupStatus") as GroupStatus
        groupInfo = bundle?.getSerializable("groupInfo") as ChatGroup
        membersList = (bundle.getSerializable("members") as Array<Member>).toMutableList()
        if (groupStatus != null) {
            isJoined = groupStatus?.status == "joined"
        }
        myID = UserUtils.getLoggedUserId(this)
        var modUser: Member? = null
        // Only the first admin found counts; if no member has the "admin" status, isMod stays
        // false.
        for (i in membersList) {
            if (i.user.status == "admin") {
                modUser = i
                break
            }
        }
        if (modUser != null) {
            isMod = (myID == modUser.id)
        }
        // The order matters. Every adapter must exist before getGroupMembers notifies them. The
        // reported and blocked adapters are built only for the admin, matching the isMod checks in
        // the code that touches them.
        try {
            initViews()
            clickListener()
            setDataAllToRecyclerview()
            setDataToRecyclerview()
            setDataToSearchRecyclerview()
            if (isMod) {
                setDataToReportedRecyclerview()
                setDataToBlockedUsersRecyclerview()
            }
            getGroupMembers()

        } catch (e: Exception) {
        }
    }

    /**
     * Runs again after a rename or a wallpaper change. Setting sw_notify to the value it already
     * holds does not fire its change listener, so running this again writes no notification flag;
     * on the first call the listener is not attached yet.
     */
    private fun initViews() {
        if (isMod) {
            rl_clear_group.visibility = View.VISIBLE
            rl_delete_group.visibility = View.VISIBLE
            rl_blocked_users.visibility = View.VISIBLE
            rl_change_wallpaper.visibility = View.VISIBLE
            iv_edit_profile.visibility = View.VISIBLE
            cb_change_name.visibility = View.VISIBLE
            rl_notify_silent_group.visibility = View.VISIBLE
            rl_reported_users.visibility = View.VISIBLE
            // The switch is the inverse of notify: notify=false gives a checked, muted switch.
            groupStatus?.let { sw_notify.isChecked = !it.notify }
        } else if (isJoined) {
            rl_leave_group.visibility = View.VISIBLE
            rl_notify_silent_group.visibility = View.VISIBLE
            groupStatus?.let { sw_notify.isChecked = !it.notify }
        }
        group_name.setText(groupInfo.title)
        tv_created_date.text = "Created : ${StringToDate("${groupInfo.created}")}"
        Glide.with(this).load(groupInfo.picture).centerCrop().error(R.drawable.ic_group)
            .into(iv_group_profile)
        Glide.with(this).load(groupInfo.wallpaper).centerCrop().into(iv_group_wallpaper)
        setTotalMembersCount()
    }

    private fun clickListener() {
        // The starting layout matches the unchecked branch of tg_view_all below.
        rl_view_all.below(recyclerview_members)

        rl_notify_silent_group.setOnClickListener {
            sw_notify.isChecked = !sw_notify.isChecked
        }
        // Checked means muted, so the flag written is the opposite of the switch: checking it
        // stores notification=false and unsubscribes from the topic.
        sw_notify.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                iv_notify.setImageResource(R.drawable.ic_notifications_off)
                modifyGroupNotification(false)
            } else {
                iv_notify.setImageResource(R.drawable.ic_notifications_on)
                modifyGroupNotification(true)
            }
        }
        iv_search.setOnClickListener {
            showCustomLayout(rl_searchView)
            search_bar_.onActionViewExpanded()
        }
        // Losing query focus closes the overlay. Unlike onBackPressed, it leaves the last filter
        // applied to adapterSearch.
        search_bar_.setOnQueryTextFocusChangeListener { _, b ->
            if (!b) {
                hideCustomLayout(rl_searchView)
            }
        }
        search_bar_.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                filterList(query!!)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filterList(newText!!)
                return false
            }
        })
        rl_clear_group.setOnClickListener {
            clearGroup()
        }
        rl_delete_group.setOnClickListener {
            deleteGroup()
        }
        rl_blocked_users.setOnClickListener {
            // An empty blocked list gets a message instead of an empty overlay. The list is filled
            // only when isMod, so for anyone else it stays empty.
            if (chatUsersRemovedList.size > 0)
                showCustomLayout(rl_blockedView)
            else
                rl_blockedView.snake("No Blocked Accounts Found")
        }
        rl_leave_group.setOnClickListener {
            leaveGroup()
        }
        rl_reported_users.setOnClickListener {
            // Reports are fetched only while reportsList is empty, so the first opening loads them
            // and later openings show the cached rows without reloading.
            if (reportsList.isEmpty()) {
                getReportedUsers()
            }
            showCustomLayout(rl_reportedView)
        }
        // Checking the box enables editing. Unchecking it commits the name through updateName and
        // then locks the field again.
        cb_change_name.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                compoundButton.openKeyboard()
                group_name.isEnabled = true
                group_name.requestFocus()
            } else {
                compoundButton.hideKeyboard()
                updateName()
                group_name.isEnabled = false
            }
        }

        iv_edit_profile.setOnClickListener {
            ImagePath = "picture"
            startGalleryIntent()
        }

        // The wallpaper is edited in CreateGroupActivity, which gets the group together with the
        // isEdit and destination flags. Its result arrives in wallpaperActivityLauncher.
        rl_change_wallpaper.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isEdit", true)
            bundle.putString("destination", "wallpaper")
            bundle.putSerializable("group", groupInfo)
            val intent = Intent(this, CreateGroupActivity::class.java).putExtra("bundle", bundle)
            wallpaperActivityLauncher.launch(intent)
        }
        iv_back.setOnClickListener {
            back("back")
        }
        // Both adapters read chatUsersList, so toggling only changes which adapter is attached.
        // The below/removeBelow calls are mirrored between the two branches.
        tg_view_all.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                recyclerview_members.adapter = allMembersAdapter
                rl_view_all.removeBelow()
                recyclerview_members.below(rl_view_all)
            } else {
                recyclerview_members.adapter = adapter
                recyclerview_members.removeBelow()
                rl_view_all.below(recyclerview_members)
            }
        }
    }

    private fun updateName() {
        // An unchanged name, compared after trimming both sides, returns without a database write.
        if (group_name.text.toString().trim() == groupInfo.title.trim()) {
            return
        }
        // The length check counts the trimmed text. "abcd" (4) passes, while "abc" (3) reverts
        // to the saved title and shows the error.
        if (group_name.text.toString().trim().length > 3) {
            changeName(group_name.text.toString().trim())
        } else {
            group_name.setText(groupInfo.title)
            group_name.error = "Name must be more then 3 ch"
            group_name.requestFocus()
        }
    }

    private fun filterList(newText: String) {
        // Filters the shared chatUsersList by the trimmed query and hands the result to
        // adapterSearch with true. onBackPressed passes false along with the full list.
        val filteredList = chatUsersList.filter(newText.trim())
        adapterSearch.filter(filteredList, true)
    }

    /**
     * Writes only the title child, so other info fields are untouched. On success the local
     * groupInfo is updated and initViews redraws, so back() later returns the new title.
     */
    private fun changeName(text: String) {
        val root = FirebaseDatabase.getInstance().reference
        root.child("root/groups/${groupInfo.id}/info/title").setValue(text)
            .addOnSuccessListener {
                groupInfo.title = text
                rl_clear_group.snake("group name Changed")
                initViews()
            }.addOnFailureListener {
                rl_joinGroup.snake("an error occurred!")
            }.addOnFailureListener {
                rl_joinGroup.snake("an error occurred!")
            }
    }

    /**
     * Closes overlays one at a time, in the order search, reported, blocked. Only when none is
     * open does it finish through back("back").
     */
    override fun onBackPressed() {
        when {
            rl_searchView.isVisible -> {
                adapterSearch.filter(chatUsersList, false)
                hideCustomLayout(rl_searchView)
            }
            rl_reportedView.isVisible -> {
                hideCustomLayout(rl_reportedView)
            }
            rl_blockedView.isVisible -> {
                hideCustomLayout(rl_blockedView)
            }
            else -> back("back")
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires. A RESULT_OK result
     * replaces groupInfo with the group the editor returned and redraws.
     */
    var wallpaperActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val bundle = result.data?.getBundleExtra("bundle")
                groupInfo = bundle?.getSerializable("group") as ChatGroup
                initViews()
            }
        }


    /**
     * Moves the first admin to the front of membersList and fills the parallel lists from it. The
     * admin goes to index 0 and joined members are appended in order; removed members go to the
     * blocked lists only when the viewer is the admin. Any other status is left out of every list.
     * Example: [joined A, admin M, removed R] with isMod becomes [M, A, R], giving chatUsersList
     * [M, A] and chatUsersRemovedList [R].
     */
    private fun getGroupMembers() {
        val admin = membersList.find { it.user.status == "admin" }
        if (admin != null) {
            val index = membersList.indexOf(admin)
            membersList.removeAt(index)
            membersList.add(0, admin)
        }
        for (data in membersList) {
            if (data.user.status == "admin") {
                membersIdsList.add(0, data.id)
                chatUsersList.add(0, data.user)
                adapter.notifyItemInserted(0)
                adapterSearch.notifyItemInserted(0)

            }
            if (data.user.status == "joined") {
                membersIdsList.add(data.id)
                chatUsersList.add(data.user)
                adapter.notifyItemInserted(chatUsersList.size - 1)
                adapterSearch.notifyItemInserted(chatUsersList.size - 1)
            } else if (data.user.status == "removed" && isMod) {
                blockedIdsList.add(data.id)
                chatUsersRemovedList.add(data.user)
                adapterBlocked.notifyItemInserted(chatUsersRemovedList.size - 1)
            }
            // Runs after each member, so the view-all row and the member count keep up as the list
            // grows.
            isViewAll()

        }
    }

    private fun getReportedUsers() {
        val root = FirebaseDatabase.getInstance().reference
        // A single read of the reports node. Each child's key goes into reportIds and its value
        // into reportsList at the same index, and each new row is notified to adapterReported.
        root.child("root/groups/${groupInfo.id}/reports").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                for (i in snapshot.children) {
                    reportIds.add("${i.key}")
                    val data = i.getValue(ReportUser::class.java)
                    reportsList.add(data!!)
                    adapterReported.notifyItemInserted(reportsList.size - 1)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                rl_clear_group.snake("an error occurred!")
            }

        })
    }

    private fun setDataToRecyclerview() {
        // The last argument is the viewer's own user record, or null when myID is not found in
        // membersList.
        adapter =
            MembersInGroupAdapter(
                this, chatUsersList, this, membersList.find { it.id == myID }?.user
            )
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview_members.layoutManager = linearLayoutManager
        recyclerview_members.adapter = adapter
    }

    /**
     * Builds the full adapter over the same chatUsersList but only sets a layout manager.
     * setDataToRecyclerview, called after it in onCreate, replaces that layout manager and
     * attaches the compact adapter.
     */
    private fun setDataAllToRecyclerview() {
        allMembersAdapter =
            AllMembersInGroupAdapter(
                this, chatUsersList, false, this, membersList.find { it.id == myID }?.user
            )
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview_members.layoutManager = linearLayoutManager
    }

    private fun setDataToSearchRecyclerview() {
        adapterSearch =
            AllMembersInGroupAdapter(
                this, chatUsersList, false, this, membersList.find { it.id == myID }?.user
            )
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview_search.layoutManager = linearLayoutManager
        // Stable ids are enabled here and on the reported adapter, not on the compact, full or
        // blocked ones.
        adapterSearch.setHasStableIds(true)
        recyclerview_search.adapter = adapterSearch
    }

    private fun setDataToReportedRecyclerview() {
        // Receives membersList as well as reportsList, and is only created when isMod.
        adapterReported =
            ReportedMembersAdapter(
                this, membersList, reportsList, this
            )
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview_reported.layoutManager = linearLayoutManager
        adapterReported.setHasStableIds(true)
        recyclerview_reported.adapter = adapterReported
    }

    private fun setDataToBlockedUsersRecyclerview() {
        adapterBlocked =
            BlockedMembersInGroupAdapter(
                this, chatUsersRemovedList, this,
            )
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview_blocked_users.layoutManager = linearLayoutManager
        recyclerview_blocked_users.adapter = adapterBlocked
    }

    /**
     * This and the two wrappers below are confirmations: the destructive action runs only from the
     * dialog's positive button.
     */
    private fun deleteGroup() {
        showAlert(
            this,
            title = "Delete Group!",
            message = "Are you sure you want to Delete Group",
            positiveText = "YES",
            negativeText = "Cancel",
            isDialogCancelable = true,
            function = { deleteGroupAction() }
        )
    }

    private fun clearGroup() {
        showAlert(
            this,
            title = "Clear Group Chat!",
            message = "Are you sure you want to Clear Group Chat",
            positiveText = "YES",
            negativeText = "Cancel",
            isDialogCancelable = true,
            function = { clearGroupAction() }
        )
    }

    private fun leaveGroup() {
        showAlert(
            this,
            title = "Leave Group!",
            message = "Are you sure you want to Leave this Group",
            positiveText = "YES",
            negativeText = "Cancel",
            isDialogCancelable = true,
            function = { leaveGroupAction() }
        )
    }

    /**
     * Generic two-button dialog. The negative button only closes it, and isDialogCancelable
     * decides whether it can be dismissed without pressing a button.
     */
    private fun showAlert(
        context: Context,
        title: String = "",
        message: String = "",
        positiveText: String? = null,
        negativeText: String? = null,
        isDialogCancelable: Boolean = false,
        function: () -> Unit
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(isDialogCancelable)
        builder.setPositiveButton(positiveText) { _, _ -> function() }
        builder.setNegativeButton(negativeText) { _, _ -> }
        builder.show()
    }

    /**
     * Chains three steps, each run only after the one before succeeds: unsubscribe from the
     * group's topic, set the caller's groupIds status to "left", then set the group's subscriber
     * status. Only after the third does it update local state, post a system message and finish
     * with action "leave". A failure at any step shows an error and keeps the activity open, and
     * earlier steps stay applied.
     */
    fun leaveGroupAction() {

        FirebaseMessaging.getInstance().unsubscribeFromTopic(groupInfo.topic).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                FirebaseDatabase.getInstance().reference.child("root/members/$myID/groupIds/${groupInfo.id}/status").setValue("left").addOnSuccessListener {
                    val root = FirebaseDatabase.getInstance().reference
                    root.child("root/groups/${groupInfo.id}/subscribers/" + myID + "/status").setValue("left").addOnSuccessListener {
                        val user = membersList.find { it.id == myID }
                        if (user != null) {
                            // Dropping the leaver from membersList keeps them out of the array
                            // that back() returns.
                            membersList.remove(user)
                        }
                        unSubscribe()
                        isJoined = false
                        groupStatus?.status = "left"
                        sendMessage(
                            myID, "${UserUtils.getFirstName(this)} ${UserUtils.getLastName(this)} left Group",
                        )
                        back("leave")
                    }.addOnFailureListener {
                        rl_clear_group.snake("an error occurred")
                    }
                }.addOnFailureListener {
                    rl_clear_group.snake("an error occurred")
                }
            } else {
                rl_clear_group.snake("an error occurred")
            }
        }
    }

    /**
     * Starts removing the group node and its chat node without waiting for either. Only the
     * removal of the caller's own groupIds entry decides the outcome; on its success the server is
     * asked to delete the group's content, and the activity finishes with "delete" when the server
     * responds.
     */
    fun deleteGroupAction() {
        val root = FirebaseDatabase.getInstance().reference.child("root")
        root.child("groups/${groupInfo.id}").removeValue()
        root.child("groupChat/${groupInfo.id}").removeValue()

        root.child("members/$myID/groupIds/${groupInfo.id}").removeValue()
            .addOnSuccessListener {
                rl_delete_group.snake("${groupInfo.title} deleted!")
                deleteContentFromServer("delete")
            }
            .addOnFailureListener {
                rl_joinGroup.snake("an error occurred!")
            }
    }

    private fun reportGroupAction() {
        val root = FirebaseDatabase.getInstance().reference.child("root")
        // Keyed by the caller's id, so repeated reports from one user set the same single flag.
        root.child("groups/${groupInfo.id}/reported/" + myID).setValue(true)
            .addOnSuccessListener {
                rl_clear_group.snake("${groupInfo.title} Reported")
            }
            .addOnFailureListener {
                rl_joinGroup.snake("an error occurred!")
            }
    }

    fun clearGroupAction() {
        // The loader shown here is dismissed in the failure branch below or in
        // deleteContentFromServer's callbacks.
        ProgressBarDialog.showLoader(this, false)
        val root = FirebaseDatabase.getInstance().reference.child("root")
        root.child("groupChat/${groupInfo.id}").removeValue()
            .addOnSuccessListener {
                rl_clear_group.snake("${groupInfo.title} chat cleared")
                deleteContentFromServer("clear")

            }
            .addOnFailureListener {
                ProgressBarDialog.dismissLoader()
                rl_joinGroup.snake("an error occurred!")
            }
    }


    private fun startGalleryIntent() {
        // Without storage permission it only requests it, with request code 10, and returns. The
        // gallery opens on a later tap made once the permission is granted.
        if (!hasGalleryPermission()) {
            askForGalleryPermission()
            return
        }
        openGallery(this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), ArrayList<LocalMedia>())
    }

    private fun hasGalleryPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun askForGalleryPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 10)
    }

    /**
     * A single-image picker. A result both starts the upload and previews the picked image at
     * once, before the upload has finished.
     */
    private fun openGallery(activity: Activity, engine: ImageEngine, cacheResourcesEngine: CacheResourcesEngine, selectionMedia: List<LocalMedia>) {
        applyInstagramOptions(activity.applicationContext, PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage()))!!
            .imageEngine(engine)
            .loadCacheResourcesCallback(cacheResourcesEngine)
            .selectionData(selectionMedia)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(selectList: List<LocalMedia?>?) {
                    convertFilesToMultiPart(selectList)
                    selectList?.get(0)?.let {
                        val contentType = it.mimeType
                        val isImage = contentType.contains("image")
                        if (isImage) {
                            // cutPath, set when cropping produced a file, is preferred over the
                            // source path. convertFilesToMultiPart makes the same choice, so the
                            // preview matches what is uploaded.
                            val file: File = if (selectList[0]!!.cutPath != null) {
                                File(selectList[0]!!.cutPath)
                            } else {
                                File(selectList[0]!!.path)
                            }
                            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                            iv_group_profile.setImageBitmap(bitmap)
                        }
                    }

                }

                override fun onCancel() {
                    rl_delete_group.snake("an error occurred")
                }
            })
    }

    /**
     * Allows exactly one still image from the gallery, with no camera and no video mixing. The
     * image is cropped to a square with frame and grid shown, left uncompressed, and picked in
     * portrait orientation.
     */
    fun applyInstagramOptions(context: Context?, selectionModel: PictureSelectionModel): PictureSelectionModel? {
        return selectionModel.setInstagramConfig(InstagramSelectionConfig.createConfig()
            .setCurrentTheme(0))
            .setPictureStyle(InsGallery.createInstagramStyle(context))
            .setPictureCropStyle(InsGallery.createInstagramCropStyle(context))
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle())
            .isWithVideoImage(false)
            .maxSelectNum(1)
            .minSelectNum(1) // Minimum selection of one photo
            .maxVideoSelectNum(0)
            .imageSpanCount(4) // Each line displays a few
            .isReturnEmpty(false).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(false)
            .isPreviewImage(true).isPreviewVideo(false).enablePreviewAudio(false).isCamera(false).isZoomAnim(true)
            .isEnableCrop(true).isCompress(false).synOrAsy(true).withAspectRatio(1, 1) // 1:1 ratio is used for crop
            .showCropFrame(true).showCropGrid(true).isOpenClickSound(true).videoMaxSecond(0)
            .videoMinSecond(3)
            .recordVideoSecond(0).recordVideoMinSecond(3).minimumCompressSize(100)
    }

    /**
     * Builds one multipart part per picked item under the form field feedVideoContent[]. Items
     * whose MIME type contains "image" are typed image/jpeg, the rest video/mp4. The array is
     * sized to the list, so one cropped image gives an array with one image part, and an empty
     * list uploads nothing.
     */
    private fun convertFilesToMultiPart(selectList: List<LocalMedia?>?) {
        val filesMultipart = arrayOfNulls<MultipartBody.Part>(selectList!!.size)
        if (selectList.size > 0) {
            var i = 0
            for (it in selectList) {
                val file: File = if (it!!.cutPath != null) {
                    File(it.cutPath)
                } else {
                    File(it.path)
                }
                val contentType = it.mimeType
                val isImage = contentType.contains("image")
                if (isImage) {
                    // The part is declared image/jpeg whatever the image's actual format is.
                    val requestBodyImage = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
                    filesMultipart[i] = MultipartBody.Part.createFormData("feedVideoContent[]", file.name, requestBodyImage)
                } else {
                    val requestBodyVideo = RequestBody.create("video/mp4".toMediaTypeOrNull(), file)
                    filesMultipart[i] = MultipartBody.Part.createFormData("feedVideoContent[]", file.name, requestBodyVideo)
                }
                i++
            }
            uploadMultipleFilesToServer(filesMultipart)
        }
    }

    /**
     * Returns without uploading when the preference manager holds no user. Otherwise it sends the
     * user id, API key, a millisecond timestamp and the group id as text parts along with the
     * files. On success the first returned item's thumbnail becomes the new picture URL in
     * groupInfo and Firebase. An empty data list or a missing body throws inside the try and is
     * only logged. The loader is dismissed on every outcome once shown.
     */
    private fun uploadMultipleFilesToServer(filesMultipart: Array<MultipartBody.Part?>) {
        val timestamp = "${System.currentTimeMillis()}"
        if (AppController.getInstance().prefManager.user == null)
            return
        val apiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface::class.java)
        val call: Call<UploadResponse> = apiInterface.uploadAttachGroupMessage(
            RequestBody.create("text/plain".toMediaTypeOrNull(), AppController.getInstance().prefManager.user.id),
            RequestBody.create("text/plain".toMediaTypeOrNull(), UserUtils.getApiKey(this)),
            RequestBody.create("text/plain".toMediaTypeOrNull(), timestamp),
            RequestBody.create("text/plain".toMediaTypeOrNull(), groupInfo.id),
            filesMultipart
        )
        ProgressBarDialog.showLoader(this, false)
        call.enqueue(object : Callback<UploadResponse?> {
            override fun onResponse(call: Call<UploadResponse?>, response: Response<UploadResponse?>) {
                try {
                    ProgressBarDialog.dismissLoader()
                    if (response.isSuccessful) {
                        if (response.body()!!.data != null) {
                            groupInfo.picture = response.body()!!.data[0].thumbnail
                            updateFirebase(groupInfo.picture)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("error", "" + e.message)
                }
            }

            override fun onFailure(call: Call<UploadResponse?>, t: Throwable) {
                ProgressBarDialog.dismissLoader()
            }
        })
    }

    private fun updateFirebase(profile: String?) {
        val root = FirebaseDatabase.getInstance().reference
        // The target child comes from ImagePath, so "picture" writes
        // root/groups/<id>/info/picture.
        root.child("root/groups/${groupInfo.id}/info/$ImagePath").setValue(profile)
            .addOnSuccessListener {
                rl_clear_group.snake("Group Picture updated")
            }
            .addOnFailureListener {
                rl_joinGroup.snake("an error occurred!")
            }
            .addOnFailureListener {
                rl_joinGroup.snake("an error occurred!")
            }
    }

    override fun onUserClick(user: Member.User) {
        // The position is found by object in chatUsersList and reused for membersIdsList, relying
        // on the two lists staying parallel. The admin gets the remove sheet for every row except
        // index 0, which is the admin's own row, so tapping it does nothing. Everyone else opens
        // the member's profile.
        val position = chatUsersList.indexOf(user)
        if (position < 0) return
        val userId = membersIdsList[position]
        if (isMod && position != 0) {
            bottomSheetBlockUser(position)
        } else if (!isMod) {
            gotoUserProfile(userId)
        }
    }

    /**
     * Stores the flag under the caller's groupIds entry. The complete listener runs on success and
     * failure alike, so the local notify value and topic subscription follow the request either
     * way; a failure also shows the error snackbar.
     */
    private fun modifyGroupNotification(notify: Boolean) {
        FirebaseDatabase.getInstance().reference
            .child("root/members/$myID/groupIds/${groupInfo.id}/notification").setValue(notify)
            .addOnCompleteListener {
                groupStatus?.notify = notify
                if (notify) {
                    subscribe()
                } else {
                    unSubscribe()
                }
            }
            .addOnFailureListener {
                rl_clear_group.snake("an error occurred")
            }
    }

    /**
     * Subscribes this app instance to the group's messaging topic; unSubscribe below is the
     * reverse and reports "muted".
     */
    private fun subscribe() {
        FirebaseMessaging.getInstance().subscribeToTopic(groupInfo.topic)
            .addOnSuccessListener {
                rl_clear_group.snake("notification un muted")
            }
            .addOnFailureListener {
                rl_clear_group.snake("an error occurred")
            }
    }

    private fun unSubscribe() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(groupInfo.topic)
            .addOnSuccessListener {
                rl_clear_group.snake("notification muted")
            }
            .addOnFailureListener {
                rl_clear_group.snake("an error occurred")
            }
    }

    /**
     * An overlay replaces the header and scroll view, and hideCustomLayout is the exact reverse.
     * onBackPressed reads overlay visibility to know which one is open.
     */
    private fun showCustomLayout(view: View) {
        view.visibility = View.VISIBLE
        rl_header.visibility = View.GONE
        scroll_view.visibility = View.GONE
    }

    private fun hideCustomLayout(view: View) {
        view.visibility = View.GONE
        rl_header.visibility = View.VISIBLE
        scroll_view.visibility = View.VISIBLE
    }

    /**
     * Every exit from this class comes through here with RESULT_OK, and action is one of "back",
     * "leave", "delete" or "clear". The bundle uses the same keys that onCreate reads, so the
     * caller gets the updated copies.
     */
    private fun back(action: String) {
        Log.d("testting", "not null details ${groupInfo.title}")
        val bundle = Bundle()
        bundle.apply {
            putString("action", action)
            putSerializable("groupStatus", groupStatus)
            putSerializable("groupInfo", groupInfo)
            putSerializable("members", membersList.toTypedArray())
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("bundle", bundle))
        finish()
    }

    /**
     * Sets status "removed" first on the group's subscriber entry, then on the user's own groupIds
     * entry. Only after both writes succeed does it move the user locally from the joined lists to
     * the blocked ones.
     */
    private fun removeUserFromGroup(userId: String) {
        FirebaseDatabase.getInstance().reference.child("root/groups/${groupInfo.id}/subscribers/$userId/status").setValue("removed").addOnSuccessListener {
            FirebaseDatabase.getInstance().reference.child("root/members/$userId/groupIds/${groupInfo.id}/status").setValue("removed")
                .addOnSuccessListener {
                    val userObject = membersList.find { it.id == userId }
                    if (userObject != null) {
                        val index = membersList.indexOf(userObject)
                        userObject.user.status = "removed"
                        membersList[index] = userObject
                        val position = membersIdsList.indexOf(userId)
                        // A member missing from the joined lists still gets the removed status in
                        // membersList, but no list or adapter changes.
                        if (position < 0) return@addOnSuccessListener
                        val user = chatUsersList[position]
                        chatUsersList.removeAt(position)
                        membersIdsList.remove(userId)
                        blockedIdsList.add(userId)
                        chatUsersRemovedList.add(user)
                        // The compact adapter is told only about positions below 6; every removal
                        // goes to the full and search adapters.
                        if (position < 6) {
                            adapter.notifyItemRemoved(position)
                        }
                        allMembersAdapter.notifyItemRemoved(position)
                        adapterSearch.notifyItemRemoved(position)
                        adapterBlocked.notifyItemInserted(chatUsersRemovedList.size - 1)
                        rl_clear_group.snake("Blocked")
                        sendMessage(myID, "Admin Removed ${user.name} from group")
                        isViewAll()

                    }
                }.addOnFailureListener {
                    rl_clear_group.snake("an error occurred!")
                }
        }.addOnFailureListener {
            rl_clear_group.snake("an error occurred!")
        }
    }

    private fun sendMessage(user: String, text: String) {
        // The UTC time string is both the message key and, through toLong, its timestamp, so it
        // has to parse as a number. Two messages written in the same instant share one key, and
        // the later setValue replaces the earlier.
        val date = "${timeNowUTC()}"
        val root = FirebaseDatabase.getInstance().reference.child("root")
        val message = GroupMessage(user, text, "null", "null", null, date.toLong(), "userStatus", null)

        root.child("groupChat/${groupInfo.id}/messages/$date").setValue(message)
    }

    /**
     * Reads the id and the user at position before any write, then reverses removeUserFromGroup:
     * both statuses become "joined", the user is appended to the joined lists and dropped from the
     * blocked ones. Example: with 5 joined users, the restored one becomes index 5 and
     * chatUsersList holds 6. The compact adapter is not notified, and the view-all row appears.
     */
    private fun unBlockUserFromGroup(position: Int) {
        val userId = blockedIdsList[position]
        val user = chatUsersRemovedList[position]
        FirebaseDatabase.getInstance().reference.child("root/groups/${groupInfo.id}/subscribers/$userId/status").setValue("joined").addOnSuccessListener {
            FirebaseDatabase.getInstance().reference.child("root/members/$userId/groupIds/${groupInfo.id}/status").setValue("joined")
                .addOnSuccessListener {
                    val userObject = membersList.find { it.id == userId }
                    if (userObject != null) {
                        val index = membersList.indexOf(userObject)
                        userObject.user.status = "joined"
                        membersList[index] = userObject
                        membersIdsList.add(userId)
                        chatUsersList.add(user)
                        chatUsersRemovedList.remove(user)
                        blockedIdsList.remove(userId)
                        if (chatUsersList.size < 6) {
                            adapter.notifyItemInserted(chatUsersList.size - 1)
                        }
                        allMembersAdapter.notifyItemInserted(chatUsersList.size - 1)
                        adapterSearch.notifyItemInserted(chatUsersList.size - 1)
                        adapterBlocked.notifyItemRemoved(position)
                        rl_clear_group.snake("UnBlocked")
                        // Restoring the last blocked user closes the open overlay through
                        // onBackPressed.
                        if (blockedIdsList.size == 0) {
                            onBackPressed()
                        }
                        if (chatUsersList.size > 5) {
                            rl_view_all.visibility = View.VISIBLE
                        }
                        isViewAll()
                    }
                }.addOnFailureListener {
                    rl_clear_group.snake("an error occurred!")
                }
        }.addOnFailureListener {
            rl_clear_group.snake("an error occurred!")
        }
    }

    /**
     * Opens the friend profile by id only when a connection is available. The slide transition is
     * overridden only on pre-Lollipop devices.
     */
    private fun gotoUserProfile(userId: String) {
        if (hasInternet(this)) {
            val gotoFriendProfile = Intent(this, FriendProfileActivity::class.java).putExtra(
                "friendId",
                userId
            )
            startActivity(gotoFriendProfile)
            if (CheckOsVersion.isPreLollipop()) {
                overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
            }
        } else {
            rl_searchView.noInternet()
        }
    }

    private fun bottomSheetBlockUser(position: Int) {
        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_group, null)
        val rlCancel = sheetView.findViewById<RelativeLayout>(R.id.rl_cancel)
        val rlInfo = sheetView.findViewById<RelativeLayout>(R.id.rl_info)
        val rlRemove = sheetView.findViewById<RelativeLayout>(R.id.rl_remove)
        val tvName = sheetView.findViewById<TextView>(R.id.tv_name)
        // The id is captured when the sheet opens, so Remove targets this user even if the lists
        // shift while the sheet is up.
        val userId = membersIdsList[position]
        tvName.text = chatUsersList[position].name

        rlCancel.setOnClickListener {
            mBottomSheetDialog.dismiss()
        }

        rlRemove.setOnClickListener {
            removeUserFromGroup(userId)
            mBottomSheetDialog.dismiss()
        }
        rlInfo.setOnClickListener {
            gotoUserProfile(userId)
            mBottomSheetDialog.dismiss()
        }


        mBottomSheetDialog.setContentView(sheetView)
        mBottomSheetDialog.show()
    }

    override fun onBlockedUserClick(position: Int) {
        bottomSheetBlockedAccount(position)
    }


    /**
     * Unlike bottomSheetBlockUser, position is looked up only when a button is tapped, against the
     * blocked lists as they are at that moment.
     */
    private fun bottomSheetBlockedAccount(position: Int) {
        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_group_blocked, null)
        val rlCancel = sheetView.findViewById<RelativeLayout>(R.id.rl_cancel)
        val rlInfo = sheetView.findViewById<RelativeLayout>(R.id.rl_info)
        val rlUnBlock = sheetView.findViewById<RelativeLayout>(R.id.rl_unblock)
        val tvName = sheetView.findViewById<TextView>(R.id.tv_name)
        tvName.text = chatUsersRemovedList[position].name
        rlCancel.setOnClickListener {
            mBottomSheetDialog.dismiss()
        }
        rlUnBlock.setOnClickListener {
            unBlockUserFromGroup(position)
            mBottomSheetDialog.dismiss()
        }
        rlInfo.setOnClickListener {
            gotoUserProfile(blockedIdsList[position])
            mBottomSheetDialog.dismiss()
        }

        mBottomSheetDialog.setContentView(sheetView)
        mBottomSheetDialog.show()
    }

    /**
     * Example: 6 joined rows show the view-all row and 5 hide it. The member count is refreshed on
     * every call.
     */
    private fun isViewAll() {
        if (chatUsersList.size > 5) {
            rl_view_all.visibility = View.VISIBLE
        } else {
            rl_view_all.visibility = View.GONE
        }
        setTotalMembersCount()
    }

    /**
     * Counts only members whose status is "joined", which excludes the one marked "admin", then
     * adds one. Example: 3 joined gives "4 members", and none gives "1 member".
     */
    private fun setTotalMembersCount() {
        val list = membersList.filter { it.user.status == "joined" }
        val count = list.size + 1
        val user = if (count < 2) "member" else "members"
        tv_total_members.text = "$count $user"
    }

    /**
     * The action button on a reported row opens the undo/remove popup. The two callbacks below
     * open the reported user's and the reporter's profiles.
     */
    override fun onActionClick(view: View, position: Int) {
        showUnReportPopupProfile(view, position)
    }

    override fun onReportedProfileClick(position: Int) {
        gotoUserProfile(reportsList[position].reportedUser)
    }

    override fun onReportedByProfileClick(position: Int) {
        gotoUserProfile(reportsList[position].reportedBy)
    }

    /**
     * Menu items 0 and 1 are retitled in code, and choices are matched by item id, not by index.
     */
    private fun showUnReportPopupProfile(v: View, position: Int) {
        val popup = PopupMenu(this, v)
        popup.menuInflater.inflate(R.menu.report_moderator, popup.menu)
        popup.menu.getItem(0).title = "Undo Report"
        popup.menu.getItem(1).title = "Remove From Group"

        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_un_report) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Are you sure you want to un report this user?")
                    .setCancelable(true)
                builder.setPositiveButton(
                    "YES"
                ) { _, _ ->
                    deleteReport(position)
                }
                builder.setNegativeButton(
                    "NO"
                ) { dialog, _ -> dialog.dismiss() }
                val alert = builder.create()
                alert.show()
            } else if (item.itemId == R.id.action_delete) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Are you sure you want to Remove this user from Group?")
                    .setCancelable(true)
                builder.setPositiveButton(
                    "YES"
                ) { _, _ ->
                    val userId = reportsList[position].reportedUser
                    deleteReport(position)
                    removeUserFromGroup(userId)
                }
                builder.setNegativeButton(
                    "NO"
                ) { dialog, _ -> dialog.dismiss() }
                val alert = builder.create()
                alert.show()
            }
            true
        }
        popup.show()
    }

    /**
     * Local rows are removed only after Firebase confirms, which keeps reportIds, reportsList and
     * the adapter aligned.
     */
    private fun deleteReport(position: Int) {
        val ref = reportIds[position]
        FirebaseDatabase.getInstance().reference.child("root/groups/${groupInfo.id}/reports/$ref").removeValue()
            .addOnSuccessListener {
                reportIds.removeAt(position)
                reportsList.removeAt(position)
                adapterReported.notifyItemRemoved(position)
                rl_clear_group.snake("Action Performed")
            }
            .addOnFailureListener {
                rl_clear_group.snake("an error occurred!")
            }

    }

    /**
     * Asks the backend to delete all of the group's messages, using the API key. Any HTTP
     * response, error codes included, dismisses the loader and finishes with the given action. A
     * network failure only dismisses the loader and keeps the screen open.
     */
    private fun deleteContentFromServer(action: String) {
        val client: ApiInterface = ApiClient.getClient("https://backend.example/").create(ApiInterface::class.java)
        val call = client.deleteAllMessage(groupInfo.id, UserUtils.getApiKey(this))
        call.enqueue(object : Callback<DeleteMessageResponse?> {
            override fun onResponse(call: Call<DeleteMessageResponse?>, response: Response<DeleteMessageResponse?>) {
                ProgressBarDialog.dismissLoader()
                back(action)
                Log.d("testttting response", "${response.message()}")
            }

            override fun onFailure(call: Call<DeleteMessageResponse?>, t: Throwable) {
                ProgressBarDialog.dismissLoader()
            }
        })
    }

}
