/*
 * Shows another user's profile and lets the viewer follow, like, favourite, call, email, chat
 * with, report or block that user. onCreate starts an asynchronous profile request, and only when
 * it returns data does onNext copy the first profile entry into fields and call
 * initViewpagerAdapter, initViews and initSliderViewPager in that order; every later handler reads
 * that same first entry of mUserFriendProfile. Follow and unfollow each send a request and, on
 * success, rebind the follow button to the opposite action, while like and favourite flip their
 * icon tags at once and then send a request. The collapsing app bar fades and scales the photo
 * slider as it scrolls. A local broadcast receiver is created and registered in onResume and
 * unregistered in onPause.
 */
package com.solroren.ProfileWorkQasim

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.solroren.Chat.getChatId
import com.solroren.Chat.toJid
import com.solroren.Chat.activity.ChatRoomActivity
import com.solroren.Chat.model.ChatUser
import com.solroren.Home.HomeActivity
import com.solroren.KotlinHelper.DrawableCenterTextView
import com.solroren.KotlinHelper.setTextCustom
import com.solroren.KotlinHelper.toast
import com.solroren.LikeActivity
import com.solroren.R
import com.solroren.activity.CompanyAllDetailsActivity
import com.solroren.activity.FollowersActivity
import com.solroren.adapters.CallSpinnerAdapter
import com.solroren.adapters.SliderViewPagerAdapter
import com.solroren.application.AppController
import com.solroren.model.DoLike
import com.solroren.model.NotificationTest
import com.solroren.model.SliderPicUrl
import com.solroren.model.User
import com.solroren.model.UserFriendProfile
import com.solroren.notification.NotificationUtils
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.DeviceUtils
import com.solroren.utils.GuestLoginDialog
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendProfileActivity : AppCompatActivity() {

    private val TAG = "FriendProfileActivity"
    /**
     * Adapter for the top photo slider, built in initSliderViewPager; its picture-click handler
     * reads the adapter count to tell whether the tapped page is the last one.
     */
    var viewPagerAdapter: SliderViewPagerAdapter? = null
    /**
     * One indicator image per slider page, created in initSliderViewPager; onPageSelected indexes
     * it by page position, so it must hold exactly dotscount entries.
     */
    lateinit var dots: List<ImageView>
    /**
     * Last page selected in the photo slider; set in onPageSelected and only logged when the
     * scroll state changes.
     */
    var currentPagerPosition = 0
    /**
     * Number of slider pages, taken from the adapter count; the tab listener also reads it, and
     * shows the progress-bar strip on the first tab only when it is above 1.
     */
    var dotscount = 0
    /**
     * Holds the notification request made in loadNotificationsToShowRequest, so the call object
     * outlives that method.
     */
    var call: Call<NotificationTest>? = null
    lateinit var serviceIntent: Intent
    /**
     * Assigned only in onNext of the profile request; initViews, the tab pager, every click
     * handler and reportUserBottomSheet read it, so none of them may run before the response
     * arrives or the lateinit access throws.
     */
    lateinit var mUserFriendProfile: UserFriendProfile
    /**
     * Popup list of phone numbers, created by setupPopupWindow; initViews creates it before the
     * "phone" action or the call button can show or dismiss it.
     */
    lateinit var mPopupWindow : ListPopupWindow
    /**
     * Read from the "navigate" extra; when true the chat button finishes this screen instead of
     * opening a new chat room.
     */
    private var navigatedFromChat = false
    /**
     * One progress bar per slider page, parallel to dots and indexed the same way in
     * onPageSelected.
     */
    lateinit var bars: List<View>

    /**
     * Sent with the profile request; stays "0" unless the intent carries a non-null "notId" extra.
     */
    private var notId = "0"
    /**
     * Profile owner's id from the "friendId" extra; loadUserProfile, doFollowUser and
     * unFollowUserAPI read it again from the intent, and the report and block requests and the
     * notification scan use whatever value it last received.
     */
    private var friendId: String? = ""
    /**
     * Chat address of the profile owner, copied from the first profile entry when the response
     * arrives.
     */
    var friendsJID: String? = null
    /**
     * Entry hint from the "action" extra: "phone" opens the call list as soon as the views are
     * built and "about" collapses the app bar and jumps to the about tab. A missing extra becomes
     * the text "null" through toString, which matches neither.
     */
    private var action = ""
    private var friendName = ""

    /**
     * These six values are copied from the first profile entry in onNext before initViews runs;
     * initViews reads friendsCompany, friendsPosition and friendsName, so they must be set first.
     */
    lateinit var friendsName: String
    lateinit var friendsUrl: String
    lateinit var friendsCompany: String
    lateinit var friendsPosition: String
    lateinit var friendsLocation: String
    lateinit var friendsColor: String

    lateinit var friendUserId: String
    /**
     * Options menu saved in onCreateOptionsMenu; initViews and showReport dereference it with !!,
     * so the menu must already exist when the profile response is handled.
     */
    private var menu: Menu? = null

    var mUserFriendProfileCopy: UserFriendProfile? = null;

    /**
     * Receiver registered for INTENT_FILTER while the screen is resumed; onResume replaces it with
     * a new instance each time, and onPause unregisters whichever instance is current.
     */
    private var setNotifyReceiver: BroadcastReceiver? = null

    /**
     * Built once per activity instance during field initialization, so createIntentFilter runs
     * before onCreate.
     */
    val INTENT_FILTER: IntentFilter = createIntentFilter()

    /**
     * Page argument of the profile request; it stays "0" in the shown code.
     */
    private var pageLoad = "0"

    /**
     * Height in pixels of each slider progress bar. It defaults to 10 and onCreate replaces it
     * only for densities exactly 1, 1.5, 2, 3 or 4; at density 3 it becomes 7 * 3 = 21, while a
     * density such as 2.625 keeps 10.
     */
    var barHeight = 10
    /**
     * Sets up the toolbar, starts the profile load, picks the bar height and wires the app-bar
     * fade and the un-report menu; the profile views themselves are filled later, when the request
     * answers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity_friend_profile)

        // The title is set on the toolbar before it becomes the support action bar, and the
        // toolbar is looked up again for that step.
        findViewById<Toolbar>(R.id.toolbar).title = "Profile"
        val toolbar: Toolbar =
            findViewById<Toolbar>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)


        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            // Routing the navigation icon to onBackPressed makes the up arrow behave like the
            // system back key.
            toolbar.setNavigationOnClickListener { view -> onBackPressed() }
        }

        navigatedFromChat = intent.getBooleanExtra("navigate", false)
        // The response is observed on the main thread, so onNext cannot run until onCreate
        // returns; the listeners set below are therefore in place before the views are filled.
        loadUserProfile()

        // Exact float comparisons: only the five listed densities change barHeight, each
        // multiplying a dp count (8, 7, 6, 5 or 4) by the density.
        if (resources.displayMetrics.density == 4f) {
            barHeight = (8 * resources.displayMetrics.density).toInt()
        } else if (resources.displayMetrics.density == 3f) {
            barHeight = (7 * resources.displayMetrics.density).toInt()
        } else if (resources.displayMetrics.density == 2f) {
            barHeight = (6 * resources.displayMetrics.density).toInt()
        } else if (resources.displayMetrics.density == 1.5f) {
            barHeight = (5 * resources.displayMetrics.density).toInt()
        } else if (resources.displayMetrics.density == 1f) {
            barHeight = (4 * resources.displayMetrics.density).toInt()
        }

        // verticalOffset is 0 when the app bar is fully expanded and falls to minus the total
        // scroll range when collapsed; the slider's alpha and scale follow that fraction.
        findViewById<AppBarLayout>(R.id.htab_appbar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset != 0) {
                    // alpha is the visible share of the scroll range: with a range of 600 px and
                    // an offset of -150, alpha = (600 - 150) / 600 = 0.75, and fully collapsed
                    // gives 0.
                    val alphaPercentage: Float =
                        (appBarLayout.totalScrollRange + verticalOffset).toFloat() / appBarLayout.getTotalScrollRange()
                    findViewById<ViewPager>(R.id.viewpager_profile_slider).alpha = alphaPercentage

                    // Scale grows from 0.2 at full collapse to 1.3 at full expansion; with alpha
                    // 0.75 it is 0.2 + 0.75 * 1.1 = 1.025.
                    val scale = 0.2f + (alphaPercentage * 1.1f)
                    Log.d(
                        TAG,
                        "onOffsetChanged: >>>> " + alphaPercentage + " >>>>>>>> scale = " + scale
                    )
                    // Zero-duration animators apply the new X and Y scale at once on every offset
                    // callback, so the slider tracks the scroll with no lag.
                    ObjectAnimator.ofFloat(
                        findViewById<ViewPager>(R.id.viewpager_profile_slider),
                        "scaleX",
                        scale
                    ).setDuration(0).start()
                    ObjectAnimator.ofFloat(
                        findViewById<ViewPager>(R.id.viewpager_profile_slider),
                        "scaleY",
                        scale
                    ).setDuration(0).start()
                }
                // Collapsed only logs; full expansion resets the slider so the scale left over
                // from scrolling is cleared.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    Log.d(TAG, "onOffsetChanged: Collapsed")
                } else if (verticalOffset == 0) {
                    Log.d(TAG, "onOffsetChanged: Expanded")
                    // scaleView with 1f and 1f holds the slider at full height, and the two
                    // animators below bring the scale properties back to 1.0 with the default
                    // animator duration.
                    scaleView(findViewById<ViewPager>(R.id.viewpager_profile_slider), 1f, 1f)
                    ObjectAnimator.ofFloat(
                        findViewById<ViewPager>(R.id.viewpager_profile_slider),
                        "scaleX",
                        1.0f
                    ).start()
                    ObjectAnimator.ofFloat(
                        findViewById<ViewPager>(R.id.viewpager_profile_slider),
                        "scaleY",
                        1.0f
                    ).start()

                }
            })

        // The bottom report icon opens a popup with a single un-report entry; it is hidden in
        // initViews when the profile is blocked.
        findViewById<ImageView>(R.id.ic_report_bottom).setOnClickListener { v ->
            Log.d(TAG, "showReport: setOnClickListener")
            val popup = PopupMenu(this@FriendProfileActivity, v)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.un_report, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.action_un_report) {
                    val builder = AlertDialog.Builder(this@FriendProfileActivity)
                    builder.setMessage("Are you sure you want to un report this user?")
                    builder.setCancelable(true)
                    builder.setPositiveButton(
                        "YES"
                    ) { dialog, which -> doReportProfile("0", "", null) }
                    builder.setNegativeButton(
                        "NO"
                    ) { dialog, why -> dialog.dismiss() }

                    val alertDialog = builder.create()
                    alertDialog.show()
                }
                // Returning true marks the click as handled for any item, not only the un-report
                // one.
                true
            }
            popup.show()
        }
    }

    /**
     * Registered as a field so the launcher exists before the activity is started, as the Activity
     * Result API requires. When ReviewsActivity returns RESULT_OK with an "avRating" extra, the
     * rating text and star are refreshed; a non-numeric extra makes toFloat throw.
     */
    private val intentReviewActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                val data: Intent? = activityResult.data
                val s = data?.getStringExtra("avRating")?.toFloat()
                if (s != null) {
                    findViewById<TextView>(R.id.rating_tv).text =
                        s.toString()
                    // A rating above zero shows the filled star, and zero or below shows the empty
                    // one, so the icon always matches the new value.
                    if (s > 0) {
                        findViewById<ImageView>(R.id.rating_iv).setImageResource(
                            R.drawable.ic_rating_star
                        )
                    } else {
                        findViewById<ImageView>(R.id.rating_iv).setImageResource(
                            R.drawable.ic_rating_empty
                        )
                    }
                }
            }
        }

    override fun onStart() {

        super.onStart()

    }

    /**
     * Unregisters the receiver registered in onResume, keeping registration limited to the time
     * the screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")

        if (setNotifyReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                setNotifyReceiver as BroadcastReceiver
            )
        }

    }

    /**
     * A fresh receiver is created before each registration, so the instance registered here is the
     * one onPause later unregisters.
     */
    override fun onResume() {
        Log.d(TAG, "onResume: ")
        super.onResume()
        initFriendOnlineReciver()
        if (setNotifyReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                setNotifyReceiver as BroadcastReceiver,
                INTENT_FILTER
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
    }

    /**
     * Replaces the current receiver with a new FriendOnlineReceiver; it must be called before
     * registering, as onResume does.
     */
    fun initFriendOnlineReciver() {
        setNotifyReceiver = FriendOnlineReceiver()
    }

    /**
     * Scales only along Y, from startScale to endScale over 1000 ms, pivoting on the view's bottom
     * edge (pivot Y of 1 relative to itself); fillAfter keeps the end scale after the animation
     * stops.
     */
    fun scaleView(v: View, startScale: Float, endScale: Float) {
        val anim: Animation = ScaleAnimation(
            1f, 1f,  // Start and end values for the X axis scaling
            startScale, endScale,  // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_SELF, 0f,  // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF, 1f
        )
        anim.fillAfter = true // Needed to keep the result of the animation
        anim.duration = 1000
        v.startAnimation(anim)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Builds the phone-number list anchored to the given view, 200 dp wide and shifted 20 px to
     * the right. list supplies the numbers to dial by position, while officePhone, phoneNumber and
     * userData go to CallSpinnerAdapter for display.
     */
    fun setupPopupWindow(officePhone : String,phoneNumber : String, view: View, list : ArrayList<String>,
        userData : UserFriendProfile.UserFriendProfileData) {
        val adapter = CallSpinnerAdapter(this@FriendProfileActivity,phoneNumber,officePhone, list,userData)

        mPopupWindow =  ListPopupWindow(this@FriendProfileActivity)
        mPopupWindow.setAdapter(adapter)
        mPopupWindow.anchorView = view
        mPopupWindow.width = DeviceUtils.dp2px(this@FriendProfileActivity, 200)
        mPopupWindow.horizontalOffset = 20
        mPopupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this@FriendProfileActivity,
                R.drawable.bg_container_shadow
            )
        )

        // Picking an entry dials list[position] directly with ACTION_CALL: below API 23 without a
        // runtime check, from 23 on only when CALL_PHONE is already granted, and otherwise it
        // requests the permission with code 9, after which the user must tap the number again.
        mPopupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->

            var request_call = list.get(position.toInt())

            if (Build.VERSION.SDK_INT < 23) {

                val phoneIntent = Intent(Intent.ACTION_CALL)
                phoneIntent.data = Uri.parse("tel:" + request_call)
                startActivity(phoneIntent)
            } else if (ActivityCompat.checkSelfPermission(
                    this@FriendProfileActivity,
                    android.Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val phoneIntent = Intent(Intent.ACTION_CALL)
                phoneIntent.data = Uri.parse("tel:" + request_call)
                startActivity(phoneIntent)
            } else {
                ActivityCompat.requestPermissions(
                    this as Activity,
                    arrayOf(android.Manifest.permission.CALL_PHONE),
                    9 //request code for permission
                )
            }
        })
    }

    /**
     * Fills the header from the first profile entry and wires all its buttons. It needs
     * mUserFriendProfile, the friends* fields and menu to be set already, and it runs once per
     * successful profile load.
     */
    fun initViews() {

        val list = ArrayList<String>()

        val displayMetrics =
            DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        // The collapsing area is sized to the screen height minus a 56 dp top offset and a 23 dp
        // bottom margin; at density 3 on a 2000 px screen that is 2000 - 168 - 69 = 1763 px with a
        // 168 px top margin.
        val heightInPixels = 56 * resources.displayMetrics.density
        val heightInPixelsForBottomMargin = 23 * resources.displayMetrics.density
        var officeNo = ""
        var privateNo = ""

        // isTap records whether the call popup is open; the "phone" action, the call button and
        // the dismiss listener all share this local, so a second tap closes the list instead of
        // reopening it.
        var isTap = false

        val params_layoutColapsing =
            CollapsingToolbarLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height - heightInPixels.toInt() - heightInPixelsForBottomMargin.toInt()
            )
        params_layoutColapsing.topMargin = heightInPixels.toInt()

        findViewById<LinearLayout>(R.id.layoutColapsing).setLayoutParams(params_layoutColapsing)


        findViewById<LinearLayout>(R.id.slider_dots_layout).visibility = View.GONE

        // The office number goes first, only when non-empty, as the code joined directly to the
        // number with no separator, e.g. code "+44" and number "1234" give "+441234".
        if (mUserFriendProfile.getUserProfileData().get(0).getOfficePhoneNumber().length > 0) {

            list.add(
                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).officePhoneCode + "" +
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).officePhoneNumber
            )


            officeNo =
                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).officePhoneCode + "" +
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).officePhoneNumber

            Log.d("TAG", "initViews1: ${officeNo}")
        }

        // The private number goes second, so the list holds 0, 1 or 2 entries in
        // office-then-private order, matching the positions the popup's click handler dials.
        if (mUserFriendProfile.getUserProfileData().get(0).getPhoneNo().length > 0) {
            list.add((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).phoneNo)

            privateNo = (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).phoneNo

            Log.d("TAG", "initViews1: ${privateNo}")

        }
        Log.d("TAG", "initViews: list: ${list.size}")
        // The popup must exist before the "phone" action and the call button below show or dismiss
        // it.
        setupPopupWindow(officeNo,privateNo,findViewById<LinearLayout>(R.id.call_layout_button),
            list,mUserFriendProfile.getUserProfileData().get(0) as UserFriendProfile.UserFriendProfileData)



        // With the "phone" action the number list opens as soon as the profile is shown, or a
        // toast says there is no number when the list is empty.
        if (action.equals("phone")) {
            if (list.size > 0) {
                mPopupWindow.setOnDismissListener {
                    isTap = false
                }

                if (isTap) {
                    mPopupWindow.dismiss()

                } else {
                    isTap = true
                    mPopupWindow.show()
                }

            } else {
                toast("No number available")
            }

        }


        // The call button toggles the same popup; with an empty list it only shows a toast.
        findViewById<LinearLayout>(R.id.call_layout_button).setOnClickListener {

            if (it != null && list.size > 0) {
                mPopupWindow.setOnDismissListener {
                    isTap = false
                }

                if (isTap) {
                    mPopupWindow.dismiss()
                } else {
                    isTap = true
                    mPopupWindow.show()

                }

            } else {
                toast("No number available")

            }

        }

        // sendEmail handles a missing mail app itself; this outer catch shows its toast for any
        // other exception thrown while reading the address or starting the chooser.
        findViewById<LinearLayout>(R.id.email_layout_button).setOnClickListener {
            try {
                if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).email.length > 0) {
                    val email = (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).email
                    sendEmail(email)
                } else {
                    toast("Email not provided by this user")
                }
            } catch (ex: Exception) {
                toast("There are no email clients installed.")
            }
        }
        // Exactly one follower gives the singular label and more than one the plural; zero leaves
        // the layout's own text.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followercount == 1) {
            findViewById<TextView>(R.id.txtFollowers).text = "Follower"
        } else if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followercount > 1) {
            findViewById<TextView>(R.id.txtFollowers).text = "Followers"
        }
        findViewById<TextView>(R.id.followers_count).text =
            ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followercount).toString()

        // Guests get the login dialog instead of the list; others open FollowersActivity titled in
        // the same singular or plural form as the label.
        findViewById<LinearLayout>(R.id.followers_container).setOnClickListener {
            if (UserUtils.isGuestLoggedIn(this)) {
                GuestLoginDialog.show(this)
                return@setOnClickListener
            }
            if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followercount == 1) {
                screenMoveToFollowingActivity(
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).userid,
                    "Follower",
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followercount
                )
            } else {
                screenMoveToFollowingActivity(
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).userid,
                    "Followers",
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followercount
                )
            }

        }
        findViewById<TextView>(R.id.following_count).text =
            ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followingcount).toString()

        // Besides opening the following list, a tap also rewrites the score and level texts from
        // the profile entry.
        findViewById<LinearLayout>(R.id.following_container).setOnClickListener {
            if (UserUtils.isGuestLoggedIn(this)) {
                GuestLoginDialog.show(this)
                return@setOnClickListener
            }
            screenMoveToFollowingActivity(
                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).userid,
                "Following",
                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followingcount
            )
            findViewById<TextView>(R.id.score_count).text =
                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).points.toString()
            findViewById<TextView>(R.id.level_count).text =
                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).level.toString()
        }

        // The score text is always set from points, before the level is checked.
        var scoreFeed =
            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).points.toString()
        if (scoreFeed != null) {
            Log.d(TAG, "initViews: points >> ${scoreFeed}")
            findViewById<TextView>(R.id.score_count).text = scoreFeed
        }
        // A null level hides the level text; otherwise it is shown with the level value.
        var level = (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).level
        if (level != null) {
            Log.d(TAG, "initViews: level >> ${level}")
            findViewById<TextView>(R.id.level_count).text = level
            findViewById<TextView>(R.id.level_count).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.level_count).visibility = View.GONE
        }

        // avgRating is parsed to a float; only a value above zero switches to the filled star,
        // otherwise the layout's icon stays.
        val rating = (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).avgRating
        val s = rating.toFloat()
        findViewById<TextView>(R.id.rating_tv).text =
            s.toString()
        if (s > 0) {
            findViewById<ImageView>(R.id.rating_iv).setImageResource(
                R.drawable.ic_rating_star
            )
        }
        val totalRatingCount =
            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).totalRatingCount
        // The number of ratings is shown in parentheses, e.g. 12 becomes "(12)".
        findViewById<TextView>(R.id.rating_count).text = "(${totalRatingCount})"
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).points
                .toString() != null
        ) {

            if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).profileLikeCount <= 1) {
                SpannableStringBuilder(
                    Html.fromHtml(
                        "<font color=\"#868686\">${(mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).points} Score &#160<b>&bull;</b>&#160Level ${
                            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).level
                        }</font>"
                    )
                )
            } else {
                SpannableStringBuilder(
                    Html.fromHtml(
                        "<font color=\"#868686\">${(mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).points} Score &#160<b>&bull;</b>&#160Level ${
                            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).level
                        }</font>"
                    )
                )
            }
        }
        // followStatusNew 0 shows a Follow button bound to doFollowUser; 2 shows the green
        // Following style bound to the unfollow sheet. Any other value matches neither branch, so
        // no click listener is set here.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followStatusNew == 0) {
            findViewById<ImageView>(R.id.icAdd).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_follow).setOnClickListener {
                if (UserUtils.isGuestLoggedIn(this)) {
                    GuestLoginDialog.show(this)
                    return@setOnClickListener
                }
                doFollowUser()
            }
            findViewById<TextView>(R.id.txtFollow).text = "Follow"
        } else if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).followStatusNew == 2) {

            findViewById<ImageView>(R.id.icAdd).visibility = View.GONE
            findViewById<TextView>(R.id.txtFollow).setPadding(10, 10, 10, 10)
            findViewById<TextView>(R.id.txtFollow).text = "Following"
            findViewById<ImageView>(R.id.img_arrow).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_follow).setBackgroundResource(R.drawable.fill_background_green)



            findViewById<LinearLayout>(R.id.btn_follow).setOnClickListener {
                if (UserUtils.isGuestLoggedIn(this)) {
                    GuestLoginDialog.show(this)
                    return@setOnClickListener
                }
                unFollowUser((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).name)
            }
        }
        // An empty company name shows "Not Provided"; the click handler below also checks for an
        // empty company before opening anything.
        if (!friendsCompany.equals("")) {

			findViewById<TextView>(R.id.company_name).setTextCustom(friendsCompany)

        } else {

			findViewById<TextView>(R.id.company_name).setTextCustom("Not Provided")

        }
        if (findViewById<TextView>(R.id.company_name).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.designationLayout).visibility = View.VISIBLE
        }
        // Opens the company page using the first entry of tagList for id and title, so a non-empty
        // company expects at least one tag; the "" prefix turns both values into strings.
        findViewById<TextView>(R.id.company_name).setOnClickListener {
            if (UserUtils.isGuestLoggedIn(this)) {
                GuestLoginDialog.show(this)
                return@setOnClickListener
            }
            if (!friendsCompany.equals("")) {
                val myIntent = Intent(
                    this,
                    CompanyAllDetailsActivity::class.java
                )
                myIntent.putExtra(
                    "companyId",
                    "" + (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).tagList[0].companyId
                )
                myIntent.putExtra(
                    "companyTitle",
                    "" + (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).tagList[0].company
                )
                startActivity(myIntent)

            }
        }

        // Only the exact text "true" counts as online: that shows the online colour and dot, while
        // any other value shows the last-seen colour with no drawable.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).online != "" &&
            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).online == "true"
        ) {


            findViewById<DrawableCenterTextView>(R.id.friend_last_online).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.onlineProfile
                )
            )
            findViewById<DrawableCenterTextView>(R.id.friend_last_online)
                .setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.online_dot_profile, 0, 0, 0
                )

        } else {
            findViewById<DrawableCenterTextView>(R.id.friend_last_online).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.lastSeenProfile
                )
            )
            findViewById<DrawableCenterTextView>(R.id.friend_last_online)
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0,
                    0
                )
            // LastSeenTimeUTC formats onlineMM as a day/month/year date in the device's time zone,
            // and getlastSeen_DateDifference returns a day difference that picks the branch below.
            val time =
                LastSeenTimeUTC((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).onlineMM)

            UserUtils.getLastSeenTime((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).onlineMM)

            var difference =
                UserUtils.getlastSeen_DateDifference(
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).onlineMM
                )


            if (difference == -1) {

            } else if (difference == 0) {

            } else if (difference == 1) {

            } else if (difference == -1) {

            } else if (difference < 6) {
                // onlineMM!! throws when the last-online time is null; this line is reached only
                // when the difference is below 6 and is not -1, 0 or 1.
                UserUtils.getConvertDateToDay(
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).onlineMM!!
                )
            }
        }

        // The country line is shown only for a non-null, non-empty country; otherwise it keeps the
        // layout's visibility.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).country != null) {
            if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).country.length > 0) {
                findViewById<TextView>(R.id.user_country).visibility = View.VISIBLE
                findViewById<TextView>(R.id.user_country).text =
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).country
            }

        }
        // The designation view is filled and then hidden, because the position is shown inside the
        // name line built next.
        if (friendsPosition.length > 0) {
            findViewById<TextView>(R.id.friend_designation).text =
                ", ${friendsPosition.toLowerCase().capitalize()}"
        }
        findViewById<TextView>(R.id.friend_designation).visibility = View.GONE

        // The name is bold and, when a position exists, it follows after a comma lower-cased with
        // its first letter capitalised, e.g. "SENIOR ENGINEER" becomes "Senior engineer".
        val str = if (friendsPosition.length > 0) SpannableStringBuilder(Html.fromHtml("<b>$friendsName</b>, ${friendsPosition.toLowerCase().capitalize()}")) else SpannableStringBuilder(Html.fromHtml("<b>$friendsName</b>"))

        findViewById<TextView>(R.id.friend_name).text = str

        // When online and the rendered name line is at most 30 characters, the status reads "
        // Online" in white with the dot; longer names keep the colour set earlier.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).online != "" &&
            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).online == "true"
        ) {
            Log.d(
                TAG,
                "initViews: length" + (findViewById<TextView>(R.id.friend_name).text.toString().length)
            )
            if (findViewById<TextView>(R.id.friend_name).text.toString().length <= 30) {
                findViewById<DrawableCenterTextView>(R.id.friend_last_online).setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.white
                    )
                )
                findViewById<DrawableCenterTextView>(R.id.friend_last_online)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.online_dot_profile, 0, 0, 0
                    )

                findViewById<DrawableCenterTextView>(R.id.friend_last_online).text = " Online"
            }

        }
        // onNext only calls initViews with at least one profile entry, so the chat and contact
        // rows are shown here; coming from chat, the button just finishes to return there.
        if (mUserFriendProfile.userProfileData.size > 0) {
            findViewById<LinearLayout>(R.id.btnChatLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.contactLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btnChatLayout).setOnClickListener {
                if (navigatedFromChat) {
                    finish()
                } else
                    goToChat(
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).jId,
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).userid,
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).name,
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).profilePic,
                        "",
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).colorCode
                    )
            }
        } else {
            findViewById<LinearLayout>(R.id.btnChatLayout).visibility = View.GONE
        }

        // The badge shows the moderator label first, then the new-user label, and otherwise is
        // made invisible so it still keeps its space.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).`moderator` == 1) {
            findViewById<TextView>(R.id.top).setText(R.string.mod)
            findViewById<TextView>(R.id.top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.top).background =
                ContextCompat.getDrawable(this, R.drawable.top_mod)

        } else if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).isNewJoined) {
            findViewById<TextView>(R.id.top).setText(R.string.new_user)
            findViewById<TextView>(R.id.top).background =
                ContextCompat.getDrawable(this, R.drawable.top_red)
            findViewById<TextView>(R.id.top).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.top).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.top).background = null

        }

        // Tag "like" marks a profile the viewer has liked (filled heart) and "liked" one not yet
        // liked; a null like status makes !! throw, which is caught here and leaves the heart as
        // laid out.
        try {
            if (mUserFriendProfile.userProfileData[0]?.isProfileLikeStatus!!) {
                with(findViewById<ImageButton>(R.id.like_heart)) {
                    tag = "like"
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            this@FriendProfileActivity,
                            R.drawable.ic_heart_outline_black_filled
                        )
                    )
                    setColorFilter(
                        ContextCompat.getColor(
                            this@FriendProfileActivity,
                            R.color.colorPrimaryDark
                        )
                    )
                }
            } else {
                with(findViewById<ImageButton>(R.id.like_heart)) {
                    tag = "liked"
                    setColorFilter(null)
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            this@FriendProfileActivity,
                            R.drawable.ic_heart_outline_black
                        )
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // friendstatus "3" shows the filled star with tag "favourite"; any other value, including
        // null or empty, shows the outline with tag "favourited".
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).friendstatus != null && !(mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).friendstatus.equals(
                "",
                ignoreCase = true
            ) &&
            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).friendstatus.equals("3", ignoreCase = true)
        ) {
            with(findViewById<ImageButton>(R.id.favourite)) {
                setColorFilter(ContextCompat.getColor(this@FriendProfileActivity, R.color.colorPrimaryDark))
                setImageDrawable(ContextCompat.getDrawable(this@FriendProfileActivity, R.drawable.ic_star_black_24dp))
                tag = "favourite"
            }
        } else {
            with(findViewById<ImageButton>(R.id.favourite)) {
                setColorFilter(null)
                tag = "favourited"
                setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FriendProfileActivity,
                        R.drawable.ic_star_border_black_24dp
                    )
                )
            }
        }
        // The star flips tag, icon and toast before any request, and the same addToFavourites
        // request is sent whichever way it flips.
        this@FriendProfileActivity.findViewById<ImageButton>(R.id.favourite).setOnClickListener {
            if (UserUtils.isGuestLoggedIn(this)) {
                GuestLoginDialog.show(this)
                return@setOnClickListener
            }
            if (this@FriendProfileActivity.findViewById<ImageButton>(R.id.favourite).tag == "favourite") {
                with(findViewById<ImageButton>(R.id.favourite)) {
                    tag = "favourited"
                    setColorFilter(null)
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            this@FriendProfileActivity,
                            R.drawable.ic_star_border_black_24dp
                        )
                    )
                    Toast.makeText(this@FriendProfileActivity, "Removed from favourites", Toast.LENGTH_SHORT).show()
                }
            } else {
                with(findViewById<ImageButton>(R.id.favourite)) {
                    tag = "favourite"
                    setImageDrawable(ContextCompat.getDrawable(this@FriendProfileActivity, R.drawable.ic_star_black_24dp))
                    setColorFilter(ContextCompat.getColor(this@FriendProfileActivity, R.color.colorPrimaryDark))
                    Toast.makeText(this@FriendProfileActivity, "Added to favourites", Toast.LENGTH_SHORT).show()
                }
            }

            addToFavourites((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).userid)
        }

        // The heart flips at once and the local profileLikeCount moves by one in the same
        // direction; addtoLikes is sent in both cases.
        this@FriendProfileActivity.findViewById<ImageButton>(R.id.like_heart).setOnClickListener {
            if (UserUtils.isGuestLoggedIn(this)) {
                GuestLoginDialog.show(this)
                return@setOnClickListener
            }
            if (findViewById<ImageButton>(R.id.like_heart).tag == "like") {

                with(findViewById<ImageButton>(R.id.like_heart)) {
                    tag = "liked"
                    setColorFilter(null)
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            this@FriendProfileActivity,
                            R.drawable.ic_heart_outline_black
                        )
                    )
                }

                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).profileLikeCount-=1

            } else {
                with(findViewById<ImageButton>(R.id.like_heart)) {
                    tag = "like"
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            this@FriendProfileActivity,
                            R.drawable.ic_heart_outline_black_filled
                        )
                    )
                    setColorFilter(
                        ContextCompat.getColor(
                            this@FriendProfileActivity,
                            R.color.colorPrimaryDark
                        )
                    )
                }

                (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).profileLikeCount += 1

            }


            addtoLikes((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).userid)

        }


        // Opens reviews through the result launcher, so a rating changed there is shown on return.
        this@FriendProfileActivity.findViewById<LinearLayout>(R.id.rating_container)
            .setOnClickListener {
                gotoReviews()
            }
        // The verified and member badges each follow their own flag, shown when true and removed
        // from layout otherwise.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).isVerfied) {
            findViewById<LinearLayout>(R.id.ll_isVerified).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_isVerified).visibility = View.GONE
        }
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).isMember) {
            findViewById<LinearLayout>(R.id.ll_isMember).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_isMember).visibility = View.GONE
        }

        // A profile this viewer already reported is covered by the overlay with the menu item
        // hidden; otherwise the item is shown and the overlay removed.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).isReportedByMe) {
            showReport()
        } else {
            menu!!.getItem(0).isVisible = true
            findViewById<FrameLayout>(R.id.overall_active_layout).visibility = View.GONE
        }

        // The block check runs after the report check, so for a blocked profile the overlay is
        // shown, the whole menu cleared and dragging stopped whatever the report state; the text
        // says who blocked whom.
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).isBlock) {
            findViewById<FrameLayout>(R.id.overall_active_layout).visibility = View.VISIBLE
            menu!!.clear()
            enableOrDisableScroll(false)
            if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).isOwnBlock) {
                findViewById<TextView>(R.id.txt_blur).text = "You blocked this user"
            } else {
                findViewById<TextView>(R.id.txt_blur).text = "You are blocked by ${
                    (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).name
                }"
            }

            findViewById<ImageView>(R.id.ic_report_bottom).visibility = View.GONE
        }


        // The main container is shown only after every header view is filled.
        findViewById<CoordinatorLayout>(R.id.container).visibility = View.VISIBLE
    }

    /**
     * Passes the owner's id and name with isCompany false; launching through
     * intentReviewActivityLauncher lets the returned average rating update this screen.
     */
    fun gotoReviews() {
        val intent = Intent(applicationContext, ReviewsActivity::class.java)
        intent.putExtra("isCompany", false)
        intent.putExtra(
            "userId",
            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).userid
        )
        intent.putExtra(
            "userName",
            (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).name
        )
        intentReviewActivityLauncher.launch(intent)
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; the address goes
     * in EXTRA_EMAIL as a one-element array with a fixed subject and body.
     */
    private fun sendEmail(email: String) {
        Log.i("Send email", "")
        val TO = arrayOf(email)
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message")
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."))
            Log.i(TAG, "Finished sending email...")
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "There is no email client installed.", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Controls whether the user can drag the app bar itself: a default Behavior is installed when
     * none is set, and each call replaces the previous drag callback with one returning the
     * isEnabled given here.
     */
    fun enableOrDisableScroll(isEnabled: Boolean) {
        val params: CoordinatorLayout.LayoutParams =
            findViewById<AppBarLayout>(R.id.htab_appbar).getLayoutParams() as CoordinatorLayout.LayoutParams
        var behavior =
            params.behavior as AppBarLayout.Behavior?
        if (behavior == null) {
            behavior = AppBarLayout.Behavior()
            params.behavior = behavior
        }
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return isEnabled
            }
        })
    }

    /**
     * Marks the profile as reported: hides the first menu item, shows the overlay and stops the
     * app bar from being dragged.
     */
    fun showReport() {
        menu!!.getItem(0).isVisible = false
        findViewById<FrameLayout>(R.id.overall_active_layout).visibility = View.VISIBLE
        enableOrDisableScroll(false)
        Log.d(TAG, "showReport:")
    }

    /**
     * Shows a cancelable bottom sheet inflated from the phone layout, built on the application
     * context.
     */
    private fun setupPopupWindowSnakBar(call_layout_button: LinearLayout, list: ArrayList<String>) {
        val mBottomSheetDialog = BottomSheetDialog(
            applicationContext,
            R.style.BottomSheetDialog
        )
        val sheetView: View = layoutInflater.inflate(R.layout.user_phone_snakbar_show, null)
        mBottomSheetDialog.setCancelable(true)
        mBottomSheetDialog.setContentView(sheetView)
        mBottomSheetDialog.show()
    }

    /**
     * Formats a millisecond time as day/month/year in the device's default time zone; with that
     * zone set to UTC, 86400000 gives "02/01/1970". A null input throws inside the try, which is
     * caught, so the result is null.
     */
    private fun LastSeenTimeUTC(onlineStatusInMili: Long?): String? {
        var output: String? = null
        try {
            val tz: TimeZone = Calendar.getInstance().getTimeZone() // get the local time zone.
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            sdf.setTimeZone(tz) // set time zone.
            val gpsUTCTime = sdf.format(Date(onlineStatusInMili!!))
            output = gpsUTCTime
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return output
    }

    private fun updateLikeCount() {
        if ((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).profileLikeCount <= 1) {
            SpannableStringBuilder(
                Html.fromHtml(
                    "<font color=\"#868686\">${(mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).points} Score &#160<b>&bull;</b>&#160Level ${
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).level
                    }</font>"
                )
            )
        } else {
            SpannableStringBuilder(
                Html.fromHtml(
                    "<font color=\"#868686\">${(mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).points} Score &#160<b>&bull;</b>&#160Level ${
                        (mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).level
                    }</font>"
                )
            )
        }
    }

    /**
     * Returns quietly with no logged-in user. Offline shows a no-internet snackbar on the toolbar,
     * leaving the heart as the click already set it; online, it sends the like request with
     * AddToLikesCallback handling the answer.
     */
    private fun addtoLikes(friendId: String) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }


        if (CheckNetworkConnection.isConnectionAvailable(
                AppController.getInstance()
            )
        ) {


            val apiService: ApiInterface =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val user: User = AppController.getInstance().prefManager.user
            val call =
                apiService.likeProfile(user.id, friendId, UserUtils.getApiKey(this))
            call.enqueue(AddToLikesCallback())
        } else {
            SnackBarDialog.showNoInternetError(findViewById<Toolbar>(R.id.toolbar))
        }

    }

    /**
     * Follows the same checks as addtoLikes, but sends the add-to-contacts request answered by
     * AddToFavouritesCallback.
     */
    private fun addToFavourites(friendId: String) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }


        if (CheckNetworkConnection.isConnectionAvailable(
                AppController.getInstance()
            )
        ) {


            val apiService: ApiInterface =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val user: User = AppController.getInstance().prefManager.user
            val call =
                apiService.addToContacts(user.id, friendId, UserUtils.getApiKey(this))
            call.enqueue(AddToFavouritesCallback())
        } else {
            SnackBarDialog.showNoInternetError(findViewById<Toolbar>(R.id.toolbar))
        }
    }

    /**
     * Opens the chat room for this user: the chat id comes from getChatId with the friend's id and
     * the logged-in user's id, and the bundle carries the user info, icon colour and "xmpp" as the
     * origin. This screen finishes afterwards, so back from the chat does not return here.
     */
    private fun goToChat(
        jid: String,
        id: String,
        from: String,
        chatRoomProfilePic: String,
        online: String,
        color: String
    ) {
        jid.toJid()

        val chatUser = ChatUser(
            from,
            "",
            "",
            chatRoomProfilePic,
            "null"
        )
        val userId: String = UserUtils.getLoggedUserId(this)
        val chatId: String = getChatId(id, userId)

        val bundle = Bundle()
        bundle.putSerializable("userInfo", chatUser)
        bundle.putString("chatId", chatId)
        bundle.putString("iconColor", color)
        bundle.putString("navigatedFrom", "xmpp")
        val intent = Intent(this, ChatRoomActivity::class.java)
        intent.putExtra("bundle", bundle)
        startActivity(intent)

        finish()
    }

    /**
     * Builds the photo slider, its indicator dots and the progress-bar strip; it expects the
     * slider and bar layouts to be empty, since each call adds new views to them.
     */
    fun initSliderViewPager(sliderImageList: List<SliderPicUrl>) {


        viewPagerAdapter = SliderViewPagerAdapter(this@FriendProfileActivity, sliderImageList,this)

        // Tapping a picture moves to the next page and wraps from the last to the first: with 3
        // pages a tap on page 1 goes to 2 and a tap on page 2 goes to 0.
        viewPagerAdapter!!.setOnViewPagerPictureClick {
            val position = it
            if (position < viewPagerAdapter?.count!! - 1) {
                findViewById<ViewPager>(R.id.viewpager_profile_slider).setCurrentItem(
                    position + 1,
                    true
                )
            } else if (position == viewPagerAdapter?.count!! - 1) {
                findViewById<ViewPager>(R.id.viewpager_profile_slider).setCurrentItem(0, true)
            }
        }

        findViewById<ViewPager>(R.id.viewpager_profile_slider).adapter = viewPagerAdapter

        dotscount = viewPagerAdapter?.count!!
        // With no pictures, the placeholder image is shown in place of the slides.
        if(dotscount<=0) {
            findViewById<ImageView>(R.id.no_slider_image).setImageResource(R.drawable.no_image)
            findViewById<ImageView>(R.id.no_slider_image).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.viewpager_profile_slider).visibility = View.VISIBLE
        }else{
            findViewById<ViewPager>(R.id.viewpager_profile_slider).visibility = View.VISIBLE
        }

        // Dots and bars are created one per page; the loop below hides the placeholder whenever at
        // least one dot exists.
        dots = List(dotscount) { ImageView(this@FriendProfileActivity) }
        bars = List(dotscount) { View(this@FriendProfileActivity) }
        for (dot in dots) {
            findViewById<ImageView>(R.id.no_slider_image).visibility = View.GONE
            dot.background = ContextCompat.getDrawable(this@FriendProfileActivity,
                R.drawable.non_active_viewpager_slider_market
            )
            var params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

            params.setMargins(DeviceUtils.dpToPx(4), 0, DeviceUtils.dpToPx(4), 0)
            findViewById<LinearLayout>(R.id.slider_dots_layout).addView(dot, params)

        }
        // Bars are added only for more than one page; each has weight 1 and an 8 dp left margin,
        // so they share the strip's width equally.
        if (bars.size > 1) {
            for (bar in bars) {
                bar.background = ContextCompat.getDrawable(this@FriendProfileActivity,
                    R.drawable.non_active_bar_background_profile
                )
                var params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        barHeight
                    )
                params.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0)
                params.weight = 1.0f
                findViewById<LinearLayout>(R.id.bar_layout).addView(bar, params)
            }
            findViewById<LinearLayout>(R.id.bar_layout).visibility = View.VISIBLE
        }

        // The first bar and dot start in the active state; firstOrNull keeps this a no-op with
        // zero pages.
        bars.firstOrNull()?.background = ContextCompat.getDrawable(this@FriendProfileActivity,
            R.drawable.active_bar_background_profile
        )

        dots.firstOrNull()?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_viewpager_slider_dot_market))

        findViewById<ViewPager>(R.id.viewpager_profile_slider).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {


            }

            // All dots and bars are reset to inactive, then only the selected position is
            // highlighted, so exactly one is active after every page change.
            override fun onPageSelected(position: Int) {
                currentPagerPosition = position

                for (i in 0 until dotscount) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.non_active_viewpager_slider_market
                    ))
                    bars[i].setBackground(ContextCompat.getDrawable(applicationContext,
                        R.drawable.non_active_bar_background_profile
                    ))

                }

                bars[position].setBackground(ContextCompat.getDrawable(applicationContext,
                    R.drawable.active_bar_background_profile
                ))

                dots[position].setImageDrawable(ContextCompat.getDrawable(applicationContext,
                    R.drawable.active_viewpager_slider_dot_market
                ))



            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.d("slider123", "onPageScrollStateChanged==> $state")
                Log.d("slider123", "onPageSelected==> $currentPagerPosition")
            }
        })

    }

    /**
     * Sets up the three-tab pager under the header; the "about" action collapses the app bar,
     * jumps to tab 2 and raises isScrollDown.
     */
    fun initViewpagerAdapter() {
        findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.viewpager).visibility = View.VISIBLE
        this@FriendProfileActivity.findViewById<ViewPager>(R.id.viewpager).adapter =
            ViewPagerAdapter(
                supportFragmentManager,
                " , ",
                ""
            )

        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        // Colours the first tab as selected, since the tab listener only reacts to later
        // selections.
        setTabBold(0)
        Log.d(TAG, "initViewpagerAdapter: $action")
        if(action.equals("about"))
        {
            findViewById<AppBarLayout>(R.id.htab_appbar).setExpanded(false,true)
            findViewById<ViewPager>(R.id.viewpager).invalidate()
            this@FriendProfileActivity.findViewById<ViewPager>(R.id.viewpager).adapter!!.notifyDataSetChanged()
            findViewById<ViewPager>(R.id.viewpager).setCurrentItem(2,true)
            isScrollDown=true
        }
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(ViewpagerTabSelectedListener())

        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById<TabLayout>(
                    R.id.tabs
                )
            )
        )

        // A limit of 2 keeps both neighbours on each side alive, so with three tabs all fragments
        // stay created.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
    }

    /**
     * Expects the TabLayout's first child to be the tab strip and each tab to be a LinearLayout
     * whose second child is its TextView; any other structure makes the casts throw. setTabNormal
     * walks the same structure.
     */
    fun setTabBold(tabPosition: Int) {
        if (findViewById<TabLayout>(R.id.tabs) != null) {

            val vg: LinearLayout = findViewById<TabLayout>(R.id.tabs).getChildAt(0) as LinearLayout
            val vgTab = vg.getChildAt(tabPosition) as LinearLayout
            val tabViewChild = vgTab.getChildAt(1) as TextView

            tabViewChild.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        }
    }

    fun setTabNormal(tabPosition: Int) {
        if (findViewById<TabLayout>(R.id.tabs) != null) {

            val vg: LinearLayout = findViewById<TabLayout>(R.id.tabs).getChildAt(0) as LinearLayout
            val vgTab = vg.getChildAt(tabPosition) as LinearLayout
            val tabViewChild = vgTab.getChildAt(1) as TextView

            tabViewChild.setTextColor(resources.getColor(R.color.black))
        }
    }

    /**
     * Any result other than a grant for request code 9 shows the toast, including results for
     * other request codes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (!(requestCode == 9 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            toast("You dont assign permission")
        }
    }

    /**
     * Recolours tabs as they change and shows the progress-bar strip only on the first tab when
     * the slider has more than one page; the dots strip stays hidden on every tab.
     */
    private inner class ViewpagerTabSelectedListener : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            setTabNormal(tab!!.position)
            Log.d(TAG, "onTabSelected: ${tab!!.position}")
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            setTabBold(tab!!.position)
            Log.d(TAG, "onTabSelected: ${tab!!.position}")
            if (tab.position == 0 && dotscount>1) {
                findViewById<LinearLayout>(R.id.bar_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.slider_dots_layout).visibility = View.GONE
            } else if (tab.position == 0 && dotscount<=1) {
                findViewById<LinearLayout>(R.id.bar_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.slider_dots_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.bar_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.slider_dots_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Supplies the wall, photos and about fragments, each built from mUserFriendProfile when first
     * requested.
     */
    private inner class ViewPagerAdapter(
        manager: FragmentManager,
        userInterest: String,
        userInterestRoles: String
    ) :

        FragmentStatePagerAdapter(manager) {
        internal var selectedList: List<String> = ArrayList()
        internal var selectedRolesList: List<String> = ArrayList()
        init {

            // Each string is trimmed, split on commas and trailing empty pieces dropped: " , "
            // trims to ",", splits to two empty strings and ends empty; "" also ends empty.
            selectedList = listOf(*userInterest.trim { it <= ' ' }.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
            selectedRolesList = listOf(*userInterestRoles.trim { it <= ' ' }.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        }

        /**
         * Positions 0, 1 and 2 give wall, photos and about; any other position or any exception
         * while building falls back to the wall fragment.
         */
        override fun getItem(position: Int): Fragment {
            var fragment: Fragment
            try {
                when (position) {
                    0 -> fragment =
                        WallFragment.newInstance(mUserFriendProfile)
                    1 -> fragment =
                        PhotoFragment.newInstance(mUserFriendProfile)
                    2 -> fragment =
                        FriendAboutFragment.newInstance(mUserFriendProfile.userProfileData)
                    else -> fragment =
                        WallFragment.newInstance(mUserFriendProfile)
                }
            }catch(e: Exception)
            {
                e.printStackTrace()
                fragment =
                    WallFragment.newInstance(mUserFriendProfile)
            }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "WALL"
                1 -> return "PHOTOS"
                2 -> return "ABOUT"
                else -> return ""
            }
        }

        /**
         * Three pages, matching the three titles in getPageTitle.
         */
        override fun getCount(): Int {
            return 3
        }

    }
    
    fun phoneCall(phoneNo : String){
        
    }


    /**
     * Passes the friend's id as both posted user and post id, and the API key also under
     * "profileLike"; the slide transition is applied only on pre-Lollipop systems.
     */
    private fun screenMoveToLikeActivity(friendId: String, likeCount: Int) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        val mainIntent = Intent(this, LikeActivity::class.java)

        val user: User = AppController.getInstance().prefManager.user
        mainIntent.putExtra("userId", user.id)
        mainIntent.putExtra("postedUserId", friendId)
        mainIntent.putExtra("postId", friendId)
        mainIntent.putExtra("count", likeCount)
        mainIntent.putExtra("apiKey", UserUtils.getApiKey(this))
        mainIntent.putExtra("profileLike", UserUtils.getApiKey(this))
        startActivity(mainIntent)
        if (CheckOsVersion.isPreLollipop())
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)

    }

    /**
     * Fetches the profile for friendId; with no logged-in user it returns before showing the
     * loader, and offline it only shows a toast. The extras are read only on the online path, so
     * friendId, action and notId keep their defaults otherwise.
     */
    private fun loadUserProfile() {

        if (AppController.getInstance().prefManager.user == null) {
            return
        }


        if (CheckNetworkConnection.isConnectionAvailable(this)) {

            ProgressBarDialog.showLoader(this, true)

            friendId = intent?.getStringExtra("friendId")

            Log.d(TAG, "loadUserProfile: donee1 $friendId")

            action = intent?.getStringExtra("action").toString()

            if (intent.getStringExtra("notId") != null)
                notId = intent?.getStringExtra("notId")!!

            val apiService: ApiInterface =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            val userId = AppController.getInstance().prefManager.user.id

            Log.d("chat1234", "loadUserProfile() FriendProfileActivity userId==> $userId" )

            Log.i("webservice123", "======================V4====================$  ")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds @@@@@@@@@@@@@")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds userId $  " + userId)
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds friendId $  " + friendId)
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds pageLoad $  " + pageLoad)
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds notId $  " + notId)
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds userView $  " + "0")
            Log.i("webservice123", "==========================================$  ")


            // The request runs on a new thread and its callbacks are delivered on the main thread,
            // so onNext can touch views directly.
            apiService.userFriendProfile(userId, friendId, pageLoad, notId, "0", apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<UserFriendProfile>() {
                    override fun onCompleted() {
                        ProgressBarDialog.dismissLoader()
                    }

                    override fun onError(e: Throwable) {

                        Log.d("loadUserProfile", "onError: " + e.message)
                        ProgressBarDialog.dismissLoader()
                        Toast.makeText(
                            this@FriendProfileActivity,
                            "Something went wrong, try again!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onNext(userFriendProfile: UserFriendProfile) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("loadUserProfile", "onSuccess")
                        mUserFriendProfile = userFriendProfile
                        Log.d("loadUserProfile", "onSuccess")
                        Log.d("loaEdUserProfile", "onSuccess  " + mUserFriendProfile.isErrorStatus)
                        // With no error status and at least one profile entry the screen is built;
                        // an empty entry list dismisses the loader and builds nothing, while an
                        // error status shows the no-profile view and message.
                        if (!mUserFriendProfile.isErrorStatus) {
                            if (mUserFriendProfile.getUserProfileData() != null && mUserFriendProfile.getUserProfileData().size > 0) {


                                var mUserLocation: UserFriendProfile.UserFriendProfileData? =
                                    mUserFriendProfile.getUserProfileData().get(0)

                                if (mUserLocation != null) {
                                    val strData = Gson().toJson(mUserLocation)
                                    Log.i("webservice123", "==========================================$  ")
                                    Log.i(
                                        "webservice123",
                                        "android/msFriendProfileFeeds Feeds Response $  " + strData
                                    )

                                    // These fields must be set before initViews, which reads the
                                    // company, position and name from them.
                                    friendUserId = mUserLocation.userid
                                    friendsName = mUserLocation.name
                                    friendsJID = mUserLocation.jId
                                    friendsUrl = mUserLocation.profilePic
                                    friendsCompany = mUserLocation.userCompany
                                    friendsPosition = mUserLocation.postedUserDesignation
                                    friendsLocation = mUserLocation.userLocation
                                    friendsColor = mUserLocation.colorCode

                                    Log.i(
                                        "webservice123",
                                        "=======$ " + mUserLocation.showPhone + " "
                                    )
                                    Log.i(
                                        "webservice123",
                                        "=======$ " + mUserLocation.cardShow + " "
                                    )
                                    Log.d("loadUserProfile", "onSuccess   " + mUserLocation.name)
                                    Log.d(
                                        TAG,
                                        "friendProfile API Latitude" + mUserLocation.latitude
                                    )
                                    Log.d(
                                        TAG,
                                        "friendProfile API Logitude" + mUserLocation.longitude
                                    )
                                    // The order matters: the pager comes before initViews, and the
                                    // slider is set up last so its dot count is known once the tab
                                    // listener starts reacting to later selections.
                                    initViewpagerAdapter()
                                    initViews()

                                    // A null slider list shows the placeholder image; a non-null
                                    // but empty list is handled inside initSliderViewPager.
                                    if (mUserFriendProfile.sliderPicUrls != null) {
                                        findViewById<RelativeLayout>(R.id.viewPagerSliderLayout).visibility =
                                            View.VISIBLE
                                        Log.d(
                                            "FriendProfileActivity",
                                            "Slider Pic " + mUserFriendProfile.sliderPicUrls.firstOrNull()?.images
                                        )
                                        initSliderViewPager(mUserFriendProfile.sliderPicUrls)
                                    } else {
                                        findViewById<RelativeLayout>(R.id.viewPagerSliderLayout).visibility =
                                            View.VISIBLE
                                        findViewById<ImageView>(R.id.no_slider_image).visibility =
                                                View.VISIBLE
                                    }
                                }
                            }
                        } else {
                            ProgressBarDialog.dismissLoader()
                            findViewById<CoordinatorLayout>(R.id.container).visibility = View.VISIBLE
                            findViewById<androidx.core.widget.NestedScrollView>(R.id.no_profile_found).visibility =
                                View.VISIBLE
                            SnackBarDialog.showErrorMessage(
                                findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.htab_appbar),
                                "No Profile Found"
                            )

                        }
                    }
                })
        } else {
            Toast.makeText(this, "Internet Problem", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Sends the follow request. On success the button switches to the green Following style and is
     * rebound to the unfollow sheet; an error status or failure only shows a toast and leaves the
     * button as it was.
     */
    private fun doFollowUser() {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            ProgressBarDialog.showLoader(this, true)

            friendId = intent?.getStringExtra("friendId")

            val apiService: ApiInterface =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            val userId = AppController.getInstance().prefManager.user.id

            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "android/sendfollowrequest  @@@@@@@@@@@@@")
            Log.i("webservice123", "android/sendfollowrequest  userId $  " + userId)
            Log.i("webservice123", "android/sendfollowrequest  friendId $  " + friendId)
            Log.i("webservice123", "==========================================$  ")


            apiService.doFollow(userId, apiKey, friendId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<DoLike>() {
                    override fun onCompleted() {
                        ProgressBarDialog.dismissLoader()
                    }

                    override fun onError(e: Throwable) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("doLike", "onError: " + e.message)

                        Toast.makeText(
                            this@FriendProfileActivity,
                            "Something went wrong, try again!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onNext(t: DoLike) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("doLike", "onSuccess")
                        if (t.isErrorStatus) {
                            Log.d("doLike", "onNext: " + t.status)

                            Toast.makeText(
                                this@FriendProfileActivity,
                                "Something went wrong, try again!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            findViewById<ImageView>(R.id.icAdd).visibility = View.GONE
                            findViewById<TextView>(R.id.txtFollow).setPadding(10, 10, 10, 10)
                            findViewById<TextView>(R.id.txtFollow).text = "Following"
                            findViewById<ImageView>(R.id.img_arrow).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.btn_follow).setBackgroundResource(R.drawable.fill_background_green)
                            findViewById<LinearLayout>(R.id.btn_follow).setOnClickListener {
                                if (UserUtils.isGuestLoggedIn(this@FriendProfileActivity)) {
                                    GuestLoginDialog.show(this@FriendProfileActivity)
                                    return@setOnClickListener
                                }
                                unFollowUser((mUserFriendProfile.userProfileData[0] as UserFriendProfile.UserFriendProfileData).name)
                            }



                            Toast.makeText(
                                this@FriendProfileActivity,
                                "Started Following",
                                Toast.LENGTH_SHORT
                            ).show()
                        }


                    }
                })
        } else {
            Toast.makeText(
                this,
                "Something went wrong, Internet Problem",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Sends the unfollow request; on success the button returns to the Follow style, the sheet is
     * dismissed with !!, so callers must pass a dialog, and the button is rebound to doFollowUser.
     * An error status only logs, leaving the sheet open.
     */
    private fun unFollowUserAPI(mBottomSheetDialog: BottomSheetDialog?) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(this)) {
            ProgressBarDialog.showLoader(this, true)

            friendId = intent?.getStringExtra("friendId")

            val apiService: ApiInterface =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            val userId = AppController.getInstance().prefManager.user.id

            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "android/unFollowUser  @@@@@@@@@@@@@")
            Log.i("webservice123", "android/unFollowUser  userId $  " + userId)
            Log.i("webservice123", "android/unFollowUser  friendId $  " + friendId)
            Log.i("webservice123", "==========================================$  ")


            apiService.unFollowUser(userId, apiKey, friendId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<DoLike>() {
                    override fun onCompleted() {
                        ProgressBarDialog.dismissLoader()
                    }

                    override fun onError(e: Throwable) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("doLike", "onError: " + e.message)

                        Toast.makeText(
                            this@FriendProfileActivity,
                            "Something went wrong, try again!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onNext(t: DoLike) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("doLike", "onSuccess")
                        if (t.isErrorStatus) {
                            Log.d("doLike", "onNext: " + t.status)
                        } else {
                            findViewById<ImageView>(R.id.icAdd).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.txtFollow).text = "Follow"
                            findViewById<LinearLayout>(R.id.btn_follow).setBackgroundResource(R.drawable.round_white_border_grey_bg)
                            findViewById<ImageView>(R.id.img_arrow).visibility = View.GONE

                            mBottomSheetDialog!!.dismiss()
                            findViewById<LinearLayout>(R.id.btn_follow).setOnClickListener {
                                if (UserUtils.isGuestLoggedIn(this@FriendProfileActivity)) {
                                    GuestLoginDialog.show(this@FriendProfileActivity)
                                    return@setOnClickListener
                                }
                                doFollowUser()
                            }

                        }


                    }
                })
        } else {
            Toast.makeText(
                this,
                "Something went wrong, Internet Problem",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Fetches the first page of notifications; any response refreshes HomeActivity's notification
     * state and clears notifications. Entries sent by friendId are scanned for the two fixed
     * acceptance messages, which are only logged.
     */
    private fun loadNotificationsToShowRequest() {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(
                AppController.getInstance()
            )
        ) {

            val apiService: ApiInterface =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(this@FriendProfileActivity)
            val userId = AppController.getInstance().prefManager.user.id
            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "android/c @@@@@@@@@@@@@")
            Log.i("webservice123", "android/msNotifications userId $  " + userId)
            Log.i("webservice123", "android/msNotifications pageLoad $  " + 0)
            Log.i("webservice123", "==========================================$  ")

            call = apiService.notificationTest(userId, "0", apiKey)
            call!!.enqueue(object : Callback<NotificationTest> {
                override fun onResponse(
                    call: Call<NotificationTest>,
                    response: Response<NotificationTest>
                ) {
                    HomeActivity.notification()
                    NotificationUtils.clearNotifications()
                    Log.d("loadNotifications", "onSuccess")
                    if (response.body() != null) {
                        if (response.body()!!.isErrorStatus) {

                        } else {
                            val test: NotificationTest? = response.body()
                            val strData = Gson().toJson(response.body())
                            Log.i("webservice123", "==========================================$  ")
                            Log.i(
                                "webservice123",
                                "android/msNotifications Response $  " + strData
                            )
                            test?.let {
                                if (!test.isErrorStatus) {
                                    for (notificationTest in it.data) {
                                        if (notificationTest.postUserId == friendId) {
                                            Log.i(
                                                "webservice123",
                                                "==========$  " + notificationTest.postUserId + "fff" + friendId
                                            )


                                            if (notificationTest.notificationMessage.trim().toString()
                                                    .contentEquals("has accepted your request to view phone number")
                                            ) {
                                                Log.i(
                                                    "webservice123",
                                                    "==========$  view number " + notificationTest.postUserId
                                                )
                                            }
                                            if (notificationTest.notificationMessage.trim().toString()
                                                    .contentEquals("has accepted your request to view business card")
                                            ) {
                                                Log.i(
                                                    "webservice123",
                                                    "==========$  show Card " + notificationTest.postUserId
                                                )
                                            }


                                        }
                                    }
                                    Log.i("webservice123", "======================$ Dana")


                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<NotificationTest>, t: Throwable) {
                    Log.d("loadNotifications", "onFailure")

                }
            })
        }

    }

    /**
     * Shows a sheet with the user's name; both the icon and the text send the unfollow request,
     * passing the sheet so it can be dismissed on success.
     */
    private fun unFollowUser(username: String) {

        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val sheetView = layoutInflater.inflate(R.layout.unfollow_bottom_sheet, null)
        mBottomSheetDialog.setContentView(sheetView)
        val userName = sheetView.findViewById<TextView>(R.id.txt_unfollow)
        val user_name = sheetView.findViewById<TextView>(R.id.user_name)
        val img_unfollow = sheetView.findViewById<ImageView>(R.id.img_unfollow)
        user_name.text = "" + username
        img_unfollow.setOnClickListener {
            unFollowUserAPI(mBottomSheetDialog)
        }
        userName.setOnClickListener {
        unFollowUserAPI(mBottomSheetDialog)
        }
        mBottomSheetDialog.show()
    }

    /**
     * Collects the six local broadcast actions the receiver listens for while the screen is
     * resumed.
     */
    private fun createIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("pushNotification")
        filter.addAction("typing")
        filter.addAction("stopTyping")
        filter.addAction("seen")
        filter.addAction("received")
        filter.addAction("online")
        return filter
    }

    /**
     * Returns quietly without a logged-in user; otherwise opens the followers or following list
     * with the given title and count, plus the API key.
     */
    private fun screenMoveToFollowingActivity(
        userId: String?,
        followers: String,
        count: Int
    ) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        val moveIntent: Context = this
        val intent = Intent(moveIntent, FollowersActivity::class.java)
        intent.putExtra("userId", userId)
        intent.putExtra("title", followers)
        intent.putExtra("number", count)
        intent.putExtra("apiKey", UserUtils.getApiKey(moveIntent))
        moveIntent.startActivity(intent)
        if (CheckOsVersion.isPreLollipop()) (moveIntent as Activity).overridePendingTransition(
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )
    }
    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")

    }
    /**
     * Keeps the menu so initViews and showReport can change it after the profile loads.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.report_user_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The more button opens the report and block sheet; every item is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.moreVertical) {
            reportUserBottomSheet()

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the first menu item each time the menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.getItem(0).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }
    /**
     * Offers report and block for the loaded profile; the block row is always shown, the report
     * row is hidden for moderators, and each row closes the sheet before opening its confirmation.
     */
    private fun reportUserBottomSheet() {
        if (mUserFriendProfile != null && mUserFriendProfile.userProfileData[0] != null) {
            val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
            val sheetView = LayoutInflater.from(this).inflate(R.layout.report_bottom_sheet, null)
            mBottomSheetDialog.setContentView(sheetView)
            val user_name = sheetView.findViewById<TextView>(R.id.user_name)
            val ll_report_profile = sheetView.findViewById<LinearLayout>(R.id.ll_report_profile)
            val ll_block_profile = sheetView.findViewById<LinearLayout>(R.id.ll_block_profile)
            ll_block_profile.visibility = View.VISIBLE
            user_name.text = mUserFriendProfile.userProfileData[0].name
            ll_report_profile.setOnClickListener {
                mBottomSheetDialog.dismiss()
                confirmReportUser()
            }
            if (mUserFriendProfile.userProfileData[0].`moderator` == 1) {
                ll_report_profile.visibility = View.GONE
            }
            ll_block_profile.setOnClickListener {
                mBottomSheetDialog.dismiss()
                showConfirmationBlockUser(mUserFriendProfile.userProfileData[0].name)
            }
            mBottomSheetDialog.show()
        }
    }

    /**
     * Title and body come from plural resources with quantity 1 and the name as format argument;
     * the dialog cannot be dismissed by tapping outside, and Block passes it on so the block
     * subscriber can close it.
     */
    private fun showConfirmationBlockUser(userName: String) {
        val alertDialog = AlertDialog.Builder(this)
        @SuppressLint("InflateParams") val rulesLayout =
            layoutInflater.inflate(R.layout.alert_confirm_block_user, null)
        val txt_title = rulesLayout.findViewById<TextView>(R.id.txt_title)
        val txt_body = rulesLayout.findViewById<TextView>(R.id.txt_body)
        val btn_cancel = rulesLayout.findViewById<TextView>(R.id.btn_cancel)
        val btn_block = rulesLayout.findViewById<TextView>(R.id.btn_block)
        txt_title.text = resources.getQuantityString(R.plurals.block_username, 1, userName)
        txt_body.text = resources.getQuantityString(R.plurals.blocking_access, 1, userName)
        alertDialog.setView(rulesLayout)
        alertDialog.setCancelable(false)
        val dialog = alertDialog.create()
        dialog.show()
        btn_cancel.setOnClickListener {
            dialog.cancel()
        }
        btn_block.setOnClickListener {
            doBlockProfile(dialog)
        }
    }
    /**
     * Asks for a reason before reporting; an empty reason shows a toast and keeps the dialog open.
     */
    private fun confirmReportUser() {
        //Used for button anim
        val buttonClick: Animation =
            AlphaAnimation(1f, 0.8f)
        val alertDialog = AlertDialog.Builder(this)
        @SuppressLint("InflateParams") val rulesLayout =
            layoutInflater.inflate(R.layout.report_company_alert_dialog, null)
        val edReporDetail = rulesLayout.findViewById<TextInputEditText>(R.id.edReporDetail)
        val txtTitle = rulesLayout.findViewById<TextView>(R.id.txtTitle)
        txtTitle.text = "Are you sure you want to report this user?"
        val txtYes = rulesLayout.findViewById<TextView>(R.id.txtYes)
        val txtNo = rulesLayout.findViewById<TextView>(R.id.txtNo)
        alertDialog.setView(rulesLayout)
        alertDialog.setCancelable(false)
        val dialog = alertDialog.create()
        dialog.show()
        txtYes.setOnClickListener {
            it.startAnimation(buttonClick)
            val txt = edReporDetail.text.toString()
            if (txt.isEmpty()) {
                Toast.makeText(
                    this,
                    "Please describe the reason!",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Yes is disabled before the request so a second tap cannot send another report; the
            // dialog goes to the subscriber to close.
            it.isEnabled = false
            doReportProfile("1", txt, dialog)
        }
        txtNo.setOnClickListener {
            it.startAnimation(buttonClick)
            dialog.cancel()
        }
    }

    /**
     * type "1" reports the profile with the reason txt, "0" withdraws the report. It goes with the
     * request and to ReportProfileSubscriber.
     */
    private fun doReportProfile(type: String, txt: String, dialogMissingInfo: AlertDialog?) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        // Offline shows the no-internet snackbar on the app bar and sends nothing; online sends
        // the report with friendId as read in loadUserProfile.
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ProgressBarDialog.showLoader(this, false)
            val apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val userId = AppController.getInstance().prefManager.user.id
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "Report/report_profile @@@@@@@@@@@@@")
            Log.i("webservice123", "Report/report_profile userId $  " + userId)
            Log.i("webservice123", "Report/report_profile friendId $  " + friendId)
            Log.i("webservice123", "Report/report_profile txt $  " + txt)
            Log.i("webservice123", "==========================================$")
            apiService.doReportProfile(userId, apiKey, friendId, txt, type)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ReportProfileSubscriber(dialogMissingInfo, type, this@FriendProfileActivity))
        } else {
            SnackBarDialog.showNoInternetError(findViewById<AppBarLayout>(R.id.htab_appbar))
        }
    }

    /**
     * Sends the block request for friendId after the same user and network checks as
     * doReportProfile; BlockProfileSubscriber receives the confirmation dialog with the result.
     */
    private fun doBlockProfile(dialogMissingInfo: AlertDialog?) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            ProgressBarDialog.showLoader(this, false)
            val apiService =
                ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
            val userId = AppController.getInstance().prefManager.user.id
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "Report/blockUser @@@@@@@@@@@@@")
            Log.i("webservice123", "Report/blockUser userId $  " + userId)
            Log.i("webservice123", "Report/blockUser friendId $  " + friendId)
            Log.i("webservice123", "==========================================$")
            apiService.doBlockProfile(userId, apiKey, friendId)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(BlockProfileSubscriber(dialogMissingInfo, this@FriendProfileActivity))
        } else {
            SnackBarDialog.showNoInternetError(findViewById<AppBarLayout>(R.id.htab_appbar))
        }
    }

    companion object {
        /**
         * Raised when the "about" action opens the about tab; as a companion field it is shared by
         * every instance of this screen and keeps its value after the screen finishes.
         */
        var isScrollDown = false
    }
}
