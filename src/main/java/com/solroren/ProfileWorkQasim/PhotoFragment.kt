/*
 * Shows a profile's photos in a RecyclerView that the user can switch between a three-column grid
 * and a one-column list, and lets a company owner add photos through a separate upload screen.
 * Profile and company data arrive as Gson JSON strings in the fragment arguments; onViewCreated
 * decodes them into pictureUrlList and the profile fields, which every later adapter rebuild
 * reads. Each layout switch builds a new adapter over the same shared list and records the mode in
 * isGrid, so an upload result can append a photo and redraw in the current mode. In list mode the
 * adapter calls back into this fragment for tag taps and hidden-post reports, which open profile
 * screens, a moderator email, or an un-report request sent with Retrofit.
 */
package com.solroren.ProfileWorkQasim

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.solroren.Home.Company.model.CompanyProfile
import com.solroren.ImageUploadActivity
import com.solroren.R
import com.solroren.adapters.GridLayoutAdapter
import com.solroren.adapters.LinearLayoutAdapter
import com.solroren.application.AppController
import com.solroren.model.PictureUrl
import com.solroren.model.Report
import com.solroren.model.UserFriendProfile
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the adapter's click listener, so LinearLayoutAdapter events are handled by the methods
 * below.
 */
class PhotoFragment : Fragment(), LinearLayoutAdapter.OnFeedItemClickListener {

    companion object {
        /**
         * Stores only "userData" and "pageName"; "companyId", "companyData", "isMyCompany" and
         * "isCamera" are then absent, so onViewCreated falls back to null or false for them.
         */
        fun newInstance(fragText: UserFriendProfile): PhotoFragment {
            val bundle = Bundle()
            bundle.putString("userData", Gson().toJson(fragText))
            bundle.putString("pageName", "photo")
            val fragment = PhotoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val TAG = "PhotoFragment"
    /**
     * Records which layout is on screen, so onActivityResult rebuilds the same one after an
     * upload.
     */
    private var isGrid: Boolean = false
    /**
     * Decides whether the add-photo button is shown.
     */
    private var isMyCompany: Boolean = false
    /**
     * When true, the upload screen opens as soon as the view is created.
     */
    private var isCamera: Boolean = false
    private var userFriendProfileData: UserFriendProfile.UserFriendProfileData? = null
    internal var mCompanyProfileData: CompanyProfile.CompanyData? = null
    internal var mProfile: CompanyProfile? = null
    /**
     * Shared by both adapters and by the upload and report handlers; both adapters receive this
     * same list, and onActivityResult appends to it before it rebuilds the adapter.
     */
    private var pictureUrlList: MutableList<PictureUrl>? = ArrayList()
    private var companyId: String? = null
    /**
     * Kept so the un-report handler can notify the list adapter; stays null until list mode has
     * been shown at least once.
     */
    private var linearLayoutAdapter: LinearLayoutAdapter? = null
    private var listener: LinearLayoutAdapter.OnFeedItemClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handed to LinearLayoutAdapter so its callbacks reach this fragment.
        listener = this

        if (arguments != null) {

            requireArguments().getString("pageName")
            companyId = requireArguments().getString("companyId")
            isMyCompany = requireArguments().getBoolean("isMyCompany", false)
            isCamera = requireArguments().getBoolean("isCamera", false)

            val gson = Gson()

            // Gson returns null for a null string, so an absent "userData" key leaves mUserData
            // null and takes the else branch.
            val mUserData = gson.fromJson(requireArguments().getString("userData"), UserFriendProfile::class.java)

            val comJson = requireArguments().getString("companyData")
            // With no "companyData" key mProfile is null, so the company branch below is skipped.
            mProfile = gson.fromJson(comJson, CompanyProfile::class.java)


            if (mUserData != null) {

                // A missing picture list keeps the empty ArrayList from the field initializer, so
                // later isEmpty checks still work.
                if (mUserData.pictureUrl != null) {
                    pictureUrlList = mUserData.pictureUrl
                }


                // Only the first entry of userProfileData is used; a null list leaves the field
                // null.
                userFriendProfileData = mUserData.userProfileData?.let {
                    it.get(0)
                }


            } else {
                userFriendProfileData = null
            }

            // Runs after the user block, so when both sources carry pictures the company's list
            // replaces the user's.
            if (mProfile != null) {

                if (mProfile!!.pictureUrl != null) {
                    pictureUrlList = mProfile!!.pictureUrl
                }


                mCompanyProfileData = mProfile!!.companyData.let {
                    it
                }


            } else {
                mCompanyProfileData = null
            }

        }

        when (isMyCompany) {
            true -> {
                requireView().findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
            }
            false -> {
                requireView().findViewById<FloatingActionButton>(R.id.fab).visibility = View.GONE
            }

        }

        // Launches the upload screen before the RecyclerView is configured; its result arrives
        // later through onActivityResult, after the setup below has run.
        if (isCamera) {
            upload()
        }


        UserUtils.setEmptyView(view.findViewById(R.id.empty), R.drawable.ic_no_photo, "No Photos", true)

        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).isNestedScrollingEnabled = true
        // Grid is the default view on first display.
        setGridLayoutManager()

        requireView().findViewById<ImageView>(R.id.grid).setOnClickListener {
            setGridLayoutManager()
        }

        requireView().findViewById<ImageView>(R.id.list).setOnClickListener {
            setLinearLayoutManager()
        }

        requireView().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            upload()
        }

    }

    /**
     * Request code 100 must match the check in onActivityResult, or the returned photo is ignored.
     */
    private fun upload() {
        val intent = Intent(activity, ImageUploadActivity::class.java)
        intent.putExtra("companyId", companyId)
        intent.putExtra("isMyCompany", isMyCompany)
        startActivityForResult(intent, 100)
    }

    /**
     * Only a successful result for request 100 with a decodable "pictureUrl" JSON extra changes
     * the list; a cancelled upload or a null photo leaves it as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            if (data != null) {

                val pictureUrl = Gson().fromJson(data.getStringExtra("pictureUrl"), PictureUrl::class.java)

                if (pictureUrl != null && pictureUrlList != null) {

                    pictureUrlList?.add(pictureUrl)

                    // Rebuilds whichever layout was active, for example an upload made in list
                    // mode appends the photo and recreates the list adapter.
                    if (isGrid) {
                        setGridLayoutManager()
                    } else {
                        setLinearLayoutManager()
                    }
                }

            }

        }
    }


    /**
     * Switches to a three-column grid, tints the grid icon with the primary color and clears the
     * list icon's tint to show which mode is active.
     */
    private fun setGridLayoutManager() {

        isGrid = true

        activity?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
            ?.let {
                requireView().findViewById<ImageView>(R.id.grid).setColorFilter(
                    it
                )
            }
        requireView().findViewById<ImageView>(R.id.list).colorFilter = null

        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).layoutManager = gridLayoutManager

        // A new adapter is created on every call, so the grid always reflects the current contents
        // of pictureUrlList.
        val photosAdapter = GridLayoutAdapter(activity, pictureUrlList, false)
        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).adapter = photosAdapter

        // Expects pictureUrlList to be non-null; an empty list hides the RecyclerView and shows
        // the "No Photos" view instead.
        if (pictureUrlList?.isEmpty()!!) {
            requireView().findViewById<View>(R.id.empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).visibility = View.VISIBLE
        }

    }

    /**
     * Mirrors setGridLayoutManager for a single-column list, but keeps the adapter in a field and
     * passes the profile data and click listener it needs.
     */
    private fun setLinearLayoutManager() {

        isGrid = false

        activity?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
            ?.let {
                requireView().findViewById<ImageView>(R.id.list).setColorFilter(
                    it
                )
            }
        requireView().findViewById<ImageView>(R.id.grid).colorFilter = null

        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).layoutManager = linearLayoutManager

        // Passing listener is what routes tag and report clicks from list rows back to onTagClick
        // and onInActiveReport.
        linearLayoutAdapter = LinearLayoutAdapter(activity, pictureUrlList, userFriendProfileData, mCompanyProfileData, listener)
        requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).adapter = linearLayoutAdapter


        if (pictureUrlList?.isEmpty()!!) {
            requireView().findViewById<View>(R.id.empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.grid_recycler_view).visibility = View.VISIBLE
        }


    }

    override fun onReport(v: View?, position: Int) {
        TODO("not implemented")
    }

    /**
     * Ignores the click when the list is null or empty; otherwise takes the item at position and
     * shows the report menu only while a network connection is available, otherwise a no-internet
     * snackbar.
     */
    override fun onInActiveReport(v: View?, position: Int) {
        if (pictureUrlList != null) {

            val pictureUrlListSize = pictureUrlList?.size!!
            if (pictureUrlListSize > 0) {

                val feedItem = pictureUrlList?.get(position)
                if (feedItem != null) {

                    if (CheckNetworkConnection.isConnectionAvailable(activity)) {

                        if (v != null) {
                            showInactiveReportPopupMenu(v, feedItem, position)
                        }

                    } else {
                        SnackBarDialog.showNoInternetError(v)
                    }

                }

            }

        }
    }

    /**
     * Picks the menu by comparing the post's reportedUserId with the logged-in user's id, ignoring
     * case: a match offers un-report, anything else offers contacting a moderator.
     */
    private fun showInactiveReportPopupMenu(v: View, feedItem: PictureUrl, itemPosition: Int) {

        val popup = PopupMenu(requireActivity(), v)
        val menuInflater = popup.menuInflater
        val reportedUserId = feedItem.reportedUserId


        if (reportedUserId.equals(AppController.getInstance().prefManager.user!!.id, ignoreCase = true)) {
            menuInflater.inflate(R.menu.un_report, popup.menu)
        } else {

            menuInflater.inflate(R.menu.report_contact_moderator, popup.menu)
        }

        popup.setOnMenuItemClickListener { item ->

            if (item.itemId == R.id.action_un_report) {

                val alertDialogBuilder = AlertDialog.Builder(requireActivity())
                alertDialogBuilder.setMessage("Are you sure you want to un report this post?")
                alertDialogBuilder.setCancelable(true)
                // Sends the un-report request, then updates the row right away without waiting for
                // the server's reply.
                alertDialogBuilder.setPositiveButton("YES") { dialog, id ->

                    val reportedId = feedItem.reportId
                    // postid must be non-null here; reportId may be null and undoReport turns it
                    // into an empty string.
                    val postId = feedItem.postid!!
                    undoReport(reportedId, postId)

                    if (pictureUrlList != null) {

                        val pictureUrlListSize = pictureUrlList?.size!!
                        // The local update needs the list adapter, so it runs only if list mode
                        // has been shown since the view was created.
                        if (pictureUrlListSize > 0 && linearLayoutAdapter != null) {

                            Toast.makeText(AppController.getInstance() as Context, "Post Un Reported", Toast.LENGTH_SHORT).show()
                            // Marks the post as not reported and sets the current user as
                            // reporter, so the next tap on this row compares against that id.
                            feedItem.reported = false
                            feedItem.reportedUserId = AppController.getInstance().prefManager.user!!.id

                            // The full data-set refresh after the item change redraws every row,
                            // not only this one.
                            linearLayoutAdapter?.notifyItemChanged(itemPosition, feedItem)
                            linearLayoutAdapter?.notifyDataSetChanged()
                        }

                    }

                }

                alertDialogBuilder.setNegativeButton("NO") { dialog, id -> dialog.dismiss() }

                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
            } else if (item.itemId == R.id.action_report_contact_moderator) {

                // Opens a chooser of email apps; the message/rfc822 type limits the choices to
                // apps that send email.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@photoapp.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Your post is hidden, Please contact moderator.")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.type = "message/rfc822"
                startActivity(Intent.createChooser(intent, "Send Email Via"))
            }

            // Returning true marks the menu click as handled for either item.
            true
        }

        popup.show()
    }

    /**
     * Sends the un-report call asynchronously; callers do not wait for it, and the callbacks only
     * log, so a failed request leaves the local row already marked as un-reported.
     */
    private fun undoReport(reportId: String?, postId: String) {

        // No logged-in user means no request at all.
        if (AppController.getInstance().prefManager.user == null) {
            return
        }

        var reprtId = ""

        if (reportId != null) {
            reprtId = reportId
        }

        val apiService = ApiClient.getClient("https://photoapp.example/").create(ApiInterface::class.java)

        val apikey = UserUtils.getApiKey(AppController.getInstance() as Context)

        // The empty strings fill the remaining parameters of undoReportPost; only report id, api
        // key and post id carry values here.
        val call = apiService.undoReportPost(reprtId, apikey, "", postId, "")

        Log.d(TAG, "---------------- undoReport: reportId $reprtId")
        Log.d(TAG, "---------------- undoReport: postId $postId")

        call.enqueue(object : Callback<Report> {

            override fun onResponse(call: Call<Report>, response: Response<Report>) {

                Log.d(TAG, "----------------  undoReport: response $response")

                // Success is logged only when the body exists, the HTTP status is successful and
                // isErrorStatus is false.
                if (response.body() != null && response.isSuccessful) {


                    val reportResponse = response.body()
                    if (reportResponse != null && !reportResponse.isErrorStatus) {


                        Log.d("undoReport", "onSuccess")

                    }
                }
        }

            override fun onFailure(call: Call<Report>, t: Throwable) {
                Log.d("undoReport", "onFailure")
            }
        })
    }

    override fun onMoreClick(v: View?, adapterPosition: Int) {
        TODO("not implemented")
    }

    /**
     * Ignores a null or empty tag id; otherwise a tag matching the logged-in user's id, ignoring
     * case, opens their own profile and any other id opens that friend's profile.
     */
    override fun onTagClick(view: View?, taggedId: String?) {

        if (taggedId != null && !taggedId.equals("", ignoreCase = true)) {

            if (taggedId.equals(AppController.getInstance().prefManager.user!!.id, ignoreCase = true)) {

                goToUserProfile()

            } else {

                goToUserFriendProfile(taggedId)

            }
        }

    }

    /**
     * Opens the logged-in user's own profile screen.
     */
    private fun goToUserProfile() {

        val intent = Intent(activity, MyProfileActivity::class.java)
        startActivity(intent)

        // The slide transition is applied only when CheckOsVersion.isPreLollipop() returns true.
        if (CheckOsVersion.isPreLollipop()) {
            activity?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    /**
     * Opens another user's profile, passing the id as the "friendId" extra.
     */
    private fun goToUserFriendProfile(postedUserId: String?) {

        val intent = Intent(activity, FriendProfileActivity::class.java)
        intent.putExtra("friendId", postedUserId)
        startActivity(intent)

        if (CheckOsVersion.isPreLollipop()) {
            activity?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }
}
