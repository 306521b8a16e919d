/*
 * Shows a friend's profile "about" section: business card images in a slider, location,
 * member-since date, bio, interests and role, plus a button that sends a card request. The profile
 * arrives as JSON in the fragment arguments and is parsed into data in onCreateView. onViewCreated
 * then fills the views through initViews and fetchCards. The first tap on the map link queries the
 * Nominatim search service for a boundary outline while a background Geocoder lookup supplies a
 * preferred marker position; the result is drawn and the map container revealed, and later taps
 * only toggle it. The send button posts through a Retrofit call and switches itself to "Requested"
 * on a reply not flagged as an error.
 */
package com.solroren.ProfileWorkQasim

import android.app.ProgressDialog
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONArrayRequestListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.gson.Gson
import com.solroren.FeedImagesSlideshowDialogFragment
import com.solroren.KotlinHelper.setTextCustom
import com.solroren.R
import com.solroren.activity.BussinesCardSlider.MySliderAdapter
import com.solroren.activity.BussinesCardSlider.PicassoImageLoading
import com.solroren.application.AppController
import com.solroren.model.SendRequest
import com.solroren.model.UserFriendProfile.UserFriendProfileData
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ss.com.bannerslider.Slider

/**
 * Implements OnMapReadyCallback for its own map handle, but the outline flow in getPolyJson
 * registers a separate callback object, which replaces map with the map it receives.
 */
class FriendAboutFragment : Fragment(), OnMapReadyCallback {
    /**
     * Parsed from the "fragText" argument in onCreateView; every later step reads it, so nothing
     * may touch it before onCreateView runs.
     */
    lateinit var data: UserFriendProfileData
    lateinit var imageSlider: Slider
    /**
     * Card image URLs for the slider. fetchCards clears and refills it, and the slide listeners
     * index it by slider position, so it must stay in step with the adapter's list.
     */
    private val images: MutableList<String> = ArrayList()

    lateinit var call: Call<SendRequest>

    private var mapSupportFragment: SupportMapFragment? = null
    var map: GoogleMap? = null
    /**
     * Marker position chosen in the Nominatim response handler, kept so the map-ready callback can
     * place its marker and camera at the same point.
     */
    var dLatitude = 0.0
    var dLongitude = 0.0
    /**
     * True until the first reveal of the map has faded the placeholder overlay; the timer in
     * onShowMapClicked starts only while it is true.
     */
    var first = true

    /**
     * Set by getPolyJson before the request goes out, so every later tap on the map link only
     * toggles visibility and never fetches again, whether or not the fetch succeeded.
     */
    private var isPolyCalled = false
    lateinit var dialog: ProgressDialog


    private var mFriendAboutFragment: Fragment? = null

    companion object {
        /**
         * Serializes only the first profile in the list, under "fragText"; an empty list throws on
         * the index, so callers must pass at least one entry.
         */
        fun newInstance(fragText: List<UserFriendProfileData>): FriendAboutFragment {
            val fragment = FriendAboutFragment()
            val args = Bundle()
            args.putString("fragText", Gson().toJson(fragText[0]))
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Keeps the delivered map and turns on its zoom buttons; a null map leaves both null, and the
     * safe calls then do nothing.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        val uiSettings = googleMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = true

    }


    /**
     * Placed into the mapFrag container when the map is shown and hidden when it is closed.
     */
    public var mapFragment = Fragment();





    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView: ")
        val view = inflater.inflate(R.layout.fragment_friend_about, container, false)
        // Prepares the networking library that getPolyJson uses for the Nominatim request.
        AndroidNetworking.initialize(activity)
        val gson = Gson()

        // Rebuilds the profile from the JSON written by newInstance. The views looked up below are
        // stored in lateinit fields that onViewCreated and the click handlers rely on.
        data = gson.fromJson(
            (arguments?.getString("fragText")),
            UserFriendProfileData::class.java
        )


        Log.d(TAG, "Name  : " + data.name)
        mFriendAboutFragment = this
        dialog = ProgressDialog(context)
        imageSlider = view.findViewById(R.id.imageSlider)
        btnSendRequest = view.findViewById(R.id.btnSendRequest)
        txtBusiness = view.findViewById(R.id.txt_business)
        scroll_view = view.findViewById(R.id.scroll_view)

        // Registers the Picasso image loader with the slider library before fetchCards attaches an
        // adapter in onViewCreated.
        Slider.init(PicassoImageLoading(context))
        // One-shot flag on the host activity: scroll to the bottom once, then clear it so a
        // recreated view opens at the top. The scroll is posted so it runs after layout has
        // measured the content.
        if (FriendProfileActivity.isScrollDown) {
            Log.d(TAG, "onCreateView: " + scroll_view.isFillViewport)
            scroll_view.post {
                scroll_view.fullScroll(
                    View.FOCUS_DOWN
                )
            }
            FriendProfileActivity.isScrollDown = false
        }
        return view
    }

    lateinit var btnSendRequest: Button
    lateinit var txtBusiness: TextView
    lateinit var scroll_view: NestedScrollView
    /**
     * Interest and role indexes parsed from the profile, refilled by initViews.
     */
    internal var selectedList: List<String> = ArrayList()
    internal var selectedRolesList: List<String> = ArrayList()


    /**
     * Read once when the fragment is constructed; entries in the profile's comma-separated
     * interest and role fields are numeric indexes into these lists.
     */
    private val mInterestData: List<String>? = UserUtils.CommodityList
    private val mInterestRoleData: List<String>? = UserUtils.roleList

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        Log.d(TAG, "onViewCreated:f " + data.cardFront)
        Log.d(TAG, "onViewCreated:b " + data.cardBack)
        Log.d(TAG, "onViewCreated:s " + data.cardShow)
        Log.d(TAG, "onViewCreated:p " + data.showPhone)
        // A cardShow of "0" shows the card slider and hides the placeholder; any other value takes
        // the hidden branch.
        if (data.cardShow.equals("0")) {
            Log.d(TAG, "onViewCreated: Show BsCard")
            requireView().findViewById<View>(R.id.relativeCardHide).visibility = View.GONE
            requireView().findViewById<View>(R.id.business_card_layout).visibility = View.VISIBLE
            // The !! throws if either card field is null; empty strings are allowed, and
            // fetchCards skips them.
            fetchCards(data.cardFront!!, data.cardBack!!)


            Log.d(TAG, "onViewCreated:" + images.size)
        } else {
            Log.d(TAG, "onViewCreated: Hide BsCard")
            requireView().findViewById<View>(R.id.business_card_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.relativeCardHide).visibility = View.VISIBLE
        }

        //if cardreq field have value then request has been sent

        if (data.cardreq != null && data.cardreq.length == 0) {
            // An empty, non-null cardreq sends a request for this friend's userid when tapped. A
            // null or non-empty value shows the already-requested state.
            btnSendRequest.setOnClickListener { sendRequest(data.userid) }
        } else {
            btnSendRequest.text = "Requested"
            btnSendRequest.setOnClickListener { Toast.makeText(activity, "Already sent request!", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Builds the slider from up to two card URLs, front first. For example, a non-empty c1 with an
     * empty c2 gives one image and a counter of "1/1". When both are empty, businessLayout is
     * hidden and no adapter is set.
     */
    private fun fetchCards(c1: String?, c2: String?) {
        images.clear()
        if (c1 != null && c1.length > 0) {
            Log.d("TAG", "onBindImageSlide  1: " + images.size)
            images.add(c1)
        }
        if (c2 != null && c2.length > 0) {
            Log.d("TAG", "onBindImageSlide 2 : " + images.size)
            images.add(c2)
        }
        if (images.size > 0) {
            if (images.size == 1) {
                requireView().findViewById<TextView>(R.id.txtPosition).text = "1/1"
            } else if (images.size == 2) {
                requireView().findViewById<TextView>(R.id.txtPosition).text = "1/2"
            }

            // The cast holds because images is created as an ArrayList.
            imageSlider.setAdapter(MySliderAdapter(
                images as ArrayList<String>, activity))
            // Slider positions are zero-based, so position 1 with two images shows "2/2".
            imageSlider.setSlideChangeListener { position ->
                Log.d("TAG", "onBindImageSlide : $position")
                Log.d("TAG", "onBindImageSlide : " + images.size)
                requireView().findViewById<TextView>(R.id.txtPosition).text =
                    (position + 1).toString() + "/" + images.size
            }
            // Tapping a slide opens that image in a dialog through the child fragment manager,
            // passing its URL under "image".
            imageSlider.setOnSlideClickListener { position ->
                val bundle = Bundle()
                bundle.putString("image", images[position])
                val ft = childFragmentManager.beginTransaction()

                val newFragment = FeedImagesSlideshowDialogFragment.newInstance()
                newFragment.arguments = bundle
                newFragment.show(ft, "slideshow")
            }
        } else {
            requireView().findViewById<View>(R.id.businessLayout).visibility = View.GONE
        }
    }

    /**
     * Returns silently when detached. Otherwise it shows the shared non-cancelable dialog on the
     * UI thread, because callers may run on other threads.
     */
    private fun showProgress() {
        if (activity == null) {
            return
        }
        activity!!.runOnUiThread {
            dialog.setMessage("Please Wait.....")
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Cancels the dialog created in onCreateView; does nothing when the fragment is detached.
     */
    private fun hideProgress() {
        activity?.runOnUiThread { dialog.cancel() }
    }

    /**
     * Sends a card request from the signed-in user to friendId. It stops quietly when no user is
     * stored, and when offline it shows a no-internet snackbar anchored on the map link.
     */
    private fun sendRequest(friendId: String) {
        val user = AppController.getInstance().prefManager.user
        if (user == null) {
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            showProgress()
            val apiService = ApiClient.getClient("https://solroren.example/").create(ApiInterface::class.java)
            val userId = AppController.getInstance().prefManager.user.id
            val apiKey = UserUtils.getApiKey(context)
            Log.i("webservice123", "==========================================$")
            Log.i("webservice123", "android/sendRequest @@@@@@@@@@@@@")
            Log.i("webservice123", "android/sendRequest userId $  $userId")
            Log.i("webservice123", "android/sendRequest friendId $  $friendId")
            Log.i("webservice123", "==========================================$")
            // Kept in the field so the call outlives this method. enqueue runs it asynchronously,
            // and Retrofit delivers the callbacks on the main thread by default on Android.
            call = apiService.sendRequest(userId, apiKey, friendId, "0")
            call.enqueue(object : Callback<SendRequest?> {
                override fun onResponse(call: Call<SendRequest?>,  response: Response<SendRequest?>) {
                    hideProgress()
                    Log.d("sendRequest", "onSuccess")
                    // A null body, or a reply flagged as error, leaves the button on its send
                    // listener, so the user can try again.
                    if (response.body() != null) {
                        val sendRequest = response.body()
                        val string = Gson().toJson(response.body())
                        Log.i("webservice123", "==========================================$  ")
                        Log.i("webservice123", "android/sendRequest Response $  $string")
                        if (!sendRequest!!.isError) {
                            Toast.makeText(context, sendRequest.status, Toast.LENGTH_LONG).show()
                            btnSendRequest.text = "Requested"
                            btnSendRequest.setOnClickListener { Toast.makeText(activity, "Already sent request!", Toast.LENGTH_SHORT).show() }
                            // Marks the cached profile as requested, matching what the button
                            // check in onViewCreated treats as already sent.
                            data.cardreq = "0"
                        }
                    }
                }

                // A transport failure only closes the dialog; the button keeps its send listener.
                override fun onFailure(call: Call<SendRequest?>, t: Throwable) {
                    Log.d(TAG, "onFailure: " + t.message)
                    hideProgress()
                }
            })
        } else {
            SnackBarDialog.showNoInternetError(requireView().findViewById(R.id.hide_show_map))
        }
    }

    /**
     * Toggles the map by the link's label text, so the label alone decides show or hide. Showing
     * places mapFragment in the mapFrag container again; hiding only hides it and leaves it
     * attached.
     */
    private fun onShowMapClicked() {
        if (requireView().findViewById<TextView>(R.id.hide_show_map).text.equals("[ show map ]")) {
            requireView().findViewById<TextView>(R.id.hide_show_map).text = "[ hide map ]"
            requireView().findViewById<View>(R.id.mapFragmentLayout).visibility = View.VISIBLE
            val manager = fragmentManager
            if (manager != null) {
                val transaction = manager.beginTransaction()
                if (transaction != null) {
                    val transaction1 = transaction.replace(
                        R.id.mapFrag, mapFragment)
                    // commitAllowingStateLoss lets the swap run even after the host has saved its
                    // state, accepting that the change may be lost on restore.
                    transaction1?.commitAllowingStateLoss()
                }
            }

            if (first) {
                // Only the finish at 500 ms matters; the ticks every 100 ms do nothing. On finish
                // the overlay turns transparent and the loading placeholder is hidden. This
                // happens once per fragment, since first then turns false.
                object : CountDownTimer(500, 100) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // The fragment's view may be gone when the timer fires, so it exits here
                        // instead of calling requireView.
                        val root = view ?: return
                        root.findViewById<View>(R.id.frameLayoutTransparent).setBackgroundColor(resources.getColor(R.color.transparent))
                        root.findViewById<View>(R.id.progressdummy).visibility = View.GONE
                        first = false
                    }
                }.start()
            }
        } else {
            requireView().findViewById<TextView>(R.id.hide_show_map).text = "[ show map ]"
            requireView().findViewById<View>(R.id.mapFragmentLayout).visibility = View.GONE
            val manager = fragmentManager
            if (manager != null) {
                val transaction = manager.beginTransaction()
                if (transaction != null) {
                    val transaction1 = transaction.hide(mapFragment)
                    transaction1?.commitAllowingStateLoss()
                }
            }
            requireView().findViewById<View>(R.id.mapFragmentLayout).clearAnimation()
        }
    }

    /**
     * Fills the profile views. The whole body runs in one try, so an exception at any step, such
     * as an interest index out of range, prints a stack trace and leaves the later views unfilled.
     */
    private fun initViews() {
        try {
            // The link is wired only when the layout holds it. It opens a full-screen map dialog
            // for the profile's city and location, and the cast requires the host context to be an
            // AppCompatActivity.
            if (requireView().findViewById<View?>(R.id.view_larger_map) != null) {
                requireView().findViewById<View>(R.id.view_larger_map).setOnClickListener {
                    val manager = (context as AppCompatActivity).supportFragmentManager
                    val ft = manager.beginTransaction()
                    val fragment = FullScreenMapFragment.newInstance(data.city, data.userLocation)
                    fragment.show(ft, "fullScreenMap")
                }
            }



            // Both parts need at least two characters to be joined, so "NY" with "US" shows "NY,
            // US". A one-letter city with any location falls to the city-only branch. With neither
            // part, the label shows "-" and the map link is hidden.
            if (data.city.length > 0 && data.city.length > 1 && data.userLocation.length > 0 && data.userLocation.length > 1) {
                if (requireView().findViewById<View?>(R.id.location) != null) {
                    requireView().findViewById<TextView>(R.id.location).setTextCustom(data.city.trim { it <= ' ' } + ", " + data.userLocation.trim { it <= ' ' })
                }
            } else if (data.city.length > 0) {
                if (requireView().findViewById<View?>(R.id.location) != null) {
                    requireView().findViewById<TextView>(R.id.location).setTextCustom(data.city.trim { it <= ' ' })
                }
            } else if (data.userLocation.length > 0) {
                if (requireView().findViewById<View?>(R.id.location) != null) {
                    requireView().findViewById<TextView>(R.id.location).setTextCustom(data.userLocation.trim { it <= ' ' })
                }
            } else {
                requireView().findViewById<TextView?>(R.id.location)?.setTextCustom("-")
                requireView().findViewById<View>(R.id.hide_show_map).visibility = View.GONE
            }

            // When the location label is visible, the location row shows and the map stays
            // collapsed until the link is tapped.
            if (requireView().findViewById<View?>(R.id.location) != null && requireView().findViewById<View>(R.id.location).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.locationLayout).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.mapFragmentLayout).visibility = View.GONE
            }

            // The first tap fetches the outline and shows the map when it arrives; later taps
            // toggle through onShowMapClicked.
            requireView().findViewById<View>(R.id.hide_show_map).setOnClickListener { v ->
                if (!isPolyCalled) {
                    showProgress()
                    try {
                        getPolyJson(data.city, data.userLocation)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    onShowMapClicked()
                }
            }

            //joined time
            if (data.joinedTime != null && !data.joinedTime.equals("", ignoreCase = true)) {
                var timestamp = UserUtils.parsingLong(data.joinedTime).toLong()
                // For example, 1,600,000,000 is under the bound and becomes 1,600,000,000,000,
                // while a value already in milliseconds passes through unchanged.
                if (timestamp < 1000000000000L) {
                    // values below this bound are in seconds, convert them to milliseconds
                    timestamp = timestamp * 1000
                }

                // Formats with the full month name in the device's default locale and time zone.
                val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                dateFormat.timeZone = Calendar.getInstance().timeZone
                val date = dateFormat.format(timestamp)
                requireView().findViewById<TextView>(R.id.memberSince).text = date
                requireView().findViewById<View>(R.id.memberSinceLayout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.memberSinceLayout).visibility = View.GONE
            }
            if (data.userBio != null && !data.userBio.equals("", ignoreCase = true)) {
                requireView().findViewById<TextView>(R.id.memberBio).text = data.userBio
                requireView().findViewById<View>(R.id.memberBioLayout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.memberBioLayout).visibility = View.GONE
            }


            // Splitting "3,7," gives ["3","7"] once trailing empties are dropped. An empty field
            // gives an empty list, which skips the lookup below. Entries are trimmed only when
            // they are parsed, so "3, 7" also works.
            val statusArray = data.userInterest.trim { it <= ' ' }.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            selectedList = listOf(*statusArray)

            val roleArray = data.userInterestRoles.trim { it <= ' ' }.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            selectedRolesList = listOf(*roleArray)


            val mTextViewValue = StringBuilder("")
            if (selectedRolesList.isNotEmpty() && (mInterestRoleData != null && mInterestRoleData.isNotEmpty())) {
                var i = 0
                while (i < selectedRolesList.size) {
                    if (i < selectedRolesList.size - 1) {
                        mTextViewValue.append(mInterestRoleData[UserUtils.parsingInteger(
                            selectedRolesList[i].trim { it <= ' ' }).toInt()]).append("<b> /</b> ")
                    } else {
                        mTextViewValue.append(mInterestRoleData[UserUtils.parsingInteger(
                            selectedRolesList[i].trim { it <= ' ' }).toInt()])
                    }

                    i++
                }
            }

            // The role text comes from postedUserDesignation, with "-" when it is null or empty.
            if (data.postedUserDesignation == null || data.postedUserDesignation.length == 0) {
                requireView().findViewById<TextView>(R.id.role_textviewadder_layout).text = "-"
            } else {
                requireView().findViewById<TextView>(R.id.role_textviewadder_layout).text = (data.postedUserDesignation.trim { it <= ' ' })
            }
            val mTextViewValue1 = StringBuilder("")

            // Each entry picks an item from mInterestData by index, and items are joined by a bold
            // slash. For example, "2" and "5" give item 2 + "<b> /</b> " + item 5, which
            // Html.fromHtml renders with the slash in bold. A null interest list leaves the view
            // untouched.
            if (mInterestData != null && selectedList.isNotEmpty()) {
                var i = 0
                while (i < selectedList.size) {
                    Log.d(TAG, "initViews: $selectedList")
                    if (i < selectedList.size - 1) {
                        mTextViewValue1.append(mInterestData[UserUtils.parsingInteger(
                            selectedList[i].trim { it <= ' ' }).toInt()]).append("<b> /</b> ")
                    } else {
                        mTextViewValue1.append(mInterestData[UserUtils.parsingInteger(
                            selectedList[i].trim { it <= ' ' }).toInt()])
                    }
                    i++
                }
                requireView().findViewById<TextView>(R.id.intrested_textviewadder_layout)
                    .text = Html.fromHtml(mTextViewValue1.toString())
            }

            // Shows "-" when the field is null or empty, otherwise the text as is.
            if (data.userHereForNew == null || data.userHereForNew.length == 0) {
                requireView().findViewById<TextView>(R.id.buysell_textviewadd_layout).text = "-"
            } else {
                requireView().findViewById<TextView>(R.id.buysell_textviewadd_layout).text = data.userHereForNew
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the search text from city and country, so "Paris" and "France" give "Paris France".
     * It asks Nominatim for JSON with GeoJSON outlines. The listener object also serves as the
     * map-ready callback, so it can draw its marker and outline on the map it receives.
     */
    fun getPolyJson(cityName: String, countryName: String) {
        var search = cityName
        if (cityName.length > 0 && countryName.length > 0) {
            search = "$cityName $countryName"
        } else if (cityName.length > 0) {
            search = cityName
        } else if (countryName.length > 0) {
            search = countryName
        }

        isPolyCalled = true

        val finalSearch = search
        AndroidNetworking.get("https://nominatim.openstreetmap.org/search")
            .addQueryParameter("q", search)
            .addQueryParameter("polygon_geojson", "1")
            .addQueryParameter("format", "json")
            .setTag("test")
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONArray(object : JSONArrayRequestListener, OnMapReadyCallback {
                // Geocoder results for this search; null until the background lookup finishes,
                // then reused when onResponse runs a second time.
                private var geocoded: ArrayList<LatLng>? = null
                // Outline built from the response, kept so onMapReady can add it to the map
                // delivered later.
                private var outline: PolygonOptions? = null

                override fun onResponse(response: JSONArray?) {
                    try {
                        Log.i("FriendAboutFragment", "Response==$  " + Gson().toJson(response))
                        if (response == null || response.length() == 0) {
                            SnackBarDialog.show(requireView().findViewById(R.id.hide_show_map), "No markers found ..")
                            hideProgress()
                            return
                        }

                        // On the first pass there is no geocoder result yet, so it runs
                        // getLatLongFromGeoCoder on a worker thread, since that lookup blocks. It
                        // then calls onResponse again on the UI thread with the same response. Any
                        // exception becomes an empty list, so the second pass falls back to the
                        // search result's lat and lon.
                        val allLatlangfrmLocation: ArrayList<LatLng> = geocoded ?: run {
                            Thread {
                                val found = try { getLatLongFromGeoCoder(finalSearch) } catch (e: Exception) { ArrayList<LatLng>() }
                                activity?.runOnUiThread { geocoded = found; onResponse(response) }
                            }.start()
                            return
                        }

                        // Only the first search result is used.
                        val o = response.getJSONObject(0)
                        val geojson = o.getJSONObject("geojson")
                        val polyOptions = PolygonOptions()
                        val coordinates = geojson.getJSONArray("coordinates")
                        // GeoJSON stores points as [longitude, latitude], so each LatLng takes
                        // index 1 and then index 0. Only a "Polygon" is drawn, from its first
                        // ring; any other type leaves the outline empty.
                        if ("Polygon" == geojson.getString("type")) {
                            val polylist = coordinates.getJSONArray(0)

                            for (i in 0 until polylist.length()) {
                                val point = polylist.getJSONArray(i)
                                Log.d("FriendAboutFragment", "" + point[0])
                                Log.d("FriendAboutFragment", "" + point[1])
                                polyOptions.add(LatLng(point.getDouble(1), point.getDouble(0)))
                            }
                        }

                        // prefer the geocoder position, fall back to the search result
                        val cityChooser = MarkerOptions()
                        if (allLatlangfrmLocation.size > 0) {
                            cityChooser.position(LatLng(
                                allLatlangfrmLocation.get(0).latitude, allLatlangfrmLocation.get(0).longitude))
                            dLatitude = allLatlangfrmLocation.get(0).latitude
                            dLongitude = allLatlangfrmLocation.get(0).longitude
                        } else {
                            cityChooser.position(LatLng(o.getDouble("lat"), o.getDouble("lon")))

                            dLatitude = o.getDouble("lat")
                            dLongitude = o.getDouble("lon")
                        }
                        cityChooser.title(data.name)
                        map?.addMarker(cityChooser)
                        map?.mapType = GoogleMap.MAP_TYPE_NORMAL
                        if (allLatlangfrmLocation.size > 0) {
                            // The camera jumps to zoom 9 on the current map; onMapReady later
                            // animates to zoom 3 on the same point.
                            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                LatLng(allLatlangfrmLocation.get(0).latitude, allLatlangfrmLocation.get(0).longitude), 9f))
                        } else {
                            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                LatLng(o.getDouble("lat"), o.getDouble("lon")), 9f))
                        }
                        // Asks the fragment in mapFrag for its map with this listener as the
                        // callback, so the onMapReady below runs rather than the fragment's own.
                        mapSupportFragment = childFragmentManager.findFragmentById(R.id.mapFrag) as SupportMapFragment
                        mapSupportFragment!!.getMapAsync(this)


                        polyOptions.strokeWidth(7.5f)
                        if (activity != null) {
                            polyOptions.strokeColor(ContextCompat.getColor(activity!!, R.color.black))
                        }
                        outline = polyOptions
                        map?.addPolygon(polyOptions)

                        // Reveals the map through onShowMapClicked, which shows it while the label
                        // still reads "[ show map ]".
                        onShowMapClicked()

                        hideProgress()
                    } catch (e: Exception) {
                        // A parse error, such as a missing "geojson" key, closes the dialog
                        // without showing the map.
                        e.printStackTrace()
                        hideProgress()
                    }
                }

                // Replaces the fragment's map with the one delivered here and adds a marker at the
                // saved dLatitude and dLongitude. It then re-adds the stored outline, which is
                // null if no response has been processed.
                override fun onMapReady(googleMap: GoogleMap?) {
                    map = googleMap
                    Log.d(TAG, "onMapReady friendAboutFragment-- ")
                    val cityChooser2 = LatLng(dLatitude, dLongitude)
                    val icon = MarkerOptions().position(cityChooser2).title(data.name)
                    map?.addMarker(icon)!!.position = cityChooser2
                    Log.d("FriendAboutFragment123", "onMapReady friendAboutFragment API latlng Not null-- ")
                    map?.animateCamera(CameraUpdateFactory.newLatLngZoom(cityChooser2, 3f))
                    outline?.let { map?.addPolygon(it) }
                }

                // Network and HTTP errors close the dialog and show the same "No markers found"
                // snackbar as an empty result, while isPolyCalled stays true.
                override fun onError(anError: ANError) {
                    hideProgress()
                    SnackBarDialog.show(requireView().findViewById(R.id.hide_show_map), "No markers found ..")
                    Log.d("FriendAboutFragment", "" + anError)
                }
            })
    }

    /**
     * Looks up at most five addresses for the search text and skips any that lack either
     * coordinate. It returns an empty list when no Geocoder is present or the lookup throws
     * IOException. The lookup may block, so it should run off the main thread.
     */
    private fun getLatLongFromGeoCoder(fullLocationSearch: String): ArrayList<LatLng> {
        var allLatLngList: ArrayList<LatLng> = ArrayList<LatLng>()
        var latLng: LatLng?
        if (Geocoder.isPresent()) {
            val geocoder = Geocoder(getContext())
            try {
                Log.d(TAG, "getLatLongFromGeoCoder: $fullLocationSearch")
                val allAddresses: MutableList<Address?> = geocoder.getFromLocationName(fullLocationSearch, 5)
                Log.d(TAG, "getLatLong: $allAddresses")
                // The list is replaced only after the lookup returns, sized to the result count,
                // so an IOException leaves the initial empty list.
                allLatLngList = ArrayList<LatLng>(allAddresses.size)

                if (allAddresses.isNotEmpty()) {
                    for (address in allAddresses) {
                        if (address!!.hasLatitude() && address.hasLongitude()) {
                            latLng = LatLng(address.latitude, address.longitude)
                            allLatLngList.add(latLng)
                        }
                    }
                }
            } catch (e: IOException) {
                Log.d(TAG, "getLatLongFromGeoCoder: " + e.message)
            }
        }

        return allLatLngList
    }

    /**
     * Logs the lifecycle step, then delegates to the superclass.
     */
    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView: ")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy: ")
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Initialized at construction, so it is set before any lifecycle callback logs with it.
     */
    val TAG = "FriendAboutFragment"
}
