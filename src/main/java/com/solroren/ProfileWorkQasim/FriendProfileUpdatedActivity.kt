/*
 * Shows another user's profile screen. onCreate sends one Rx request for the profile, and its
 * onNext fills the header, the TOP/NEW/MOD badge, the call popup, the tab pager and the photo
 * slider from the first entry of userProfileData. onNext also stores the response in
 * mUserFriendProfile and copies its key fields into the lateinit friend properties. Most click
 * handlers and the pager fragments read those fields when they run, so they depend on that
 * response having arrived. Follow, unfollow, report and block each post to the API and, on a
 * non-error reply, update the follow card, update the report overlay or close the screen.
 */
package com.solroren.ProfileWorkQasim

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.solroren.Chat.activity.ChatRoomActivity
import com.solroren.Chat.getChatId
import com.solroren.Chat.model.ChatUser
import com.solroren.FeedImagesSlideshowDialogFragment
import com.solroren.Home.HomeActivity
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
import com.solroren.model.UserFriendProfile
import com.solroren.model.UserFriendProfile.UserFriendProfileData
import com.solroren.notification.NotificationUtils
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.DeviceUtils
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.test_activity_friend_profile2.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FriendProfileUpdatedActivity : AppCompatActivity() {

    private val TAG = "FriendProfileActivit"

    private var menu: Menu? = null
    /**
     * A new receiver is created by initFriendOnlineReciver on every onResume and registered with
     * LocalBroadcastManager for INTENT_FILTER. onPause unregisters the same instance before the
     * next resume replaces it, so registrations and removals stay paired.
     */
    private var setNotifyReceiver: BroadcastReceiver? = null
    /**
     * Starts at "0" and is replaced only when the launching intent carries a "notId" extra. The
     * value is sent with the profile request.
     */
    private var notId = "0"
    /**
     * Filled from the "friendId" extra in loadUserProfile and unFollowUserAPI, and overwritten
     * with friendUserId by doFollowUser. It is the target id for the follow, unfollow, report and
     * block calls and the filter in loadNotificationsToShowRequest.
     */
    private var friendId: String? = ""
    private var friendName = ""
    /**
     * Built while the activity object is constructed, before onCreate, so createIntentFilter must
     * not touch any view.
     */
    val INTENT_FILTER: IntentFilter = createIntentFilter()
    /**
     * Sent as the page argument of the profile request. It is private and only assigned here, so
     * every request asks for page "0".
     */
    private var pageLoad = "0"

    /**
     * Holds the latest notifications request made by loadNotificationsToShowRequest.
     */
    var call: Call<NotificationTest>? = null

    /**
     * These lateinit fields are assigned only in onNext, for a response without an error flag and
     * with a non-empty userProfileData. Reading one earlier, for example friendUserId in
     * doFollowUser, throws UninitializedPropertyAccessException.
     */
    lateinit var friendUserId: String
    lateinit var friendsName: String
    var friendsJID: String? = null
    lateinit var friendsUrl: String
    lateinit var friendsCompany: String
    lateinit var friendsPosition: String
    lateinit var friendsLocation: String
    lateinit var friendsColor: String

    /**
     * Created by setupPopupWindow inside onNext before ll_call gets its click listener, so that
     * listener always finds it initialised.
     */
    lateinit var mPopupWindow: ListPopupWindow
    /**
     * Assigned in onNext after the header is filled. The click handlers, the options sheets and
     * ViewPagerAdapter.getItem all read userProfileData[0] from it.
     */
    lateinit var mUserFriendProfile: UserFriendProfile
    var mUserFriendProfileCopy: UserFriendProfile? = null
    lateinit var serviceIntent: Intent
    /**
     * Height in raw pixels for each progress bar that initSliderViewPager adds to bar_layout.
     */
    var barHeight = 10

    /**
     * Registered as a field initialiser, because the Activity Result API requires registration
     * before the activity reaches STARTED. gotoReviews launches it. On RESULT_OK the "avRating"
     * extra replaces the rating text; a missing extra sets null, which a TextView shows as empty.
     * Other result codes leave the rating unchanged.
     */
    private val intentReviewActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {

            tv_profile_rating.text = result.data?.getStringExtra("avRating")

        }
    }

    /**
     * Lists the six local broadcast actions that the receiver registered in onResume will be
     * given.
     */
    private fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("pushNotification")
        intentFilter.addAction("typing")
        intentFilter.addAction("stopTyping")
        intentFilter.addAction("seen")
        intentFilter.addAction("received")
        intentFilter.addAction("online")

        return intentFilter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the next two calls, because both reach views through
        // the synthetic layout properties. Listeners are attached right away, while the profile
        // request may still be running.
        setContentView(R.layout.test_activity_friend_profile2)
        loadUserProfile()
        setOnClickListener()

    }

    /**
     * Fetches the profile of the user whose id came in the launching intent and renders it on the
     * main thread. Without a network connection it only dismisses the loader and shows a toast.
     */
    private fun loadUserProfile() {
        // The loader is shown first. onNext, onError and the offline branch each dismiss it.
        ProgressBarDialog.showLoader(this@FriendProfileUpdatedActivity, true)


        // With no stored logged-in user the method stops here and sends no request.
        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(this))
        {
            // The extra may be missing, which leaves friendId null for the request and the
            // comparison below.
            friendId  = intent?.getStringExtra("friendId")
            if( intent.getStringExtra("notId") != null ){
                notId = intent?.getStringExtra("notId")!!
            }

            // Each network method in this class builds its own ApiInterface from ApiClient; none
            // is cached in a field.
            val  apiService = ApiClient.getClient("https://api.example/").create( ApiInterface::class.java )
            val  apiKey = UserUtils.getApiKey( AppController.getInstance() )
            val  userId: String? = AppController.getInstance()!!.prefManager.user!!.id
            val  userView = "0"

            // Viewing your own profile shows the edit card; any other id, including a null
            // friendId, shows the contact row instead.
            if( friendId == userId ){
                card_edit_profile.visibility = View.VISIBLE
            }
            else{
                ll_contact.visibility = View.VISIBLE
            }
            Log.d("chat1234", "loadUserProfile() FriendProfileActivity userId==> $userId")


            Log.i("webservice123", "======================V4====================$  ")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds @@@@@@@@@@@@@")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds userId $  $userId")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds friendId $  $friendId")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds pageLoad $  $pageLoad")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds notId $  $notId")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds userView $  $userView")
            Log.i("webservice123", "==========================================$  ")


            // The arguments go in the order userId, friendId, pageLoad, notId, userView, apiKey.
            // subscribeOn moves the network work to a new thread, and observeOn returns the
            // callbacks to the main thread so they can change views.
            apiService.userFriendProfile(userId, friendId, pageLoad, notId, userView, apiKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<UserFriendProfile>() {

                    // Only logs; the loader is handled in onNext and onError.
                    override fun onCompleted() {
                        Log.d("loadUserProfile", "on completed ")
                    }

                    // The loader is dismissed and a message is shown here, but the content view
                    // stays hidden after a failure.
                    override fun onError(e: Throwable) {
                        Log.d("loadUserProfile", "onError: " + e.message)
                        ProgressBarDialog.dismissLoader()
                        Toast.makeText(this@FriendProfileUpdatedActivity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
                    }

                    override fun onNext(t: UserFriendProfile) {
                        // An error response with null or empty data shows the "no profile" state
                        // and stops. If the error flag is set but data is present, rendering
                        // continues and the isErrorStatus check further down reaches its true
                        // branch and shows the same "no profile" state on top of it.
                        if (t.isErrorStatus && t.userProfileData.isNullOrEmpty()) {
                            ProgressBarDialog.dismissLoader()
                            container.visibility = View.VISIBLE
                            no_profile_found.visibility = View.VISIBLE
                            SnackBarDialog.showErrorMessage( htab_appbar, "No Profile Found" )
                            return
                        }
                        // From here on, every field comes from the first entry of userProfileData,
                        // cast to UserFriendProfileData at each read.
                        Log.d("loadUserProfile", (t.userProfileData[0] as UserFriendProfileData).name)

                        ProgressBarDialog.dismissLoader()
                        // Only content is made visible here; container and no_profile_found are
                        // reserved for the failure states.
                        content.visibility = View.VISIBLE

                        // The image is loaded through the application context. Both listener
                        // methods return false, so Glide still puts the image, or bg_circle on
                        // failure, into iv_profile itself.
                        Glide.with(applicationContext)
                            .load((t.userProfileData[0] as UserFriendProfileData).profilePic)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .centerCrop()
                            .error(R.drawable.bg_circle)
                            .into(iv_profile)


                        tv_profile_name.text = (t.userProfileData[0] as UserFriendProfileData).name

                        var comp = (t.userProfileData[0] as UserFriendProfileData).company

                        // The company replaces the text only when it is non-blank; otherwise
                        // tv_works_at keeps its layout text. Its click handler skips navigation
                        // only when that text is "Not Provided".
                        if(comp != null && comp.trim().isNotEmpty()){
                            tv_works_at.text = (t.userProfileData[0] as UserFriendProfileData).company
                        }



                        tv_profile_country.text = (t.userProfileData[0] as UserFriendProfileData).country

                        // The title becomes "Followers" only for counts above 1. With 0 or 1
                        // followers it keeps its layout text; with 2 it reads "Followers".
                        if( (t.userProfileData[0] as UserFriendProfileData).followercount > 1 ){
                            tv_profile_followers_title.text = "Followers"
                        }
                        tv_profile_followers.text = (t.userProfileData[0] as UserFriendProfileData).followercount.toString()
                        tv_profile_following.text = (t.userProfileData[0] as UserFriendProfileData).followingcount.toString()

                        tv_profile_rating.text = (t.userProfileData[0] as UserFriendProfileData).avgRating

                        // cb_follow holds the follow state that the rl_following click handler
                        // reads to choose between follow and unfollow.
                        cb_follow.isChecked = (t.userProfileData[0] as UserFriendProfileData).isFollowStatus

                        // Only the following state is coloured here; a user who is not followed
                        // keeps the card's layout colour.
                        if( (t.userProfileData[0] as UserFriendProfileData).isFollowStatus ){
                            rl_following.setCardBackgroundColor( resources.getColor(R.color.colorPrimary, null) )
                        }

                        val rank = (t.userProfileData[0] as UserFriendProfileData).rank

                        // The badge is decided in three steps, and a later step overrides an
                        // earlier one. A non-level user with any rank below 11, including 0, gets
                        // "TOP n"; otherwise the badge is hidden. NEW overrides that, and MOD,
                        // applied last, wins. For example, rank 3, isNewJoined true and moderator
                        // 1 ends as a gold "MOD".
                        if( !((t.userProfileData[0] as UserFriendProfileData).isLevel) ) {

                            // If rank is greater than 10 than don't show it
                            if( rank  < 11 ){
                                top.text = "TOP $rank"
                            }
                            else{
                                top.visibility = View.GONE
                            }
                        }
                        else{
                            top.visibility = View.GONE
                        }

                        if( (t.userProfileData[0] as UserFriendProfileData).isNewJoined ){
                            top.visibility = View.VISIBLE
                            top.text = "NEW"
                            top.backgroundTintList = ColorStateList.valueOf( resources.getColor(R.color.notification_red, null) )
                        }

                        val moderator: Int? = (t.userProfileData[0] as UserFriendProfileData).moderator
                        // moderator is nullable, so both null and values other than 1 leave the
                        // badge as the earlier steps set it.
                        if (moderator == 1) {
                            top.visibility = View.VISIBLE
                            top.text = "MOD"
                            top.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.dark_gold, null))
                        }

                        //show report message window and disable scroll
                        val isReported = (t.userProfileData[0] as UserFriendProfileData).isReportedByMe
                        // A reported profile is covered by the overlay, and dragging the app bar
                        // is disabled through its drag callback.
                        if (isReported) {
                            overall_active_layout.visibility = View.VISIBLE
                            enableOrDisableScroll(false)
                        }


                        //Phone Call
                        var mobileNo = ""
                        // The office number (code plus number) is added first and the personal
                        // number second. The popup's item click dials list[i], so with office "+1"
                        // + "200" and phone "300" the list is ["+1200", "300"], and tapping row 1
                        // dials "300".
                        val numberArray: ArrayList<String> = ArrayList()
                        if ((t.userProfileData[0] as UserFriendProfileData).officePhoneNumber.isNotEmpty()) { //if office number ok

                            numberArray.add((t.userProfileData[0] as UserFriendProfileData).officePhoneCode + (t.userProfileData[0] as UserFriendProfileData).officePhoneNumber)
                            mobileNo = (t.userProfileData[0] as UserFriendProfileData).officePhoneCode + (t.userProfileData[0] as UserFriendProfileData).officePhoneNumber
                            Log.d("TAG", "initViews1: $mobileNo")
                        }
                        var personNumber = ""
                        if ((t.userProfileData[0] as UserFriendProfileData).phoneNo.isNotEmpty()) {

                            numberArray.add( (t.userProfileData[0] as UserFriendProfileData).phoneNo )
                            personNumber = (t.userProfileData[0] as UserFriendProfileData).phoneNo
                            Log.d("TAG", "initViews1: $personNumber" )
                        }
                        // isClicked is captured by the click closure and makes taps toggle: the
                        // first tap shows the popup and the next one dismisses it. The dismiss
                        // listener resets the flag however the popup closes, for example by an
                        // outside touch, so the next tap opens it again.
                        var isClicked = false
                        // Must run before the listener below, because that listener uses
                        // mPopupWindow.
                        setupPopupWindow(mobileNo, personNumber, ll_call, numberArray, t.userProfileData[0] as UserFriendProfileData)
                        ll_call.setOnClickListener(View.OnClickListener() {
                            // With neither number present, the popup is never shown and a toast
                            // appears instead.
                            if (numberArray.size > 0) {
                                mPopupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                                    override fun onDismiss() {
                                        isClicked = false
                                    }
                                })
                                if (isClicked) {
                                    mPopupWindow.dismiss()
                                } else {
                                    isClicked = true
                                    mPopupWindow.show()
                                }
                            }
                            else {
                                toast("No number available")

                            }
                        })

                        // Stored only after the header is rendered. The handlers from
                        // setOnClickListener read it when they are clicked, not when they are
                        // attached.
                        mUserFriendProfile = t

                        when( mUserFriendProfile.isErrorStatus ){

                            false -> {
                                // The friend fields, the tab pager and the slider are set up only
                                // when at least one profile entry exists.
                                if( mUserFriendProfile.userProfileData != null && mUserFriendProfile.userProfileData.size > 0 ){

                                    val userFriendProfileData: UserFriendProfileData? = mUserFriendProfile.userProfileData[0] as UserFriendProfileData
                                    if(userFriendProfileData != null) {

                                        Log.i("webservice1234", "android/msFriendProfileFeeds Feeds Response $  " + Gson().toJson(userFriendProfileData))

                                        //set allData of User
                                        friendUserId = userFriendProfileData.userid
                                        friendsName = userFriendProfileData.name
                                        friendsJID = userFriendProfileData.jId

                                        friendsUrl = userFriendProfileData.profilePic
                                        friendsCompany = userFriendProfileData.userCompany
                                        friendsPosition = userFriendProfileData.postedUserDesignation
                                        friendsLocation = userFriendProfileData.userLocation
                                        friendsColor = userFriendProfileData.colorCode

                                        // mUserFriendProfile is already assigned at this point,
                                        // which ViewPagerAdapter.getItem needs when the pager asks
                                        // for its first fragments.
                                        initViewpagerAdapter()

                                        initViews()

                                        // A null slider list shows the no_slider_image
                                        // placeholder. Any non-null list, even an empty one, goes
                                        // to initSliderViewPager, which handles the empty case
                                        // with its own placeholder.
                                        when( mUserFriendProfile.sliderPicUrls != null ){
                                            true -> {
                                                viewPagerSliderLayout.visibility = View.VISIBLE
                                                initSliderViewPager( mUserFriendProfile.sliderPicUrls )
                                            }
                                            false -> {
                                                viewPagerSliderLayout.visibility = View.VISIBLE
                                                no_slider_image.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                }
                            }
                            // Error response: same "no profile" state as the early exit at the top
                            // of onNext.
                            true -> {
                                ProgressBarDialog.dismissLoader()
                                container.visibility = View.VISIBLE
                                no_profile_found.visibility = View.VISIBLE
                                SnackBarDialog.showErrorMessage( htab_appbar, "No Profile Found" )
                            }
                        }
                    }
                })
        }
        else
        {
            ProgressBarDialog.dismissLoader()
            Toast.makeText(this@FriendProfileUpdatedActivity, "Internet Problem", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Attached in onCreate, before any data arrives. Most handlers read mUserFriendProfile only
     * when clicked, so they assume the profile response has already been stored.
     */
    private fun setOnClickListener() {

        back.setOnClickListener( View.OnClickListener {
            onBackPressed()
        })

        // Opens the same report/block sheet that the options menu item opens.
        menuBtn.setOnClickListener( View.OnClickListener {

            reportUserBottomSheet()
        })

        tv_works_at.setOnClickListener( View.OnClickListener {
            // Tapping the company opens its detail screen unless the text is the literal "Not
            // Provided".
            if (tv_works_at.text != "Not Provided") {
                gotoCompany()
            }
        })

        ll_chat.setOnClickListener( View.OnClickListener {
            gotoChat()
        })

        ll_email.setOnClickListener( View.OnClickListener {
            // The email address is read from the stored profile at click time and handed to
            // sendEmail.
            val emailAddress = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).email
            sendEmail(emailAddress)
        })

        ll_reviews.setOnClickListener( View.OnClickListener  {
            gotoReviews()
        })

        rl_following.setOnClickListener( View.OnClickListener {

            // An unchecked cb_follow sends a follow request right away. A checked one first asks
            // for confirmation in a bottom sheet. The checkbox itself changes only after a
            // successful response.
            when( !cb_follow.isChecked ){
                true -> {
                    doFollowUser()
                }

                false -> {
                    val username = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).name
                    unFollowUser( username )
                }
            }
        })

        iv_profile.setOnClickListener( View.OnClickListener {
            gotoImageShow()

        })

        ll_followers.setOnClickListener( View.OnClickListener   {

            // The followers and following screens get the user id, a title that selects the list,
            // and the count to display.
            val userId = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).userid
            gotoFollowing( userId, "Followers",
                (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).followercount )

        })

        ll_following.setOnClickListener( View.OnClickListener () {

            val userId = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).userid
            gotoFollowing( userId, "Following",
                (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).followingcount )

        })
    }

    /**
     * Opens the company of the first entry of tagList. The "" + prefix turns each value into a
     * String, so a null companyId would be sent as "null".
     */
    fun gotoCompany()  {

        var intent =  Intent( this, CompanyAllDetailsActivity::class.java)
        intent.putExtra( "companyId", "" +
                ((mUserFriendProfile.userProfileData[0] as UserFriendProfileData).tagList[0] as UserFriendProfileData.CompanyTagList).companyId )
        intent.putExtra( "companyTitle", "" +
                ((mUserFriendProfile.userProfileData[0] as UserFriendProfileData).tagList[0] as UserFriendProfileData.CompanyTagList).company )
        startActivity( intent )
    }

    /**
     * Launched through intentReviewActivityLauncher so that the average rating returned by the
     * reviews screen can replace tv_profile_rating. isCompany false marks this as a user review
     * list.
     */
    fun gotoReviews(){
        val intent = Intent(applicationContext, ReviewsActivity::class.java)
        intent.putExtra("isCompany", false)
        intent.putExtra("userId", (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).userid)
        intent.putExtra("userName", (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).name)
        intentReviewActivityLauncher.launch(intent)
    }


    /**
     * Shows the profile picture in FeedImagesSlideshowDialogFragment, passing its URL under the
     * "image" key.
     */
    fun gotoImageShow() {
        val bundle = Bundle()
        bundle.putString( "image", (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).profilePic )
        val ft = supportFragmentManager.beginTransaction()
        val newFragment = FeedImagesSlideshowDialogFragment.newInstance()
        newFragment.setArguments(bundle)
        newFragment.show( ft, "slideshow" )    //dialog fragment is launched
    }




    /**
     * Stops when no user is logged in. Otherwise it starts FollowersActivity with the id, title,
     * count and the current API key.
     */
    private fun gotoFollowing(userId: String, s: String, numberOfFollowers: Int) {
        if( AppController.getInstance()!!.prefManager.user == null ){
            return
        }

        val intent = Intent(this, FollowersActivity::class.java)
        intent.putExtra("userId", userId)
        intent.putExtra("title", s)
        intent.putExtra("number", numberOfFollowers)
        intent.putExtra("apiKey", UserUtils.getApiKey(this))
        startActivity(intent)
        // The slide transition is applied only when CheckOsVersion.isPreLollipop() returns true.
        if (CheckOsVersion.isPreLollipop()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }


    /**
     * When navigatedFromChat is true, the activity finishes so the user returns to the existing
     * chat. Otherwise it opens a chat room with the profile's id, name, picture and colour.
     */
    fun gotoChat() {
        when( navigatedFromChat ){
            true -> {
                finish()
            }
            false -> {
                val profileId = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).userid
                val name = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).name
                val profilePic = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).profilePic
                val colorCode = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).colorCode

                goToChat( profileId, name, profilePic, colorCode )
            }
        }
    }

    /**
     * Starts false, which sends gotoChat down the path that opens a new chat room.
     */
    private var navigatedFromChat: Boolean = false

    override fun onStart() {

        super.onStart()
    }

    /**
     * Removes the receiver registered in onResume so it receives no broadcasts while the activity
     * is paused.
     */
    override fun onPause() {
        super.onPause()

        Log.d(TAG, "onPause: ")
        if (setNotifyReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(setNotifyReceiver!!)
        }
    }

    override fun onResume() {
        Log.d(TAG, "onResume: ")
        super.onResume()
        // Must run before the registration below, which uses the fresh receiver it stores in
        // setNotifyReceiver.
        initFriendOnlineReciver()
        if (setNotifyReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(setNotifyReceiver!!, INTENT_FILTER)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        Log.d(TAG, "onDestroy: ")

    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")

    }

    /**
     * Each call replaces setNotifyReceiver with a new BroadcastReceiver instance, so onResume
     * never registers the same object twice.
     */
    fun initFriendOnlineReciver(){

        setNotifyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
            }
        }
    }

    companion object {
        /**
         * Held in the companion object, so it is one value shared by every instance of this
         * activity.
         */
        var isScrollDown = false
    }



    /**
     * Slider state set up by initSliderViewPager: dotscount equals the adapter's page count, dots
     * and bars hold one view per page, and currentPagerPosition tracks the selected page.
     */
    var viewPagerAdapter: SliderViewPagerAdapter? = null
    var dotscount: Int = 0
    lateinit var dots: List<ImageView>
    lateinit var bars: List<View>
    var currentPagerPosition = 0


    /**
     * Animates only the vertical scale from startScale to endScale, pivoting at the view's
     * bottom-left corner, over 1000 ms. fillAfter keeps the end scale, so scaleView(v, 0f, 1f)
     * grows v upward from its bottom edge and leaves it at full height.
     */
    fun scaleView(v: View, startScale: Float, endScale: Float) {
        val anim: Animation = ScaleAnimation(1f, 1f, startScale, endScale,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        anim.fillAfter = true
        anim.duration = 1000
        v.startAnimation(anim)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Builds the call popup anchored to the given view, 200 dp wide and offset 20 px horizontally.
     * Tapping row i places an ACTION_CALL to list[i]. Below API 23 the call starts directly. From
     * API 23 on, CALL_PHONE is checked first; without it the permission is requested with code 9,
     * and the tap that triggered the request places no call.
     */
    fun setupPopupWindow(officePhone: String, phoneNumber: String, view: View, list: ArrayList<String>, userData: UserFriendProfileData) {
        val callSpinnerAdapter = CallSpinnerAdapter(this, phoneNumber, officePhone, list, userData)
        mPopupWindow = ListPopupWindow(this)
        mPopupWindow.setAdapter(callSpinnerAdapter)
        mPopupWindow.setAnchorView(view)
        mPopupWindow.setWidth(DeviceUtils.dp2px(this, 200))
        mPopupWindow.setHorizontalOffset(20)
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_container_shadow))
        mPopupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, itemView, i, l ->
            if (Build.VERSION.SDK_INT < 23) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:" + list[i])
                startActivity(callIntent)
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    val callIntent = Intent(Intent.ACTION_CALL)
                    callIntent.data = Uri.parse("tel:" + list[i])
                    startActivity(callIntent)
                } else {
                    val callPermission = arrayOf(Manifest.permission.CALL_PHONE)
                    ActivityCompat.requestPermissions(this, callPermission, 9)
                }
            }
        })

    }


    /**
     * Resets layoutColapsing to full width, wrap-content height and a zero top margin, and hides
     * the dots row. It also reports the screen height in pixels and 23 dp converted to pixels; at
     * a density of 3.0, spaceFbToHead is 69.0.
     */
    fun initViews() {
        val displayMetrics = DisplayMetrics()

        windowManager.defaultDisplay.getMetrics( displayMetrics)

        val height = displayMetrics.heightPixels

        val spaceFbToHead = (23 * resources.displayMetrics.density)
        val parms = CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT)

        parms.topMargin = 0
        layoutColapsing.layoutParams = parms
        // initSliderViewPager later adds dots to this layout, but it stays hidden, so the bar row
        // is what shows the current page.
        slider_dots_layout.visibility = View.GONE

        Toast.makeText(this, "height = " + height + " --  space fb = " + spaceFbToHead + "  --- ", Toast.LENGTH_LONG).show()

        Log.d("testttting", "height= " + height + " --  space fb = " + spaceFbToHead + "  --- ")
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The recipient goes
     * in EXTRA_EMAIL as an array with fixed subject and body. A missing handler is caught and
     * reported with a toast.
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
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Makes sure the app bar has an AppBarLayout.Behavior, then replaces its drag callback with
     * one that returns enable. Each call replaces the previous callback, so the latest value
     * decides whether the user can drag the app bar.
     */
    private fun enableOrDisableScroll(enable: Boolean) {
        val params = htab_appbar.layoutParams as CoordinatorLayout.LayoutParams
        if (params.behavior == null) {
            params.behavior = AppBarLayout.Behavior()
        }
        val behaviour = params.behavior as AppBarLayout.Behavior?
        behaviour!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return enable
            }
        })
    }

    /**
     * Called after a successful report (true) or undo (false). It keeps the overlay, the stored
     * isReportedByMe flag and the scroll lock in step with each other.
     */
    fun showReport(enable: Boolean) {
        when (enable) {
            true -> {
                overall_active_layout.visibility = View.VISIBLE
            }
            false -> {
                overall_active_layout.visibility = View.GONE
            }
        }
        (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).setReportedByMe(enable)
        // a reported profile is covered by the overlay, so scrolling is turned off
        enableOrDisableScroll(!enable)
    }

    private fun setupPopupWindowSnakBar(call_layout_button: LinearLayout, list: ArrayList<String>) {

        // The bottom sheet is built from the application context rather than the activity and
        // shows the user_phone_snakbar_show layout.
        val mBottomSheetDialog = BottomSheetDialog(applicationContext, R.style.BottomSheetDialog)
        val bottomSheet = layoutInflater.inflate(R.layout.user_phone_snakbar_show, null)

        mBottomSheetDialog.setCancelable(true)
        mBottomSheetDialog.setContentView(bottomSheet)
        mBottomSheetDialog.show()

    }

    /**
     * Formats a millisecond timestamp as dd/MM/yyyy in the device's default time zone. For 0L with
     * the zone set to UTC it returns "01/01/1970". A null argument makes the !! throw, which the
     * catch absorbs, so the method returns null.
     */
    private fun LastSeenTimeUTC(onlineStatusInMili: Long?): String? {
        var onlineStatusInUTC: String? = null
        try {
            val cal = Calendar.getInstance()
            val tz = cal.timeZone

            /* date formatter in local timezone */
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            sdf.timeZone = tz

            onlineStatusInUTC = sdf.format(Date(onlineStatusInMili!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return onlineStatusInUTC

    }


    /**
     * Sends a like for the given profile id through Retrofit's enqueue, whose callbacks only log.
     * When offline, it shows a no-internet snackbar on the toolbar.
     */
    private fun addtoLikes(friendId: String) {

        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            val apiService = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
            val userId: String? = AppController.getInstance()!!.prefManager.user!!.id
            val accessToken = UserUtils.getApiKey(this@FriendProfileUpdatedActivity)

            val addToContactsCall = apiService.likeProfile(userId, friendId, accessToken)
            addToContactsCall.enqueue(object : Callback<DoLike> {
                override fun onResponse(call: Call<DoLike>, response: Response<DoLike>) {
                    Log.d("addtoLikes", "onSuccess")
                }

                override fun onFailure(call: Call<DoLike>, t: Throwable) {
                    Log.d("addtoLikes", "onFailure")
                }
            })
        } else {
            SnackBarDialog.showNoInternetError(toolbar)
        }
    }

    /**
     * Same flow as addtoLikes, but calls addToContacts.
     */
    private fun addToFavourites(friendId: String) {

        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            val apiService = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)

            val userId: String? = AppController.getInstance()!!.prefManager.user!!.id
            val accessToken = UserUtils.getApiKey(this@FriendProfileUpdatedActivity)

            val addToContactsCall = apiService.addToContacts(userId, friendId, accessToken)
            addToContactsCall.enqueue(object : Callback<DoLike> {
                override fun onResponse(call: Call<DoLike>, response: Response<DoLike>) {
                    Log.d("addToFavourites", "onSuccess")
                }

                override fun onFailure(call: Call<DoLike>, t: Throwable) {
                    Log.d("addToFavourites", "onFailure")
                }
            })
        } else {
            SnackBarDialog.showNoInternetError(toolbar)
        }
    }

    /**
     * Opens ChatRoomActivity for the conversation between this profile and the logged-in user. The
     * chat id comes from getChatId, and the ChatUser carries the display name and image.
     * Everything travels inside one Bundle under the "bundle" extra, tagged with navigatedFrom
     * "profile".
     */
    private fun goToChat(id: String, from: String, image: String, color: String) {


        // The last ChatUser argument is the four-letter string "null", not a null reference.
        val chatUser = ChatUser(from, "", "", image, "null")
        val loggedUserId = UserUtils.getLoggedUserId(this@FriendProfileUpdatedActivity)
        val chatId = getChatId(id, loggedUserId)

        val bundle = Bundle()
        bundle.putString("chatId", chatId)
        bundle.putString("iconColor", color)
        bundle.putString("navigatedFrom", "profile")
        bundle.putSerializable("userInfo", chatUser)
        val intent = Intent(this@FriendProfileUpdatedActivity, ChatRoomActivity::class.java).putExtra("bundle", bundle)
        startActivity(intent)
    }

    /**
     * Fills the photo slider and builds one dot and one progress bar per page, highlighting page 0
     * first. It is called from onNext only for a non-null slider list.
     */
    fun initSliderViewPager(arrayList: List<SliderPicUrl>) {

        val context: Context? = this

        viewPagerAdapter = SliderViewPagerAdapter(context!!, arrayList, this)

        // Tapping a picture moves to the next page and wraps from the last page to the first. With
        // 3 pages, a tap on page 1 goes to page 2 and a tap on page 2 goes to page 0.
        viewPagerAdapter!!.setOnViewPagerPictureClick { position ->
            if (position < viewPagerAdapter!!.count - 1) {
                viewpager_profile_slider.setCurrentItem(position + 1, true)

            } else if (position == viewPagerAdapter!!.count - 1) {
                viewpager_profile_slider.setCurrentItem(0, true)
            }
        }
        viewpager_profile_slider.adapter = viewPagerAdapter

        dotscount = viewPagerAdapter!!.count
        // With zero pages, the no_image placeholder is shown, no dots or bars are created and the
        // page listener has nothing to update.
        if (dotscount <= 0) {
            no_slider_image.setImageResource(R.drawable.no_image)
            no_slider_image.visibility = View.VISIBLE
            viewpager_profile_slider.visibility = View.VISIBLE
        } else {
            viewpager_profile_slider.visibility = View.VISIBLE

        }
        // dots and bars are read-only List vars, so each += in the loop builds a new list and
        // reassigns it. These ArrayLists only supply the starting empty lists.
        dots = ArrayList(dotscount)
        bars = ArrayList(dotscount)

        for (i in 0 until dotscount) {
            dots += ImageView(context)
            bars += View(context)
        }

        // The loop runs once per dot, so the placeholder is hidden whenever at least one page
        // exists. Each dot gets 4 dp side margins.
        for (dot in dots) {
            no_slider_image.visibility = View.GONE

            dot.background = ContextCompat.getDrawable(context, R.drawable.non_active_viewpager_slider_market)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(DeviceUtils.dpToPx(4), 0.toInt(), DeviceUtils.dpToPx(4).toInt(), 0.toInt())

            slider_dots_layout.addView(dot, params)
        }

        // Bars appear only with two or more pages. Weight 1 splits the row evenly, so 4 pages give
        // four equal segments, each with an 8 dp left margin.
        if (bars.size > 1) {
            for (bar in bars) {
                bar.background = ContextCompat.getDrawable(context, R.drawable.non_active_bar_background_profile)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight)
                params.setMargins(DeviceUtils.dpToPx(8), 0, 0, 0)
                params.weight = 1f
                bar_layout.addView(bar, params)
            }
            bar_layout.visibility = View.VISIBLE
        }


        // firstOrNull leaves an empty slider without an active marker instead of throwing.
        bars.firstOrNull()?.background = ContextCompat.getDrawable(context, R.drawable.active_bar_background_profile)

        dots.firstOrNull()?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_viewpager_slider_dot_market))
        viewpager_profile_slider!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }


            // Resets every dot and bar to inactive, then activates the selected index. Bars are
            // updated even when a single page left them out of bar_layout.
            override fun onPageSelected(position: Int) {
                currentPagerPosition = position
                for (i in 0 until dotscount) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(applicationContext,
                            R.drawable.non_active_viewpager_slider_market))
                    bars[i].background = ContextCompat.getDrawable(applicationContext, R.drawable.non_active_bar_background_profile)
                }

                bars[position].background = ContextCompat.getDrawable(applicationContext, R.drawable.active_bar_background_profile)

                dots[position].setImageDrawable(ContextCompat.getDrawable(applicationContext,
                        R.drawable.active_viewpager_slider_dot_market))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    /**
     * Installs the three-tab fragment pager and keeps the tab colours and the pager position in
     * sync in both directions. The interest strings given here produce empty lists: " , " trims to
     * "," and splits into two empty items, and "" splits into one. dropLastWhile removes both.
     */
    fun initViewpagerAdapter() {
        viewpager.visibility = View.VISIBLE

        viewpager.adapter = ViewPagerAdapter(supportFragmentManager,
                " , " ,
                "" )
        // The selected tab's icon and label take colorPrimary, and the tab being left reverts to
        // very_dark_gray.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewpager.currentItem = tab.position
                tab.customView?.let {
                    val bgView = it.findViewById<ImageView>(R.id.nav_icon)
                    bgView?.setColorFilter(resources.getColor(R.color.colorPrimary, null))
                }

                tab.customView?.let {
                    val bgView = it.findViewById<TextView>(R.id.nav_label)
                    bgView?.setTextColor(resources.getColor(R.color.colorPrimary, null))
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                tab.customView?.let {
                    val bgView = it.findViewById<ImageView>(R.id.nav_icon)
                    bgView?.setColorFilter(resources.getColor(R.color.very_dark_gray, null))
                }

                tab.customView?.let {
                    val bgView = it.findViewById<TextView>(R.id.nav_label)
                    bgView?.setTextColor(resources.getColor(R.color.very_dark_gray, null))
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // The listener only fires for later tab changes, so tab 0's selected colours are applied
        // here by hand.
        val tab = tabs.getTabAt(0)
        tab?.customView?.findViewById<ImageView>(R.id.nav_icon)?.setColorFilter(resources.getColor(R.color.colorPrimary, null))
        tab?.customView?.findViewById<TextView>(R.id.nav_label)?.setTextColor(resources.getColor(R.color.colorPrimary, null))
        // Swiping pages moves the tab indicator, while the listener above handles taps on the
        // tabs.
        viewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        // With three pages, a limit of 2 keeps every page alive from any position, so no fragment
        // is rebuilt when switching tabs.
        viewpager.offscreenPageLimit = 2

    }

    /**
     * Only a grant for request code 9, which setupPopupWindow uses, stays silent. A denial, an
     * empty result or any other request code shows the toast. No call is placed after a grant.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (!(requestCode == 9 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            toast("You dont assign permission")
        }
    }

    /**
     * Opens LikeActivity for a profile. The same friendId is sent as both postedUserId and postId,
     * and the API key is sent under both "apiKey" and "profileLike".
     */
    private fun screenMoveToLikeActivity(friendId: String, likeCount: Int) {
        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        val intent = Intent(this, LikeActivity::class.java)
        intent.putExtra("userId", AppController.getInstance()!!.prefManager.user!!.id)
        intent.putExtra("postedUserId", friendId)
        intent.putExtra("postId", friendId)
        intent.putExtra("count", likeCount)
        intent.putExtra("apiKey", UserUtils.getApiKey(this))
        intent.putExtra("profileLike", UserUtils.getApiKey(this))
        startActivity(intent)
        if (CheckOsVersion.isPreLollipop()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }




    /**
     * Follows the loaded profile. On a non-error reply it colours the card and checks cb_follow,
     * which makes the next tap on rl_following take the unfollow path.
     */
    private fun doFollowUser() {

        ProgressBarDialog.showLoader(this, true)

        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(this@FriendProfileUpdatedActivity)) {

            // The id now comes from the loaded profile rather than the intent, and the report and
            // block calls use this value afterwards.
            friendId = friendUserId
            val apiService = ApiClient.getClient("https://api.example/").create( ApiInterface::class.java )
            val apiKey = UserUtils.getApiKey( AppController.getInstance() )
            val userId: String? = AppController.getInstance()!!.prefManager.user!!.id


            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "android/sendfollowrequest  @@@@@@@@@@@@@")
            Log.i("webservice123", "android/sendfollowrequest  userId $  $userId")
            Log.i("webservice123", "android/sendfollowrequest  friendId $  $friendId")
            Log.i("webservice123", "==========================================$  ")


            // This endpoint takes userId, apiKey and friendId in that order, unlike the profile
            // request, where the key comes last.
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
                        Toast.makeText(this@FriendProfileUpdatedActivity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
                    }

                    override fun onNext(t: DoLike) {
                        ProgressBarDialog.dismissLoader()

                        Log.d("doLike", "onSuccess")
                        // An error reply leaves cb_follow unchecked, so the next tap tries to
                        // follow again.
                        when( t.isErrorStatus ){
                            true -> {
                                Log.d("doLike", "onNext: " + t.status)
                                Toast.makeText(this@FriendProfileUpdatedActivity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
                            }
                            false -> {
                                rl_following.setCardBackgroundColor( resources.getColor(R.color.colorPrimary, null) )
                                cb_follow.isChecked = true
                                Toast.makeText(this@FriendProfileUpdatedActivity, "Started Following", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                })
        }
        else
        {
            ProgressBarDialog.dismissLoader()
            Toast.makeText(this@FriendProfileUpdatedActivity, "Something went wrong, Internet Problem", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Called from the unfollow bottom sheet after the sheet has been dismissed. friendId is read
     * again from the launching intent before the request.
     */
    private fun unFollowUserAPI(mBottomSheetDialog: BottomSheetDialog) {

        ProgressBarDialog.showLoader(this, true)

        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(this@FriendProfileUpdatedActivity)) {

            friendId  = intent?.getStringExtra("friendId")
            val apiService = ApiClient.getClient("https://api.example/").create( ApiInterface::class.java )
            val apiKey = UserUtils.getApiKey( AppController.getInstance() )
            val userId: String? = AppController.getInstance()!!.prefManager.user!!.id


            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "android/unFollowUser  @@@@@@@@@@@@@")
            Log.i("webservice123", "android/unFollowUser  userId $  $userId")
            Log.i("webservice123", "android/unFollowUser  friendId $  $friendId")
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
                        Toast.makeText(this@FriendProfileUpdatedActivity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
                    }

                    override fun onNext(t: DoLike) {
                        ProgressBarDialog.dismissLoader()

                        Log.d("doLike", "onSuccess")
                        // On error the server's status text is shown. On success the card turns
                        // dark_gray and cb_follow is cleared, so the next tap follows again.
                        when( t.isErrorStatus ){
                            true -> {
                                Toast.makeText(this@FriendProfileUpdatedActivity.applicationContext, "" + t.status, Toast.LENGTH_SHORT).show()
                                Log.d("doLike", "onNext: " + t.status)
                            }
                            false -> {
                                rl_following.setCardBackgroundColor( resources.getColor(R.color.dark_gray, null) )
                                cb_follow.isChecked = false
                            }
                        }
                    }
                })
        }
        else
        {
            ProgressBarDialog.dismissLoader()
            Toast.makeText(this@FriendProfileUpdatedActivity, "Something went wrong, Internet Problem", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Fetches page "0" of the logged-in user's notifications. It scans the entries whose post user
     * id equals friendId and logs those whose trimmed message matches one of two acceptance texts.
     * Matching only writes log lines.
     */
    private fun loadNotificationsToShowRequest() {

        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            val apiService = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
            val accessToken = UserUtils.getApiKey( this@FriendProfileUpdatedActivity )
            val userId = AppController.getInstance()!!.prefManager.user!!.id!!
            val pageIndex = "0"

            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "android/c @@@@@@@@@@@@@")
            Log.i("webservice123", "android/msNotifications userId $  $userId")
            Log.i("webservice123", "android/msNotifications pageLoad $  $pageIndex")
            Log.i("webservice123", "==========================================$  ")

            call = apiService.notificationTest(userId, pageIndex, accessToken)
            call!!.enqueue(object : Callback<NotificationTest> {

                override fun onResponse(call: Call<NotificationTest>, response: Response<NotificationTest>) {
                    // Runs for every HTTP response, before the body is checked, so it happens even
                    // when the body is null or carries the error flag.
                    HomeActivity.notification()
                    NotificationUtils.clearNotifications()
                    Log.d("loadNotifications", "onSuccess")

                    if (response.body() != null && !response.body()!!.isErrorStatus) {
                        val model = response.body()
                        val tmpResponse = Gson().toJson(response.body())
                        Log.i("webservice123", "==========================================$  ")
                        Log.i("webservice123", "android/msNotifications Response $  $tmpResponse")


                        if (model != null && !model.isErrorStatus) {
                            for (data in model.getData()) {
                                if (data.getPostUserId() == friendId) {
                                    Log.i("webservice123", "==========$  " + data.postUserId + "fff" + friendId)
                                    if (data.getNotificationMessage().trim().contentEquals("has accepted your request to view phone number")) {
                                        Log.i("webservice123", "==========$  view number " + data.postUserId)
                                    }
                                    if (data.getNotificationMessage().trim().contentEquals("has accepted your request to view business card")) {
                                        Log.i("webservice123", "==========$  show Card " + data.postUserId)
                                    }
                                }
                            }
                            Log.i("webservice123", "======================$ Robin")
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
     * Asks for confirmation before unfollowing. Tapping either the icon or the text closes the
     * sheet and sends the unfollow request; closing the sheet any other way leaves the follow
     * state unchanged.
     */
    private fun unFollowUser(username: String) {

        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val bottomSheet = layoutInflater.inflate(R.layout.unfollow_bottom_sheet, null)
        mBottomSheetDialog.setContentView(bottomSheet)

        val txt_unfollow = bottomSheet.findViewById<TextView>(R.id.txt_unfollow)
        val username_txt_Show = bottomSheet.findViewById<TextView>(R.id.user_name)
        val img_unfollow = bottomSheet.findViewById<ImageView>(R.id.img_unfollow)

        username_txt_Show.text = "" + username

        img_unfollow.setOnClickListener {
            mBottomSheetDialog.dismiss()
            unFollowUserAPI(mBottomSheetDialog)
        }

        txt_unfollow.setOnClickListener {
            mBottomSheetDialog.dismiss()
            unFollowUserAPI(mBottomSheetDialog)
        }
        mBottomSheetDialog.show()
    }

    //region Report Bottom Sheet Function
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Keeps a reference to the inflated menu.
        this.menu = menu
        val inflater = menuInflater
        inflater.inflate( R.menu.report_user_menu, menu )
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The moreVertical item opens the report sheet, and the event is still passed on to super
        // afterwards.
        when (item.itemId) {
            R.id.moreVertical -> {
                //=======================Report User============================
                reportUserBottomSheet()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The item at index 0 is hidden each time the menu is prepared, which leaves menuBtn to
        // open the report sheet.
        val report_menu_more = menu.getItem(0)
        report_menu_more.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Shows a sheet with report and block rows for the loaded profile. The report row toggles: for
     * a profile already reported it sends an undo (type "0", empty text) without asking; otherwise
     * it opens the reason dialog. Block opens its own confirmation.
     */
    private fun reportUserBottomSheet() {


        if( mUserFriendProfile.userProfileData[0] != null ){

            val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
            val bottomSheet = LayoutInflater.from(this).inflate(R.layout.report_bottom_sheet, null)
            mBottomSheetDialog.setContentView(bottomSheet)

            val mUserName = bottomSheet.findViewById<TextView>(R.id.user_name)
            val mUndoReport = bottomSheet.findViewById<TextView>(R.id.tv_report)
            val mReportProfile = bottomSheet.findViewById<LinearLayout>(R.id.ll_report_profile)
            val mBlockProfile = bottomSheet.findViewById<LinearLayout>(R.id.ll_block_profile)

            mBlockProfile.visibility = View.VISIBLE

            //set sheet name
            mUserName.text = (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).name

            //check user is already reported or not...
            if( (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).isReportedByMe ){
                // Only the reported state relabels the row; otherwise tv_report keeps its layout
                // text.
                mUndoReport.text = "Undo Report"
            }


            //Report Profile
            mReportProfile.setOnClickListener(View.OnClickListener {

                mBottomSheetDialog.dismiss()

                when( (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).isReportedByMe ){
                    true -> {
                        doReportProfile("0", "", null)
                    }
                    false -> {
                        confirmReportUser()
                    }
                }
            })

            //Block Profile
            mBlockProfile.setOnClickListener(View.OnClickListener {
                mBottomSheetDialog.dismiss()
                showConfirmationBlockUser( (mUserFriendProfile.userProfileData[0] as UserFriendProfileData).name!! )
            })

            mBottomSheetDialog.show()
        }
    }


    /**
     * Both texts come from plural resources with quantity 1 and the user name as the format
     * argument. The dialog cannot be cancelled from outside, so only the two buttons close it.
     * Block hands the dialog to doBlockProfile, which dismisses it when the reply arrives.
     */
    private fun showConfirmationBlockUser(userName: String) {

        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.alert_confirm_block_user, null)
        val txtTitle = dialogView.findViewById<TextView>(R.id.txt_title)
        val txtBody = dialogView.findViewById<TextView>(R.id.txt_body)
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnBlock = dialogView.findViewById<TextView>(R.id.btn_block)


        txtTitle.text = resources.getQuantityString(R.plurals.block_username, 1, userName)
        txtBody.text = resources.getQuantityString(R.plurals.blocking_access, 1, userName)

        builder.setView(dialogView)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.show()
        btnCancel.setOnClickListener { v: View? -> alertDialog.cancel() }
        btnBlock.setOnClickListener { v: View? -> doBlockProfile( alertDialog ) }
    }

    /**
     * Asks for a reason before reporting. An empty field only shows a toast, while whitespace-only
     * text passes the length check. Once text is given, txtYes is disabled so the report cannot be
     * sent twice while the request runs.
     */
    private fun confirmReportUser() {

        val fadeInOut = AlphaAnimation(1.0f, 0.8f)
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.report_company_alert_dialog, null)
        val edReporDetail = dialogView.findViewById<TextInputEditText>(R.id.edReporDetail)
        val txtTitle = dialogView.findViewById<TextView>(R.id.txtTitle)
        txtTitle.text = "Are you sure you want to report this user?"
        var txtYes = dialogView.findViewById<TextView>(R.id.txtYes)
        val txtNo = dialogView.findViewById<TextView>(R.id.txtNo)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.show()


        txtYes.setOnClickListener {

            txtYes.startAnimation(fadeInOut)
            val txt: String = edReporDetail.text.toString()

            //Check if text field have input or not
            if (txt.length == 0) {
                Toast.makeText(this, "Please describe the reason!", Toast.LENGTH_SHORT).show()
            } else {
                txtYes.setEnabled(false)
                doReportProfile("1", txt, alertDialog)
            }
        }

        txtNo.setOnClickListener {
            txtNo.startAnimation(fadeInOut)
            alertDialog.cancel()
        }
    }

    /**
     * type "1" reports the profile with the given reason and type "0" undoes a report. A non-error
     * reply calls showReport with true only for "1". The reason dialog, when there is one, is
     * dismissed on both success and error.
     */
    private fun doReportProfile(type: String, txt: String, alertDialog: androidx.appcompat.app.AlertDialog?) {

        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            // show loader
            ProgressBarDialog.showLoader(this@FriendProfileUpdatedActivity, false)

            val apiService = ApiClient.getClient("https://api.example/").create( ApiInterface::class.java )

            val userID: String? = AppController.getInstance()!!.prefManager.user.id
            val accessToken = UserUtils.getApiKey(AppController.getInstance())

            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "Report/report_profile @@@@@@@@@@@@@")
            Log.i("webservice123", "Report/report_profile userId $  $userID")
            Log.i("webservice123", "Report/report_profile friendId $  $friendId")
            Log.i("webservice123", "Report/report_profile txt $  $txt")
            Log.i("webservice123", "==========================================$")


            apiService.doReportProfile(userID, accessToken, friendId, txt, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<DoLike>() {

                    override fun onCompleted() {
                        ProgressBarDialog.dismissLoader()
                    }

                    override fun onError(e: Throwable) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("doReportProfile", "onError: " + e.message)
                        alertDialog?.dismiss()
                        Toast.makeText(this@FriendProfileUpdatedActivity, "Something went wrong, try again!", Toast.LENGTH_SHORT).show()
                    }

                    override fun onNext(t: DoLike) {
                        ProgressBarDialog.dismissLoader()
                        alertDialog?.dismiss()
                        if (!t.isErrorStatus) {
                            showReport(type == "1")
                        }
                    }
                })
        } else {
            SnackBarDialog.showNoInternetError(htab_appbar)
        }
    }

    /**
     * Blocks the loaded profile. A non-error reply closes this screen. Any reply dismisses the
     * confirmation dialog, while a failed request only hides the loader.
     */
    private fun doBlockProfile(alertDialog: androidx.appcompat.app.AlertDialog) {

        if (AppController.getInstance()!!.prefManager.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {

            // show loader
            ProgressBarDialog.showLoader(this@FriendProfileUpdatedActivity, false)

            val apiService = ApiClient.getClient("https://api.example/").create( ApiInterface::class.java )

            val userID = AppController.getInstance()!!.prefManager.user.id
            val accessToken = UserUtils.getApiKey( AppController.getInstance() )


            Log.i("webservice123", "==========================================$  ")
            Log.i("webservice123", "Report/blockUser @@@@@@@@@@@@@")
            Log.i("webservice123", "Report/blockUser userId $  $userID")
            Log.i("webservice123", "Report/blockUser friendId $  $friendId")
            Log.i("webservice123", "==========================================$")


            apiService.doBlockProfile(userID, accessToken, friendId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<DoLike>() {

                    override fun onCompleted() {
                        ProgressBarDialog.dismissLoader()
                    }

                    override fun onError(e: Throwable) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("doBlockProfile", "onError: " + e.message)
                    }

                    override fun onNext(t: DoLike) {
                        ProgressBarDialog.dismissLoader()
                        alertDialog.dismiss()
                        if (!t.isErrorStatus) {
                            finish()
                        }
                    }
                })
        } else {
            SnackBarDialog.showNoInternetError(htab_appbar)
        }
    }


    fun phoneCall(phoneNo: String) {


    }
    //endregion

    private inner class ViewPagerAdapter(manager: FragmentManager, userInterest: String, userInterestRoles: String)
        : FragmentStatePagerAdapter(manager) {

        /**
         * Both lists are filled from the constructor strings in init and are not read by getItem
         * or getCount.
         */
        internal var selectedList: List<String> = ArrayList()
        internal var selectedRolesList: List<String> = ArrayList()

        init {
            // The trim predicate removes spaces and control characters at both ends, and
            // dropLastWhile removes only trailing empty items. "a, b," becomes ["a", " b"]; the
            // inner space survives.
            selectedList = userInterest.trim { it <= ' ' }.split(",").dropLastWhile { it.isEmpty() }
            selectedRolesList = userInterestRoles.trim { it <= ' ' }.split(",").dropLastWhile { it.isEmpty() }

        }

        /**
         * Position 0 gives the wall, 1 the photos and 2 the about page, which gets only the data
         * list. As an inner class it reads the activity's mUserFriendProfile. Any exception, or a
         * position outside 0 to 2, falls back to a wall fragment.
         */
        override fun getItem(position: Int): Fragment {
            try {
                when (position) {
                    0 -> {
                        return WallFragment.newInstance( mUserFriendProfile )
                    }
                    1 -> {
                        return  PhotoFragment.newInstance( mUserFriendProfile )
                    }
                    2 -> {
                        return FriendAboutFragment.newInstance ( mUserFriendProfile.userProfileData )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return WallFragment.newInstance( mUserFriendProfile )
            }

            return WallFragment.newInstance( mUserFriendProfile )
        }

        /**
         * Fixed at 3 to match the three branches in getItem and the offscreen limit set in
         * initViewpagerAdapter.
         */
        override fun getCount(): Int {
            return 3
        }


    }

}
