/*
 * Shows one company's profile, loaded from a web service, and lets the user follow the company,
 * call, email, open the website, get directions, and see reviews or followers. onCreate reads the
 * company id and title from the launching intent, wires every click listener, then starts
 * LoadCompanyProfile. That request assigns companyDetails in onNext and fills the header views
 * from it. Most click handlers read companyDetails, so they expect that response to have arrived
 * first. Review results come back through intentReviewActivityLauncher and replace the rating
 * text.
 */
package com.solroren.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.solroren.FeedImagesSlideshowDialogFragment
import com.solroren.Home.Company.model.DetailsCompanyProfileAllBean
import com.solroren.ProfileWorkQasim.ReviewsActivity
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CompanyAllDetailsActivity2 : AppCompatActivity() {
    /**
     * Used only for the log line written after the email chooser starts.
     */
    val TAG = "company123"
    /**
     * Sent as the last argument of the profile request; nothing in this class changes it from "0".
     */
    var notId  = "0"
    /**
     * Filled through a string template in onCreate, so a missing extra becomes the literal text
     * "null" rather than an empty string.
     */
    var companyId: String = ""
    var companyName: String = ""
    /**
     * Assigned only in the profile request's onNext; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var companyDetails: DetailsCompanyProfileAllBean
    /**
     * Registered as a field initializer so the launcher exists before the activity is started.
     * Only a RESULT_OK return changes anything: its "avRating" extra replaces the rating text, and
     * a missing extra sets the text to null.
     */
    private val intentReviewActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            if (result?.resultCode == RESULT_OK) {
                findViewById<TextView>(R.id.tv_profile_rating).text = result.data?.getStringExtra("avRating")
            }
        }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must come before every findViewById call below, since those views come from this layout.
        setContentView(R.layout.activity_all_company_tabs2)

        val intent = intent!!
        // The template turns a null extra into "null", which is why the check below rejects "null"
        // as well as "". For example, no companyId extra gives "null", and
        // UserUtils.viewingPageCompanyId keeps its previous value.
        companyId = "${intent.getStringExtra("companyId")}"
        companyName = "${intent.getStringExtra("companyTitle")}"
        // companyId is a non-null String, so the block always runs and the inner condition does
        // the filtering.
        companyId?.let {
            if (!it.equals("", true) && !it.equals("null", true)) {
                UserUtils.viewingPageCompanyId = it
            }
        }
        // The name appears at once from the extra, before any network response.
        setText(findViewById<TextView>(R.id.tv_company_name), companyName)
        setClickListeners()
        LoadCompanyProfile()
    }
    /**
     * Needs a stored user and a connection; without a user it returns before building any request.
     * The userId read here is also used in onNext to decide whether the viewer owns the company.
     */
    private fun LoadCompanyProfile() {
        ProgressBarDialog.showLoader(this, true)
        if (AppController.getInstance().prefManager?.user == null) {
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(this)) {

            val apiService: ApiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
            val apiKey: String? = UserUtils.getApiKey(AppController.getInstance())
            val userId: String = AppController.getInstance().prefManager?.user!!.id
            Log.d("chat1234", "loadUserProfile() FriendProfileActivity userId==> " + userId);

            Log.i("webservice123","======================V4====================$  ")
            Log.i("webservice123","android/msFriendProfileFeeds Feeds @@@@@@@@@@@@@")
            Log.i("webservice123","android/msFriendProfileFeeds Feeds userId $  "+userId)
            Log.i("webservice123","android/msFriendProfileFeeds Feeds companyId $  "+companyId)
            Log.i("webservice123","android/msFriendProfileFeeds Feeds notId $  "+notId)
            Log.i("webservice123","==========================================$  ")

            // subscribeOn runs the request on a new thread, and observeOn brings the callbacks
            // back to the main thread so they can touch views.
            val call = apiService.profileCompanyNew2(userId, companyId, apiKey, notId)
            call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<DetailsCompanyProfileAllBean>() {
                    override fun onCompleted() {
                        Log.d("loadUserProfile", "on completed ");
                    }

                    // On failure the loader is dismissed and a toast shown; companyDetails stays
                    // unassigned.
                    override fun onError(e: Throwable) {
                        Log.d("loadUserProfile", "onError: " + e.message);
                        ProgressBarDialog.dismissLoader()
                        Toast.makeText(this@CompanyAllDetailsActivity2, "Unable to load company profile", Toast.LENGTH_LONG).show()

                    }

                    // Stores the response, dismisses the loader and shows the content view. The
                    // header is filled only when error is false and companyData is present.
                    override fun onNext(response: DetailsCompanyProfileAllBean) {
                        companyDetails = response
                        Log.d("loadUserProfile", response.toString())
                        ProgressBarDialog.dismissLoader()
                        findViewById<View>(R.id.content).visibility = View.VISIBLE;

                        if (!companyDetails.error) {


                            if (companyDetails.companyData != null) {

                                // Expects companyImages to hold at least one entry and loads index
                                // 0. bg_circle is shown if the image fails to load.
                                Glide.with(this@CompanyAllDetailsActivity2.applicationContext)
                                    .load(companyDetails.companyData.companyImages[0].url)
                                    .listener(ProfileImageListener(this@CompanyAllDetailsActivity2))
                                    .centerCrop()
                                    .error(R.drawable.bg_circle)
                                    .into(findViewById(R.id.iv_company) as ImageView)
                                setText(findViewById<TextView>(R.id.tv_company_followers),companyDetails.companyData.totalFollowers.toString())
                                setText(findViewById<TextView>(R.id.tv_company_following),companyDetails.companyData.totalFollowers.toString())
                                // avgRating is a String here and is parsed with toFloat below. For
                                // example, "4.5" sets the bar to 4.5f, while a non-numeric value
                                // throws NumberFormatException.
                                setText(findViewById<TextView>(R.id.overall_avg_rating),companyDetails.companyData.avgRating)
                                setText(findViewById<TextView>(R.id.tv_company_country),companyDetails.companyData.headQuaters)
                                // The badge is only ever made visible here; otherwise it keeps the
                                // visibility set by the layout.
                                if (companyDetails.companyData.verified){
                                    visible(findViewById<RelativeLayout>(R.id.rl_verified))
                                }
                                findViewById<RatingBar>(R.id.rating).rating = companyDetails.companyData.avgRating.toFloat()

                                // Kotlin's == compares the two id strings by value. A match shows
                                // the edit action and removes the menu button.
                                if (companyDetails.companyData.ownerId == userId){
                                    //user is Owner
                                    visible(findViewById<TextView>(R.id.edit_company))
                                    hide(findViewById<ImageView>(R.id.menuBtn))
                                }
                                // The checkbox mirrors the server's follow state; the follow card
                                // below sends the opposite of this value.
                                findViewById<CheckBox>(R.id.cb_follow).isChecked = companyDetails.companyData.isFollowing;
                            }

                        }
                    }

                })

        } else {
            // With no connection the loader is dismissed and only a toast is shown.
            ProgressBarDialog.dismissLoader()
            Toast.makeText(this, "Internet Problem", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * menuBtn and edit_company get empty listeners, so taps on them do nothing.
     */
    fun setClickListeners(){
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.menuBtn).setOnClickListener {  }
        findViewById<TextView>(R.id.edit_company).setOnClickListener {  }
        findViewById<ImageView>(R.id.iv_company).setOnClickListener {
            // Only companyData is checked; companyDetails itself must already be assigned.
            if (companyDetails.companyData != null) {
                gotoImageShow()
            }
        }
        findViewById<LinearLayout>(R.id.ll_followers).setOnClickListener {
            // A count of 0 makes the tap do nothing.
            if(companyDetails.companyData.totalFollowers > 0){
                gotoFollows(companyId,"Follower",companyDetails.companyData.totalFollowers)
            }
        }
        findViewById<LinearLayout>(R.id.ll_following).setOnClickListener {
            if(companyDetails.companyData.totalFollowers > 0)
                gotoFollows(companyId,"Following",companyDetails.companyData.totalFollowers)
        }
        findViewById<LinearLayout>(R.id.ll_reviews).setOnClickListener {
            gotoReviews()
        }
        findViewById<LinearLayout>(R.id.ll_call).setOnClickListener {
            gotoCall()
        }
        findViewById<LinearLayout>(R.id.ll_website).setOnClickListener {
            gotoWebsite()
        }
        findViewById<LinearLayout>(R.id.ll_email).setOnClickListener {
            // A null or empty email makes the tap do nothing, without any message.
            if(companyDetails.companyData.email != null && companyDetails.companyData.email != "")sendEmail(companyDetails.companyData.email)
        }
        findViewById<LinearLayout>(R.id.ll_direction).setOnClickListener {
            gotoDirection()
        }
        findViewById<CardView>(R.id.rl_following).setOnClickListener {
            // Sends the inverse of the current checkbox state, so a checked box asks to unfollow.
            doFollowOrUnfollowCompany(!findViewById<CheckBox>(R.id.cb_follow).isChecked)
        }

    }

    /**
     * ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps. The recipient goes in
     * EXTRA_EMAIL as a one-element array, and the subject and body are fixed texts. If no app can
     * handle the intent, ActivityNotFoundException is caught and a toast shown.
     */
    private fun sendEmail(recipient: String) {
        Log.i("Send email", "")
        val TO = arrayOf(recipient)
        val emailIntent = Intent(Intent.ACTION_SENDTO)

        emailIntent.data = Uri.parse("mailto:")


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message")


        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."))
            Log.i(TAG, "Finished sending email...")
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(
                this@CompanyAllDetailsActivity2,
                "There is no email client installed.",
                Toast.LENGTH_SHORT
            ).show()
        }

    }
    /**
     * Goes through the launcher rather than startActivity so a returned average rating can update
     * this screen.
     */
    fun gotoReviews(  ) {
        val i = Intent(applicationContext, ReviewsActivity::class.java);
        i.putExtra("isCompany", true);
        i.putExtra("companyId", companyId)
        i.putExtra("companyName", companyName)

        intentReviewActivityLauncher?.launch(i)

    }

    /**
     * Passes only the first image URL, under the "image" key, and shows the dialog with the tag
     * "slideshow".
     */
    fun gotoImageShow(){
        val bundle = Bundle()
        bundle.putString("image", companyDetails.companyData.companyImages[0].url)
        val ft = supportFragmentManager.beginTransaction()
        val newFragment = FeedImagesSlideshowDialogFragment.newInstance()
        newFragment.setArguments(bundle)
        newFragment.show(ft, "slideshow")
    }

    /**
     * Returns silently when no user is stored. The custom slide animation is applied only on
     * pre-Lollipop devices.
     */
    private fun gotoFollows(companyId: String, title: String , count : Int) {
        if (AppController.getInstance().prefManager?.user == null) {
            return
        }
        val intent = Intent(this@CompanyAllDetailsActivity2, CompanyFollowersActivity::class.java)
        intent.putExtra("companyId", companyId)
        intent.putExtra("number",count)
        intent.putExtra("title", title)
        startActivity(intent)
        if (CheckOsVersion.isPreLollipop()) {
            overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
        }
    }

    /**
     * Both follow and unfollow send the same doFollowCompany request; the wanted state reaches
     * only FollowOrUnfollowCallback. Like LoadCompanyProfile, it shows the loader before the user
     * check.
     */
    private fun doFollowOrUnfollowCompany(checked: Boolean) {
        ProgressBarDialog.showLoader(this, true)
        if (AppController.getInstance().prefManager?.user == null) {
            return
        }
        val apiService: ApiInterface = ApiClient.getClient("https://api.example/").create(ApiInterface::class.java)
        val apiKey: String? = UserUtils.getApiKey(AppController.getInstance())
        val userId: String = AppController.getInstance().prefManager?.user!!.id

        Log.i("webservice123","==========================================$  ")
        Log.i("webservice123","company/companyFollowByUser @@@@@@@@@@@@@")
        Log.i("webservice123","company/companyFollowByUser companyId $  "+companyId)
        Log.i("webservice123","company/companyFollowByUser userId $  "+userId)
        Log.i("webservice123","==========================================$ ")

        // The company id here comes from this activity's field. This call uses enqueue rather
        // than the Rx chain used for the profile.
        val call = apiService.doFollowCompany(userId,apiKey,companyId)
        call.enqueue(
            FollowOrUnfollowCallback(
                checked,this
            )
        )
    }

    /**
     * Builds a navigation URI from the coordinates. For example, lat 24.7 and _long 46.6 give
     * "google.navigation:q=24.7,46.6". setPackage limits it to Google Maps, so startActivity
     * throws ActivityNotFoundException if that app is absent.
     */
    fun gotoDirection(){
        val intent = Intent(android.content.Intent.ACTION_VIEW,
            Uri.parse("google.navigation:q=" + companyDetails.companyData.lat + "," + companyDetails.companyData._long))
        intent.setPackage("com.google.android.apps.maps")
        startActivity(intent)
    }
    /**
     * A null, empty or "-" phone value counts as not provided. Below API 23 the permission is
     * checked directly before calling. On API 23 and up, isCallPermissionGranted asks for it and
     * returns false when it was not yet granted, so no call is placed on that tap.
     */
    fun gotoCall(){
        if (companyDetails.companyData.phone == null || companyDetails.companyData.phone.equals("",true)
            || companyDetails.companyData.phone.equals("-",true)) {
            Toast.makeText(this,
                "Phone number not provided by this user",
                Toast.LENGTH_SHORT).show()
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                val callIntent = Intent(Intent.ACTION_CALL)
                callIntent.data = Uri.parse("tel:" + companyDetails.companyData.phone)
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                ) {
                    isCallPermissionGranted()
                    return
                }
                startActivity(callIntent)
            } else {
                if (isCallPermissionGranted()) {
                    // call_action dials the given phone number directly.
                    call_action(companyDetails.companyData.phone)
                }
            }
        }
    }
    fun gotoWebsite(){
        if (companyDetails.companyData.website == null
            || companyDetails.companyData.website.equals("",true)
            || companyDetails.companyData.website.equals("no",true)
            || companyDetails.companyData.website.equals("-",true)
        ) Toast.makeText(this, "No Website Address Found..", Toast.LENGTH_SHORT).show()
        else{
            var url: String = companyDetails.companyData.website;
            if (!url.equals("", true)) {
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
            }
            val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Returns true when CALL_PHONE is already granted or the device is below API 23. Otherwise it
     * starts the permission request with request code 1 and returns false at once, without waiting
     * for the answer.
     */
    private fun isCallPermissionGranted(): Boolean {
        var mAllowCall = true
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.v("TAG", "Permission is granted")
            } else {
                Log.v("TAG", "Permission is revoked")
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CALL_PHONE), 1)
                mAllowCall = false
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted")
        }
        return mAllowCall
    }

    /**
     * ACTION_CALL places the call without a dialer step, so it depends on the CALL_PHONE
     * permission checked by the callers.
     */
    private fun call_action(phoneNumber: String) {

        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:" + phoneNumber)
        startActivity(callIntent)

    }



    /**
     * Reads the screen height in pixels and 23dp converted to pixels. For example, density 3.0
     * gives space 69.0. It resets the collapsing layout to match_parent width, wrap_content height
     * and a zero top margin. The two measured values are only shown in a toast and the log.
     */
    fun initViews(){

        val displayMetrics = DisplayMetrics();
        this.windowManager.defaultDisplay.getMetrics(displayMetrics);
        val height = displayMetrics.heightPixels
        var density = resources.displayMetrics.density
        var space = density*23
        val lp: CollapsingToolbarLayout.LayoutParams = CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT)
        lp.topMargin = 0
        findViewById<LinearLayout>(R.id.layoutColapsingCompany).setLayoutParams(lp)
        Toast.makeText(this, "height = "+height+" --  space fb = "+space+"  --- ", Toast.LENGTH_LONG).show();
        Log.d("testttting", "height= "+height+" --  space fb = "+space+"  --- ")
    }


    /**
     * Thin wrappers that keep the view updates above short.
     */
    fun setText(textview: TextView, text: String) {
        textview.text = text
    }

    fun visible(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * GONE removes the view from layout entirely, unlike INVISIBLE, which keeps its space.
     */
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
