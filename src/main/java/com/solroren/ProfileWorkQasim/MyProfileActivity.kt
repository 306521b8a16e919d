/*
 * Shows the signed-in user's own profile. onCreate registers the activity in
 * UserUtils.context_table and calls loadProfile, which fetches the profile through Retrofit and
 * RxJava, fills the header views on the main thread, then builds the four-tab pager and adjusts
 * the collapsing layout. The fetched UserProfile is stored in userProfileData, which the click
 * handlers, the bottom-sheet menu, the tab adapter and geProfileData all read, so those paths
 * depend on a successful load. The bottom sheet leads to change password, blocked users or account
 * deletion. Deletion runs in order: confirmation dialog, delete request, logout request, goToLogin
 * clearing stored user data, then restartApplication rebuilding the process.
 */
package com.solroren.ProfileWorkQasim

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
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
import com.facebook.login.LoginManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jakewharton.processphoenix.ProcessPhoenix
import com.solroren.ChangePasswordActivity
import com.solroren.EditProfileActivity
import com.solroren.FeedImagesSlideshowDialogFragment
import com.solroren.KotlinHelper.toast
import com.solroren.R
import com.solroren.UserAboutFragment
import com.solroren.UserInterestFragment
import com.solroren.UserPhotoFragment
import com.solroren.UserWallFragment
import com.solroren.XMPPQASIM.XmppJobIntentService
import com.solroren.activity.BlockedUsersActivity
import com.solroren.activity.CompanyAllDetailsActivity
import com.solroren.activity.FollowersActivity
import com.solroren.adapters.SliderViewPagerAdapter
import com.solroren.application.AppController
import com.solroren.model.LogOut
import com.solroren.model.NotificationTest
import com.solroren.model.SliderPicUrl
import com.solroren.model.UserProfile
import com.solroren.notification.NotificationUtils
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.DeviceUtils
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.ProgressBarTransparentDialog
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection

import retrofit2.Call

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyProfileActivity : AppCompatActivity() {


    /**
     * Hold one indicator view per slider image. initSliderViewPager creates them, and its page
     * listener indexes them from 0 to dotscount - 1, so both lists must have exactly dotscount
     * entries.
     */
    lateinit var dots:List<ImageView>
    lateinit var bars:List<View>
    /**
     * Stays null unless assigned. onResume and onPause only register or unregister it when it is
     * non-null, so the two calls always act on the same receiver.
     */
    private var setNotifyReceiver: BroadcastReceiver? = null
    private val TAG = "FriendProfileActivit"
    /**
     * Built while the object is constructed, by calling createIntentFilter. onResume uses it to
     * register the receiver.
     */
    val INTENT_FILTER = createIntentFilter()
    lateinit var serviceIntent: Intent
    lateinit var userProfileData: UserProfile
    /**
     * Set to the slider adapter's page count in initSliderViewPager. It is also the upper bound of
     * the reset loop in that method's page listener.
     */
    var dotscount=0
    /**
     * Sent as the second argument of the userProfile request. This class never changes it, so
     * every load asks with "0".
     */
    private var pageLoad = "0"
    var viewPagerAdapter: SliderViewPagerAdapter? = null
    /**
     * Updated by the slider's page listener to the page that was last selected.
     */
    var currentPagerPosition = 0
    /**
     * Passed straight to LinearLayout.LayoutParams as the bar height, so it is 10 pixels, not dp.
     */
    var barHeight = 10
    var call: Call<NotificationTest>? = null

    /**
     * The activity is registered in context_table before loadProfile starts, so the photo tab can
     * find it once the tabs are built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        // The photo tab (UserPhotoFragment) reads the profile from the activity registered here.
        UserUtils.context_table["userProfileBaseActivity"] = this

        // The click handlers below are attached at once, but they only read userProfileData when
        // they are tapped, not here.
        loadProfile()
        setOnClickListener()

    }

    /**
     * Shows the blocking loader, then either returns early or requests the profile. With no stored
     * user it returns at once, and offline it shows a toast; both paths dismiss the loader.
     * Otherwise the request runs on a new thread and its callbacks run on the main thread. onNext
     * and onError each dismiss the loader; onCompleted only logs.
     */
    fun loadProfile() {
        ProgressBarDialog.showLoader(this@MyProfileActivity, true)

        // Without a stored user there is no id to request. The loader is dismissed and the content
        // stays hidden.
        if (AppController.getInstance().prefManager.user == null) {
            ProgressBarDialog.dismissLoader()
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(this@MyProfileActivity)) {
            // A fresh ApiInterface is created from ApiClient on every load; nothing is cached
            // between calls.
            val apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            // This relies on prefManager.user still being non-null after the check at the top of
            // the method.
            val userId = AppController.getInstance().prefManager.user!!.id
            Log.d("chat1234", "loadUserProfile() FriendProfileActivity userId==> $userId")
            Log.i("webservice123", "======================V4====================$  ")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds @@@@@@@@@@@@@")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds userId $  $userId")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds pageLoad $  $pageLoad")
            Log.i("webservice123", "==========================================$  ")
            // subscribeOn moves the network call off the main thread. observeOn brings onNext and
            // onError back to the main thread, which the view updates inside them need.
            apiInterface.userProfile(userId, pageLoad, apiKey).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<UserProfile>() {
                        override fun onCompleted() {
                            Log.d("loadUserProfile", "on completed ")
                        }

                        // On failure only the loader is dismissed. The content view stays hidden
                        // and userProfileData stays unassigned, so menuBottomSheet keeps returning
                        // early.
                        override fun onError(e: Throwable) {
                            Log.d("loadUserProfile", "onError: " + e.message)
                            ProgressBarDialog.dismissLoader()
                        }

                        // userProfileData is assigned once the response holds a profile entry,
                        // because the click handlers and menuBottomSheet read it (geProfileData
                        // gives null until then). Until then, reading the lateinit throws
                        // UninitializedPropertyAccessException.
                        override fun onNext(user_FriendProfile: UserProfile) {

                            // Covers both a null list and an empty list. The container and a "No
                            // Profile Found" snackbar are shown, and userProfileData is left
                            // unassigned.
                            if (user_FriendProfile.userProfileData.isNullOrEmpty()) {
                                ProgressBarDialog.dismissLoader()
                                findViewById<CoordinatorLayout>(R.id.container).visibility = View.VISIBLE
                                SnackBarDialog.showErrorMessage(findViewById<View>(R.id.htab_appbar) as AppBarLayout, "No Profile Found")
                                return
                            }

                            userProfileData=user_FriendProfile
                            // The first entry is cast to UserFriendProfileData, as in the click
                            // handlers. An entry of another type would throw ClassCastException
                            // here.
                            Log.d("loadUserProfile", (userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).name)

                            ProgressBarDialog.dismissLoader()
                            findViewById<View>(R.id.content).visibility = View.VISIBLE
                            // Both listener callbacks return false, so Glide keeps its default
                            // handling. On a failed load the bg_circle error drawable is shown in
                            // iv_profile.
                            Glide.with(applicationContext)
                                    .load(user_FriendProfile.userProfileData!![0].profilePic)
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
                                    .into(findViewById<View>(R.id.iv_profile) as ImageView)

                            findViewById<TextView>(R.id.tv_profile_name).text=user_FriendProfile.userProfileData!![0].name

                            // The company is only shown when it is non-null, not blank, and not
                            // the literal text "null". Otherwise tv_works_at keeps its layout
                            // text, which the click handler compares with "Not Provided".
                            if(user_FriendProfile.userProfileData!!.get(0).company!=null&&(user_FriendProfile.userProfileData!!.get(0).company.toString().trim()
                                            .toString()!=""&&user_FriendProfile.userProfileData!!.get(0).company.toString().trim().toString()!="null")) {
                                findViewById<TextView>(R.id.tv_works_at).text = user_FriendProfile.userProfileData!!.get(0).company
                            }
                            findViewById<TextView>(R.id.tv_profile_country).text=user_FriendProfile.userProfileData!![0].country

                            // The title only switches to the plural when the count is above 1. For
                            // 0 or 1 the layout's text stays.
                            if(user_FriendProfile.userProfileData!!.get(0).followercount>1)
                                findViewById<TextView>(R.id.tv_profile_followers_title).text="Followers"

                            findViewById<TextView>(R.id.tv_profile_followers).text=user_FriendProfile.userProfileData!![0].followercount.toString()
                            findViewById<TextView>(R.id.tv_profile_following).text=user_FriendProfile.userProfileData!![0].followingcount.toString()
                            findViewById<TextView>(R.id.tv_profile_rating).text=user_FriendProfile.userProfileData!![0].avgRating
                            // The badge is written up to three times, and the last write wins. It
                            // starts as "TOP " plus rank, becomes "NEW" for a new joiner, then
                            // "MOD" when moderator is 1. For example, rank 5, newly joined and
                            // moderator 1 ends as "MOD" with the dark_gold tint.
                            var rank=user_FriendProfile.userProfileData!![0].rank
                            findViewById<TextView>(R.id.top).text="TOP "+rank

                            if(user_FriendProfile.userProfileData!![0].isNewJoined)
                            {
                                findViewById<TextView>(R.id.top).text="NEW"
                                findViewById<TextView>(R.id.top).backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.notification_red,null));
                            }

                            if(user_FriendProfile.userProfileData!![0].moderator==1)
                            {
                                findViewById<TextView>(R.id.top).text="MOD"
                                findViewById<TextView>(R.id.top).backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.dark_gold,null));
                            }



                            // The error flag is only checked after the header has been filled.
                            // When it is set, the container and the "No Profile Found" snackbar
                            // are shown as well, and the tabs are not built.
                            if (!user_FriendProfile.isErrorStatus) {
                                if (user_FriendProfile.userProfileData != null && user_FriendProfile.userProfileData!!.size > 0) {
                                    val userprofileData = user_FriendProfile.userProfileData!![0]
                                    // Only this branch builds the tab pager and runs initViews.
                                    // Every other outcome leaves the tabs empty.
                                    userprofileData?.let {
                                        Log.i("webservice1234", "android/msFriendProfileFeeds Feeds Response $  " + Gson().toJson(userprofileData))
                                        initViewpagerAdapter()
                                        initViews()
                                    }
                                }
                            } else {
                                ProgressBarDialog.dismissLoader()
                                findViewById<CoordinatorLayout>(R.id.container).visibility = View.VISIBLE
                                SnackBarDialog.showErrorMessage(findViewById<View>(R.id.htab_appbar) as AppBarLayout, "No Profile Found")
                            }


                        }
                    })
        } else {
            // Offline, the loader shown at the top of this method is dismissed and a toast is shown.
            ProgressBarDialog.dismissLoader()
            Toast.makeText(this@MyProfileActivity, "Internet Problem", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Wires the header controls. The back arrow calls onBackPressed, and the menu icon opens the
     * bottom sheet.
     */
    private fun setOnClickListener() {
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.menuBtnMyProfile).setOnClickListener { menuBottomSheet() }
        findViewById<CardView>(R.id.card_edit_profile).setOnClickListener { gotoEditProfile() }
        // Opens the company screen unless the label still shows "Not Provided". When loadProfile
        // skipped an empty company, the label keeps its layout text and the comparison blocks the
        // tap.
        findViewById<TextView>(R.id.tv_works_at).setOnClickListener {
            if(findViewById<TextView>(R.id.tv_works_at).text!="Not Provided")
                gotoCompany()
        }
        findViewById<LinearLayout>(R.id.ll_reviews).setOnClickListener { gotoReviews() }
        findViewById<ImageView>(R.id.iv_profile).setOnClickListener { gotoImageShow() }
        // Both list handlers pass the same userid with a different title and the matching count.
        // gotoFollowing forwards these as the userId, title and number extras.
        findViewById<LinearLayout>(R.id.ll_followers).setOnClickListener { gotoFollowing((userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).userid,"Followers",(userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).followercount)  }
        findViewById<LinearLayout>(R.id.ll_following).setOnClickListener { gotoFollowing((userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).userid,"Following",(userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).followingcount)  }
    }

    fun gotoEditProfile()
    {
        startActivity(Intent(this@MyProfileActivity, EditProfileActivity::class.java))
    }

    fun gotoChangePassword()
    {
        startActivity(Intent(this@MyProfileActivity, ChangePasswordActivity::class.java))
    }

    fun gotoBlockedUsers()
    {
        startActivity(Intent(this@MyProfileActivity, BlockedUsersActivity::class.java))
    }

    fun deteleAccountAlert(){

        // Confirming issues the delete request, and callDeleteApi runs doLogoutFromServer once
        // that request completes.
        showAlert(this, isDialogCancelable = true, title = "Delete Account",
                message = "Are you sure you want to delete this Account?",
                positiveText = "YES",negativeText = "NO", function = { callDeleteApi() })

    }

    /**
     * Builds and shows a two-button dialog. The positive button runs the given function, and the
     * negative button only closes the dialog. isDialogCancelable decides whether back or an
     * outside tap can dismiss it; deteleAccountAlert passes true.
     */
    private fun showAlert(context: Context, title: String="", message: String="",
                  positiveText: String?=null,
                  negativeText: String?=null,
                  isDialogCancelable: Boolean = false,
                  function: () -> Unit ) {

                val builder = AlertDialog.Builder(context)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(isDialogCancelable)
                builder.setPositiveButton(positiveText, { dialogInterface, i -> function() })
                builder.setNegativeButton(negativeText, { dialogInterface, i -> })
                builder.show()

    }

    /**
     * The company id and title come from the first tagList entry cast to CompanyTagList, not from
     * the company text shown in tv_works_at. The "" + prefix turns each value into a String,
     * including "null" when the value is null.
     */
    fun gotoCompany()
    {
        val intent = Intent(this@MyProfileActivity, CompanyAllDetailsActivity::class.java)
        intent.putExtra("companyId", "" + (userProfileData.userProfileData!![0].tagList!![0] as UserProfile.UserFriendProfileData.CompanyTagList).companyId)
        intent.putExtra("companyTitle", "" + (userProfileData.userProfileData!![0].tagList!![0] as UserProfile.UserFriendProfileData.CompanyTagList).company)
        startActivity(intent)

    }

    /**
     * ownReviews is true because this screen only shows the signed-in user. userId and userName
     * come from the first profile entry.
     */
    fun gotoReviews(){

        startActivity(Intent(applicationContext, ReviewsActivity::class.java)
                .putExtra("ownReviews", true)
                .putExtra("userId", (userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).userid)
                .putExtra("userName", (userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).name))

    }

    /**
     * Passes the profile picture URL under the "image" key. The slideshow dialog is shown through
     * a new supportFragmentManager transaction with the tag "slideshow".
     */
    fun gotoImageShow(){

            val bundle = Bundle()
            bundle.putString("image", (userProfileData.userProfileData!![0] as UserProfile.UserFriendProfileData).profilePic)


            val ft = supportFragmentManager.beginTransaction()
            val slideshowDialog = FeedImagesSlideshowDialogFragment.newInstance()
            slideshowDialog.arguments = bundle
            slideshowDialog.show(ft, "slideshow")

    }

    /**
     * Does nothing when no user is stored. Otherwise it starts FollowersActivity with the id,
     * title, count and the stored api key. The slide transition is only overridden on pre-Lollipop
     * devices.
     */
    private fun gotoFollowing(userId:String,title:String,count:Int) {

        if (AppController.getInstance().prefManager.user == null)
            return

        val intent = Intent(this@MyProfileActivity, FollowersActivity::class.java)
        intent.putExtra("userId", userId)
        intent.putExtra("title",title)
        intent.putExtra("number",count)
        intent.putExtra("apiKey", UserUtils.getApiKey(this@MyProfileActivity))
        startActivity(intent)
        if (CheckOsVersion.isPreLollipop())
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * Unregisters in onPause what onResume registered, so the receiver is only active while the
     * activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()

        Log.d(TAG, "onPause: ")
        setNotifyReceiver?.also {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }

    }

    override fun onResume() {
        Log.d(TAG, "onResume: ")
        super.onResume()
        setNotifyReceiver?.also {
            LocalBroadcastManager.getInstance(this).registerReceiver(it, INTENT_FILTER)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
    }

    /**
     * Runs during construction through the INTENT_FILTER initializer. The filter accepts six chat
     * and notification actions.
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

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")
    }

    /**
     * Animates only the Y axis, from startScale to endScale, with the pivot at the view's bottom
     * edge, so the view grows or shrinks toward its base. For example, scaleView(v, 0f, 1f) grows
     * v upward from its bottom over 1000 ms, and fillAfter keeps the full height afterwards.
     */
    fun scaleView(v: View, startScale: Float, endScale: Float) {
        val anim = ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f) // Pivot point of Y scaling
        anim.fillAfter = true // Needed to keep the result of the animation
        anim.duration = 1000
        v.startAnimation(anim)
    }

    /**
     * Resets the collapsing header to full width, wrap-content height and a zero top margin, then
     * hides the slider dots. The screen height and the 23 dp value are only logged; on a density-3
     * screen, for example, actionbarHeight is 69 pixels.
     */
    fun initViews() {

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val height = metrics.heightPixels
        val actionbarHeight = 23 * resources.displayMetrics.density

        var params=CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = (0)
        findViewById<LinearLayout>(R.id.layoutColapsing).layoutParams=params

        findViewById<LinearLayout>(R.id.slider_dots_layout).visibility = View.GONE

        Log.d("testttting", "height= $height --  space fb = $actionbarHeight  --- ")
    }

    /**
     * Builds the image slider and its indicators. The dot and bar lists are sized to the adapter
     * count, and the page listener below indexes them by page position.
     */
    fun initSliderViewPager(sliderImageList: List<SliderPicUrl>) {

        viewPagerAdapter = SliderViewPagerAdapter(this@MyProfileActivity, sliderImageList, this@MyProfileActivity)
        // Tapping a picture moves to the next page and wraps at the end. With 3 images, tapping
        // page 0 goes to 1, page 1 goes to 2, and page 2 goes back to 0.
        viewPagerAdapter!!.setOnViewPagerPictureClick { position ->
            if (position < viewPagerAdapter?.getCount()!! - 1) {
                findViewById<ViewPager>(R.id.viewpager_profile_slider).setCurrentItem(position + 1, true)
            } else if (position == viewPagerAdapter?.getCount()!! - 1) {
                findViewById<ViewPager>(R.id.viewpager_profile_slider).setCurrentItem(0, true)
            }
        }
        findViewById<ViewPager>(R.id.viewpager_profile_slider).adapter = viewPagerAdapter

        dotscount = viewPagerAdapter?.getCount()!!

        // With no images, the no_image placeholder is shown over the pager.
        if (dotscount <= 0) {
            findViewById<ImageView>(R.id.no_slider_image).setImageResource(R.drawable.no_image)
            findViewById<ImageView>(R.id.no_slider_image).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.viewpager_profile_slider).visibility = View.VISIBLE
        } else {
            findViewById<ViewPager>(R.id.viewpager_profile_slider).visibility = View.VISIBLE
        }

        // One dot and one bar are created per image, so a page position always has a matching
        // indicator.
        dots = List(dotscount) { ImageView(this@MyProfileActivity) }

        bars = List(dotscount) { View(this@MyProfileActivity) }

        for (dot in dots) {
            // The placeholder is hidden inside the loop, so it is only hidden when there is at
            // least one image.
            findViewById<ImageView>(R.id.no_slider_image).visibility = View.GONE
            dot.background = androidx.core.content.ContextCompat.getDrawable(this@MyProfileActivity, R.drawable.non_active_viewpager_slider_market)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(DeviceUtils.dpToPx(4), 0, DeviceUtils.dpToPx(4), 0)
            findViewById<LinearLayout>(R.id.slider_dots_layout).addView(dot, params)
        }

        // The bar row is only filled and shown for two or more images. Each bar has weight 1, so
        // the bars share the width equally, with an 8 dp left margin each.
        if (bars.size > 1) {
            for (bar in bars) {
                bar.background = androidx.core.content.ContextCompat.getDrawable(this@MyProfileActivity, R.drawable.non_active_bar_background_profile)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight)
                params.setMargins(DeviceUtils.dpToPx(8),0,0,0)
                params.weight = 1.0f
                findViewById<LinearLayout>(R.id.bar_layout).addView(bar, params)
            }
            findViewById<LinearLayout>(R.id.bar_layout).visibility = View.VISIBLE
        }

        // The first page starts selected, so its bar and dot are marked active before any swipe.
        bars[0].background = androidx.core.content.ContextCompat.getDrawable(this@MyProfileActivity, R.drawable.active_bar_background_profile)
        dots[0].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(applicationContext, R.drawable.active_viewpager_slider_dot_market))


        findViewById<ViewPager>(R.id.viewpager_profile_slider).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // All indicators are reset to inactive first, then only the selected position is
            // marked active. This keeps exactly one active bar and one active dot.
            override fun onPageSelected(position: Int) {
                currentPagerPosition = position
                for (i in 0 until dotscount) {
                    dots[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(applicationContext, R.drawable.non_active_viewpager_slider_market))
                    bars[i].background = androidx.core.content.ContextCompat.getDrawable(applicationContext, R.drawable.non_active_bar_background_profile)
                }
                bars[position].background = androidx.core.content.ContextCompat.getDrawable(applicationContext, R.drawable.active_bar_background_profile)
                dots[position].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(applicationContext, R.drawable.active_viewpager_slider_dot_market))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    /**
     * Shows the tab pager and links it with the TabLayout in both directions. Selecting a tab sets
     * the pager item and colors that tab's custom icon and label; unselecting grays them. Tab 0 is
     * colored directly here to match the pager's starting page.
     */
    fun initViewpagerAdapter() {
        findViewById<ViewPager>(R.id.viewpager).visibility = View.VISIBLE
        val tabLayout = findViewById<TabLayout>(R.id.tabs)

        val vpgr = findViewById<ViewPager>(R.id.viewpager)
        // Both strings reduce to empty lists in the adapter. For example, " , " trims to ",",
        // splits into two empty strings, and dropLastWhile removes both; "" likewise gives an
        // empty list.
        vpgr.adapter = ViewPagerAdapter(supportFragmentManager, " , ","")



        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(R.id.viewpager).currentItem = tab.position
                if (tab.customView != null) {
                    val icon = tab.customView!!.findViewById<ImageView>(R.id.nav_icon)
                    icon?.setColorFilter(resources.getColor(R.color.colorPrimary, null))

                }
                if (tab.customView != null) {
                    val label = tab.customView!!.findViewById<TextView>(R.id.nav_label)
                    label?.setTextColor(resources.getColor(R.color.colorPrimary, null))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    val icon = tab.customView!!.findViewById<ImageView>(R.id.nav_icon)
                    icon?.setColorFilter(resources.getColor(R.color.very_dark_gray, null))

                }
                if (tab.customView != null) {
                    val label = tab.customView!!.findViewById<TextView>(R.id.nav_label)
                    label?.setTextColor(resources.getColor(R.color.very_dark_gray, null))

                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        val tab = tabLayout.getTabAt(0)
        if (tab != null) {
            val icon = tab.customView?.findViewById<ImageView>(R.id.nav_icon)
                    icon?.setColorFilter(resources.getColor(R.color.colorPrimary, null))

        }
        if (tab != null) {
            val label = tab.customView?.findViewById<TextView>(R.id.nav_label)
                    label?.setTextColor(resources.getColor(R.color.colorPrimary, null))

        }

        // Swipes update the selected tab through this listener, while taps update the pager
        // through the tab listener above.
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tabs)))
        // Keeps up to two pages on each side of the current page alive. With four tabs and page 0
        // showing, pages 1 and 2 stay created.
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(2)
    }

    /**
     * Shows the toast for any request code other than 9. Because && short-circuits, grantResults
     * is only read when the code is 9, and the toast then appears unless the first result is
     * granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (!(requestCode == 9 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            this.toast("You dont assign permission")
        }
    }


    /**
     * Inner class, so getItem can read the activity's userProfileData. FragmentStatePagerAdapter
     * may destroy pages beyond the offscreen limit and recreate them through getItem.
     */
    private inner class ViewPagerAdapter(manager: FragmentManager, userInterest: String,userInterestRoles: String) : FragmentStatePagerAdapter(manager) {

        internal var selectedList: List<String> = ArrayList()
        internal var selectedRolesList: List<String> = ArrayList()

        init {
            // Splits on commas after trimming, and drops trailing empty pieces. For example,
            // "a,b," becomes ["a", "b"].
            selectedList = userInterest.trim().split(",".toRegex()).dropLastWhile { it.isEmpty() }
            selectedRolesList = userInterestRoles.trim().split(",".toRegex()).dropLastWhile { it.isEmpty() }
        }

        /**
         * Maps positions 0 to 3 to wall, photo, interest and about. Any exception, such as reading
         * an unassigned userProfileData, is caught. In that case, and for any other position, a
         * wall fragment is returned instead.
         */
        override fun getItem(position: Int): Fragment {
            try {
                when (position) {
                    0 -> return UserWallFragment.newInstance()
                    1 -> return UserPhotoFragment.newInstance()
                    2 -> return UserInterestFragment.newInstance(userProfileData)
                    3 -> return UserAboutFragment.newInstance(userProfileData.userProfileData!![0])
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            return UserWallFragment.newInstance()
        }

        /**
         * Fixed at four, matching the four branches in getItem.
         */
        override fun getCount(): Int {
            return 4
        }
    }

    /**
     * Returns silently when no user is stored, and with a toast when offline. Otherwise it sends
     * the delete request for the stored user id and api key.
     */
    private fun callDeleteApi()
    {
        if (AppController.getInstance().prefManager.user == null)
            return

       if (!CheckNetworkConnection.isConnectionAvailable(this@MyProfileActivity)) {
            Toast.makeText(this@MyProfileActivity, "Internet Problem", Toast.LENGTH_LONG).show()
            return
        }

        val apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
        val userId = AppController.getInstance().prefManager.user.id
        val apiKey =  UserUtils.getApiKey(this@MyProfileActivity)
        Log.i("webservice123", "==========================================$  ")
        Log.i("webservice123", "android/deleteAccount @@@@@@@@@@@@@")
        Log.i("webservice123", "android/deleteAccount userId $  $userId")
        Log.i("webservice123", "==========================================$  ")
        // As with logout, retry(3) allows up to four attempts. Logout runs only after the delete
        // request completes; a failure shows a message and the user stays signed in.
        apiInterface.deleteAccount(userId, apiKey).subscribeOn(Schedulers.newThread())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Any?>() {
                    override fun onCompleted() {
                        Log.d("deleteAccount", "onCompleted")
                        doLogoutFromServer()
                    }

                    override fun onError(e: Throwable) {
                        Log.d("deleteAccount", "onError: " + e.message)
                        Toast.makeText(this@MyProfileActivity, "Account could not be deleted, please try again", Toast.LENGTH_LONG).show()
                    }

                    // The response body is only logged. Completion of the stream, not its content,
                    // is what triggers logout.
                    override fun onNext(response: Any?) {
                        Log.i("webservice123", "android/deleteAccount Response $  $response")
                    }
                })

    }

    /**
     * Signs the user out in two steps. The Facebook session is cleared first if one exists;
     * exceptions there are caught, so the server logout still runs. The logout request is then
     * sent with up to three retries. Only on completion are the chat identity removed, a chat
     * disconnect queued, the receiver preference reset and goToLogin called. On error a toast is
     * shown and local data is kept.
     */
    fun doLogoutFromServer() {
        if (AppController.getInstance().prefManager.user == null) return

        try {
            if (com.facebook.AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val apiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId = AppController.getInstance().prefManager.user.id

        Log.d("webservice123", "android/msLogout ************* ")
        Log.d("webservice123", "android/msLogout userId************* $userId")

        Log.i("webservice123", "==========================================$  ")


        apiInterface.logout(userId, apiKey).subscribeOn(Schedulers.newThread())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<LogOut>() {
                    override fun onCompleted() {
                        ProgressBarTransparentDialog.dismissLoader()
                        UserUtils.removeUserJID(applicationContext)

                        Log.d(TAG, "HomeActivity doLogoutFromServer Fired ")
                        try {
                            // The disconnect is queued inside try, so a failure here does not stop
                            // the later steps, which still reset the preference and call
                            // goToLogin.
                            val intent = Intent(this@MyProfileActivity, XmppJobIntentService::class.java)
                            intent.action = "action.CHAT_DISCONNECT"
                            XmppJobIntentService.enqueueWork(this@MyProfileActivity, intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The delete request has already completed before this logout was sent.
                        UserUtils.setPrefBroascastreceiverInitial(false)
                        System.gc()
                        goToLogin()
                        Log.d("Logout", "onCompleted")
                    }

                    override fun onError(e: Throwable) {
                        Log.d("Logout", "onError")
                        Toast.makeText(this@MyProfileActivity, "Logout failed, please try again", Toast.LENGTH_LONG).show()
                    }

                    override fun onNext(logout: LogOut?) {
                        Log.i("webservice123", "==========================================$  ")
                        Log.i("webservice123", "android/msLogout Response $  $logout")
                    }
                })
    }

    /**
     * Resets the stored login, notification, guest and profile values through UserUtils. It then
     * calls AppController.deleteAccount, clears notifications and restarts the app. The cached
     * feed is emptied under the current user id only when that id is non-null.
     */
    fun goToLogin() {
        UserUtils.saveLoginStatus(AppController.getInstance(), "0")
        UserUtils.saveNotificationEnable(AppController.getInstance(), "0")

        // Reads prefManager.user.id, so this step comes before AppController.deleteAccount in the
        // sequence.
        if (AppController.getInstance().prefManager.user.id != null)
            UserUtils.saveUserFeeds(AppController.getInstance(), "", AppController.getInstance().prefManager.user.id)

        UserUtils.saveGuestLoginStatus(AppController.getInstance(), "0")
        UserUtils.saveLoggedUserId(AppController.getInstance(), "")

        UserUtils.savePhone(AppController.getInstance(), "")
        UserUtils.saveUserCity(AppController.getInstance(), "")
        UserUtils.saveCountry(AppController.getInstance(), "")
        UserUtils.saveUserDOB(AppController.getInstance(), "")
        UserUtils.saveUserWeb(AppController.getInstance(), "")
        UserUtils.saveUserProfilePicture(AppController.getInstance(), "")
        UserUtils.saveLoggedUserId(AppController.getInstance(), "")

        AppController.getInstance().deleteAccount()
        NotificationUtils.clearNotifications()
        restartApplication()
    }

    /**
     * Clears the cached edit-profile data and finishes every activity in this task. ProcessPhoenix
     * then restarts the app process from the application context.
     */
    fun restartApplication() {
        UserUtils.editProfileData = null
        finishAffinity()
        ProcessPhoenix.triggerRebirth(AppController.getInstance())
    }

    /**
     * Does nothing until a profile has loaded. Each sheet option dismisses the sheet before it
     * opens its screen or the delete confirmation.
     */
    private fun menuBottomSheet() {
        if(!this::userProfileData.isInitialized||userProfileData.userProfileData!![0] == null) {
            return
        }
        val mBottomSheetDialog = BottomSheetDialog(this@MyProfileActivity, R.style.BottomSheetDialog)
        val sheetView = LayoutInflater.from(this@MyProfileActivity).inflate(R.layout.profile_bottom_sheet, null)
        mBottomSheetDialog.setContentView(sheetView)
        sheetView.findViewById<LinearLayout>(R.id.ll_change_pass).setOnClickListener {
            mBottomSheetDialog.dismiss()
            gotoChangePassword()
        }

        sheetView.findViewById<LinearLayout>(R.id.ll_blocked_users).setOnClickListener {
            mBottomSheetDialog.dismiss()
            gotoBlockedUsers()
        }

        sheetView.findViewById<LinearLayout>(R.id.ll_delete_acc).setOnClickListener {
            mBottomSheetDialog.dismiss()
            deteleAccountAlert()
        }

        mBottomSheetDialog.show()
    }

    /**
     * Returns null instead of throwing while userProfileData is still unassigned, so callers must
     * handle null.
     */
    fun geProfileData(): UserProfile? {
        return if (this::userProfileData.isInitialized) userProfileData else null
    }
}
