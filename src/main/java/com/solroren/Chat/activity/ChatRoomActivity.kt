/*
 * Runs a one-to-one chat screen backed by Firebase Realtime Database, with media uploads sent over
 * Retrofit. onCreate reads the chat id and the other user's profile from the launch bundle, then
 * init fills the toolbar, initDB and getChatData listen for the newest messages, setDataToRecycler
 * binds the list, and setClickListeners wires the inputs, in that order. messagesList and
 * messagesIds are parallel lists that AdapterChat reads directly: new messages are appended at the
 * end, and loadMore prepends older pages when the user scrolls to the top. Sending writes a
 * Message keyed by its UTC millisecond timestamp and updates both members' chat entries; images
 * and videos are uploaded first and the returned links are sent as messages. Coroutine and
 * CountDownTimer timers alternate the toolbar line and refresh the online status while the screen
 * is visible; onStop cancels them and onResume restarts them.
 */
package com.solroren.Chat.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CacheResourcesEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.instagram.InsGallery
import com.luck.picture.lib.instagram.InstagramSelectionConfig
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.solroren.Chat.emptyUnMessagesList
import com.solroren.Chat.SplitIntoIds
import com.solroren.Chat.getTopCh
import com.solroren.Chat.RealTrim
import com.solroren.Chat.timestampToTime
import com.solroren.Chat.timeNowUTC
import com.solroren.Chat.StringToDate
import com.solroren.Chat.hasInternet
import com.solroren.Chat.noInternet
import com.solroren.Chat.getArrayList
import com.solroren.Chat.saveArrayList
import com.solroren.Chat.snake
import com.solroren.Chat.adapter.AdapterChat
import com.solroren.Chat.model.ChatUser
import com.solroren.Chat.model.Market
import com.solroren.Chat.model.Message
import com.solroren.Chat.model.UploadResponse
import com.solroren.Home.HomeActivity
import com.solroren.ProfileWorkQasim.FriendProfileActivity
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.model.Attachment
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.InsGallery.GlideCacheEngine
import com.solroren.utils.InsGallery.GlideEngine
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.squareup.picasso.Picasso

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_chat.*

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also receives long presses on chat items from AdapterChat through onLongClick.
 */
class ChatRoomActivity : AppCompatActivity(), AdapterChat.OnItemClickListener {

    /**
     * Request codes passed to requestPermissions for the gallery and camera permission prompts.
     */
    private val REQUEST_CODE_READ_PERMISSION = 22
    private val REQUEST_CODE_CAMERA_PERMISSION = 23

    /**
     * Profile of the other chat member shown in the toolbar. It starts as the bundle's copy and is
     * replaced by getInfo or patched field by field in profileUpdate.
     */
    private var userInfo: ChatUser? = null
    private var database: DatabaseReference? = null
    /**
     * Listener on the last 30 messages, kept so onDestroy can detach it from a matching query.
     */
    private var listener: ChildEventListener? = null
    /**
     * Listener on the other member's info node, kept so a later registration or onDestroy can
     * remove it.
     */
    private var infoListener: ChildEventListener? = null
    /**
     * Self-restarting status refresh timer, cancelled in onStop and recreated in onResume.
     */
    private var statusTimer: CountDownTimer? = null

    /**
     * myID is the logged-in user; userID is the other half of chatId. Both are used to build
     * database paths.
     */
    private var myID = ""
    private var userID = ""
    private var userJID = ""
    private var myJID = ""

    /**
     * Firebase path segment under root/chat and under each member's chatIds; it must be set before
     * initDB runs.
     */
    private var chatId = ""
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor : SharedPreferences.Editor
    private val PERMISSIONS_REQUEST = 1
    private var playAudio = true
    private var lmeMessage = false

    private lateinit var market : Market

    private var fromNotification = false

    private var typingTv : TextView?=null
    /**
     * Key of the newest message received so far, updated on every appended message.
     */
    private var lastMessageId = ""

    /**
     * messagesList and messagesIds are index-aligned: the id at position i is the database key of
     * the message at position i. Any insert or remove must touch both at the same index.
     */
    val messagesList: MutableList<Message> = mutableListOf()
    val messagesIds: MutableList<String> = mutableListOf()
    /**
     * Scratch buffers for one loadMore page. They are cleared at the start of each page and then
     * prepended to the main lists.
     */
    val messagesListLM: MutableList<Message> = mutableListOf()
    val messagesIdsLM: MutableList<String> = mutableListOf()

    /**
     * Created in setDataToRecycler and used by the Firebase callbacks. Those callbacks arrive on
     * the main thread after onCreate returns, so the adapter exists by then.
     */
    lateinit var adapterChat : AdapterChat
    private var isTyping = false


    /**
     * Temp file the camera writes into, assigned in dispatchTakePictureIntent and read back in
     * handleCameraIntent.
     */
    private lateinit var mediaPath : File

    /**
     * Key of the oldest message currently loaded, used as the inclusive endAt anchor for the next
     * older page.
     */
    var startingKey = ""
    /**
     * Page size for loadMore. Because the query includes the anchor message, a full page adds at
     * most 29 new items.
     */
    var limitTo = 30
    /**
     * Guards against starting a second loadMore while one is pending; both loadMore callbacks
     * reset it.
     */
    var isLoading = false
    private lateinit var databaseRef: DatabaseReference

    private var isGroupChat = false


    /**
     * Registered while the activity is being constructed, before it is started, as the Activity
     * Result API requires. Only RESULT_OK reads the captured file.
     */
    var cameraResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                handleCameraIntent()
            }
        }


    /**
     * Setup order matters: chatId and userID must be known before init builds the info path,
     * databaseRef must exist before messages arrive, and the adapter must exist before the first
     * callback fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        supportActionBar?.hide()

        // Logged-in user id; the other participant is whichever half of chatId is not this id.
        myID = UserUtils.getLoggedUserId(this)

        val bundle = intent.getBundleExtra("bundle")

        Log.d("testttting extra room", "${intent.getStringExtra("chatId")}")



        // A missing bundle or chatId throws here, so every caller must supply both.
        chatId = bundle?.getString("chatId")!!

        Log.d("testttting chatid room", chatId)

        // Clears stored unread state and the system notification for this chat as soon as it
        // opens.
        emptyUnMessagesList(this, chatId)

        clearNotification(chatId)


        // For a chat id split into (A, B): if myID is A, userID becomes B; if myID is B, the first
        // half A is kept.
        val chats = SplitIntoIds(chatId)
        userID = chats.first
        if (chats.first == myID){
            userID = chats.second
        }

        // Default profile for any navigatedFrom value, including ones not listed below.
        userInfo = bundle.getSerializable("userInfo") as ChatUser
        //checking state
        when (bundle.getString("navigatedFrom")) {
            "market" -> {

                // Only the market path sets market. sendMessage reads it for "marketItem"
                // messages, which only this path's dialog sends.
                market = bundle.getSerializable("marketItem") as Market
                userInfo = bundle.getSerializable("userInfo") as ChatUser
                // market, lme, notification and xmpp refresh the profile from the database;
                // chatMain relies on the bundle copy alone.
                getInfo()
                showMarketAdvDialog(market)
            }
            "chatMain" -> {
                userInfo = bundle.getSerializable("userInfo") as ChatUser
            }
            "lme" -> {
                // lme opens with a prefilled message and switches the send button on without
                // waiting for typing.
                lmeMessage = true
                userInfo = bundle.getSerializable("userInfo") as ChatUser
                val msg = bundle.getString("msg")
                edit_text.setText(msg)
                // Called directly because setText runs before init attaches the TextWatcher, so
                // the watcher does not see this text.
                MessageSendable(true)
                getInfo()
            }
            "notification" -> {
                // Makes onBackPressed open HomeActivity instead of the default back navigation.
                fromNotification = true
                userInfo = bundle.getSerializable("userInfo") as ChatUser
                getInfo()
            }
            "xmpp" -> {
                userInfo = bundle.getSerializable("userInfo") as ChatUser
                getInfo()
            }
        }

        // getInfo's callback also calls init again once the fresh profile arrives, so init must
        // tolerate running more than once.
        init()
        initDB()
        setDataToRecycler()
        setClickListeners()
    }


    /**
     * Stores the chat reference before launching getChatData, which reads databaseRef. The IO
     * coroutine only registers a listener; the data arrives later in Firebase callbacks.
     */
    private fun initDB() {
        val databaseRef = FirebaseDatabase.getInstance().getReference("root/chat/$chatId")

        this.databaseRef = databaseRef

        CoroutineScope(Dispatchers.IO).launch {
            getChatData()
        }
    }



    /**
     * Fills the toolbar from userInfo and starts the profile listener. It runs from onCreate and
     * again after each successful getInfo.
     */
    private fun init() {

        rl_main.visibility = View.VISIBLE

        setProfile()

        setName()

        setCompanyCountry()

        // Throws if userInfo or its verified flag is null.
        if (userInfo?.verified!!){
            ig_verified.visibility = View.VISIBLE
        }else {
            ig_verified.visibility = View.GONE
        }


        // Opened here but not read anywhere else in this class.
        sharedPreferences = getSharedPreferences("defaultSP", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()


        // Each init call adds another watcher; they all perform the same button toggle.
        edit_text.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Whitespace-only input counts as empty, so the camera button stays visible until real
            // text is typed.
            override fun afterTextChanged(s: Editable) {
                if (s.trim().isNotEmpty()) {
                    MessageSendable(true)
                } else {
                    MessageSendable(false)
                }
            }

        })



        // Draws the status once from the current userInfo; later changes come from profileUpdate
        // and the status timer.
        setOnlineStatus(iv_online)

        onlineStatusListener()


    }

    /**
     * Keeps the toolbar in sync with the other member's info node. Firebase calls onChildAdded
     * once for each existing field at registration and onChildChanged on later edits, and both
     * route into profileUpdate.
     */
    private fun onlineStatusListener() {
        //check last login date or signedIn and accordingly update user status

        val infoRef = FirebaseDatabase.getInstance().reference.child("root/members/$userID/info")
        // Detaches the earlier listener, so repeated init calls leave a single one on this path.
        infoListener?.let { infoRef.removeEventListener(it) }
        infoListener = infoRef.addChildEventListener(object : ChildEventListener {
            override fun onCancelled(error: DatabaseError) {

            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                profileUpdate(snapshot)
            }

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                profileUpdate(snapshot)
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {

            }

        })
    }

    /**
     * Each field is copied through a string template, so a null database value becomes the text
     * "null". This is why the setters compare against the literal "null".
     */
    private fun profileUpdate(snapshot: DataSnapshot) {
        when(snapshot.key){
            "full_name" -> {
                userInfo?.full_name = "${snapshot.value}"
                setName()
            }
            "profile_image" -> {
                userInfo?.profile_image = "${snapshot.value}"
                setProfile()
            }
            "signedIn" -> {
                // A signedIn value that is not a Boolean throws a ClassCastException inside the
                // Firebase callback.
                userInfo?.signedIn = snapshot.value as Boolean
                setOnlineStatus(iv_online)
            }
            "company" -> {
                userInfo?.company = "${snapshot.value}"
                setCompanyCountry()
            }
            "country" -> {
                userInfo?.country = "${snapshot.value}"
                setCompanyCountry()
            }
            "lastLoginDate" -> {
                userInfo?.lastLoginDate = "${snapshot.value}"
                setOnlineStatus(iv_online)
            }
        }
    }

    /**
     * Toggles once immediately so the change is visible on resume. The coroutine timer is
     * recreated only after onStop has cancelled the previous one.
     */
    private fun setToggleTimer(){
        toggleTimeCountry()
        // The new timer runs the action right away and then every 5 s, switching to the main
        // thread for the view changes.
        if (timer.isCancelled) timer = startCoroutineTimer(0L, 5000L) {
            scope.launch(Dispatchers.Main) {
                toggleTimeCountry()
            }
        }
        // The job is already running after launch, so this start call has no further effect.
        timer.start()
    }

    /**
     * Restarts cleanly: any earlier timer is cancelled first, so onResume can call this repeatedly
     * without stacking timers.
     */
    private fun setStatusTimer(){
        // The timer ticks about every 15 s for 200 s, then onFinish starts a new timer, so the
        // status keeps refreshing until onStop cancels it.
        statusTimer?.cancel()
        statusTimer = object : CountDownTimer(200000, 15000){

            override fun onTick(millisUntilFinished: Long) {
                setOnlineStatus(iv_online)
            }

            override fun onFinish() {
                setStatusTimer()
            }

        }.start()
    }



    /**
     * Called every 5 s by the coroutine timer. Each call flips which of the two toolbar lines is
     * visible, so each line stays up for about 5 s.
     */
    internal fun toggleTimeCountry() {
        //check if company is not empty and shows the view
        if (!userInfo?.company.equals("")){
            // A company stored as the text "null" counts as no company, as does an empty company;
            // both hide the separator dot.
            if (userInfo?.company.equals("null")){
                dot_view.visibility = View.GONE
            }
        }else {
            dot_view.visibility = View.GONE
        }
        //toggle between online status view and country company view

        if (action_bar_last_seen.visibility==View.VISIBLE){
            action_bar_last_seen.visibility = View.GONE
            rl_country_company.visibility=View.VISIBLE
        }else {
            action_bar_last_seen.visibility = View.VISIBLE
            rl_country_company.visibility = View.GONE
        }


    }

    /**
     * Country and company come from profileUpdate or the bundle, where "null" marks a missing
     * value.
     */
    private fun setCompanyCountry(){

        if (!userInfo?.country.equals("null")){
            action_bar_country.text = userInfo!!.country
        }else {
            dot_view.visibility = View.GONE
        }

        // The dot between company and country shows only with a real company and a non-empty
        // country. A null country throws at this check.
        if (!userInfo?.company.equals("null") && userInfo?.company!=null && !userInfo?.country!!.isEmpty()){
            dot_view.visibility = View.VISIBLE
            action_bar_company.text = userInfo!!.company
        }else {
            dot_view.visibility = View.GONE
        }
    }

    /**
     * A full name of blanks leaves the toolbar, hint and typing label unchanged.
     */
    private fun setName(){

        if (!userInfo?.full_name?.trim().equals("")){
            action_bar_user_name.text = userInfo?.full_name
            // The hint uses the first word: "Sam Lee" gives "Message Sam", while "Sam" with no
            // space gives "Message Sam" from the whole length.
            val index = userInfo?.full_name?.indexOf(" ")?.takeIf { it >= 0 } ?: userInfo?.full_name?.length
            val name = userInfo?.full_name?.substring(0, index!!)
            edit_text.hint = "Message $name"
            typing_name_tv.text = userInfo?.full_name?: null
        }

    }


     /**
      * A profile_image of "null" shows initials from getTopCh instead of loading an image.
      * Otherwise Glide loads the trimmed URL, center-cropped.
      */
     private fun setProfile() {

        if (userInfo?.profile_image.equals("null")){
            icon_text.text = userInfo?.full_name?.let { getTopCh(it) }
        }else {
            // Glide is bound to this activity, so the load is dropped if the activity is destroyed
            // first.
            Glide.with(this).load(userInfo?.profile_image?.let { RealTrim(it) }).centerCrop().into(icon_profile)
        }

    }

     /**
      * lastLoginDate holds epoch milliseconds as text. An empty value returns early and leaves the
      * previous status text in place.
      */
     private fun setOnlineStatus(imageView: ImageView){
        var message = ""

        if (userInfo?.lastLoginDate.equals("")) return else {
            // The day difference is measured on the local-time value, while the online check below
            // uses the raw UTC value.
            val utcLong = UserUtils.utcToLocal(userInfo?.lastLoginDate!!.toLong())
            val difference = UserUtils.getlastSeen_DateDifference(utcLong)
            Log.d("testttting last seen diff=", "$difference")

            // Under one day gives a white-ringed green dot with "last seen at", 1 gives yesterday,
            // 2 to 5 gives "N days ago", and more than 5 gives a date. A negative difference also
            // falls into the first branch.
            if (difference < 1) {
                imageView.setImageDrawable(
                    getDrawable(R.drawable.bg_green_white_circle))
                message = "last seen at ${timestampToTime(userInfo?.lastLoginDate!!)}"

                val currentTimeUTC = timeNowUTC()
                // Online means a login within 180000 ms, which is 3 minutes. For example, a login
                // 100000 ms ago shows "online", while one 200000 ms ago shows "last seen at".
                val isOnline = (currentTimeUTC-userInfo?.lastLoginDate!!.toLong()) < 180000

                Log.d("testttting last seen diff =", "$utcLong")
                Log.d("testttting last seen diff =", "${userInfo?.lastLoginDate!!.toLong()}")

                if (isOnline) {
                    imageView.setImageDrawable(
                        getDrawable(R.drawable.bg_green_circle))
                    message = "online"
                }
            }

            else if (difference==1) {
                Log.d("testttting last seen diff=", "1")
                imageView.setImageDrawable(
                    getDrawable(R.drawable.bg_yellow_circle))
                message = "last seen yesterday at"+" "+timestampToTime("$utcLong")

            }else if (difference > 1 && difference < 6) {
                Log.d("testttting last seen diff=", "2")
                imageView.setImageDrawable(
                    getDrawable(R.drawable.bg_yellow_circle))
                message = "last seen $difference days ago "

            } else if (difference > -1 && difference > 5) {
                Log.d("testttting last seen diff=", "3")
                imageView.setImageDrawable(
                    getDrawable(R.drawable.bg_yellow_circle))
                message = "last seen at "+StringToDate("$utcLong")

            }
            action_bar_last_seen.text = message

        }

    }

    /**
     * One-shot read of the other member's info node. When the node exists, its mapped ChatUser
     * replaces userInfo and init redraws the toolbar; a missing node or a cancellation keeps the
     * bundle copy.
     */
    private fun getInfo() {
        val reference = FirebaseDatabase.getInstance().reference.child("root/members/$userID/info")
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {

            }

            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    // getValue can return null, in which case the later userInfo!! accesses in
                    // init throw.
                    userInfo = snapshot.getValue(ChatUser::class.java)
                    init()
                }
            }

        })
    }

    //timer scope
    private val job: CompletableJob = SupervisorJob()
    /**
     * Timer scope on Dispatchers.Default with a SupervisorJob, so one failing child does not
     * cancel the other timers.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)

    //switches between last seen and company/country every five seconds
    private var timer: Job = startCoroutineTimer(0L, 5000L) {
        scope.launch(Dispatchers.Main) {
            toggleTimeCountry()
        }
    }



    /**
     * Keys under messages are the sender's timestamp strings, so key order is time order.
     * limitToLast(30) first delivers the 30 newest messages oldest-first, then each new message as
     * it arrives.
     */
    private fun getChatData() {
        var count = 0
        // The listener is kept in listener so onDestroy can detach it.
        listener = databaseRef.child("messages").limitToLast(30).addChildEventListener(object : ChildEventListener {
            override fun onCancelled(error: DatabaseError) {
                CoroutineScope(Dispatchers.Main).launch {
                    snake(rl_joinGroup, "an error occurred!")
                }

            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

            }

            // Updates the message in place, for example when its type becomes "deleted". Unknown
            // keys are ignored because indexOf returns -1.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                try {
                    val message: Message? = snapshot.getValue(Message::class.java)
                    // The lookup relies on messagesIds being aligned with messagesList.
                    val index = messagesIds.indexOf(snapshot.key)
                    if (index!=-1) {
                        messagesList[index] = message!!
                        adapterChat.notifyItemChanged(index)
                    }
                }catch (e: Exception){
                    Log.e("error", "${e.message}")
                }
            }

            // When a 31st message arrives, Firebase drops the oldest from the limitToLast window,
            // but onChildRemoved ignores this and the list keeps all loaded messages.
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                // Messages are always added to the list. While the activity is not resumed the
                // current chat id is cleared instead of set.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    playAudio = true

                    UserUtils.saveCurrentChatId(this@ChatRoomActivity, chatId)
                } else {
                    UserUtils.saveCurrentChatId(this@ChatRoomActivity, "")
                }
                run {

                    try {
                        val message: Message? = snapshot.getValue(Message::class.java)
                        val messageId = "${snapshot.key}"
                        // The first delivered child is the oldest of the initial window, which
                        // anchors loadMore.
                        if (startingKey == ""){
                            startingKey = messageId
                        }
                        count++
                        //added items as per newest and first
                        messagesList.add(message!!)
                        messagesIds.add(messageId)
                        // The new item's position is the last index, which is the same in both
                        // lists after the two adds.
                        adapterChat.notifyItemInserted(messagesIds.size-1)

                        // A child that cannot be mapped to Message throws at message!! and is
                        // skipped by the catch, but startingKey may already point to it.
                        messages.smoothScrollToPosition(messagesIds.size-1)
                        lastMessageId = messagesIds[messagesIds.size-1]
                    }catch (e: Exception){
                        Log.e("error", "${e.message}")
                    }
                }
            }

            // Intentionally empty so messages leaving the 30-item window stay on screen.
            override fun onChildRemoved(snapshot: DataSnapshot) {

            }

        })
    }

    /**
     * Fetches the page ending at startingKey and prepends it. Example: with keys 1001 to 1005 and
     * startingKey 1005, the query returns 1001 to 1005, 1005 is skipped, four messages are
     * prepended, and startingKey becomes 1001.
     */
    fun loadMore() {
        Log.d("testttting limit to = ", "$limitTo")
        Log.d("testttting starting key = ", startingKey)

        var count = 0

        // orderByKey with endAt is inclusive, which is why the anchor itself reappears and is
        // filtered below.
        databaseRef.child("messages").limitToLast(limitTo).endAt(startingKey)
            .orderByKey().addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    messagesListLM.clear()
                    messagesIdsLM.clear()
                    //the oldest loaded message is returned again, skip it
                    for (child in snapshot.children) {
                        val messageId = "${child.key}"
                        // getValue returning null also skips the child without counting it.
                        if (messageId == startingKey) continue
                        val message = child.getValue(Message::class.java) ?: continue
                        messagesListLM.add(message)
                        messagesIdsLM.add(messageId)
                        count++
                    }
                    // With nothing older, startingKey stays put and the lists are untouched; the
                    // next scroll to the top repeats the same query.
                    if (count > 0) {
                        // Snapshot children come in ascending key order, so index 0 is the oldest
                        // message in this page.
                        startingKey = messagesIdsLM[0]
                        messagesList.addAll(0, messagesListLM)
                        messagesIds.addAll(0, messagesIdsLM)
                        // Inserting at 0 shifts existing items down in step with the lists, which
                        // were prepended in the same order.
                        adapterChat.notifyItemRangeInserted(0, count)
                    }
                    loading.visibility = View.GONE
                    // Clearing the flag lets the scroll listener trigger the next page.
                    isLoading = false
                }

                // On cancellation the spinner is hidden and isLoading is reset, so a later scroll
                // can retry.
                override fun onCancelled(error: DatabaseError) {
                    loading.visibility = View.GONE
                    isLoading = false
                }
            })

    }


    /**
     * Wires toolbar navigation, sending, camera, emoji keyboard, gallery and profile taps. It runs
     * once from onCreate.
     */
    private fun setClickListeners() {

        home_indicator.setOnClickListener {
            onBackPressed()
        }

        // Offline taps only show a notice; the typed text is kept.
        submit_btn_chat.setOnClickListener {
            val message = edit_text.text.toString()
            if (hasInternet(this)) {
                sendMessage(message, null, "text")
            } else noInternet(messages)
        }

        camera_btn_chat.setOnClickListener {
            openCamera()
        }


        val emojIcon = EmojIconActions(this, message_layout_chat, edit_text, emoji_btn_chat)
        emojIcon.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley)
        emojIcon.setKeyboardListener(object : EmojIconActions.KeyboardListener {
            override fun onKeyboardOpen() {
            }

            override fun onKeyboardClose() {
            }
        })

        emoji_btn_chat.setOnClickListener {
            emojIcon.ShowEmojIcon()
        }

        attach_btn_chat.setOnClickListener {
            startGalleryIntent()
        }

        toolbar_chat.setOnClickListener {
            goToProfile(userID)
        }

        toolbar_title.setOnClickListener {
            goToProfile(userID)
        }

    }

    /**
     * From a notification it opens HomeActivity with the "chat-notification" action and finishes
     * this screen, instead of taking the default back step.
     */
    override fun onBackPressed() {
        if (fromNotification) {

            this.startActivity(
                Intent(applicationContext, HomeActivity::class.java)
                    .putExtra("action", "chat-notification")
            )
            finish()
        } else super.onBackPressed()
    }

    /**
     * Restarts the timers cancelled in onStop and removes this chat from the saved unread list.
     */
    override fun onResume() {
        super.onResume()

        setStatusTimer()
        setToggleTimer()
        // Cleared on resume and pause and set when a message arrives while resumed; the shown code
        // never reads it.
        playAudio = false

        // A null list means nothing has been saved yet, so there is nothing to remove.
        val list = getArrayList(this, "unreadChatIds")
        if (list!=null) {
            if (list.contains(chatId)) {
                list.remove(chatId)
                saveArrayList(
                    this, list,
                    "unreadChatIds"
                )
            }
        }

        // HomeActivity is refreshed only if it has registered itself under "homeactivity" in
        // UserUtils.context_table.
        val activity = UserUtils.context_table["homeactivity"] as HomeActivity?
        activity?.doInstantUpdateChatMessage()
    }

    /**
     * The stored current chat id is cleared when leaving the foreground; onChildAdded sets it
     * again while the screen is resumed.
     */
    override fun onPause() {
        super.onPause()
        playAudio = false
        UserUtils.saveCurrentChatId(this, "")
    }


    /**
     * Stops both timers while the screen is not visible; onResume recreates them.
     */
    override fun onStop() {
        super.onStop()
        timer.cancel()
        statusTimer?.cancel()
        UserUtils.saveCurrentChatId(this, "")
    }

    /**
     * The removal queries use the same paths and, for messages, the same limitToLast(30) as the
     * registrations, so they match the attached listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserUtils.saveCurrentChatId(this, "")
        listener?.let { databaseRef.child("messages").limitToLast(30).removeEventListener(it) }
        infoListener?.let { FirebaseDatabase.getInstance().reference.child("root/members/$userID/info").removeEventListener(it) }
    }

    /**
     * MediaPlayer.create returns null when the sound cannot be prepared, and then nothing plays.
     * The player releases itself when playback completes.
     */
    private fun playAudioSound(audio: Int) {

        MediaPlayer.create(applicationContext, audio)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }



    /**
     * Cancels the system notification for this chat. Cancelling an id with no posted notification
     * does nothing.
     */
    private fun clearNotification(chatId: String) {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        var notificationId = 0
        for (c in chatId) {
            // The notification id is the chat id's String.hashCode(), as MyFirebaseMessageReceiver
            // posts it, for example "ab" gives 31 * 97 + 98 = 3105 and "ba" gives 3135.
            notificationId = 31 * notificationId + c.code
        }
        Log.d("testttting notification id in class","$notificationId")
        notificationManagerCompat.cancel(notificationId)
    }

    /**
     * Binds the adapter to messagesList and messagesIds by reference, so later changes to those
     * lists must be followed by a notify call.
     */
    private fun setDataToRecycler() {

        messages.visibility = View.VISIBLE
        val linearLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        // stackFromEnd keeps a short list pinned to the bottom, next to the input field.
        linearLayoutManager.stackFromEnd = true
        messages.layoutManager = linearLayoutManager
        adapterChat = AdapterChat(this, messagesList, chatId, myID, messagesIds, this)
        messages.adapter = adapterChat
        // Keeps up to 200 item views cached off screen.
        messages.setItemViewCacheSize(200)
        messages.setHasFixedSize(true)
        // Triggers loadMore when the very first item is fully visible and no load is pending.
        messages.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val firstItemPosition = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition()
                if (!isLoading && firstItemPosition == 0 && !isLoading) {
                    loading.visibility = View.VISIBLE
                    isLoading = true
                    // The IO coroutine only issues the query; the results are applied in a
                    // main-thread Firebase callback.
                    CoroutineScope(Dispatchers.IO).launch {
                        loadMore()
                    }
                }
            }
        })
    }

    /**
     * Camera permission is checked first, then storage. If either is missing the method requests
     * it and returns, so the user must tap again after granting.
     */
    private fun openCamera() {
        val checkCamera = hasCameraPermission()
        if (!checkCamera) {
            askForCameraPermission()
            return
        }
        val checkSD = checkMediaPermission()
        if (checkSD) dispatchTakePictureIntent() else requestMediaPermission()

    }


    /**
     * The full-size photo is written to mediaPath through a FileProvider content URI; the
     * "$packageName.provider" authority must match the manifest provider.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // mediaPath must be set before launch because handleCameraIntent reads it when the
            // result comes back.
            mediaPath = createNewImageFile()
            val providerURI = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                mediaPath
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, providerURI)
            cameraResultLauncher.launch(takePictureIntent)

        } catch (e: ActivityNotFoundException) {
            Log.e("error", "${e.message}")
        }
    }

    /**
     * Decodes the captured photo, rotates it, overwrites the same file as JPEG at quality 60, then
     * uploads it as Base64.
     */
    private fun handleCameraIntent() {
        var bitmap = BitmapFactory.decodeFile(mediaPath.absolutePath)
        val matrix = Matrix()
        // Landscape or square images are rotated 90 degrees: 4000x3000 becomes 3000x4000, and
        // 1000x1000 is also turned. Portrait images are left as they are.
        if (bitmap.width >= bitmap.height) matrix.setRotate(90f)
        else matrix.setRotate(0f)
        bitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
        // Writes back over mediaPath. The "image/jpg" mime type selects JPEG in saveBitmapToFile.
        val file = saveBitmapToFile(bitmap, "image/jpg", mediaPath.absolutePath)
        val path = FileProvider.getUriForFile(
            this,
            "$packageName.provider",
            file!!
        )
        // encode re-reads the saved file through the provider URI and recompresses it before
        // upload.
        if (hasInternet(this)) uploadImageToServer(encode(path))
        else noInternet(messages)
    }

    /**
     * createTempFile adds random characters between the prefix and ".jpg", so two photos in the
     * same second still get distinct names in the app's pictures directory.
     */
    private fun createNewImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("${chatId}_${timeStamp}_", ".jpg", filePath)
    }

    /**
     * Returns null when the bitmap or path is missing. For PNG the quality argument is ignored,
     * since PNG is lossless.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?, mimeType: String, absolutePath: String?): File? {
        if (absolutePath != null && bitmap != null) {
            val file = File(absolutePath)
            val fos = FileOutputStream(file)
            if (mimeType.contains("jpg", true) || mimeType.contains(
                    "jpeg",
                    true
                )
            ) bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            else if (mimeType.contains("png", true)) bitmap.compress(
                Bitmap.CompressFormat.PNG,
                60,
                fos
            )
            fos.close()
            return file
        }
        return null
    }

    /**
     * Decodes the image behind the URI, recompresses it as JPEG at quality 60 and returns Base64.
     * An undecodable image leaves the byte array empty.
     */
    fun encode(imageUri: Uri): String {
        val imageStream =
            contentResolver.openInputStream(imageUri)
        val selectedImage =
            BitmapFactory.decodeStream(imageStream, null, null)
        imageStream?.close()
        val byteArrayOutputStream = ByteArrayOutputStream()
        if (selectedImage != null) selectedImage.compress(
            Bitmap.CompressFormat.JPEG,
            60,
            byteArrayOutputStream
        )
        val byteArray = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT inserts line breaks into long output, unlike the NO_WRAP encoding in
        // getEncoded64ImageStringFromBitmap.
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Reverses a Base64 image string into a bitmap and shows it as the profile icon.
     */
    fun decode(imageString: String) {
        val byteArray =
            Base64.decode(imageString, Base64.DEFAULT)
        val decodedImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        icon_profile.setImageBitmap(decodedImage)
    }

    /**
     * Shows either the send button or the camera button, never both.
     */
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
     * Writes this user's typing flag under the chat's typing node. It needs databaseRef from
     * initDB.
     */
    private fun userIsTyping(typing: Boolean){
            databaseRef.child("typing/$myID").setValue(typing)
    }

    private fun listenTyping(){
    }

    /**
     * Sends one Base64 image and, on success, posts the returned photos link as an "image"
     * message.
     */
    private fun uploadImageToServer(filePath: String?) {
        // A null or empty payload, for example from an undecodable image, returns before any
        // request is made.
        if (filePath==null || filePath.isEmpty())return

        val context = this
        ProgressBarDialog.showLoader(context, false)
        val user = AppController.getInstance().prefManager.user
        if (user == null)return

        val api = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
        val call = api.uploadAttachMessage(
            AppController.getInstance().prefManager.user.id,
            UserUtils.getApiKey(context),
            filePath
        )
        call.enqueue(object : Callback<Attachment?> {
            override fun onResponse(call: Call<Attachment?>, response: Response<Attachment?>) {
                try {
                    if (response.isSuccessful) {
                        if (response.body()!!.data != null) {
                            val data = response.body()!!.data
                            // Only the first returned item is used. A null body or empty data
                            // throws and is caught below, and the finally block dismisses the
                            // loader on every response.
                            if (data[0].photos != null && data[0].photos.length != 0) sendMessage(
                                data[0].photos.toString(),
                                null,
                                "image"
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e("error", "${e.message}")
                } finally {
                    ProgressBarDialog.dismissLoader()
                }
            }

            override fun onFailure(call: Call<Attachment?>, t: Throwable) {
                ProgressBarDialog.dismissLoader()
            }
        })
    }

    /**
     * Uploads up to five picked images and videos in one multipart request, then sends one chat
     * message per returned item.
     */
    private fun uploadMultipleFilesToServer(selectList: MutableList<LocalMedia?>?) {

        // Millisecond timestamp that identifies this batch to the server.
        val fileUploadId = "${System.currentTimeMillis()}"


        // A null selection throws here; an empty selection skips the upload entirely.
        val files = arrayOfNulls<MultipartBody.Part?>(selectList!!.size)


        if (selectList.size>0){
            var index = 0
            for (i in selectList) {

                lateinit var file: File
                // cutPath is the cropped output, since cropping is enabled in
                // applyInstagramOptions; without a crop the original path is used.
                if (i!!.cutPath != null) {
                    file = File(i.cutPath)
                } else {
                    file = File(i.path);
                }
                val mimeType = i.mimeType
                // Anything whose mime type does not contain "image" is sent as video/mp4. All
                // parts share the field name "feedVideoContent[]".
                if (mimeType.contains("image")) {
                    Log.d("testtting selected", "image")
                    val fileBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
                    val filePart = MultipartBody.Part.createFormData("feedVideoContent[]", file.name, fileBody)
                    files[index] = filePart

                } else {

                    val fileBody = RequestBody.create("video/mp4".toMediaTypeOrNull(), file)
                    val filePart = MultipartBody.Part.createFormData("feedVideoContent[]", file.name, fileBody)
                    files[index] = filePart
                }
                index++
            }
            //when array of files is ready
            if (AppController.getInstance().prefManager.user==null) return
            // The user id, API key, batch id and chat id go as plain-text parts alongside the
            // files.
            val api = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
            val userId = AppController.getInstance().prefManager.user.id
            val call = api.uploadAttachGroupMessage(
                RequestBody.create("text/plain".toMediaTypeOrNull(), userId),
                RequestBody.create("text/plain".toMediaTypeOrNull(), UserUtils.getApiKey(this)),
                RequestBody.create("text/plain".toMediaTypeOrNull(), fileUploadId),
                RequestBody.create("text/plain".toMediaTypeOrNull(), chatId),
                files
            )
            ProgressBarDialog.showLoader(this, false)
            call.enqueue(object : Callback<UploadResponse?> {
                override fun onResponse(call: Call<UploadResponse?>, response: Response<UploadResponse?>) {
                    try {
                        ProgressBarDialog.dismissLoader()
                        if (response.isSuccessful) {


                            // For image items the thumbnail link is the message body; videos send
                            // the video link plus its thumbnail.
                            for (i in response.body()!!.data){
                                Log.d("testtting response", "$i")
                                if (i.type=="image"){
                                    sendMessage(i.thumbnail, null, "image")
                                }else {
                                    sendMessage(i.video, i.thumbnail, "video")
                                }
                            }
                            }
                        } catch (e: java.lang.Exception) {
                        Log.e("error", "${e.message}")
                    }
                }

                override fun onFailure(call: Call<UploadResponse?>, t: Throwable) {
                    ProgressBarDialog.dismissLoader()
                }
            })
        }


    }

    /**
     * type is "text", "image", "video" or "marketItem". Only "marketItem" reads the lateinit
     * market, which the market launch path sets.
     */
    private fun sendMessage(msg: String, thumbnail: String?, type : String) {
        //type = "text", "image", "video"
        //msg = message, link, video_link
        val productId = if (type=="marketItem")market.productId else null
        val marketListImage = if (type=="marketItem")market.marketListImage else null
        val companyId = if (type=="marketItem")market.companyId else null
        playAudio = false


        // The UTC millisecond timestamp is both the message time and its database key, which keeps
        // keys in time order for the listeners and for loadMore.
        val currentDateTime = "${timeNowUTC()}"

        val database = FirebaseDatabase.getInstance().reference.child("root")

        // Arguments are positional: the two user ids, the body, the time, "sent", the type, false,
        // the three market fields and the thumbnail.
        val chatMessage = Message(myID, userID, msg, currentDateTime, "sent", type, false , productId, marketListImage, companyId, thumbnail)

        val typingMap = HashMap<String, Boolean>()
        typingMap[userID] = false
        typingMap[myID] = false


        // Resets this user's typing flag before writing the message.
        database.child("chat/$chatId/typing/$myID").setValue(false)
        // The input is cleared only after the write completes, so text stays visible while the
        // write is pending.
        database.child("chat/$chatId/messages/$currentDateTime")
            .setValue(chatMessage).addOnCompleteListener {
                playAudioSound(R.raw.send)
                edit_text.setText("")
            }

        //real time chat update
        database.child("members/$userID/chatIds/$chatId/messageId").setValue(currentDateTime)
        // Both members' chatIds entries get the new key, which lets their chat lists see the
        // latest message.
        database.child("members/$myID/chatIds/$chatId/messageId").setValue(currentDateTime)
            .addOnCompleteListener {
            }

        // Offline writes stay queued locally and their completion listener does not fire until
        // sync, so the field is cleared immediately instead.
        if (!hasInternet(this)) edit_text.setText("")

    }

    /**
     * Checks read access only; the request below asks for write storage and audio recording as
     * well.
     */
    private fun checkMediaPermission(): Boolean {

        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Asks for read storage, write storage and audio recording under PERMISSIONS_REQUEST. Both
     * branches make the same request.
     */
    private fun requestMediaPermission() {
        val activity = this
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), PERMISSIONS_REQUEST);
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), PERMISSIONS_REQUEST);
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests audio recording together with the camera permission.
     */
    private fun askForCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ),
            REQUEST_CODE_CAMERA_PERMISSION
        )
    }


    /**
     * Opens the picker only once read-storage permission is granted; otherwise it requests the
     * permission and returns.
     */
    private fun startGalleryIntent() {
        // check runtime permission
        val hasStorage = hasGalleryPermission()
        if (!hasStorage) {
            askForGalleryPermission()
            return
        }
        // Starts with an empty preselection, so each gallery visit begins unselected.
        openGallery(this, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), ArrayList())
    }

    private fun hasGalleryPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private fun askForGalleryPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            REQUEST_CODE_READ_PERMISSION
        )
    }

    /**
     * @param activity
     * @param engine              Image loading engine
     * @param cacheResourcesEngine Unified cache processing of sandbox paths
     * @desc Instagram selection mode
     */
    fun openGallery(
        activity: Activity,
        engine: ImageEngine?,
        cacheResourcesEngine: CacheResourcesEngine?,
        selectionMedia: List<LocalMedia>?
    ) {
        // The application context is passed to the style builders so they do not keep a reference
        // to the activity.
        val context = activity.applicationContext
        var selectionModel = PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofAll())
        // The picked files go to uploadMultipleFilesToServer; cancelling the picker does nothing.
        selectionModel = applyInstagramOptions(context, selectionModel)
        selectionModel!!
            .imageEngine(engine)
            .loadCacheResourcesCallback(cacheResourcesEngine)
            .selectionData(selectionMedia)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(selectList: MutableList<LocalMedia?>?) {
                    uploadMultipleFilesToServer(selectList)
                }

                override fun onCancel() {
                }
            })
    }


    /**
     * Sets up a portrait Instagram-style picker: 1 to 5 items, square crop with frame and grid, no
     * in-picker camera, no compression, and video lengths limited to between 3 and 60 seconds.
     */
    fun applyInstagramOptions(
        context: Context?,
        selectionModel: PictureSelectionModel
    ): PictureSelectionModel? {
        return selectionModel.setInstagramConfig(
            InstagramSelectionConfig.createConfig().setCurrentTheme(0)
        )
            .setPictureStyle(InsGallery.createInstagramStyle(context))
            .setPictureCropStyle(InsGallery.createInstagramCropStyle(context))
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle())
            .isWithVideoImage(false)
            .maxSelectNum(5)
            .minSelectNum(1)
            .maxVideoSelectNum(5)
            .maxVideoSelectNum(1)
            .imageSpanCount(4)
            .isReturnEmpty(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .selectionMode(2)
            .isSingleDirectReturn(false)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .enablePreviewAudio(false)
            .isCamera(false)
            .isZoomAnim(true)
            .isEnableCrop(true)
            .isCompress(false)
            .synOrAsy(true)
            .withAspectRatio(1, 1)
            .showCropFrame(true)
            .showCropGrid(true)
            .isOpenClickSound(true)
            .videoMaxSecond(60)
            .videoMinSecond(3)
            .recordVideoSecond(20)
            .recordVideoMinSecond(3)
            .minimumCompressSize(100)
    }

    /**
     * Compresses to JPEG at quality 60 and encodes without line breaks, so the result is one line.
     */
    fun getEncoded64ImageStringFromBitmap(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream)
        val byteFormat = stream.toByteArray()
        val imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP)
        return imgString
    }

    /**
     * Shows a top-anchored, full-width preview of the market item with options to send it as a
     * chat message, open the seller's profile or close.
     */
    private fun showMarketAdvDialog(market: Market) {
        val title = market.marketTitle
        val image = market.marketListImage
        val type = market.marketType

        val type_string = "0"

        val messageAction = market.messageAction
        val uId = market.friendId



        val builder = Dialog(
            this, android.R.style.Theme_Translucent_NoTitleBar)
        val window: Window = builder.window!!
        window.setGravity(Gravity.TOP)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        builder.setTitle(null)
        builder.setContentView(R.layout.market_chat_adv_dialog)
        // A tap outside only dismisses the dialog, while the back key dismisses it and also
        // finishes the chat.
        builder.setCanceledOnTouchOutside(true)
        // Acting on ACTION_UP only, so one back press triggers this once rather than on both key
        // down and key up.
        builder.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                builder.dismiss()
                finish()
                return@setOnKeyListener true
            }
            false
        }

        builder.setOnDismissListener { }

        val itemImage = builder.findViewById<View>(R.id.market_adv_image) as ImageView
        val itemType = builder.findViewById<View>(R.id.market_adv_type) as TextView
        val description = builder.findViewById<View>(R.id.market_adv_description) as TextView
        val goToShareNewPosts = builder.findViewById<View>(R.id.market_adv_send) as TextView
        val btn_back: RelativeLayout = builder.findViewById(R.id.btn_back)
        val btn_go_profile: RelativeLayout = builder.findViewById(R.id.btn_go_profile)

        btn_go_profile.setOnClickListener {
            builder.dismiss()
            goToProfile(uId)
        }

        btn_back.setOnClickListener { builder.dismiss() }

        Picasso.with(applicationContext).load(image).fit().noFade()
            .centerCrop().placeholder(
                R.color.fb_view_bg
            ).into(
                itemImage,
                object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                    }

                    override fun onError() {
                    }
                }
            )
        // A market type equal to "0", compared ignoring case, is labelled SELL; any other value is
        // labelled BUY.
        if (type.equals(
                type_string,
                ignoreCase = true
            )
        ) {
            itemType.setText("SELL")
        } else {
            itemType.setText("BUY")
        }

        // INVISIBLE hides the label but keeps its space in the layout.
        if (messageAction != null && messageAction.isNotEmpty()) {
            itemType.setVisibility(View.INVISIBLE)
        }

        if (title != null && !title.equals("", ignoreCase = true)) {
            description.text = title.uppercase(Locale.getDefault())
        }

        // Sends the uppercased title as a "marketItem" message, which carries the market's product
        // id, image and company id. A null title throws here.
        goToShareNewPosts.setOnClickListener {
            sendMessage(title!!.uppercase(Locale.getDefault()),null, "marketItem")
            builder.dismiss()
        }

        builder.show()

    }


    /**
     * Opens FriendProfileActivity for the given user id; the parameter is a user id, not a chat
     * id. The slide animation applies only before Lollipop.
     */
    private fun goToProfile(chatRoomId: String) {
        val activity = this
        val chatroomActivity = this
        if (hasInternet(activity)) {
            val intent = Intent(activity, FriendProfileActivity::class.java)
            intent.putExtra("friendId", chatRoomId)
            intent.putExtra("navigate", true)
            startActivity(intent)
            if (CheckOsVersion.isPreLollipop()) chatroomActivity.overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
        } else noInternet(messages)
    }

    /**
     * AdapterChat's long-press callback; it opens the delete menu for that message.
     */
    override fun onLongClick(message: Message) {
        bottomSheetLongPress(message)
    }

    /**
     * Bottom sheet with cancel and delete actions for one message.
     */
    private fun bottomSheetLongPress(message: Message) {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val bottomSheet = this.layoutInflater.inflate(R.layout.bottom_sheet_chat, null)

        val rl_cancel = bottomSheet.findViewById<RelativeLayout>(R.id.rl_cancel)
        val rl_delete = bottomSheet.findViewById<RelativeLayout>(R.id.rl_delete)

        rl_cancel.setOnClickListener {
            dialog.dismiss()
        }

        rl_delete.setOnClickListener {
            deleteMessage(message)
            dialog.dismiss()
        }

        dialog.setContentView(bottomSheet)
        dialog.show()

    }

    /**
     * Marks the message as deleted in Firebase, then updates the local copy and asks the server to
     * delete it. It relies on message.time being the database key, which sendMessage guarantees.
     */
    private fun deleteMessage(message: Message) {
        val databaseReference = FirebaseDatabase.getInstance().reference.child("root")
        // Only the type field is overwritten, so the node stays in place and onChildChanged also
        // sees the change.
        databaseReference.child("chat/"+chatId+"/messages/"+message.time+"/type").setValue("deleted")
            .addOnSuccessListener {

                var temp : Message? = null
                // Matches by time, so the first message with the same timestamp is the one
                // updated.
                for (i in messagesList){
                    if (i.time.equals(message.time)){
                        temp = i
                        break
                    }
                }
                if (temp!=null){
                    val currentIndex = messagesList.indexOf(temp)
                    temp.type = "deleted"
                    messagesList[currentIndex] = temp
                    adapterChat.notifyItemChanged(currentIndex)
                    snake(rl_joinGroup, "deleted!")

                    // The server call runs only after the Firebase write succeeds and a local
                    // match is found.
                    deleteMessageFromServer(message)

                } else {
                    return@addOnSuccessListener
                }

            }
            .addOnFailureListener {
                snake(rl_joinGroup, "an error occurred!")
            }
    }

    /**
     * Sends the message body, which for media is the uploaded link, together with the API key. The
     * result is ignored.
     */
    fun deleteMessageFromServer(message: Message) {
        val api = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(this)
        val call = api.deleteMessage(message.message,apiKey)
        call.enqueue(deleteMessageCallback())
    }

    /**
     * Shared callback that ignores both success and failure.
     */
    private fun <T> deleteMessageCallback(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    }

    /**
     * Waits delayMillis, then runs action every repeatMillis until the job is cancelled; delay is
     * where cancellation takes effect. A repeat of 0 runs the action once. Example: (0, 5000) runs
     * at 0 s, 5 s, 10 s and so on.
     */
    private fun startCoroutineTimer(delayMillis: Long = 0L, repeatMillis: Long = 0L, action: () -> Unit): Job =
        scope.launch(Dispatchers.IO) {
            delay(delayMillis)
            if (repeatMillis > 0) {
                while (true) {
                    action()
                    delay(repeatMillis)
                }
            } else {
                action()
            }
        }

}
