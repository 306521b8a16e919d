/*
 * Runs the screen for a single group chat, backed by the Firebase Realtime Database. onCreate
 * reads a ChatGroup and a GroupStatus from the "bundle" extra, and init shows either the message
 * list or a join panel. Child listeners on the group's info and subscribers nodes keep the header,
 * member count and wallpaper current. For joined users and admins, the latest 30 messages are
 * streamed into a RecyclerView through two parallel lists, messagesList and messagesIds, which
 * must stay index-aligned; older messages are prepended by loadMore. Photos and videos come from
 * the camera or the picker, are uploaded as multipart requests, and the returned URLs are written
 * as messages. Every exit path returns a "bundle" result holding the group and a deleted flag.
 */
package com.solroren.Chat.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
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
import com.solroren.R
import com.solroren.Chat.adapter.AdapterGroupChat
import com.solroren.Chat.emptyUnMessagesList
import com.solroren.Chat.getArrayList
import com.solroren.Chat.hasInternet
import com.solroren.Chat.noInternet
import com.solroren.Chat.saveArrayList
import com.solroren.Chat.snake
import com.solroren.Chat.timeNowUTC
import com.solroren.Chat.model.ChatGroup
import com.solroren.Chat.model.GroupMessage
import com.solroren.Chat.model.GroupStatus
import com.solroren.Chat.model.Market
import com.solroren.Chat.model.Member
import com.solroren.Chat.model.UploadResponse
import com.solroren.Chat.utils.ui.CenterLayoutManager
import com.solroren.Chat.utils.ui.MessageSwipeController
import com.solroren.Chat.utils.ui.SwipeControllerActions
import com.solroren.Home.HomeActivity
import com.solroren.ProfileWorkQasim.FriendProfileActivity
import com.solroren.application.AppController
import com.solroren.model.Attachment
import com.solroren.utils.InsGallery.GlideCacheEngine
import com.solroren.utils.InsGallery.GlideEngine
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils.context_table
import com.solroren.utils.UserUtils.getApiKey
import com.solroren.utils.UserUtils.getFirstName
import com.solroren.utils.UserUtils.getLastName
import com.solroren.utils.UserUtils.getLoggedUserId
import com.solroren.utils.UserUtils.getUserProfilePicture
import com.solroren.utils.UserUtils.saveCurrentChatId
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import hani.momanii.supernova_emoji_library.Actions.EmojIconActions
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_group_chat.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also the adapter's click listener: it passes itself to AdapterGroupChat in
 * setDataToRecycler, so onProfileClick, onRepliedMessageClick and onLongPress at the end of the
 * class receive the adapter's taps.
 */
class GroupChatRoomActivity : AppCompatActivity(), AdapterGroupChat.onItemClickListener {

    /**
     * Filled in onCreate from the launching bundle and replaced by the group detail result. init,
     * postInit, showGroupInfo and onBackPressed compare its status against "joined", "admin" and
     * "removed", so reading it before onCreate throws.
     */
    lateinit var groupStatus: GroupStatus
    /**
     * Nullable in type, but onCreate casts it non-null and later code dereferences it with !!. The
     * info listener mutates its fields in place rather than replacing the object.
     */
    private var groupInfo: ChatGroup? = null
    private var database: DatabaseReference? = null
    /**
     * Points at root/groupChat/<chatId>/messages. It is assigned only by initDB, which runs only
     * for members, so onDestroy checks isInitialized before using it.
     */
    private lateinit var databaseRef: DatabaseReference
    /**
     * Set when the bundle carries a "navigatedFrom" key. It makes onBackPressed open HomeActivity
     * before finishing.
     */
    private var fromNotification = false
    /**
     * Request codes: READ for the gallery, CAMERA for the camera plus audio, and
     * PERMISSIONS_REQUEST for the combined storage and audio request. Nothing in this class reads
     * the results back.
     */
    private val REQUEST_CODE_READ_PERMISSION = 22
    private val REQUEST_CODE_CAMERA_PERMISSION = 23
    private val PERMISSIONS_REQUEST = 1
    /**
     * Key of the group. Every database path here is built from it, as are the notification id and
     * the current-chat marker.
     */
    private var chatId = ""
    private var myID = ""
    lateinit var adapterChat: AdapterGroupChat
    /**
     * Time of the message being quoted. The time doubles as that message's database key. A
     * non-null value is attached to the next message sent. Closing the quote bar or a successful
     * send resets it to null.
     */
    private var replyTo: Long? = null
    private var playAudio = true
    private var groupSize: Int = 0
    private var lastMessageId = ""
    private var createdByMe = false
    private var isGroupChat = false
    /**
     * Parallel lists shared with AdapterGroupChat: position i of messagesList is the message
     * stored under key messagesIds[i], oldest first. Every insert, removal and prepend below
     * touches both at the same index.
     */
    val messagesList: MutableList<GroupMessage> = ArrayList()
    val messagesIds: MutableList<String> = ArrayList()
    private var membersList: MutableList<Member> = mutableListOf()
    /**
     * Staging buffers for a page fetched by loadMore. They are filled in query order, merged into
     * the front of the main lists, then cleared.
     */
    val messagesListLM: MutableList<GroupMessage> = ArrayList()
    val messagesIdsLM: MutableList<String> = ArrayList()
    private var typingTv: TextView? = null
    private var isTyping: Boolean = false
    /**
     * Set by dispatchTakePictureIntent before the camera is launched and read by
     * handleCameraIntent afterwards. The camera result must therefore come back to this same
     * instance.
     */
    private lateinit var mediaPath: File
    /**
     * True when the passed status is "admin". Admins see the chat even if their status is not
     * "joined", and they open any sender's profile directly.
     */
    private var isMod: Boolean = false
    private var market: Market? = null
    /**
     * The registered listeners are kept so onDestroy can detach them from the same paths.
     */
    private var listener: ChildEventListener? = null
    private var infoListener: ChildEventListener? = null
    private var membersListener: ChildEventListener? = null


    /**
     * Order matters here. groupInfo, chatId and groupStatus must be set before init, because init
     * reads all three. The Firebase listeners are attached only after the first draw, so they
     * refine a header that already exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat)
        supportActionBar?.hide()
        myID = getLoggedUserId(this)

        // The caller must pass a "bundle" extra holding "groupInfo" and "groupStatus"; the
        // non-null casts below throw if either is missing.
        val bundle = intent.getBundleExtra("bundle")
        groupInfo = bundle?.getSerializable("groupInfo") as ChatGroup
        chatId = groupInfo!!.id
        // Opening the chat clears this chat's stored unread entries and cancels its system
        // notification.
        emptyUnMessagesList(this, chatId)
        clearNotification(chatId)
        groupStatus = bundle?.getSerializable("groupStatus") as GroupStatus
        Log.d("testspeacial = status =", groupStatus.groupId.toString())

        isMod = groupStatus.status == "admin"

        init()

        // Only the presence of the key counts; its value is ignored.
        if (bundle?.containsKey("navigatedFrom") == true) {
            fromNotification = true
        }

        getGroupInfo()
        getGroupMembers()
        setClickListeners()

    }

    /**
     * onChildAdded replays every existing child of the info node when attached, then reports new
     * ones. Both callbacks write into groupInfo field by field.
     */
    private fun getGroupInfo() {
        infoListener = FirebaseDatabase.getInstance().getReference("root/groups/" + chatId + "/info")
            .addChildEventListener(object : ChildEventListener {
                // Child events arrive in key order. "wallpaper" therefore comes after id, picture,
                // title, topic, createdBy and created, and the info is shown only once those
                // fields are filled.
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    Log.d("testttt group info", snapshot.toString())
                    try {
                        // Keys with no branch here, such as the lastMessage child that sendMessage
                        // writes into this node, are ignored. A "created" value that is not a Long
                        // makes the cast throw; the catch logs it and only that child is skipped.
                        when (snapshot.key.toString()) {
                            "picture" -> groupInfo?.picture = snapshot.value.toString()
                            "id" -> groupInfo?.id = snapshot.value.toString()
                            "title" -> groupInfo?.title = snapshot.value.toString()
                            "topic" -> groupInfo?.topic = snapshot.value.toString()
                            "createdBy" -> groupInfo?.createdBy = snapshot.value.toString()
                            "created" -> groupInfo?.created = (snapshot.value as Long?)!!
                            "wallpaper" -> {
                                groupInfo?.wallpaper = snapshot.value.toString()
                                // Because "id" sorts before "wallpaper", the id from the database
                                // has already been applied, so chatId picks it up before the info
                                // is shown.
                                chatId = groupInfo!!.id
                                showGroupInfo()
                            }
                        }

                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }

                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    try {
                        // sendMessage rewrites info/lastMessage on every send, so each new message
                        // also lands here as a change and triggers a header refresh, even though
                        // no branch matches it.
                        when (snapshot.key.toString()) {
                            "picture" -> groupInfo?.picture = snapshot.value.toString()
                            "id" -> groupInfo?.id = snapshot.value.toString()
                            "title" -> groupInfo?.title = snapshot.value.toString()
                            "topic" -> groupInfo?.topic = snapshot.value.toString()
                            "createdBy" -> groupInfo?.createdBy = snapshot.value.toString()
                            "created" -> groupInfo?.created = (snapshot.value as Long?)!!
                            "wallpaper" -> groupInfo?.wallpaper = snapshot.value.toString()
                        }
                        // Any change to a field refreshes the title, the picture, the
                        // joined/not-joined panel and the wallpaper, so they pick up the new value.
                        showGroupInfo()
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }

                }

                // This fires when any single child of info is removed, not only when the whole
                // node goes. In every case the caller receives deleted=true and the screen closes.
                override fun onChildRemoved(snapshot: DataSnapshot) {
                    val bundle = Bundle()
                    bundle.putSerializable("group", groupInfo)
                    bundle.putBoolean("deleted", true)
                    setResult(RESULT_OK, Intent().putExtra("bundle", bundle))
                    finish()
                    Log.d("testtttt removed group", snapshot.toString())
                }

                override fun onCancelled(error: DatabaseError) {}
                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}


            })
    }

    /**
     * The header is drawn from membersList, which is still empty at this point, so it reads "0
     * Member" until the subscribers listener delivers entries.
     */
    private fun init() {
        setGroupSizeAndTitle()
        // Example: status "removed" with isMod false shows the join panel; status "admin" makes
        // isMod true and shows the chat.
        if (groupStatus.status != "joined" && !isMod) {
            doNotInitialize()
        } else {
            initialize()
        }
        setWallpaper()
    }

    /** Shows the current group info without building the chat again (onCreate's init() did). */
    private fun showGroupInfo() {
        postInit(groupStatus)
        // The joined header image is icon_profile. The not-joined panel loads icon_profile2
        // through doNotInitialize, which postInit has already called when needed.
        if (groupStatus.status == "joined" || isMod) {
            Glide.with(this).load(groupInfo?.picture).centerCrop().error(R.drawable.ic_group).into(icon_profile)
        }
        setWallpaper()
    }

    /**
     * Works in one direction only. It can switch the screen to the join panel, for example after a
     * "leave" result, but never rebuilds the chat; joinNow calls initialize itself for the other
     * direction.
     */
    private fun postInit(groupStatus: GroupStatus?) {
        setGroupSizeAndTitle()
        if (groupStatus?.status != "joined" && !isMod) {
            doNotInitialize()
        }
    }

    /**
     * Hides the chat area and shows the join panel; the title and picture for that panel come from
     * initNotJoined.
     */
    private fun doNotInitialize() {
        initNotJoined()
        //initNotJoined is handling the UI
        rl_main.visibility = View.GONE
        rl_joinGroup.visibility = View.VISIBLE

    }

    /**
     * Order matters here. initDB creates databaseRef and attaches listeners; setDataToRecycler
     * then creates adapterChat. Firebase delivers listener callbacks on the main thread, so the
     * first message arrives only after this method returns and the adapter exists.
     */
    private fun initialize() {
        rl_main.visibility = View.VISIBLE
        rl_joinGroup.visibility = View.GONE
        initJoined()
        initDB()
        setDataToRecycler()
    }

    private fun initDB() {
        databaseRef =
            FirebaseDatabase.getInstance().getReference("root/groupChat/" + chatId + "/messages")
        // The coroutine only registers the listeners. Their callbacks still run on the main
        // thread, where they update the adapter.
        CoroutineScope(Dispatchers.IO).launch { getChatData() }
    }

    private fun initNotJoined() {
        Glide.with(this)
            .load(groupInfo?.picture)
            .centerCrop()
            .error(R.drawable.ic_group)
            .into(icon_profile2)
        action_bar_group_name.text = groupInfo?.title
    }

    private fun initJoined() {
        Glide.with(this)
            .load(groupInfo?.picture)
            .centerCrop()
            .error(R.drawable.ic_group)
            .into(icon_profile)
        action_bar_group_name.text = groupInfo?.title
        edit_text.hint = "Message in Group"
        // Switches between the send and camera buttons as the text changes. Example: "  " trims to
        // empty, so the camera button shows; " hi" shows send.
        edit_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.trim().isNotEmpty()) {
                    MessageSendable(true)
                } else {
                    MessageSendable(false)
                }
            }
        })
    }

    /**
     * On attach, onChildAdded replays every existing subscriber, then reports later joins. Each
     * child key is the member id and its value maps to Member.User, whose status feeds the member
     * count.
     */
    private fun getGroupMembers() {
        membersListener = FirebaseDatabase.getInstance().getReference().child("root/groups/" + chatId + "/subscribers")
            .addChildEventListener(object : ChildEventListener {
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    Log.d("testtttt subscribers", snapshot.toString())
                    try {
                        val user = snapshot.getValue(Member.User::class.java)
                        val id: String = snapshot.key.toString()
                        // A child whose value does not map to Member.User makes user!! throw; the
                        // catch logs it and that subscriber is left out of the list.
                        membersList.add(Member(id, user!!))
                        setGroupSizeAndTitle()
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }
                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    try {
                        val user = snapshot.getValue(Member.User::class.java)
                        val id: String = snapshot.key.toString()
                        // Only members already in the list are replaced in place; a change for an
                        // unknown id is ignored until it is added.
                        if (user != null && membersList.any { it.id == id }) {
                            val indexOf = membersList.indexOfFirst { member -> member.id == id }
                            membersList[indexOf] = Member(id, user)
                        }
                        setGroupSizeAndTitle()

                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }
                }

                override fun onChildRemoved(snapshot: DataSnapshot) {
                    try {
                        val user = snapshot.getValue(Member.User::class.java)
                        val id: String = snapshot.key.toString()
                        // removeAll drops every entry with that id, so duplicate entries for one
                        // member go together.
                        if (membersList.any { it.id == id }) {
                            membersList.removeAll { it.id == id }
                        }

                        setGroupSizeAndTitle()

                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }
                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
                override fun onCancelled(error: DatabaseError) {}
            })
    }


    /**
     * Only "joined" and "admin" statuses count. Example: 2 joined, 1 admin and 1 removed give
     * groupSize 3 and "3 Members"; exactly 1 gives "1 Member"; 0 gives "0 Member". Both the chat
     * header and the join panel header are written.
     */
    private fun setGroupSizeAndTitle() {
        val joined = membersList.filter { it.user.status == "joined" }
        val admin = membersList.filter { it.user.status == "admin" }
        groupSize = joined.size + admin.size
        val users = if (groupSize > 1) "Members" else "Member"
        action_bar_group_name.text = groupInfo?.title
        action_bar_total_members.text = "$groupSize $users "
        title2.text = groupInfo?.title
        sub_title2.text = "$groupSize $users"

    }

    /**
     * A null or failing wallpaper URL falls back to a white background through Glide's error
     * placeholder.
     */
    private fun setWallpaper() {
        Glide.with(this)
            .load(groupInfo?.wallpaper)
            .centerCrop()
            .error(R.color.white)
            .into(wallpaper_groupChat)
    }

    /**
     * With no orderBy, the query orders by key. Message keys are send times (see sendMessage), so
     * limitToLast(30) is the 30 newest messages, and later additions arrive in time order.
     */
    private fun getChatData() {
        var index = 0
        // Detaches any listener from an earlier call before attaching a new one. initialize runs
        // again after joinNow, and without this a second listener would also receive every
        // message.
        listener?.let { databaseRef.limitToLast(30).removeEventListener(it) }
        listener = databaseRef
            .limitToLast(30)
            .addChildEventListener(object : ChildEventListener {

                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    Log.d("testttting message added ", snapshot.toString())
                    // The current-chat marker is set to this chat only while the screen is
                    // resumed; otherwise it is cleared. onPause and onDestroy clear it too.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        playAudio = true
                        saveCurrentChatId(this@GroupChatRoomActivity, chatId)
                    } else saveCurrentChatId(this@GroupChatRoomActivity, "")
                    try {
                        val message = snapshot.getValue(GroupMessage::class.java)
                        val key: String = snapshot.key.toString()
                        index++
                        if (!messagesIds.contains(key)) {
                            if (startingKey == "") {
                                startingKey = key
                            }
                            messagesList.add(message!!)
                            messagesIds.add(key)
                            // New messages are appended at the end; the list is notified for that
                            // one position and scrolled to it.
                            adapterChat.notifyItemInserted(messagesIds.size - 1)
                            messages.smoothScrollToPosition(messagesIds.size - 1)
                            Log.d("testttting message added to index", messagesIds.indexOf(key).toString())
                            lastMessageId = key
                        }


                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }

                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    try {
                        Log.d("testttmsg changed", snapshot.toString())
                        val message = snapshot.getValue(GroupMessage::class.java)
                        // A change to a message outside the loaded lists gives index -1; the
                        // resulting exception is caught and logged, so the change is skipped.
                        val indexOf = messagesIds.indexOf(snapshot.key.toString())
                        messagesList[indexOf] = message!!
                        adapterChat.notifyItemChanged(indexOf)
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }
                }

                override fun onChildRemoved(snapshot: DataSnapshot) {
                    val message = snapshot.getValue(GroupMessage::class.java)
                    val key: String = snapshot.key.toString()
                    if (messagesIds.contains(key)) {
                        val index = messagesIds.indexOf(key)
                        // messagesIds is removed by key, but messagesList is removed by value, so
                        // the list side depends on how GroupMessage compares equal.
                        messagesList.remove(message!!)
                        messagesIds.remove(key)
                        adapterChat.notifyItemRemoved(index)
                    }
                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
                    Log.d("testting", "moved")
                }

                override fun onCancelled(error: DatabaseError) {
                    CoroutineScope(Dispatchers.Main).launch {
                        snake(messages, "an error occurred")
                    }
                }

            })
        // A separate one-off read of the newest message records its key as this member's
        // lastMessage under root/members/<myID>/groupIds/<chatId>.
        databaseRef.limitToLast(1).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    for (dataSnapshot in snapshot.children) {
                        updateLastGroupMessage(dataSnapshot.key.toString())

                    }
                } catch (e: Exception) {
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
    }


    private fun clearChat() {
        messagesList.clear()
        messagesIds.clear()
        messagesIdsLM.clear()
        messagesListLM.clear()
    }


    /**
     * isLoading blocks overlapping page requests. It is set by the scroll listener and reset by
     * loadMore's callbacks.
     */
    private var isLoading = false;
    /**
     * Key of the oldest message loaded so far, used as the inclusive upper bound of every
     * older-page query.
     */
    var startingKey = ""
    /**
     * Page size for loadMore(). loadMore(messageId) raises it by the number of messages it
     * fetched.
     */
    var limitTo = 50
    /**
     * Fetches the limitTo keys ending at startingKey, inclusive, so startingKey itself comes back
     * and is skipped as already loaded. Example: startingKey "500" with older keys "450" and "480"
     * returns 450, 480, 500; 450 and 480 are prepended, and 450 becomes the new startingKey.
     */
    fun loadMore() {
        Log.d("testttting limit to = ", "$limitTo")
        Log.d("testttting starting key = ", startingKey)
        var index = 0
        databaseRef.limitToLast(limitTo).endAt(startingKey).orderByKey()
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snap: DataSnapshot) {
                    CoroutineScope(Dispatchers.Main).launch {
                        loading.visibility = View.GONE
                    }
                    isLoading = false
                    try {
                        for (snapshot in snap.children) {
                            val key: String = snapshot.key.toString()
                            if (!messagesIds.contains(key)) {
                                val message = snapshot.getValue(GroupMessage::class.java)
                                messagesListLM.add(message!!)
                                messagesIdsLM.add(key)
                                // index counts every child, including skipped ones. startingKey
                                // therefore moves only when the oldest returned child was not
                                // already loaded. When nothing older exists, only startingKey
                                // returns, nothing is inserted, and startingKey stays the same.
                                if (index == 0) {
                                    startingKey = key
                                }
                            }
                            index++
                        }
                        // The batch is prepended as a block to both lists in its own order and
                        // announced as one range at position 0, which keeps the lists aligned and
                        // oldest first.
                        messagesIds.addAll(0, messagesIdsLM)
                        messagesList.addAll(0, messagesListLM)
                        adapterChat.notifyItemRangeInserted(0, messagesIdsLM.size)
                        messagesIdsLM.clear()
                        messagesListLM.clear()
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    CoroutineScope(Dispatchers.Main).launch {
                        loading.visibility = View.GONE
                    }
                    isLoading = false
                }
            })

    }

    /**
     * Fills the gap between a quoted message that is not loaded and the oldest loaded one. It
     * queries from messageId up to startingKey, inclusive, and skips the last child, which is
     * startingKey and already loaded.
     */
    fun loadMore(messageId: String) {
        var index = 0
        databaseRef.startAt(messageId).endAt(startingKey).orderByKey()
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snap: DataSnapshot) {
                    CoroutineScope(Dispatchers.Main).launch {
                        loading.visibility = View.GONE
                    }
                    isLoading = false
                    try {
                        if (snap.exists()) {
                            for (snapshot in snap.children) {
                                // Every child except the last is staged. The first one staged, the
                                // quoted message itself, becomes the new startingKey.
                                if (index != snap.childrenCount.toInt() - 1) {
                                    val message = snapshot.getValue(GroupMessage::class.java)
                                    val key: String = snapshot.key.toString()
                                    messagesListLM.add(message!!)
                                    messagesIdsLM.add(key)
                                    if (index == 0) {
                                        startingKey = key
                                    }
                                }
                                // Worked trace: children 40, 50, 60 with startingKey 60 and a
                                // count of 3. 40 is staged, index=1. 50 is staged, index=2, which
                                // equals count-1, so the merge runs. 60 is skipped because index
                                // is 2.
                                index++
                                if (index == snap.childrenCount.toInt() - 1) {
                                    // limitTo grows by the number of messages merged, so later
                                    // pages fetch at least as many as this gap held.
                                    limitTo += index
                                    var i = 0
                                    // The staged items are inserted newest first, each at position
                                    // 0, so the list ends up oldest first. The quoted message goes
                                    // in last, at index 0, and is scrolled to once it is present.
                                    for (key in messagesIdsLM.toList()) {
                                        messagesIds.add(
                                            0,
                                            messagesIdsLM[messagesIdsLM.size - 1 - i]
                                        )
                                        messagesList.add(
                                            0,
                                            messagesListLM[messagesListLM.size - 1 - i]
                                        )
                                        i++
                                        adapterChat.notifyItemInserted(
                                            0
                                        )
                                        val indexOf = messagesIds.indexOf(messageId)
                                        if (indexOf != -1) {
                                            scrollToSelectedPosition(indexOf)
                                        }
                                        if (i == messagesIdsLM.size) {
                                            messagesIdsLM.clear()
                                            messagesListLM.clear()
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("error", e.message.toString())
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    CoroutineScope(Dispatchers.Main).launch {
                        loading.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * One Bundle is shared by both back buttons. Each click writes "group" and sets the result
     * before finishing.
     */
    private fun setClickListeners() {
        val bundle = Bundle()
        home_indicator.setOnClickListener {
            bundle.putSerializable("group", groupInfo)
            setResult(RESULT_OK, Intent().putExtra("bundle", bundle))
            finish()
        }

        home_indicator2.setOnClickListener {
            bundle.putSerializable("group", groupInfo)
            setResult(RESULT_OK, Intent().putExtra("bundle", bundle))
            finish()
        }

        // The send button is only visible when the text is not blank, so the message is non-empty
        // here. Without a connection, nothing is written and a notice is shown.
        submit_btn_chat.setOnClickListener {
            val message = edit_text.text.toString()
            if (hasInternet(this)) sendMessage(message, null, "text")
            else noInternet(messages)
        }

        camera_btn_chat.setOnClickListener {
            openCamera()
        }

        emoji_btn_chat.setOnClickListener {
            val action = EmojIconActions(
                this@GroupChatRoomActivity,
                message_layout_chat,
                edit_text,
                emoji_btn_chat
            )
            action.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley)
            action.setKeyboardListener(object : EmojIconActions.KeyboardListener {
                override fun onKeyboardOpen() {
                }

                override fun onKeyboardClose() {
                }
            })
            action.ShowEmojIcon()
        }

        attach_btn_chat.setOnClickListener {
            startGalleryIntent()
        }

        join_group_rl.setOnClickListener {
            // A member whose status is "removed" cannot rejoin from here; every other status goes
            // through joinNow.
            if (groupStatus.status == "removed") {
                snake(rl_main, "Contact Admin to Join Group")
            } else joinNow()
        }

        // Clearing replyTo as well as hiding the bar keeps the next message from being sent as a
        // reply.
        closeQoutedLayout.setOnClickListener {
            rl_qoutedCh.visibility = View.GONE
            replyTo = null
        }

        rl_action_layout.setOnClickListener {
            gotoGroupDetail()
        }

        toolbar2.setOnClickListener {
            gotoGroupDetail()
        }
    }

    /**
     * Hands the current status, info and a member array to GroupDetailActivity. The same bundle is
     * also set as this activity's result now; later exits replace it with their own.
     */
    private fun gotoGroupDetail() {
        val bundle = Bundle()
        bundle.putSerializable("groupStatus", groupStatus)
        bundle.putSerializable("groupInfo", groupInfo)
        val members = membersList.toTypedArray()
        bundle.putSerializable("members", members)
        setResult(RESULT_OK, Intent().putExtra("bundle", bundle))
        val intent = Intent(this, GroupDetailActivity::class.java).putExtra("bundle", bundle)
        groupDetailActivityLauncher.launch(intent)
    }


    /**
     * Registered in a property initializer, so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private var groupDetailActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val bundle = result.data?.getBundleExtra("bundle")
                // A RESULT_OK reply must carry "groupInfo", "groupStatus" and "members"; the
                // non-null casts throw otherwise. The returned values replace the local ones
                // wholesale.
                groupInfo = bundle?.getSerializable("groupInfo") as ChatGroup
                groupStatus = bundle?.getSerializable("groupStatus") as GroupStatus
                Log.d("testspeacial = status return =",groupStatus.status.toString())
                membersList = (bundle?.getSerializable("members") as Array<Member>).toMutableList()
                setWallpaper()
                // "clear" and "delete" both leave through onBackPressed, which reports
                // deleted=false. "leave" and "back" only re-evaluate the joined state through
                // postInit.
                when (bundle?.getString("action")) {
                    "leave" -> postInit(groupStatus)
                    "clear" -> onBackPressed()
                    "delete" -> {
                        Log.d("testttting", "deleted group")
                        onBackPressed()

                    }
                    "back" -> {
                        postInit(groupStatus)
                    }

                }
            }
        }

    /**
     * Every path finishes with a result holding "group" and deleted=false. Coming from a
     * notification, HomeActivity is started first with the action "group-notification".
     */
    override fun onBackPressed() {
        Log.d("testting status", "group status " + groupStatus.status)
        if (fromNotification) {
            startActivity(
                Intent(
                    applicationContext,
                    HomeActivity::class.java
                ).putExtra("action", "group-notification")
            )
            finish()
        }
        val bundle = Bundle()
        bundle.putBoolean("deleted", false)
        bundle.putSerializable("group", groupInfo)
        setResult(RESULT_OK, Intent().putExtra("bundle", bundle))
        finish()

    }


    /**
     * Joining runs as a chain: subscribe to the group's messaging topic, write the membership
     * record under root/members, write this user under the group's subscribers, then update the
     * local list, post a status message and build the chat. Each step runs only after the previous
     * one succeeds.
     */
    private fun joinNow() {
        ProgressBarDialog.showLoader(this, false)
        // If the topic subscription fails, nothing is written to the database and an error notice
        // is shown.
        FirebaseMessaging.getInstance().subscribeToTopic(groupInfo!!.topic).addOnCompleteListener { task: Task<Void?> ->
            if (task.isSuccessful) {
                val timeStamp = System.currentTimeMillis()
                val data: MutableMap<String, Any> = HashMap()
                data["joined"] = timeStamp
                data["lastMessage"] = 0
                data["status"] = "joined"
                data["notification"] = true
                // The local status is set to joined as soon as the topic subscription succeeds,
                // before either database write completes.
                groupStatus = GroupStatus(chatId, "joined", true)
                val reference = FirebaseDatabase.getInstance()
                    .getReference()
                    .child("root/members/" + myID + "/groupIds/" + chatId)

                // The loader is dismissed when this first write completes, whether or not it
                // succeeded; the subscriber write that follows runs without the loader.
                reference.setValue(data).addOnSuccessListener {
                    val userName = AppController.getInstance().prefManager.user.name
                    val userProfilePicture = getUserProfilePicture(applicationContext)
                    val currentMember = HashMap<String, Any?>()
                    currentMember["profile"] = userProfilePicture
                    currentMember["name"] = userName
                    currentMember["status"] = "joined"

                    val user = Member.User(userProfilePicture, userName, "joined")
                    val member = Member(myID, user)
                    // If the subscriber write fails, the membership record written above is
                    // removed, so the two nodes do not disagree.
                    FirebaseDatabase.getInstance().getReference()
                        .child("root/groups/" + chatId + "/subscribers/" + myID)
                        .setValue(currentMember).addOnSuccessListener {
                            snake(rl_main, "Joined " + groupInfo?.title + " ")
                            // Replaces any existing entry for this user, such as a removed one,
                            // with a fresh "joined" member, so the count includes them once.
                            val currentUser = membersList.firstOrNull { it.id == member.id }
                            if (currentUser == null) membersList.add(member) else {
                                membersList.remove(currentUser)
                                membersList.add(member)
                            }
                            val fullName = getFirstName(this) + " " + getLastName(this)
                            // The two-argument overload writes a "userStatus" system line rather
                            // than a chat message.
                            sendMessage(myID, "$fullName joined Group")

                            // postInit refreshes the member count; initialize then shows the chat
                            // and attaches the message listeners.
                            postInit(GroupStatus(chatId, "joined", true))
                            initialize()

                        }
                        .addOnFailureListener {
                            ProgressBarDialog.dismissLoader()
                            reference.removeValue()
                        }
                }.addOnCompleteListener { ProgressBarDialog.dismissLoader() }
            } else {
                ProgressBarDialog.dismissLoader()
                snake(messages, "an error occurred")

            }
        }
    }

    /**
     * Writes a system line of type "userStatus" with placeholder name and picture and no reply
     * target. Such lines are excluded from swipe replies and long-press actions.
     */
    private fun sendMessage(from: String, msg: String) {
        val timeStamp =
            timeNowUTC().toString()
        val reference = FirebaseDatabase.getInstance().getReference().child("root")
        // The key and the time field share one UTC timestamp, so keys sort in time order and
        // replyTo and deleteMessage can address a message by its time.
        val message = GroupMessage(from, msg, "null", "null", null, timeStamp.toLong(), "userStatus", null)
        // Bumping info/lastMessage also triggers the info listener's onChildChanged.
        reference.child("groups/" + chatId + "/info/lastMessage").setValue(timeStamp)
        reference.child("groupChat/" + groupInfo?.id + "/messages/" + timeStamp)
            .setValue(message)
    }

    /**
     * Removes this chat from the stored "unreadChatIds" list and asks a HomeActivity registered in
     * context_table, if any, to refresh its chat list.
     */
    override fun onResume() {
        super.onResume()
        playAudio = false
        val chatIds = getArrayList(this, "unreadChatIds")
        if (chatIds != null && chatIds.contains(chatId)) {
            chatIds.remove(chatId)
            saveArrayList(this, chatIds, "unreadChatIds")
        }
        // The lookup may return null, for example when HomeActivity is not registered; the safe
        // call then skips the refresh.
        val homeActivity = context_table["homeactivity"] as HomeActivity?
        homeActivity?.doInstantUpdateChatMessage()

    }

    override fun onPause() {
        super.onPause()
        playAudio = false
        saveCurrentChatId(this, "")
    }

    /**
     * Detaches the three listeners from the same paths they were attached to. Non-members never
     * ran initDB, hence the isInitialized check.
     */
    override fun onDestroy() {
        super.onDestroy()
        saveCurrentChatId(this, "")
        infoListener?.let { FirebaseDatabase.getInstance().getReference("root/groups/" + chatId + "/info").removeEventListener(it) }
        membersListener?.let { FirebaseDatabase.getInstance().getReference().child("root/groups/" + chatId + "/subscribers").removeEventListener(it) }
        if (::databaseRef.isInitialized) listener?.let { databaseRef.limitToLast(30).removeEventListener(it) }
    }

    /**
     * MediaPlayer.create returns null if the sound cannot be loaded, and then nothing plays. Each
     * player releases itself when playback ends.
     */
    private fun playAudioSound(audio: Int) {
        MediaPlayer.create(applicationContext, audio)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    private fun clearNotification(senderId: String) {
        val notificationManager = NotificationManagerCompat.from(this)
        // The notification id is the chat id's String.hashCode(), as MyFirebaseMessageReceiver
        // posts it
        var notificationId = 0
        // Worked example: a chat id "ab" gives 31 * 97 + 98 = 3105, and that number is passed to
        // cancel(). Ids made of the same characters in a different order, such as "ba" (3135),
        // give other numbers.
        for (element in senderId) {
            notificationId = 31 * notificationId + element.code
        }
        notificationManager.cancel(notificationId)
    }

    /**
     * stackFromEnd keeps the newest message at the bottom. A 200-view cache keeps rows bound as
     * the user scrolls back and forth.
     */
    private fun setDataToRecycler() {
        messages.visibility = View.VISIBLE
        val manager: CenterLayoutManager = CenterLayoutManager(
            applicationContext, LinearLayoutManager.VERTICAL, false
        )
        manager.stackFromEnd = true
        messages.layoutManager = manager
        adapterChat = AdapterGroupChat(
            this@GroupChatRoomActivity,
            messagesList,
            chatId,
            myID,
            messagesIds,
            this
        )
        messages.adapter = adapterChat
        messages.setItemViewCacheSize(200)
        messages.setHasFixedSize(true)
        messages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A first fully visible position of 0 means the oldest loaded message is entirely
                // on screen, which is the trigger for paging.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (!isLoading && linearLayoutManager != null &&
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0
                ) {
                    // Paging only starts once at least 30 messages are loaded (the first
                    // window is limitToLast(30)). isLoading stops a second request while one is in
                    // flight.
                    if (!isLoading && messagesIds.size >= 30) {
                        loading.visibility = View.VISIBLE
                        isLoading = true

                        // loadMore only registers a one-off listener; its result arrives on the
                        // main thread and resets isLoading.
                        CoroutineScope(Dispatchers.IO).launch {
                            loadMore()
                        }
                    }
                }
            }
        })

        // A swipe on a row goes to messageSwipeController, which starts a reply.
        val itemTouchHelper = ItemTouchHelper(messageSwipeController)
        itemTouchHelper.attachToRecyclerView(messages)
    }

    /**
     * Swipe-to-reply sets replyTo to the message's time, which is also its database key, and shows
     * the quote bar.
     */
    val messageSwipeController = MessageSwipeController(this, object : SwipeControllerActions {
        override fun showReplyUI(position: Int) {
            val groupMessage = messagesList[position]
            // System lines and deleted messages cannot be replied to, so the swipe is ignored for
            // them.
            if (groupMessage.type == "userStatus" || groupMessage.type == "deleted" || groupMessage.type == "deletedByAdmin")
                return
            val name = groupMessage.name
            val msgFrom = groupMessage.from
            replyTo = messagesList[position].time
            val userName = if (myID == msgFrom) "You" else name
            showQuotedMessage(groupMessage, userName)

        }
    })


    /**
     * Focuses the input and opens the keyboard along with the quote bar. For any type not listed
     * below, including "image" and "video", the message field is loaded as an image URL.
     */
    private fun showQuotedMessage(item: GroupMessage, name: String) {
        edit_text.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edit_text, InputMethodManager.SHOW_IMPLICIT)
        quotedReplyTextCh.text = item.message
        quotedReplyNameCh.text = name
        rl_qoutedCh.visibility = View.VISIBLE

        when (item.type) {
            "text" -> {
                Log.d("testting", item.message.toString())
                quotedReplyTextCh.visibility = View.VISIBLE
                qoutedReplyImageCh.visibility = View.GONE
                qoutedReplyImageCh.visibility = View.GONE
            }
            "deletedByAdmin" -> {
                quotedReplyTextCh.text = "Admin deleted this message"
                quotedReplyTextCh.visibility = View.VISIBLE
                qoutedReplyImageCh.visibility = View.GONE
            }
            "deleted" -> {
                quotedReplyTextCh.text = "this message was deleted"
                quotedReplyTextCh.visibility = View.VISIBLE
                qoutedReplyImageCh.visibility = View.GONE
            }
            else -> {
                quotedReplyTextCh.visibility = View.GONE
                qoutedReplyImageCh.visibility = View.VISIBLE
                Glide.with(this)
                    .load(item.message)
                    .centerCrop()
                    .error(R.drawable.picture_image_placeholder)
                    .into(qoutedReplyImageCh)
            }
        }
    }

    /**
     * Camera permission is checked first, then storage. A missing permission is requested and the
     * tap ends there; the camera opens on a later tap once both are granted.
     */
    private fun openCamera() {
        if (!hasCameraPermission()) {
            askForCameraPermission()
            return
        }
        if (checkMediaPermission()) {
            dispatchTakePictureIntent()
        } else {
            requestMediaPermission()
        }

    }

    /**
     * The output file is created first and passed as a FileProvider URI under the authority
     * "<packageName>.provider", so the camera writes the full-size image into mediaPath. If no
     * camera app exists, nothing happens.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            mediaPath = createNewImageFile()
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "$packageName.provider", mediaPath)
            )
            cameraResultLauncher.launch(takePictureIntent)

        } catch (ex: ActivityNotFoundException) {
        }
    }

    /**
     * Only RESULT_OK continues to processing; a cancelled capture leaves the empty temp file in
     * place.
     */
    var cameraResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                handleCameraIntent()
            }
        }

    /**
     * Decodes the capture, rotates it if it is landscape-shaped, overwrites the same file as a
     * JPEG at quality 60, and uploads it as a single multipart file.
     */
    private fun handleCameraIntent() {
        val bitmap = BitmapFactory.decodeFile(mediaPath.absolutePath)
        val matrix = Matrix()
        // Example: a 4000x3000 capture is turned 90 degrees to 3000x4000; a 3000x4000 one is kept
        // as is. A square image is also rotated.
        if (bitmap.width >= bitmap.height) {
            matrix.setRotate(90f)
        } else {
            matrix.setRotate(0f)
        }
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // The mime string contains "jpg", so saveBitmapToFile writes JPEG into the original path.
        val file = saveBitmapToFile(rotatedBitmap, "image/jpg", mediaPath.absolutePath)!!
        FileProvider.getUriForFile(this, "$packageName.provider", file)
        if (hasInternet(this@GroupChatRoomActivity)) {
            // The part uses the form field "feedVideoContent[]", the same name
            // convertFilesToMultiPart uses for gallery files.
            val filePart =
                MultipartBody.Part.createFormData(
                    "feedVideoContent[]",
                    file.name,
                    RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
                )

            uploadMultipleFilesToServer(
                arrayOf(filePart)
            )
        } else {
            noInternet(messages)
        }
    }

    /**
     * createTempFile inserts a random number between the prefix and the ".jpg" suffix, so two
     * captures in the same second still get distinct files in the app's external pictures
     * directory.
     */
    private fun createNewImageFile(): File {
        // Create an image file name
        val time = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "IMAGE_" + time + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        return image
    }

    /**
     * Returns null when the path or bitmap is null. A mime type containing "jpg"/"jpeg" writes
     * JPEG, and "png" writes PNG, which ignores the quality value. Any other type leaves the
     * opened file empty, because FileOutputStream truncates it.
     */
    private fun saveBitmapToFile(
        bitmap: Bitmap?,
        mimeType: String,
        filePath: String?
    ):
            File? {
        if (filePath == null || bitmap == null) return null
        val file = File(filePath)
        val fOut = FileOutputStream(file)
        if (mimeType.contains("jpg", ignoreCase = true) || mimeType.contains(
                "jpeg",
                ignoreCase = true
            )
        ) bitmap.compress(
                Bitmap.CompressFormat.JPEG, 60, fOut
            ) else if (mimeType.contains("png", ignoreCase = true)) bitmap.compress(
            Bitmap.CompressFormat.PNG, 60, fOut
        )
        fOut.close()
        return file
    }

    /**
     * Reads the image behind the URI and returns it as JPEG at quality 60, Base64-encoded with the
     * DEFAULT flag, which inserts line breaks.
     */
    @Throws(FileNotFoundException::class)
    fun encode(imageUri: Uri): String {
        val input = contentResolver.openInputStream(imageUri)
        val image = BitmapFactory.decodeStream(input, null, null)
        input?.close()
        val baos = ByteArrayOutputStream()
        image?.compress(Bitmap.CompressFormat.JPEG, 60, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Reverses the Base64 step and shows the decoded bitmap in the header avatar.
     */
    fun decode(imageString: String) {
        val bytes = Base64.decode(imageString, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        Log.d("testtting", bytes.size.toString())
        icon_profile.setImageBitmap(bitmap)
    }

    private fun MessageSendable(sendable: Boolean) {
        if (sendable) {
            submit_btn_chat.visibility = View.VISIBLE
            camera_btn_chat.visibility = View.GONE
        } else {
            submit_btn_chat.visibility = View.GONE
            camera_btn_chat.visibility = View.VISIBLE
        }
    }

    /**
     * Sends a file path to the single-attachment endpoint. When the first data entry has photos,
     * their string form is posted as an "image" message.
     */
    private fun uploadImageToServer(filePath: String?) {
        if (filePath == null || filePath.isEmpty())
            return
        ProgressBarDialog.showLoader(this, false)
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        val apiService = ApiClient.getClient("https://chat-backend.example/").create(ApiInterface::class.java)
        val apiKey = getApiKey(this)
        val call = apiService.uploadAttachMessage(
            AppController.getInstance().prefManager.user.id,
            apiKey,
            filePath
        )
        call.enqueue(object : Callback<Attachment> {
            override fun onResponse(call: Call<Attachment>, response: Response<Attachment>) {
                try {
                    if (response.isSuccessful) {
                        // Every link of the chain is checked before photos is used; a response
                        // that fails any check posts nothing but still dismisses the loader.
                        if (response.body()?.data != null && response.body()?.data!![0].photos != null && response.body()!!.data[0].photos.isNotEmpty()) {
                            sendMessage(response.body()!!.data[0].photos.toString(), null, "image")
                        }
                    }
                    ProgressBarDialog.dismissLoader()
                } catch (e: Exception) {
                    Log.e("error", e.message.toString())
                }
            }

            override fun onFailure(call: Call<Attachment>, t: Throwable) {

                ProgressBarDialog.dismissLoader()
            }
        })
    }

    /**
     * Sends the user id, API key, a millisecond time token and chatId as text parts next to the
     * files. Each returned entry becomes its own chat message.
     */
    private fun uploadMultipleFilesToServer(filesMultipart:  Array<MultipartBody.Part>) {
        val timeToken: String = System.currentTimeMillis().toString()
        if (AppController.getInstance().prefManager.user == null) {
            return
        }

        val service =
            ApiClient.getClient("https://chat-backend.example/")
                .create(ApiInterface::class.java)
        val apiKey = getApiKey(this)
        val call = service.uploadAttachGroupMessage(
            RequestBody.create(
                "text/plain".toMediaTypeOrNull(),
                AppController.getInstance().prefManager.user.id
            ),
            RequestBody.create(
                "text/plain".toMediaTypeOrNull(),
                apiKey
            ),
            RequestBody.create("text/plain".toMediaTypeOrNull(), timeToken),
            RequestBody.create("text/plain".toMediaTypeOrNull(), chatId),
            filesMultipart
        )
        ProgressBarDialog.showLoader(this, false)
        call.enqueue(object : Callback<UploadResponse?> {
            override fun onResponse(
                call: Call<UploadResponse?>?,
                response: Response<UploadResponse?>
            ) {
                try {
                    ProgressBarDialog.dismissLoader()
                    if (response.isSuccessful) {
                        if (response.body()?.data != null) {
                            for (data in response.body()!!.data) {
                                Log.d("testtting response", data.toString())
                                // Images post their thumbnail URL as the message. Anything else
                                // posts the video URL as the message and the thumbnail separately.
                                if (data.type == "image") {
                                    sendMessage(data.thumbnail, null, "image")
                                } else sendMessage(data.video, data.thumbnail, "video")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("error", e.message.toString())
                }
            }

            override fun onFailure(call: Call<UploadResponse?>?, t: Throwable) {

                ProgressBarDialog.dismissLoader()
            }
        })
    }

    /**
     * Writes a chat message under a key equal to the current UTC time and attaches replyTo when a
     * quote is active. The input box, quote bar and replyTo are reset only after the write
     * succeeds.
     */
    private fun sendMessage(msg: String, thumb: String?, type: String) {
        playAudio = false
        val name = AppController.getInstance().prefManager.user.name
        val userProfilePicture =
            getUserProfilePicture(this@GroupChatRoomActivity)
        val time = timeNowUTC()
        val reference = FirebaseDatabase.getInstance().getReference().child("root")
        val message = GroupMessage(
            myID,
            msg, name, userProfilePicture, replyTo, time.toString().toLong(), type, thumb
        )
        // The group's info/lastMessage is written before the message itself.
        reference.child("groups/" + chatId + "/info/lastMessage").setValue(time.toString())
        reference.child("groupChat/" + chatId + "/messages/" + time)
            .setValue(message)
            .addOnSuccessListener {
                playAudioSound(R.raw.send)
                edit_text.setText("")
                // Records the newest loaded key as this member's lastMessage. The listener has
                // usually appended the sent message by now, but this is not guaranteed.
                updateLastGroupMessage(messagesIds.get(messagesIds.size - 1))
                rl_qoutedCh.visibility = View.GONE
                replyTo = null
            }
        // Without a connection, the box is cleared at once instead of waiting for the success
        // callback.
        if (!hasInternet(this@GroupChatRoomActivity)) edit_text.setText("")
    }

    private fun checkMediaPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests read storage, write storage and record audio together under PERMISSIONS_REQUEST.
     */
    private fun requestMediaPermission() {
        val provideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) || ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) || ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.RECORD_AUDIO
        )
        if (provideRationale) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                PERMISSIONS_REQUEST
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                PERMISSIONS_REQUEST
            )
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests camera together with record audio under REQUEST_CODE_CAMERA_PERMISSION.
     */
    private fun askForCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            this.REQUEST_CODE_CAMERA_PERMISSION
        )
    }

    /**
     * Needs read storage; without it the permission is requested and the picker opens on a later
     * tap.
     */
    private fun startGalleryIntent() {
        if (!hasGalleryPermission()) {
            askForGalleryPermission()
            return
        }
        openGallery(
            this,
            GlideEngine.createGlideEngine(),
            GlideCacheEngine.createCacheEngine(),
            ArrayList()
        )
    }

    private fun hasGalleryPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun askForGalleryPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            REQUEST_CODE_READ_PERMISSION
        )
    }

    /**
     * start to jump PictureSelector
     */
    fun openGallery(
        activity: Activity,
        engine: ImageEngine?,
        cacheResourcesEngine: CacheResourcesEngine?,
        selectionMedia: List<LocalMedia>?
    ) {
        // The picker is created on the given activity and offers both images and videos. Selected
        // items go to convertFilesToMultiPart; a cancel does nothing.
        val context: Context = activity.applicationContext
        val model = PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofAll())
        // applyInstagramOptions applies the selection limits; the engines passed in are attached
        // after that.
        applyInstagramOptions(context, model)
            .imageEngine(engine)
            .loadCacheResourcesCallback(cacheResourcesEngine)
            .selectionData(selectionMedia)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>?) {
                    convertFilesToMultiPart(result)
                }

                override fun onCancel() {}

            })
    }

    fun convertFilesToMultiPart(
        imageFiles: List<LocalMedia?>?
    ) {
        // The array is sized to the selection, and every non-null item fills one slot in order. An
        // empty selection skips the upload.
        val filesMultipart: Array<MultipartBody.Part?> = arrayOfNulls<MultipartBody.Part>(imageFiles!!.size)
        if (imageFiles.isNotEmpty()) {
            var i = 0
            for (media in imageFiles) {
                media!!
                var file: File
                // A cropped copy is preferred over the original when the picker produced one.
                if (media.cutPath != null) {
                    file = File(media.cutPath)
                } else file = File(media.path)
                val fileMimieType = media.mimeType
                // Any mime type containing "image" is sent as image/jpeg; everything else as
                // video/mp4. Example: two photos and a clip make three parts under the same field
                // name.
                if (fileMimieType.contains("image")) {
                    filesMultipart[i] =
                        MultipartBody.Part.createFormData(
                            "feedVideoContent[]",
                            file.name,
                            RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
                        )


                } else {
                    filesMultipart[i] =
                        MultipartBody.Part.createFormData(
                            "feedVideoContent[]",
                            file.name,
                            RequestBody.create("video/mp4".toMediaTypeOrNull(), file)
                        )

                }
                i++
            }
            // The unchecked cast holds because every slot has been filled by this point.
            @Suppress("UNCHECKED_CAST")
            uploadMultipleFilesToServer(filesMultipart as Array<MultipartBody.Part>)
        }
    }

    /**
     * configuration common action panel style
     *
     * @param context The application context.
     * @param selectionModel PictureSelector configuration.
     */
    fun applyInstagramOptions(
        context: Context?,
        selectionModel: PictureSelectionModel
    ):
            PictureSelectionModel {
        // Allows 1 to 10 items, images and videos mixed, with no in-picker camera and no cropping,
        // compression on, videos 1 to 60 seconds long, and a portrait-locked picker.
        return selectionModel
            .setInstagramConfig(InstagramSelectionConfig.createConfig().setCurrentTheme(0))
            .setPictureStyle(InsGallery.createInstagramStyle(context))
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle())
            .isWithVideoImage(true)
            .maxSelectNum(10)
            .minSelectNum(1)
            .isMultipleSkipCrop(true)
            .imageSpanCount(4)
            .isReturnEmpty(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .selectionMode(PictureConfig.MULTIPLE)
            .isSingleDirectReturn(false)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isCamera(false)
            .isZoomAnim(true)
            .isEnableCrop(false)
            .isCompress(true)
            .synOrAsy(true)
            .showCropFrame(true)
            .showCropGrid(false)
            .videoMaxSecond(60)
            .videoMinSecond(1)
            .recordVideoSecond(20)
            .recordVideoMinSecond(1)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
    }

    /**
     * Same JPEG quality 60 as encode, but NO_WRAP yields a single-line Base64 string.
     */
    fun getEncoded64ImageStringFromBitmap(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Mods go straight to the sender's profile. Everyone else does too when the sender is the
     * first member listed as "admin". A joined sender opens the action sheet, any other status
     * gets a notice, and a sender not in membersList gets no response.
     */
    override fun onProfileClick(message: GroupMessage) {
        if (isMod) {
            gotoUserProfile(message.from)
            return
        }
        if (membersList.firstOrNull { it.user.status == "admin" }?.id == message.from)
            gotoUserProfile(message.from)
        else {
            val member = membersList.firstOrNull { it.id == message.from }
            if (member != null) {
                val indexOf = membersList.indexOf(member)
                if (membersList[indexOf].user.status == "joined")
                    bottomSheetAction(message)
                else snake(rl_qoutedCh, "this user is no longer in group")
            }
        }
    }

    /**
     * messageId is the quoted message's key. If it is loaded, the list scrolls to it and
     * highlights it; otherwise loadMore(messageId) fetches the gap first.
     */
    override fun onRepliedMessageClick(messageId: String) {
        val indexOf = messagesIds.indexOf(messageId)
        if (indexOf != -1) {
            scrollToSelectedPosition(indexOf)
        } else loadMore(messageId)
    }

    /**
     * System lines and deleted messages have no long-press menu.
     */
    override fun onLongPress(message: GroupMessage, sender: Boolean) {
        if (message.type == "userStatus" || message.type == "deleted" || message.type == "deletedByAdmin")
            return
        bottomSheetLongPress(message, sender)
    }

    /**
     * A one-shot listener waits for the smooth scroll to go idle, removes itself, then highlights
     * the row at the target position.
     */
    private fun scrollToSelectedPosition(position: Int) {
        messages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this)
                    val holder =
                        messages.findViewHolderForAdapterPosition(position)
                    val viewToHighlight = holder!!.itemView
                    adapterChat.setAnimation(viewToHighlight)
                }
            }
        })
        messages.smoothScrollToPosition(position)
    }

    /**
     * Writes the given key as this member's lastMessage for this group.
     */
    private fun updateLastGroupMessage(lastItem: String) {
        Log.d("testtting=last message", lastItem)
        FirebaseDatabase.getInstance().getReference().child("root/members/" + myID + "/groupIds/" + chatId + "/lastMessage")
            .setValue(lastItem)
    }

    private fun bottomSheetAction(message: GroupMessage) {
        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_group_chat, null)
        val btnCancel = sheetView.findViewById<RelativeLayout>(R.id.rl_cancel)
        val rlInfo = sheetView.findViewById<RelativeLayout>(R.id.rl_info)
        val rlRemove = sheetView.findViewById<RelativeLayout>(R.id.rl_remove)
        sheetView.findViewById<TextView>(R.id.tv_name).text = message.name
        btnCancel.setOnClickListener { mBottomSheetDialog.dismiss() }
        // Reporting opens the description dialog; the sheet closes either way.
        rlRemove.setOnClickListener {
            reportUser(message)
            mBottomSheetDialog.dismiss()
        }
        rlInfo.setOnClickListener {
            gotoUserProfile(
                message.from
            )
            mBottomSheetDialog.dismiss()
        }
        mBottomSheetDialog.setContentView(sheetView)
        mBottomSheetDialog.show()
    }


    private fun gotoUserProfile(jid: String) {
        startActivity(Intent(this, FriendProfileActivity::class.java).putExtra("friendId", jid))
    }

    private fun reportUser(groupMessage: GroupMessage) {
        val input = EditText(this@GroupChatRoomActivity)
        // The description is capped at 80 characters and two lines.
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(80))
        input.maxLines = 2

        val dialog = AlertDialog.Builder(this@GroupChatRoomActivity)
            .setTitle("Report   ${groupMessage.name}!")
            .setMessage("Please explain in few words why reporting user!")
            .setView(input)
            .setPositiveButton("REPORT", null)
            .setNegativeButton("Cancel", null)
            .create()
        dialog.show()
        // The click handler is replaced after show(), so the dialog stays open on a rejected entry
        // instead of closing automatically.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val desc = input.text.toString()
            // More than 10 characters are required: a 10-character text is rejected, an
            // 11-character one is accepted.
            if (desc.length > 10) {
                submitReport(groupMessage.from, desc)
                dialog.dismiss()
            } else {
                input.error = "short description"
                input.requestFocus()
            }
        }
    }

    /**
     * The report key joins both ids in lexicographic order, so a pair gets the same key whoever
     * reports. Example: "b" reporting "a" and "a" reporting "b" both give "ab", and a newer report
     * overwrites the older one.
     */
    private fun submitReport(user: String, desc: String) {
        var id: String = myID + user
        if (myID.compareTo(user) > 0) {
            id = user + myID
        }
        // The report names the first member with status "admin". With no such member loaded,
        // nothing is written and no notice appears.
        val admin =
            membersList.firstOrNull { it.user.status == "admin" }
        if (admin != null) {
            val timeNow = System.currentTimeMillis().toString()
            val report: MutableMap<String, Any> = HashMap()
            report["reportedTime"] = timeNow
            report["reportedUser"] = user
            report["reportDesc"] = desc
            report["reportedBy"] = myID
            report["adminId"] = admin.id
            FirebaseDatabase.getInstance().getReference()
                .child("root/groups/" + chatId + "/reports/" + id).setValue(report)
                .addOnSuccessListener {
                    snake(rl_joinGroup, "Reported!")
                }.addOnFailureListener {
                    snake(rl_joinGroup, "an error occurred!")
                }
        }
    }

    private fun bottomSheetLongPress(message: GroupMessage, isSender: Boolean) {
        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_chat_group, null)
        val btnCancel = sheetView.findViewById<RelativeLayout>(R.id.rl_cancel)
        val rlReply = sheetView.findViewById<RelativeLayout>(R.id.rl_reply)
        val rlDelete = sheetView.findViewById<RelativeLayout>(R.id.rl_delete)
        // Here "admin" means the group's creator, compared through createdBy, not a member whose
        // status is "admin".
        val isAdmin = groupInfo?.createdBy.equals(myID)
        val isDeleted = message.type == "deleted" || message.type == "deletedByAdmin"
        Log.d("testtting deleted:", isDeleted.toString())
        // Delete is offered to the sender or the creator, and only for a message that is not
        // already deleted.
        if ((isSender || isAdmin) && !isDeleted) {
            rlDelete.visibility = View.VISIBLE
        }
        btnCancel.setOnClickListener { mBottomSheetDialog.dismiss() }
        rlDelete.setOnClickListener {
            // The creator deleting someone else's message marks it "deletedByAdmin"; deleting
            // one's own marks it "deleted".
            deleteMessage(message, isAdmin && !isSender)
            mBottomSheetDialog.dismiss()
        }
        rlReply.setOnClickListener {
            onMessageReply(message.time.toString())
            mBottomSheetDialog.dismiss()
        }
        mBottomSheetDialog.setContentView(sheetView)
        mBottomSheetDialog.show()
    }

    /**
     * Looks up the message by its time as a key. A message that is not loaded gets no quote bar.
     */
    private fun onMessageReply(messageId: String) {
        val indexOf = messagesIds.indexOf(messageId)
        if (indexOf != -1) {
            val msg = messagesList[indexOf]
            val name: String = msg.name
            val replyTo: String = msg.from
            this.replyTo = messagesList[indexOf].time
            val userName = if (myID == replyTo) "You" else name
            showQuotedMessage(msg, userName)
        }

    }

    /**
     * A soft delete: only the message's type child is overwritten, and the content stays in the
     * database. On success the local copy is updated at once; the listener's change event reports
     * the same type.
     */
    private fun deleteMessage(message: GroupMessage, isAdmin: Boolean) {
        val type: String = if (isAdmin) "deletedByAdmin" else "deleted"
        FirebaseDatabase.getInstance().getReference()
            .child("root/groupChat/" + chatId + "/messages/" + message.time + "/type").setValue(type)
            .addOnSuccessListener {
                val indexOf = messagesList.indexOfFirst { it.time == message.time }
                if (indexOf != -1) {
                    messagesList[indexOf].type = type
                    adapterChat.notifyItemChanged(indexOf)
                    snake(rl_joinGroup, "deleted!")
                } else snake(rl_joinGroup, "an errors occurred!")
            }.addOnFailureListener { snake(rl_joinGroup, "an error occurred!") }
    }

    /**
     * Sends the message's content field, a media URL for uploads, to the backend delete endpoint
     * with the API key. The response is ignored.
     */
    fun deleteMessageFromServer(message: GroupMessage) {
        val apiService = ApiClient.getClient("https://chat-backend.example/").create(
            ApiInterface::class.java
        )
        val apiKey = getApiKey(this)
        val call = apiService.deleteMessage(message.message, apiKey)
        call.enqueue(deleteMessageCallback())
    }

    /**
     * A callback for any response type whose both outcomes do nothing.
     */
    private fun <T> deleteMessageCallback(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {}

        override fun onFailure(call: Call<T>, t: Throwable) {}
    }
}
