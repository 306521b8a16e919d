/*
 * Shows the feed posted on one person's wall in a Toro Container list. The feed comes either from
 * the profile JSON passed in the "fragText" argument or, page by page, from the userFriendProfile
 * API through RxJava. Both paths copy the first profile entry into the friend* fields and merge
 * its posts into feedItems, the list handed to ProfileFeedsAdapter, whose row callbacks come back
 * here by position. Likes, favourites, reports and deletes update the local item and the adapter
 * without waiting for the server's reply. Playback is switched by storing a PlayerSelector and
 * applying it 500 ms later through the shared handler; onDestroyView removes those posts and the
 * live subscription.
 */
package com.solroren.ProfileWorkQasim

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.solroren.DetailedPostActivity
import com.solroren.R
import com.solroren.StatusActivity
import com.solroren.XMPPQASIM.XmppJobIntentService
import com.solroren.activity.CompanyAllDetailsActivity
import com.solroren.activity.CompanyPersonDetailedPostActivity
import com.solroren.activity.LeadAd.LeadAdActivity
import com.solroren.activity.MultiVideos.BaseFragment
import com.solroren.activity.MultiVideos.NestedPlayerViewHolder
import com.solroren.activity.VerifyCompanyDialogFragment
import com.solroren.activity.VerifyEmailDialogFragment
import com.solroren.activity.VideoDetailedPostActivity
import com.solroren.activity.imageDownload
import com.solroren.adapters.ProfileFeedsAdapter
import com.solroren.application.AppController
import com.solroren.model.DeletePost
import com.solroren.model.Favourite
import com.solroren.model.Feed.FeedItem
import com.solroren.model.LikedData
import com.solroren.model.Report
import com.solroren.model.UserFriendProfile
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.DeviceUtils
import com.solroren.utils.GetImages
import com.solroren.utils.GuestLoginDialog
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.view.PreCachingLayoutManager
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection

import im.ene.toro.PlayerSelector
import im.ene.toro.exoplayer.MediaSourceBuilder
import im.ene.toro.exoplayer.ToroExo
import im.ene.toro.widget.Container

import java.io.File
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Receives every row action from ProfileFeedsAdapter. Each position or adapterPosition it gets is
 * used directly as an index into feedItems, so it must match the adapter's current view of that
 * list.
 */
class WallFragment : BaseFragment(), ProfileFeedsAdapter.OnFeedItemClickListener {
    /**
     * Built in setupFeed and set to null in onDestroyView, so code that can run without a view
     * reaches it through ?. or a null check.
     */
    private var feedAdapter: ProfileFeedsAdapter? = null
    /**
     * Guard against overlapping feed requests. It is set just before subscribing and cleared by
     * onCompleted, by onError, or by onDestroyView when the subscription is dropped.
     */
    private var isExecuting = false
    /**
     * Kept only so onDestroyView can unsubscribe the request that is in flight.
     */
    private var wallSubscription: Subscription? = null
    /**
     * True while a next-page request started by the scroll listener is pending. onNext reads it to
     * choose between appending and replacing, then resets it.
     */
    private var isLoadMore = false
    /**
     * The last profile response, taken from the arguments in onViewCreated or replaced by each
     * onNext.
     */
    private var mUserFriendProfile: UserFriendProfile? = null
    /**
     * The selector to apply to the container: DEFAULT lets a visible video play, NONE stops
     * playback. It is read only when a delayed post runs, not when it is set.
     */
    private var selector: PlayerSelector? = null
    /**
     * This and the other lateinit friend fields are assigned only when a profile entry arrives.
     * goToStatusActivity reads friendsName, so it needs that data to have been loaded first.
     */
    lateinit var friendsUrl: String
    /**
     * First set from the "friendId" argument in onCreate, then overwritten by the userid of each
     * profile entry. It is sent as the friend id in every feed request.
     */
    lateinit var friendUserId: String
    lateinit var friendsName: String
    lateinit var friendsColor: String
    lateinit var friendsCompany: String
    lateinit var friendsPosition: String
    lateinit var friendsLocation: String
    /**
     * Sent unchanged with every feed request; nothing in this class assigns it again.
     */
    private var notId = "0"
    private var friendName = ""
    /**
     * Nullable, unlike the other friend fields, because it takes whatever getjId() returns.
     */
    var friendsJID: String? = null

    /**
     * Paging offset sent to the API as a string: "0" for the first page, or the number of items
     * already held when asking for the next one, e.g. "12" after twelve posts.
     */
    private var pageLoad = "0"
    /**
     * The single list behind the adapter. Every load, toggle, report and delete works on it in
     * place and then notifies feedAdapter.
     */
    private val feedItems = ArrayList<FeedItem>()
    /**
     * Created along with the fragment and used for every delayed selector change; onDestroyView
     * clears all of its pending posts at once.
     */
    val handler: Handler = Handler()

    override fun onReportedUserProfileClick(v: View, position: Int) {
        TODO("not implemented")
    }

    /**
     * The "friendId" argument is read with !!, so the fragment has to be created with it, as
     * newInstance does; without it onCreate throws.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        friendUserId = arguments?.getString("friendId")!!
        // Starts with DEFAULT so that onViewCreated can hand the container a selector that allows
        // playback.
        selector = PlayerSelector.DEFAULT
        //for loading Exoplayer
        ToroExo.with(context).getDefaultConfig().newBuilder().setMediaSourceBuilder(MediaSourceBuilder.DEFAULT).build()
    }

    /**
     * Also registers this instance in the shared UserUtils.context_table under "wallfragment";
     * each new view puts this fragment under that key again, replacing any earlier entry.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(TAG, "onCreateView: Wall")
        val view = inflater.inflate(R.layout.fragment_test, container, false)
        val context_table: HashMap<String, Any> = UserUtils.context_table
        context_table.put("wallfragment", this)
        return view
    }

    /**
     * Fills the composer avatar with the current user's picture and name as returned by UserUtils.
     * An empty URL, or either of the two fixed default picture addresses, gets a plain circle with
     * initials instead of a photo.
     */
    private fun updateProfilePicture() {
        val profile_url = UserUtils.getUserProfilePicture(activity)
        val fullUserName = UserUtils.getFirstName(activity) + " " + UserUtils.getLastName(activity)
        if (profile_url.equals("", ignoreCase = true) || profile_url.equals("https://app.example/style/images/icons/profile.png", ignoreCase = true) || profile_url.equals("https://app.example/style/images/icons/no-profile-pic-female.png", ignoreCase = true)) {
            requireView().findViewById<SimpleDraweeView>(R.id.user_profile).setImageResource(R.drawable.bg_circle)
            requireView().findViewById<SimpleDraweeView>(R.id.user_profile).setColorFilter(R.color.guest)
            requireView().findViewById<TextView>(R.id.icon_bottom_text).visibility = View.VISIBLE
            if (!fullUserName.equals("", ignoreCase = true)) {
                val myName = fullUserName
                // Splits the trimmed name on runs of whitespace and drops trailing empty pieces.
                // With a first name of "ann" and an empty last name, "ann " becomes ["ann"]; when
                // both names are empty the array ends up empty and neither branch below runs,
                // leaving the text as it was.
                val array = myName.trim { it <= ' ' }.split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (array.size > 1) {
                    val First_Name = array[0].trim { it <= ' ' }.substring(0, 1)
                    val Last_Name = array[1].trim { it <= ' ' }.substring(0, 1)
                    // initials are spaced only when no picture is set at all
                    val separator = if (profile_url.equals("", ignoreCase = true)) " " else ""
                    // With the name "Ann Lee", no picture set gives "A L" and a default picture
                    // URL gives "AL"; both are upper-cased in the default locale.
                    val CompleteName = "$First_Name$separator$Last_Name"
                    requireView().findViewById<TextView>(R.id.icon_bottom_text).text = CompleteName.uppercase(Locale.getDefault())
                } else if (array.isNotEmpty() && array[0].trim { it <= ' ' }.length > 0) {
                    val First_Name = array[0].trim { it <= ' ' }.substring(0, 1)
                    requireView().findViewById<TextView>(R.id.icon_bottom_text).text = First_Name.uppercase(Locale.getDefault())
                }
            }
        } else {
            // A real picture is loaded with a rounded hierarchy built fresh each time.
            val uri_url1 = Uri.parse(profile_url)
            val margin = RoundingParams.fromCornersRadius(30f)
            requireView().findViewById<SimpleDraweeView>(R.id.user_profile).setHierarchy(GenericDraweeHierarchyBuilder(resources).setRoundingParams(margin).build())
            margin.setRoundAsCircle(true)
            requireView().findViewById<SimpleDraweeView>(R.id.user_profile).setImageURI(uri_url1)
            // Clears any tint left by the initials branch, so the photo shows untinted after a
            // change of picture.
            requireView().findViewById<SimpleDraweeView>(R.id.user_profile).colorFilter = null
            // Hides the initials, which would otherwise sit over the photo.
            requireView().findViewById<TextView>(R.id.icon_bottom_text).visibility = View.GONE
        }
    }

    /**
     * Builds the adapter over feedItems and the container and hands it friendUserId as it is at
     * this moment. onViewCreated sets the layout manager first and loads data only afterwards.
     */
    private fun setupFeed() {
        feedAdapter = ProfileFeedsAdapter(activity, feedItems, activity, false,
                requireView().findViewById<Container>(R.id.recyclerViewFeeds), friendUserId)
        // Row actions are routed back to this fragment's OnFeedItemClickListener methods.
        feedAdapter!!.setOnFeedItemClickListener(this)
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setAdapter(feedAdapter)
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setNestedScrollingEnabled(true)
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setHasFixedSize(true)
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setItemViewCacheSize(20)
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setDrawingCacheEnabled(true)
        // With no item animator, the notifyItemChanged calls made on like, favourite and report
        // redraw rows without a change animation.
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setItemAnimator(null)
        // Because viewPagerMode is set to true just above, the delayed branch is the one taken:
        // the selector is removed now and the current one is applied 500 ms later, so no video is
        // chosen to play during the first layout.
        viewPagerMode = true
        if (viewPagerMode) {
            requireView().findViewById<Container>(R.id.recyclerViewFeeds).setPlayerSelector(null)
            handler.postDelayed({
                if (requireView().findViewById<Container>(R.id.recyclerViewFeeds) != null) {
                    requireView().findViewById<Container>(R.id.recyclerViewFeeds).setPlayerSelector(selector)
                }
            }, 500.toLong())
        } else {
            requireView().findViewById<Container>(R.id.recyclerViewFeeds).setPlayerSelector(selector)
        }
    }

    /**
     * Called as the fragment's visibility in a pager changes. Visible means DEFAULT and hidden
     * means NONE, and the value is applied after the same 500 ms delay used elsewhere.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        selector = if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: visible")
            PlayerSelector.DEFAULT
        } else {
            Log.d(TAG, "setUserVisibleHint: un Visible")
            PlayerSelector.NONE
        }
        handler.postDelayed({
            if (requireView().findViewById<Container>(R.id.recyclerViewFeeds) != null) {
                requireView().findViewById<Container>(R.id.recyclerViewFeeds).setPlayerSelector(selector)
            }
        }, 500.toLong())
    }

    /**
     * Removing the handler's posts first means no delayed selector change runs after the view is
     * gone, since each one calls requireView().
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        // A request in flight is dropped too: its answer would reach requireView(). The view made
        // again loads anew.
        wallSubscription?.unsubscribe()
        // Must be reset here because an unsubscribed request never reaches onCompleted; without
        // this, the next view's loadUserProfile would return early every time.
        isExecuting = false
        // The adapter holds the old container, so it is dropped here and a new one is built by
        // setupFeed when the view is made again.
        feedAdapter = null
        selector = null
        super.onDestroyView()
    }

    /**
     * Order matters: the layout manager is set first, then the adapter, then the listeners, then
     * the data from the arguments or the network, and finally the avatar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated: WallFragment")
        val layoutManager = PreCachingLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(activity))
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setLayoutManager(layoutManager)
        // Applied at once here; setupFeed then clears it and applies it again after 500 ms.
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setPlayerSelector(selector) // setting PlayerSelector in recyclerView

        setupFeed()
        // Guests get the login dialog in place of the composer. The same check guards the camera,
        // the status text and the avatar below.
        requireView().findViewById<RelativeLayout>(R.id.status_layout).setOnClickListener(View.OnClickListener { v: View? ->
            if (UserUtils.isGuestLoggedIn(activity)) {
                GuestLoginDialog.show(activity)
                return@OnClickListener
            }
            // An empty "click" extra opens the composer normally; the camera button passes
            // "camera" instead.
            goToStatusActivity("")
        })
        requireView().findViewById<ImageView>(R.id.camera).setOnClickListener(View.OnClickListener { v: View? ->
            if (UserUtils.isGuestLoggedIn(activity)) {
                GuestLoginDialog.show(activity)
                return@OnClickListener
            }
            goToStatusActivity("camera")
        })

        requireView().findViewById<TextView>(R.id.status).setOnClickListener(View.OnClickListener { v: View? ->
            if (UserUtils.isGuestLoggedIn(activity)) {
                GuestLoginDialog.show(activity)
                return@OnClickListener
            }
            goToStatusActivity("")
        })

        requireView().findViewById<SimpleDraweeView>(R.id.user_profile).setOnClickListener(View.OnClickListener { v: View? ->
            if (UserUtils.isGuestLoggedIn(activity)) {
                GuestLoginDialog.show(activity)
                return@OnClickListener
            }
            // The avatar opens the user's own profile, which also finishes the host activity.
            goToUserProfile()
        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary)
        // The refresh triggers after only 30 px of pull.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setDistanceToTriggerSync(30)
        // A pull restarts at offset 0. onNext clears feedItems while the spinner is showing, so
        // the first page replaces the list rather than being appended. If a request is already
        // running, loadUserProfile returns and the spinner stays on until that request ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            pageLoad = "0"
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setRefreshing(true)
            loadUserProfile()
        })
        requireView().findViewById<Container>(R.id.recyclerViewFeeds).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Counts the posts held, not the rows laid out.
                val count = feedItems.size
                // load the next page once the list has settled at its bottom
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && count > 4) {
                    Log.d("onLoadMore: ", "" + count)
                    // Below 10 items no next page is requested and the load-more indicator is
                    // hidden. From 10 items up the offset becomes the count, e.g. 12 posts ask for
                    // offset "12" and show the indicator until the reply or the error clears it.
                    if (count < 10) {
                        pageLoad = "0"
                        requireView().findViewById<LinearLayout>(R.id.root_status_layout).setVisibility(View.GONE)
                        isLoadMore = false
                    } else {
                        pageLoad = count.toString()
                        requireView().findViewById<LinearLayout>(R.id.root_status_layout).setVisibility(View.VISIBLE)
                        isLoadMore = true
                        loadUserProfile()
                    }
                }
            }
        })

        // newInstance writes both the profile JSON and the friend id into these arguments.
        val arguments = arguments
        val gson = Gson()
        // A missing "fragText" argument makes Gson return null, which takes the network branch
        // below.
        mUserFriendProfile = gson.fromJson(arguments?.getString("fragText"), UserFriendProfile::class.java)
        if (mUserFriendProfile != null) {
            // user data available
            if (!mUserFriendProfile!!.isErrorStatus) {
                // user data no error
                if (mUserFriendProfile!!.userProfileData != null && mUserFriendProfile!!.userProfileData.size > 0) {
                    // Only the first entry of userProfileData is read; its userid replaces the id
                    // taken in onCreate.
                    val userFriendProfileData = mUserFriendProfile!!.userProfileData[0]
                    if (userFriendProfileData != null) {
                        friendUserId = userFriendProfileData.userid
                        friendsName = userFriendProfileData.name
                        friendsJID = userFriendProfileData.getjId()
                        friendsUrl = userFriendProfileData.profilePic
                        friendsCompany = userFriendProfileData.userCompany
                        friendsPosition = userFriendProfileData.postedUserDesignation
                        friendsLocation = userFriendProfileData.userLocation
                        friendsColor = userFriendProfileData.colorCode
                        // Runs before the list is shown; updateProfilePicture at the end of this
                        // method sets the same avatar again.
                        initValues(userFriendProfileData)

                        val data = userFriendProfileData.data
                        if (data != null) {
                            if (data.size > 0) {
                                // Bundled data replaces the list, also when the view is made
                                // again over the items held (it is their first page).
                                feedItems.clear()
                            }
                            // An empty or absent data list leaves feedItems as it was.
                            feedItems.addAll(data)
                        }
                        feedAdapter?.notifyDataSetChanged()
                    }
                    // Either the list is shown, or the empty_feeds view and its nested scroll view
                    // are shown; the two are never visible together.
                    if (feedItems.size > 0) {
                        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.empty_feeds).setVisibility(View.GONE)
                        requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setVisibility(View.GONE)
                    } else {
                        requireView().findViewById<Container>(R.id.recyclerViewFeeds).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.empty_feeds).setVisibility(View.VISIBLE)
                        requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setVisibility(View.VISIBLE)
                    }
                    // Both status indicators are hidden because no request is running for bundled
                    // data.
                    if (requireView().findViewById<View?>(R.id.root_status_layout) != null) {
                        requireView().findViewById<LinearLayout>(R.id.root_status_layout).setVisibility(View.GONE)
                    }
                    if (requireView().findViewById<View?>(R.id.root_status_box_layout) != null) {
                        requireView().findViewById<LinearLayout>(R.id.root_status_box_layout).setVisibility(View.GONE)
                    }
                } else {
                    // user data not available
                    requireView().findViewById<Container>(R.id.recyclerViewFeeds).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.empty_feeds).setVisibility(View.VISIBLE)
                    requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setVisibility(View.VISIBLE)
                    if (requireView().findViewById<View?>(R.id.root_status_layout) != null) {
                        requireView().findViewById<LinearLayout>(R.id.root_status_layout).setVisibility(View.GONE)
                    }
                    if (requireView().findViewById<View?>(R.id.root_status_box_layout) != null) {
                        requireView().findViewById<LinearLayout>(R.id.root_status_box_layout).setVisibility(View.GONE)
                    }
                }
            }
        } else {
            // user data not available: the first page is loaded, and replaces the items held when
            // the view is made again
            pageLoad = "0"
            feedItems.clear()
            loadUserProfile()
        }

        // Runs after any initValues call, so its choice between photo and initials is the one that
        // stays.
        updateProfilePicture()
    }

    /**
     * Only acts when the friend's entry has a non-empty picture and the fragment is attached. It
     * then loads the current user's picture from UserUtils, not the friend's, into the composer
     * avatar, and only when that picture is non-empty too.
     */
    fun initValues(userFriendProfileData: UserFriendProfile.UserFriendProfileData) {
        if (userFriendProfileData.getProfilePic() != null && !userFriendProfileData.getProfilePic().equals("", ignoreCase = true)) {
            if (activity != null) {
                val profile_pic1 = UserUtils.getUserProfilePicture(activity)
                if (profile_pic1 != null && !profile_pic1.equals("", ignoreCase = true)) {
                    val uri_url = Uri.parse(profile_pic1)
                    val margin = RoundingParams.fromCornersRadius(30f)
                    requireView().findViewById<SimpleDraweeView>(R.id.user_profile).setHierarchy(GenericDraweeHierarchyBuilder(resources).setRoundingParams(margin).build())
                    margin.setRoundAsCircle(true)
                    requireView().findViewById<SimpleDraweeView>(R.id.user_profile).setImageURI(uri_url)
                }
            }
        }
    }

    /**
     * Does nothing without a logged-in user or while another request is running. Offline it clears
     * the indicators instead. Otherwise it requests the page at pageLoad for friendUserId and
     * merges the result on the main thread.
     */
    private fun loadUserProfile() {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return
        }
        if (isExecuting) {
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(activity)) {
            // Set before subscribing, so a second call made before the reply arrives returns at
            // the isExecuting check.
            isExecuting = true
            val api = ApiClient.getClient("https://app.example/").create(
                    ApiInterface::class.java)
            val apiKey = UserUtils.getApiKey(AppController.getInstance())
            val userId = AppController.getInstance().getPrefManager().getUser().getId()
            Log.i("webservice123", "====================Wall Fragment V4======================$  ")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds @@@@@@@@@@@@@")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds userId $  $userId")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds friendId $  $friendUserId")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds pageLoad $  $pageLoad")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds notId $  $notId")
            Log.i("webservice123", "android/msFriendProfileFeeds Feeds userView $  0")
            Log.i("webservice123", "==========================================$  ")

            // The call is made on a new thread, and every callback runs on the main thread, where
            // the views can be touched.
            wallSubscription = api.userFriendProfile(userId, friendUserId, pageLoad, notId, "0", apiKey)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<UserFriendProfile>() {
                        // Called after onNext, so a further page can only be asked once the
                        // previous reply has been merged.
                        override fun onCompleted() {
                            isExecuting = false
                        }

                        override fun onError(e: Throwable) {
                            Log.d("loadUserProfile", "onFailure " + e.message)
                            isExecuting = false
                            // Cleared so that a later reply is not treated as a next page.
                            isLoadMore = false
                            // On failure with no items loaded, the list is hidden and the empty
                            // view shown; items already loaded stay. All loading indicators are
                            // cleared.
                            if (requireView().findViewById<View?>(R.id.recyclerViewFeeds) != null && feedItems.size <= 0) {
                                requireView().findViewById<Container>(R.id.recyclerViewFeeds).setVisibility(View.GONE)
                            }
                            if (requireView().findViewById<View?>(R.id.empty_feeds) != null && feedItems.size <= 0) {
                                requireView().findViewById<LinearLayout>(R.id.empty_feeds).setVisibility(View.VISIBLE)
                            }
                            if (requireView().findViewById<View?>(R.id.swipe) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                            }
                            if (requireView().findViewById<View?>(R.id.root_status_layout) != null) {
                                requireView().findViewById<LinearLayout>(R.id.root_status_layout).setVisibility(View.GONE)
                            }
                            if (requireView().findViewById<View?>(R.id.root_status_box_layout) != null) {
                                requireView().findViewById<LinearLayout>(R.id.root_status_box_layout).setVisibility(View.GONE)
                            }
                        }

                        // Replaces the stored profile with this reply whatever its content.
                        override fun onNext(userFriendProfile: UserFriendProfile) {
                            Log.d("loadUserProfile", "onSuccess")
                            Log.i("webservice123", "android/msFriendProfileFeeds Feeds Response $  " + Gson().toJson(userFriendProfile))
                            mUserFriendProfile = userFriendProfile
                            if (mUserFriendProfile != null) {
                                // user data available
                                if (!mUserFriendProfile!!.isErrorStatus) {
                                    // user data no error
                                    if (mUserFriendProfile!!.userProfileData != null && mUserFriendProfile!!.userProfileData.size > 0) {
                                        val userFriendProfileData = mUserFriendProfile!!.userProfileData[0]
                                        if (userFriendProfileData != null) {
                                            friendUserId = userFriendProfileData.userid
                                            friendsName = userFriendProfileData.name
                                            friendsJID = userFriendProfileData.getjId()
                                            friendsUrl = userFriendProfileData.profilePic
                                            friendsCompany = userFriendProfileData.userCompany
                                            friendsPosition = userFriendProfileData.postedUserDesignation
                                            friendsLocation = userFriendProfileData.userLocation
                                            friendsColor = userFriendProfileData.colorCode

                                            initValues(userFriendProfileData)
                                            val data = userFriendProfileData.data
                                            if (data != null) {
                                                // Merge rules: during a pull to refresh the list is
                                                // cleared and this page replaces it, e.g. 22 held
                                                // and 10 returned gives 10. A next-page reply with
                                                // posts is appended, e.g. 12 held plus 10 gives 22,
                                                // except that fewer than 10 held are cleared first.
                                                // In every other case the data is appended.
                                                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing) {
                                                    feedItems.clear()
                                                } else if (isLoadMore && data.size > 0) {
                                                    if (feedItems.size < 10) {
                                                        feedItems.clear()
                                                    }
                                                }
                                                feedItems.addAll(data)
                                                if (feedItems.size > 0) {
                                                    requireView().findViewById<Container>(R.id.recyclerViewFeeds).setVisibility(View.VISIBLE)
                                                    requireView().findViewById<LinearLayout>(R.id.empty_feeds).setVisibility(View.GONE)
                                                    requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setVisibility(View.GONE)
                                                } else {
                                                    requireView().findViewById<Container>(R.id.recyclerViewFeeds).setVisibility(View.GONE)
                                                    requireView().findViewById<LinearLayout>(R.id.empty_feeds).setVisibility(View.VISIBLE)
                                                    requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setVisibility(View.VISIBLE)
                                                }
                                                // Called after the visibility change, so the adapter
                                                // rebinds against the merged list.
                                                feedAdapter?.notifyDataSetChanged()
                                            } else {
                                                // A reply with no data list keeps the posts already
                                                // held and shows the empty view only when nothing is
                                                // held.
                                                if (feedItems.size <= 0) {
                                                    requireView().findViewById<Container>(R.id.recyclerViewFeeds).setVisibility(View.GONE)
                                                    requireView().findViewById<LinearLayout>(R.id.empty_feeds).setVisibility(View.VISIBLE)
                                                    requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view).setVisibility(View.VISIBLE)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs for every reply, including error-flagged ones and replies
                            // without profile entries, so no indicator stays on after an answer.
                            if (requireView().findViewById<View?>(R.id.root_status_layout) != null) {
                                requireView().findViewById<LinearLayout>(R.id.root_status_layout).setVisibility(View.GONE)
                            }
                            if (requireView().findViewById<View?>(R.id.root_status_box_layout) != null) {
                                requireView().findViewById<LinearLayout>(R.id.root_status_box_layout).setVisibility(View.GONE)
                            }
                            isLoadMore = false
                            if (requireView().findViewById<View?>(R.id.swipe) != null) {
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                            }
                        }
                    })
        } else {
            // Offline, no reply comes to clear the spinner and the load-more indicator.
            isLoadMore = false
            requireView().findViewById<LinearLayout>(R.id.root_status_layout).setVisibility(View.GONE)
            if (requireView().findViewById<View?>(R.id.swipe) != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                SnackBarDialog.showNoInternetError(requireView().findViewById(R.id.swipe))
            }
        }
    }

    /**
     * Finishing the host activity after the start means Back does not return to this wall. The
     * slide animation is used only when CheckOsVersion.isPreLollipop() is true.
     */
    private fun goToUserProfile() {
        val intent = Intent(activity, MyProfileActivity::class.java)
        startActivity(intent)
        activity?.finish()
        if (CheckOsVersion.isPreLollipop()) {
            activity?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    /**
     * Opens the composer as a post to this friend. The "page" extra marks where it came from, and
     * the "click" value chooses between the normal and camera entry.
     */
    private fun goToStatusActivity(str: String) {
        val intent = Intent(AppController.getInstance(), StatusActivity::class.java)
        intent.putExtra("page", "userFriendProfile")
        intent.putExtra("friendId", friendUserId)
        intent.putExtra("friendName", friendsName)
        intent.putExtra("click", str)
        startActivity(intent)
        if (CheckOsVersion.isPreLollipop()) {
            activity?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    /**
     * The post id and its author are passed as extras; on pre-Lollipop devices the transition is
     * suppressed with 0, 0.
     */
    private fun goToDetailPage(posted_user: String, post_id: String) {
        val intent = Intent(activity, DetailedPostActivity::class.java)
        intent.putExtra("postId", post_id)
        intent.putExtra("userId", posted_user)
        startActivity(intent)
        if (CheckOsVersion.isPreLollipop()) {
            activity?.overridePendingTransition(0, 0)
        }
    }

    /**
     * Chooses the screen by feed type, ignoring case. videoFeed opens the video page and needs a
     * connection; educationFeed and storyFeed open the company-person page by their own id without
     * a connection check; any other type opens the generic detail page and needs a connection.
     * Offline, a snackbar is anchored on the tapped view.
     */
    override fun onCommentsClick(v: View, position: Int) {
        if (feedItems.size > 0) {
            val feedItem: FeedItem
            if (feedItems[position].getFeedType().equals("videoFeed", ignoreCase = true)) {
                feedItem = feedItems[position]
                if (CheckNetworkConnection.isConnectionAvailable(activity)) {
                    val posted_user = feedItem.getPostedUserId()
                    val post_id = feedItem.getPostId()
                    goToPostVideoDetailPage(posted_user, post_id) // video page
                } else {
                    SnackBarDialog.showNoInternetError(v)
                }
            } else if (feedItems[position].getFeedType().equals("educationFeed", ignoreCase = true)) {
                feedItem = feedItems[position]
                val intent = Intent(activity, CompanyPersonDetailedPostActivity::class.java)
                intent.putExtra("eduId", feedItem.getEducationId())
                startActivity(intent)
            } else if (feedItems[position].getFeedType().equals("storyFeed", ignoreCase = true)) {
                feedItem = feedItems[position]
                val intent = Intent(activity, CompanyPersonDetailedPostActivity::class.java)
                intent.putExtra("storyId", feedItem.getStoryId())
                startActivity(intent)
            } else {
                if (CheckNetworkConnection.isConnectionAvailable(activity)) {
                    feedItem = feedItems[position]
                    val postedUser = feedItem.getPostedUserId()
                    val postId = feedItem.getPostId()
                    goToDetailPage(postedUser, postId)
                } else {
                    SnackBarDialog.showNoInternetError(v)
                }
            }
        }
    }

    override fun onMarketViewAllClick(v: View, adapterPosition: Int) {
        TODO("Not yet implemented")
    }

    private fun goToPostVideoDetailPage(posted_user: String, post_id: String) {
        val intent = Intent(
                activity,
                VideoDetailedPostActivity::class.java)
        intent.putExtra("postId", post_id)
        intent.putExtra("userId", posted_user)
        startActivity(intent)
    }

    /**
     * Opens the generic detail page whatever the feed type, and only when online.
     */
    override fun onImageCenterClick(v: View, position: Int) {
        if (feedItems.size > 0) {
            val feedItem = feedItems[position]
            if (CheckNetworkConnection.isConnectionAvailable(activity)) {
                val posted_user = feedItem.getPostedUserId()
                val post_id = feedItem.getPostId()
                goToDetailPage(posted_user, post_id)
            } else {
                SnackBarDialog.showNoInternetError(v)
            }
        }
    }

    override fun onAdsPageClick(v: View, adapterPosition: Int) {
        TODO("Not yet implemented")
    }

    override fun onEventClick(v: View, position: Int) {
        if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing()) {
            if (feedItems.size > 0) {
                val eventObject = feedItems[position]
            }
        }
    }

    /**
     * Ignores empty ids and the friend whose wall is already shown (compared ignoring case). Any
     * other tag opens that person's profile, which finishes this activity.
     */
    override fun onTagClick(v: View, taggedId: String?) {
        if (taggedId != null && !taggedId.equals("", ignoreCase = true) && !taggedId.equals(friendUserId, ignoreCase = true)) {
            goToUserFriendProfile(taggedId)
        }
    }

    /**
     * Opens nothing when the author is the friend whose wall this is. The current user's own posts
     * go to their own profile, and any other author goes to a friend profile.
     */
    override fun onPostFromClick(v: View, position: Int) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return
        }
        if (feedItems.size > 0) {
            val posted_from = feedItems[position].getPostedUserId()
            if (!posted_from.equals(friendUserId, ignoreCase = true)) {
                if (posted_from.equals(AppController.getInstance().getPrefManager().getUser().getId(), ignoreCase = true)) {
                    goToUserProfile()
                } else {
                    goToUserFriendProfile(feedItems[position].getPostedUserId())
                }
            }
        }
    }

    /**
     * The recipient being the current user opens their own profile; any other recipient opens a
     * friend profile.
     */
    override fun onPostToClick(v: View, position: Int) {
        if (feedItems.size > 0) {
            val posted_to = feedItems[position].getPostedFriendId()
            if (!posted_to.equals(AppController.getInstance().getPrefManager().getUser().getId(), ignoreCase = true)) {
                goToUserFriendProfile(feedItems[position].getPostedFriendId())
            } else {
                goToUserProfile()
            }
        }
    }

    /**
     * Toggles the like on the local item first, never letting the count go below zero. Liking at 3
     * gives 4 and "Liked by you and 3 others"; liking at 0 gives 1 and "Liked by you"; unliking at
     * 5 gives 4 and "Liked by 4 others".
     */
    override fun onHeartClick(v: View, position: Int) {
        if (feedItems.size > 0) {
            val feedItem = feedItems[position]
            if (feedItem.isLikeStatus) {
                if (feedItem.getLikeCount() > 0) {
                    feedItem.setLikeCount(feedItem.getLikeCount() - 1)
                }
                feedItem.setLikeStatus(false)
            } else {
                feedItem.setLikeCount(feedItem.getLikeCount() + 1)
                feedItem.setLikeStatus(true)
            }
            if (feedItem.isLikeStatus) {
                if (feedItem.getLikeCount() == 1) {
                    feedItem.setLikedByText("Liked by you")
                } else {
                    feedItem.setLikedByText("Liked by you and " + (feedItem.getLikeCount() - 1) + " others")
                }
            } else if (!feedItem.isLikeStatus) {
                feedItem.setLikedByText("Liked by " + feedItem.getLikeCount() + " others")
            }
            feedItems[position] = feedItem

            // Video rows are patched through their view holder instead of being rebound. If the
            // row is off screen, findViewHolderForAdapterPosition returns null and only the item's
            // data changes, which shows at the next bind.
            if (feedItems[position].getFeedType().equals("videoFeed", ignoreCase = true)) {
                val holder = requireView().findViewById<Container>(R.id.recyclerViewFeeds).findViewHolderForAdapterPosition(position)
                if (holder is ProfileFeedsAdapter.CellVideoViewHolder) {
                    val videoViewHolder = holder
                    videoViewHolder.btnLike.setImageResource(if (feedItem.isLikeStatus) R.drawable.like_green else R.drawable.ic_like_new)
                    videoViewHolder.txt_like.setTextColor(ContextCompat.getColor((context)!!, if (feedItem.isLikeStatus) R.color.colorPrimary else R.color.msSideMenuTextColor))
                    // At zero likes the counter is hidden and reset to the plain like label.
                    if (feedItem.getLikeCount() == 0) {
                        videoViewHolder.tsLikesCounter.visibility = View.GONE
                        videoViewHolder.tsLikesCounter.setCurrentText(getString(R.string.feed_like))
                    } else {
                        videoViewHolder.tsLikesCounter.visibility = View.VISIBLE
                        Log.d(TAG, "onHeartClick " + feedItem.getLikedByText())
                        videoViewHolder.tsLikesCounter.setCurrentText(feedItem.getLikedByText())
                    }
                    // The stats row disappears only when views, comments and likes are all zero or
                    // less.
                    if (feedItem.getViewsCount().toInt() <= 0
                            && feedItem.getCommentCount() <= 0
                            && feedItem.getLikeCount() <= 0) {
                        videoViewHolder.rlPostStatus.visibility = View.GONE
                    } else {
                        videoViewHolder.rlPostStatus.visibility = View.VISIBLE
                    }
                    if (feedItem.getLikeCount() != 0) {
                        videoViewHolder.Countlike.text = "" + feedItem.getLikeCount()
                    } else {
                        videoViewHolder.Countlike.text = "0"
                    }
                }
            } else {
                // The item is passed as the payload, so the adapter can bind just the changed
                // parts.
                feedAdapter?.notifyItemChanged(position, feedItem)
            }
            // Offline, the local toggle stays but no request is sent.
            if (CheckNetworkConnection.isConnectionAvailable(activity)) {
                doLike(feedItem)
            }
        }
    }

    // Do like and unlike
    private fun doLike(feedItem: FeedItem) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return
        }
        val api = ApiClient.getClient("https://app.example/").create(
                ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId = AppController.getInstance().getPrefManager().getUser().getId()
        val postId = feedItem.getPostId()
        val posted_to_id = feedItem.getPostedUserId()
        val call: Call<LikedData> = api.insertLike(userId, postId, posted_to_id, apiKey)
        call.enqueue(object : Callback<LikedData> {
            override fun onResponse(call: Call<LikedData>, response: Response<LikedData>) {
            }

            override fun onFailure(call: Call<LikedData>, t: Throwable) {
            }
        })
    }

    /**
     * Opens a confirmation dialog for reporting the post at this position.
     */
    override fun onReport(v: View, text_post_status: ViewGroup?, position: Int) {
        if (feedItems.size > 0) {
            showReportPopupMenu(v, feedItems[position], position)
        }
    }

    override fun onCompanyTagClick(v: View, companyName: String, companyId: String) {
        goToCompany(companyId, companyName)
    }

    /**
     * The event id is sent to LeadAdActivity under the "adId" extra.
     */
    override fun onEventTagClick(v: View, eventName: String?, eventId: String?) {
        val intent = Intent(activity, LeadAdActivity::class.java)
        intent.putExtra("adId", eventId)
        activity!!.startActivity(intent)
    }

    /**
     * The connection is checked against the application context; offline, the snackbar is anchored
     * on the swipe layout when it is present.
     */
    private fun goToCompany(companyId: String, companyName: String) {
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            val intent = Intent(
                    activity, CompanyAllDetailsActivity::class.java)
            intent.putExtra("companyId", companyId)
            intent.putExtra("companyTitle", companyName)
            startActivity(intent)
        } else {
            if (requireView().findViewById<View?>(R.id.swipe) != null) {
                SnackBarDialog.showNoInternetError(requireView().findViewById(R.id.swipe))
            }
        }
    }

    /**
     * For a post that is already hidden, shows un-report or contact-moderator options, and only
     * when online.
     */
    override fun onInActiveReport(v: View, position: Int, holder: NestedPlayerViewHolder?) {
        if (feedItems.size > 0) {
            val feedItem = feedItems[position]
            if (CheckNetworkConnection.isConnectionAvailable(activity)) {
                showInactiveReportPopupMenu(v, feedItems[position], position)
            } else {
                SnackBarDialog.showNoInternetError(v)
            }
        }
    }

    // Do report
    private fun doReport(postId: String, posted_to_id: String) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return
        }
        val api = ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId = AppController.getInstance().getPrefManager().getUser().getId()
        val call = api.reportPost(userId, postId, posted_to_id, "", apiKey)
        call.enqueue(object : Callback<Report> {
            override fun onResponse(call: Call<Report>, response: Response<Report>) {
            }

            override fun onFailure(call: Call<Report>, t: Throwable) {
            }
        })
    }

    private fun checkVerifyEmail(isEmailVerified: Boolean): Boolean {
        if (!isEmailVerified) {
            val ft = fragmentManager!!.beginTransaction()
            VerifyEmailDialogFragment.newInstance().show(ft, "slideshow")
        }
        return isEmailVerified
    }

    private fun checkVerifyCompany(isCompanyVerified: Boolean): Boolean {
        if (!isCompanyVerified) {
            val ft = fragmentManager!!.beginTransaction()
            VerifyCompanyDialogFragment.newInstance().show(ft, "slideshow")
        }
        return isCompanyVerified
    }

    /**
     * type is passed through to the menu, where 0 marks the user's own post.
     */
    override fun onMoreClick(v: View, position: Int, type: Int) {
        if (feedItems.size > 0) {
            showPopupMenu(v, feedItems[position], position, type)
        }
    }

    override fun onNewUserViewAllClick(v: View, adapterPosition: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Opens the author's profile unless friendUserId is empty or the author is the friend whose
     * wall is shown.
     */
    override fun onProfileClick(v: View, position: Int) {
        if (feedItems.size > 0) {
            val feedItem = feedItems[position]
            if (!friendUserId.equals("", ignoreCase = true)) {
                if (!feedItem.getPostedUserId().equals(friendUserId, ignoreCase = true)) {
                    goToUserFriendProfile(feedItem.postedUserId)
                }
            }
        }
    }

    /**
     * Flips the favourite flag locally, shows a toast and rebinds the row before any request.
     * Offline, the flipped flag stays and a snackbar is shown instead of a request.
     */
    override fun onFavouriteClick(v: View, position: Int) {
        if (feedItems.size > 0) {
            val feedItem = feedItems[position]
            if (feedItem.isPostFavourited()) {
                feedItem.setPostFavourited(false)
                Toast.makeText(activity,
                        "Removed from favourite posts", Toast.LENGTH_SHORT).show()
            } else {
                feedItem.setPostFavourited(true)
                Toast.makeText(activity,
                        "Added to favourite posts", Toast.LENGTH_SHORT).show()
            }
            feedItems[position] = feedItem
            feedAdapter?.notifyItemChanged(position)
            if (CheckNetworkConnection.isConnectionAvailable(activity)) {
                doFavourite(feedItems[position], position)
            } else {
                SnackBarDialog.showNoInternetError(v)
            }
        }
    }

    // Do Favourite
    private fun doFavourite(feedItem: FeedItem, position: Int) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return
        }
        val api = ApiClient.getClient("https://app.example/").create(
                ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId = AppController.getInstance().getPrefManager().getUser().getId()
        val postId = feedItem.getPostId()
        val posted_to_id = feedItem.getPostedUserId()
        val call: Call<Favourite> = api.insertFavourite(userId, postId, posted_to_id, apiKey)
        call.enqueue(object : Callback<Favourite> {
            override fun onResponse(call: Call<Favourite>, response: Response<Favourite>) {
            }

            override fun onFailure(call: Call<Favourite>, t: Throwable) {
            }
        })
    }

    // Show pop up menu
    private fun showPopupMenu(v: View, feedItem: FeedItem, itemPosition: Int, type: Int) {
        // Titles are set in code over those from R.menu.over_flow.
        val popup = PopupMenu(activity!!, v)
        val inflater = popup.menuInflater
        val menu = popup.menu
        inflater.inflate(R.menu.over_flow, menu)
        menu.findItem(R.id.action_edit).title = "Edit Post"
        menu.findItem(R.id.action_delete).title = "Delete Post"
        menu.findItem(R.id.action_report).title = "Report Post"

        // 0 means self content
        if (type == 0) {
            menu.findItem(R.id.action_edit).isVisible = true
            menu.findItem(R.id.action_delete).isVisible = true
            menu.findItem(R.id.action_report).isVisible = false
            menu.findItem(R.id.action_download).isVisible = false
        } else {
            menu.findItem(R.id.action_edit).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = false
            menu.findItem(R.id.action_report).isVisible = true
            // Counts media items, not bytes: videos are counted first, and pictures only when
            // there are no videos. Three pictures give "Download All"; one video gives "Download";
            // none leaves the download item as inflated.
            val file_size = if (feedItem.getVideoUrl() != null && feedItem.getVideoUrl().size > 0) {
                feedItem.getVideoUrl().size
            } else if (feedItem.pictureUrl != null && feedItem.pictureUrl.size > 0) {
                feedItem.pictureUrl.size
            } else {
                0
            }
            if (0 != file_size) {
                menu.findItem(R.id.action_download).isVisible = true
                if (file_size > 1) {
                    menu.findItem(R.id.action_download).title = "Download All"
                } else {
                    menu.findItem(R.id.action_download).title = "Download"
                }
            }
        }
        // The listener keeps this item, its position and the anchor view for whichever action is
        // chosen.
        popup.setOnMenuItemClickListener(MyMenuItemClickListener(feedItem, itemPosition, v))
        popup.show()
    }

    /**
     * Each friend profile replaces the current activity rather than stacking on it.
     */
    private fun goToUserFriendProfile(userFrinedId: String) {
        val intent = Intent(activity, FriendProfileActivity::class.java)
        intent.putExtra("friendId", userFrinedId)
        startActivity(intent)
        activity?.finish()
        if (CheckOsVersion.isPreLollipop()) {
            if (activity != null) {
                activity?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            }
        }
    }

    /**
     * The dialog builder needs an attached activity; without one this returns silently.
     */
    private fun showReportPopupMenu(v: View, feedItem: FeedItem, itemPosition: Int) {
        val alertbox = AlertDialog.Builder(activity ?: return)
        alertbox.setMessage("Are you sure you want to report this post?")
        alertbox.setCancelable(true)
        alertbox.setPositiveButton("YES") { dialog, _ ->

            // coming back here after user decision

            val postedId = feedItem.getPostId()
            val posted_to_id = feedItem.getPostedUserId()
            // The report is sent before the local update, and it is sent even when the list or
            // adapter is gone.
            doReport(postedId, posted_to_id)

            if (feedItems.size > 0) {
                if (feedAdapter != null) {
                    Toast.makeText(activity, "Post Reported", Toast.LENGTH_SHORT).show()
                    // The item is marked as reported by the current user, which makes
                    // showInactiveReportPopupMenu offer un-report for it later.
                    feedItem.setReported(true)
                    feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId())
                    feedAdapter!!.notifyItemChanged(itemPosition, feedItem)
                    feedAdapter!!.notifyDataSetChanged()
                }
            }
        }
        alertbox.setNegativeButton("NO") { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = alertbox.create()
        alertDialog.show()
    }

    // Show pop up menu
    private fun showInactiveReportPopupMenu(v: View, feedItem: FeedItem, itemPosition: Int) {
        // Returns silently when the fragment is detached.
        val popup = PopupMenu(activity ?: return, v)
        val inflater = popup.menuInflater
        // The current user, as the reporter, gets the un-report menu; anyone else gets the
        // contact-moderator menu.
        if (feedItem.getReportedUserId().equals(AppController.getInstance().getPrefManager().getUser().getId(), ignoreCase = true)) {
            inflater.inflate(R.menu.un_report, popup.menu)
        } else {
            inflater.inflate(R.menu.report_contact_moderator, popup.menu)
        }
        popup.setOnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.action_un_report) {
                val alertbox = AlertDialog.Builder(activity ?: return@setOnMenuItemClickListener true)
                alertbox.setMessage("Are you sure you want to un report this post?")
                alertbox.setCancelable(true)
                alertbox.setPositiveButton("YES") { dialog, _ ->

                    // coming back here after user decision

                    val reportId = feedItem.getReportId()
                    val postId = feedItem.getPostId()
                    // The un-report request is sent first; the flag is then cleared locally, but
                    // only if the list and adapter are still there.
                    undoReport(reportId, postId)
                    if (feedItems.size > 0) {
                        if (feedAdapter != null) {
                            Toast.makeText(activity, "Post Un Reported", Toast.LENGTH_SHORT).show()
                            feedItem.setReported(false)
                            feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId())
                            feedAdapter?.notifyItemChanged(itemPosition, feedItem)
                            feedAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                alertbox.setNegativeButton("NO") { dialog, _ ->
                    dialog.dismiss()
                }
                val alertDialog = alertbox.create()
                alertDialog.show()
            } else if (item.itemId == R.id.action_report_contact_moderator) {
                // Opens a mail chooser addressed to support with a fixed subject and an empty
                // body.
                val email = Intent(Intent.ACTION_SEND)
                email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
                email.putExtra(Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.")
                email.putExtra(Intent.EXTRA_TEXT, "")

                //need this to prompts email client only
                email.type = "message/rfc822"
                startActivity(
                        Intent.createChooser(email, "Send Email Via"))
            }
            // Every item click is reported as handled, including ones that match neither branch.
            true
        }
        popup.show()
    }

    // Do un report
    private fun undoReport(reportId: String?, postId: String) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return
        }
        val api = ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val reportedId = reportId ?: ""
        val call = api.undoReportPost(reportedId, apiKey, "", postId, "")
        Log.d(TAG, "---------------- undoReport: reportId $reportedId")
        Log.d(TAG, "---------------- undoReport: postId $postId")
        call.enqueue(object : Callback<Report?> {
            public override fun onResponse(call: Call<Report?>, response: Response<Report?>) {
                Gson().toJson(response.body())
                Log.d(TAG, "----------------  undoReport: response $response")
                if (response.body() != null && response.isSuccessful) {
                    if (response.body() != null && !response.body()!!.isErrorStatus) {
                        Log.d("undoReport", "onSuccess")
                    }
                }
            }

            public override fun onFailure(call: Call<Report?>, t: Throwable) {
                Log.d("undoReport", "onFailure")
            }
        })
    }

    // Show delete post dialog
    private fun showDeletePostDialog(context: Context, id: String, postId: String, albumID: String, itemPosition: Int) {
        // Nothing is shown when the fragment is detached.
        val alertbox = AlertDialog.Builder(activity ?: return)
        alertbox.setMessage("Are you sure you want to delete this post?")
        alertbox.setCancelable(true)
        alertbox.setPositiveButton("DELETE") { dialog, _ ->
            if (feedItems.size > 0) {
                // The row is removed from the list before the request is sent, so it disappears
                // even if the server call fails, until the next load.
                feedItems.removeAt(itemPosition)
                feedAdapter?.notifyDataSetChanged()
            }
            deletingPost(id, postId, albumID)
        }
        alertbox.setNegativeButton("CANCEL") { dialog, _ -> dialog.dismiss() }
        val alertDialog = alertbox.create()
        alertDialog.show()
    }

    // Deleting post
    private fun deletingPost(id: String, postId: String, albumID: String) {
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return
        }
        val api = ApiClient.getClient("https://app.example/").create(ApiInterface::class.java)
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId = AppController.getInstance().getPrefManager().getUser().getId()
        val call: Call<DeletePost> = api.deletePost(userId, postId, albumID, apiKey)
        call.enqueue(object : Callback<DeletePost> {
            override fun onResponse(call: Call<DeletePost>, response: Response<DeletePost>) {
            }

            override fun onFailure(call: Call<DeletePost>, t: Throwable) {
            }
        })
    }

    /**
     * The same report flow as showReportPopupMenu for a video row. Any exception while building
     * the dialog is caught and printed.
     */
    override fun onMoreVideoClick(v: View, itemPosition: Int, holder: NestedPlayerViewHolder) {
        try {
            if (activity == null) {
                return
            }
            val feedItem = feedItems[itemPosition]
            val alertbox = AlertDialog.Builder(activity!!)
            alertbox.setMessage("Are you sure you want to report this post?")
            alertbox.setCancelable(true)
            alertbox.setPositiveButton("YES") { dialog, _ ->
                Handler().post {
                    val postedId = feedItem.getPostId()
                    val posted_to_id = feedItem.getPostedUserId()
                    doReport(postedId, posted_to_id)
                }
                if (feedItems.size > 0) {
                    if (feedAdapter != null) {
                        Toast.makeText(activity, "Post Reported", Toast.LENGTH_SHORT).show()
                        feedItem.setReported(true)
                        feedItem.setReportedUserId(AppController.getInstance().getPrefManager().getUser().getId())
                        feedAdapter!!.notifyItemChanged(itemPosition, feedItem)
                        feedAdapter!!.notifyDataSetChanged()
                    }
                }
            }
            alertbox.setNegativeButton("NO") { dialog, _ ->
                dialog.dismiss()
            }
            val alertDialog = alertbox.create()
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Share points for the post's author are requested before the share sheet opens, whether or
     * not the user completes the share. The link then uses the id that matches the feed type:
     * cmId, powId, educationId, storyId, or postId for video and every other type.
     */
    override fun onSharePostClick(v: View, adapterPosition: Int) {
        val feedItem = feedItems[adapterPosition]
        val posted_user = feedItem.getPostedUserId()
        CallAppShareCountForPoints(posted_user)
        if (feedItem.getFeedType().equals("companyMonth", ignoreCase = true)) {
            shareContentAwardCompanyMonth(feedItem)
        } else if (feedItem.getFeedType().equals("personWeek", ignoreCase = true)) {
            shareContentAwardPersonWeek(feedItem)
        } else if (feedItem.getFeedType().equals("videoFeed", ignoreCase = true)) {
            shareContentVideo(feedItem)
        } else if (feedItem.getFeedType().equals("educationFeed", ignoreCase = true)) {
            shareEduPost(feedItem)
        } else if (feedItem.getFeedType().equals("storyFeed", ignoreCase = true)) {
            shareInsideStoryPost(feedItem)
        } else {
            shareContent(feedItem)
        }
    }

    private fun shareInsideStoryPost(feedItemPostShare: FeedItem) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val link = feedItemPostShare.storyId
            var encodebase64 = ""
            try {
                // The id's UTF-8 bytes are Base64-encoded with DEFAULT flags and appended to the
                // story path.
                val data = link.toByteArray(charset("UTF-8"))
                encodebase64 = Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://app.example/inside-story/" + encodebase64)
            startActivity(Intent.createChooser(shareIntent, "Share app via"))
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    private fun shareEduPost(feedItemPostShare: FeedItem) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val link = feedItemPostShare.educationId
            var encodebase64 = ""
            try {
                // Same encoding as the story share, appended to the educational path.
                val data = link.toByteArray(charset("UTF-8"))
                encodebase64 = Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://app.example/ms/educational/" + encodebase64)
            startActivity(Intent.createChooser(shareIntent, "Share app via"))
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onVoteViewAllClick(v: View, adapterPosition: Int) {
        TODO("Not yet implemented")
    }

    /**
     * The shared text holds only the post link. Before that, the author's picture may be fetched
     * into external storage under a file name taken from the part of profilePic after
     * "user_profile/", e.g. "…user_profile/p1.jpg" gives "p1.jpg".
     */
    private fun shareContent(feedItemPostShare: FeedItem) {
        try {
            var fileName: String? = null
            var path: File?
            var encodebase64 = ""
            if (feedItemPostShare.profilePic.contains("user_profile")) {
                val posted_profile_url = feedItemPostShare.profilePic
                val separated = Regex("user_profile/").split(posted_profile_url, limit = 0)
                fileName = separated[1]
            }
            val root = Environment.getExternalStorageDirectory()
            path = File(root.absolutePath + "/Pictures/SolroRen/" + fileName)
            // A missing file starts imageDownload when the write permission is granted, and a
            // permission request otherwise. The share continues either way and does not wait for
            // the download.
            if (!path.exists()) {
                if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestExternalStoragePermission()
                } else {
                    imageDownload(activity, feedItemPostShare.profilePic).execute(feedItemPostShare.profilePic)
                }
            }
            path.setReadable(true, false)
            val link = feedItemPostShare.postId
            try {
                val data = link.toByteArray(charset("UTF-8"))
                encodebase64 = Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // The post id is encoded as in the other share methods and appended to the feed post
            // path.
            val share = Intent(Intent.ACTION_SEND)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            share.putExtra(Intent.EXTRA_TEXT, "Check out this https://app.example/ms/feedpost/" + encodebase64)
            share.type = "text/plain"
            activity!!.startActivity(Intent.createChooser(share, "Share image via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both branches send the same request with code 1; the result goes to the host activity.
     * Nothing here repeats the share or save after a grant, so the user has to tap again.
     */
    private fun requestExternalStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        } else {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * Shares the video link built from the Base64 of postId.
     */
    private fun shareContentVideo(feedItemPostShare: FeedItem) {
        println("shareContentVideo FeedFragment here ")
        try {
            val link = feedItemPostShare.postId
            var encodebase64 = ""
            try {
                val data = link.toByteArray(charset("UTF-8"))
                encodebase64 = Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val share = Intent(Intent.ACTION_SEND)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            share.putExtra(Intent.EXTRA_TEXT, "Check out this https://app.example/ms/video/" + encodebase64)
            share.type = "text/plain"
            startActivity(Intent.createChooser(share, "Share video via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Person-of-the-week awards are shared by powId.
     */
    private fun shareContentAwardPersonWeek(feedItemPostShare: FeedItem) {
        try {
            val link = feedItemPostShare.powId
            var encodebase64 = ""
            try {
                val data = link.toByteArray(charset("UTF-8"))
                encodebase64 = Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val share = Intent(Intent.ACTION_SEND)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            share.putExtra(Intent.EXTRA_TEXT, "Check out this https://app.example/msweekperson/" + encodebase64)
            share.type = "text/plain"
            startActivity(Intent.createChooser(share, "Share app via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Company-of-the-month awards are shared by cmId.
     */
    private fun shareContentAwardCompanyMonth(feedItemPostShare: FeedItem) {
        try {
            val link = feedItemPostShare.cmId
            var encodebase64 = ""
            try {
                val data = link.toByteArray(charset("UTF-8"))
                encodebase64 = Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val share = Intent(Intent.ACTION_SEND)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            share.putExtra(Intent.EXTRA_TEXT, "Check out this https://app.example/msmonthcompany/" + encodebase64)
            share.type = "text/plain"
            startActivity(Intent.createChooser(share, "Share image via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The arguments go in the order user id, api key, author id, which is the order
     * SharePostPoints reads as indices 0, 1 and 2.
     */
    private fun CallAppShareCountForPoints(posted_to_id: String?) {
        val apiKey = UserUtils.getApiKey(context)
        val LoggedUserId = UserUtils.getLoggedUserId(context)
        val mActivity: Activity = requireActivity()
        val postSharePoints = SharePostPoints(mActivity)
        postSharePoints.execute(LoggedUserId, apiKey, posted_to_id)
    }

    /**
     * Video, education and story posts broadcast their video downloads. Any other post saves the
     * single picture at postition, which the overflow menu always passes as 0.
     */
    override fun onDownloadPostClick(v: View, adapterPosition: Int, postition: Int) {
        val feedItem = feedItems[adapterPosition]
        if (feedItem.getFeedType().equals("videoFeed", ignoreCase = true) || feedItem.getFeedType().equals("educationFeed", ignoreCase = true) || feedItem.getFeedType().equals("storyFeed", ignoreCase = true)) {
            downloadContentVideo(feedItem)
        } else {
            doSave(feedItem.getPictureUrl().get(postition).images)
        }
    }

    /**
     * Without the write permission it only asks for it. Offline, nothing happens and no message is
     * shown. Saved names use the current time to the second, so two saves within the same second
     * get the same name.
     */
    private fun doSave(image: String?) {
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestExternalStoragePermission()
        } else {
            if (CheckNetworkConnection.isConnectionAvailable(context)) {
                val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val fname = "MS_IMG_$timeStamp"
                if (image != null && !image.equals("", ignoreCase = true)) {
                    GetImages(image, null, fname).execute()
                }
            }
        }
    }

    // download video
    private fun downloadContentVideo(feedItemPostDownload: FeedItem) {
        if (feedItemPostDownload.getVideoUrl() != null && feedItemPostDownload.getVideoUrl().size > 0) {
            Log.i(TAG, "shareContentVideo FeedFragment here " + feedItemPostDownload.getVideoUrl().size)
            for (videos in feedItemPostDownload.getVideoUrl()) {
                try {
                    val intent = Intent(XmppJobIntentService.getDownloadVideo())
                    intent.putExtra("DOWNLOAD_URL", videos.download)
                    intent.setPackage(context!!.packageName)
                    activity!!.sendBroadcast(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Paging is driven by the scroll listener set in onViewCreated, not by this callback.
     */
    override fun onLoadMore(position: Int) {
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
        // Playback resumes through the same delayed selector change used for visibility.
        resumeExoPlayer()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")
        // Stopping sets NONE; since any post still pending reads the field when it runs, it
        // applies NONE too.
        releaseExoPlayer()
    }

    /**
     * The runnable reads selector when it runs, not when it is posted. Whichever of this,
     * resumeExoPlayer or setUserVisibleHint last set it decides what every pending post applies.
     */
    private fun releaseExoPlayer() {
        selector = PlayerSelector.NONE
        handler.postDelayed({
            if (requireView().findViewById<Container>(R.id.recyclerViewFeeds) != null) {
                requireView().findViewById<Container>(R.id.recyclerViewFeeds).setPlayerSelector(selector)
            }
        }, 500.toLong())
    }

    /**
     * Same as releaseExoPlayer, but allowing playback.
     */
    private fun resumeExoPlayer() {
        selector = PlayerSelector.DEFAULT
        handler.postDelayed({
            if (requireView().findViewById<Container>(R.id.recyclerViewFeeds) != null) {
                requireView().findViewById<Container>(R.id.recyclerViewFeeds).setPlayerSelector(selector)
            }
        }, 500.toLong())
    }

    /**
     * An inner class, so it works on the fragment's own feedItems, activity and dialogs for the
     * row it was built for.
     */
    private inner class MyMenuItemClickListener(private val feedItem: FeedItem, private val itemPosition: Int, private val view: View) : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_edit -> {
                    // Editing opens the composer with the status text, the whole item as JSON
                    // under "tagData", and the post id.
                    val intent = Intent(activity, StatusActivity::class.java)
                    intent.putExtra("page", "userFriendProfile")
                    intent.putExtra("editPost", feedItem.getStatus())
                    intent.putExtra("tagData", Gson().toJson(feedItem))
                    intent.putExtra("postId", "" + feedItem.getPostId())
                    activity?.startActivity(intent)
                    if (CheckOsVersion.isPreLollipop()) {
                        activity?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    }
                    return true
                }

                // The delete dialog opens only while the list is non-empty and the fragment is
                // attached; the item is still consumed either way.
                R.id.action_delete -> {
                    if (feedItems.size > 0) {
                        if (activity != null) {
                            showDeletePostDialog(activity!!, feedItem.getPostedUserId(), feedItem.getPostId(), feedItem.getAlbumId(), itemPosition)
                        }
                    }
                    return true
                }

                R.id.action_report -> {
                    onReport(view, null, itemPosition)
                    return true
                }

                // Downloads go through the row handler with picture index 0.
                R.id.action_download -> {
                    onDownloadPostClick(view, itemPosition, 0)
                    return true
                }

                else -> {}
            }
            // Ids not handled above are left for the menu to process.
            return false
        }

    }

    /**
     * A paging helper for a LinearLayoutManager list. It waits while a load is pending, treats any
     * growth in the item count as that load finishing, and asks for the next page once the last
     * visible row reaches the end of the list.
     */
    abstract class EndlessParentScrollListener protected constructor(
            private val mLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        /**
         * Starts at 0, so the first onLoadMore receives page 1.
         */
        private var currentPage = 0
        private var previousTotalItemCount = 0
        /**
         * Starts true, so nothing is requested until the item count first grows past zero.
         */
        private var loading = true

        /**
         * Lets the owner change the wait state, for example setting it to false after a failed
         * load so the end of the list can trigger again.
         */
        fun setLoading(loading: Boolean) {
            this.loading = loading
        }

        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            val llm = view.layoutManager as LinearLayoutManager?
            llm!!.findFirstVisibleItemPosition()
            val currView = view.getChildAt(view.childCount - 1)
            if (currView != null) {
                val diff = currView.bottom - (view.height + view
                        .scrollY)
            }
            // Read from the manager passed in at construction, not from the view's own manager.
            val totalItemCount = mLayoutManager.itemCount
            // If the total item count is zero and the previous isn't, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                // The page count restarts whenever the list shrinks; the wait state is set again
                // only when the list becomes empty.
                currentPage = 0
                previousTotalItemCount = totalItemCount
                if (totalItemCount == 0) {
                    loading = true
                }
            }
            // dy < 0 calls onScrollDown and dy > 0 calls onScrollUp.
            if (dy < 0) {
                onScrollDown()
            }

            if (dy > 0) {
                onScrollUp()
            }

            if (view.canScrollVertically(-1)) {
                onScrollTopReached()
            }
            if (view.canScrollVertically(1)) {
                onScrollBottomReached()
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && totalItemCount > previousTotalItemCount) {
                loading = false
                previousTotalItemCount = totalItemCount
            }

            if (loading) {
                return
            }

            val visibleItemCount = mLayoutManager.childCount
            // Example: with 20 items, the first visible at 12 and 8 visible, 12 + 8 >= 20, so the
            // page becomes 1 and onLoadMore(1, 20) is called; nothing more is asked until the
            // count grows past 20.
            if (mLayoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                currentPage++
                onLoadMore(currentPage, totalItemCount)
                loading = true
            }
            super.onScrolled(view, dx, dy)
        }

        // Defines the process for actually loading more data based on page
        abstract fun onLoadMore(page: Int, totalItemsCount: Int)

        abstract fun onScrollUp()

        abstract fun onScrollDown()

        abstract fun onScrollTopReached()

        abstract fun onScrollBottomReached()
    }

    companion object {
        /**
         * The whole profile is stored as JSON, and friendId is taken from userProfileData[0], so
         * the profile passed in needs at least one entry or this throws.
         */
        fun newInstance(fragText: UserFriendProfile): WallFragment {
            val f = WallFragment()
            val b = Bundle()
            b.putString("fragText", Gson().toJson(fragText))
            b.putString("friendId", fragText.userProfileData[0].userid)
            f.setArguments(b)
            return f
        }
    }

    /**
     * Its background step only builds and queues a Volley GET and returns null. The request itself
     * runs on Volley's threads, so "Completed" is logged once it is queued, not when the server
     * answers.
     */
    class SharePostPoints(activity: Activity) : AsyncTask<String?, Void?, String?>() {
        private val TAG = WallFragment::class.java.simpleName
        /**
         * Kept so that a request queue can be built from it in doInBackground.
         */
        val activity1: Activity = activity

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "Started: ")
        }

        @Deprecated("Deprecated in Java")
        protected override fun onPostExecute(aVoid: String?) {
            super.onPostExecute(aVoid)
            Log.d(TAG, "Completed: ")
        }

        @Deprecated("Deprecated in Java")
        protected override fun doInBackground(vararg strings: String?): String? {
            // Arguments are read by index: 0 is the logged-in user, 1 the api key, 2 the post's
            // author. The URL places them as user, author, key.
            val LoggedUserId = strings[0]
            val PostedUserId = strings[2]
            val apiKey = strings[1]
            val URL = AppController.getURL() + "android/sharePostPoints/" + LoggedUserId + "/" + PostedUserId + "/" + apiKey + "/"
            val stringRequest = object : StringRequest(Request.Method.GET, URL, com.android.volley.Response.Listener<String> { response: String ->
                try {
                    // The reply is parsed for its error flag and status text; malformed JSON is
                    // caught and printed.
                    val jsonObject = JSONObject(response)
                    Log.d("webservice123", "PostSharePoints  Response************* $response")
                    val error = jsonObject.getBoolean("error")
                    val errorMessage = jsonObject.getString("status")
                    if (!error && !error) {
                        if (errorMessage.equals("Point added succesfully.", ignoreCase = true)) {
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, com.android.volley.Response.ErrorListener { error: VolleyError? -> Log.d(TAG, "PostSharePoints failure ERROR$error") }) {}
            // A 10 second timeout with a backoff multiplier of 1.
            stringRequest.retryPolicy = DefaultRetryPolicy(10000,
                    0,  // 0 means no retry
                    1f)
            // Volley neither stores nor serves a cached reply for this URL.
            stringRequest.setShouldCache(false)
            // A new request queue is created from the stored activity on every run.
            val queue = Volley.newRequestQueue(activity1)
            queue.add(stringRequest)
            return null
        }
    }
}
