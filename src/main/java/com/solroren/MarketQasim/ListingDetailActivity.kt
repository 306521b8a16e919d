/*
 * Shows one market listing fetched from the server and lets the viewer contact its publisher,
 * favourite it or report it, and lets the owner edit or delete it. When the start intent carries
 * fromSellBuy "true", onCreate calls GetListingItemDetails. Its Rx callback stores the result
 * through onMarketListReady and then runs fillData_marketListItem to populate the views. Most
 * later actions read the shared listingDeailItem, so they depend on that fetch having finished.
 * The other server calls (favourite check and toggle, report, delete, server-sent email) go
 * through Retrofit with the logged-in user's id and API key, and their results update views, the
 * favourite star and the overlay that blocks a reported listing.
 */
package com.solroren.MarketQasim

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.MenuCompat
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.solroren.Chat.activity.ChatRoomActivity
import com.solroren.Chat.getChatId
import com.solroren.Chat.model.ChatUser
import com.solroren.Chat.model.Market
import com.solroren.Chat.toJid
import com.solroren.KotlinHelper.toast
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.model.ReportMarket
import com.solroren.utils.DeviceUtils
import com.solroren.utils.GuestLoginDialog
import com.solroren.utils.ProgressBarDialog
import com.solroren.utils.ProgressBarTransparentDialog
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_listing_detail.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ListingDetailActivity : AppCompatActivity(){
    private val TAG = "ListingDetailActivity"
    /**
     * Assigned only by onMarketListReady when the listing request succeeds; being lateinit,
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var listingDeailItem: DataMarket
    /**
     * Dial string built in fillData_marketListItem as phone code, a hyphen, then number; it stays
     * empty when the publisher gave no number.
     */
    var myHiddenPhoneNumber = ""
    /**
     * Lower-cased contactMeEmail of another user's listing; while it is empty, the email button
     * uses the server-sent compose dialog instead of a mail app.
     */
    var myHiddenEmail = ""
    /**
     * The options menu captured by onCreateOptionsMenu, into which fillData_marketListItem later
     * inflates the owner's menu.
     */
    private var menuList: Menu? = null
    val context: Context = this
    lateinit var marketlistingDetail: Listing
    /**
     * One indicator image per slider page, built in initSliderViewPager; a dot's index matches its
     * page position.
     */
    lateinit var dots: List<ImageView>
    var dotscount: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listing_detail)
        // Compose dialog for email sent through the server; it is built once here and reused by
        // every tap on the email button, so text typed earlier stays in its fields after Cancel.
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.custom_dialouge)
        val send_btn = dialog.findViewById<Button>(R.id.btnSentMail)
        val editSubject = dialog.findViewById<EditText>(R.id.editSubject)
        val editMessage = dialog.findViewById<EditText>(R.id.editMessage)
        val dialog_cancel_btn = dialog.findViewById<Button>(R.id.compose_inbox_close)
        // Slider height is screen height minus 84 dp for the toolbar minus 170 dp for the content
        // below it. At density 3 on a 2160 px screen that gives 2160 − 252 − 510 = 1398 px.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val density = resources.displayMetrics.density
        val density160_ExtraTitleHeight = 170 *resources.displayMetrics.density //For ListingDetailActivity
        var density_whichUsed: Float
        // Densities 4, 3 and 2 take the same 170 dp as the else branch; only density 1.5 uses 180
        // dp, i.e. 270 px instead of 255 px.
        when(density){
            4f ->     density_whichUsed = density160_ExtraTitleHeight
            3f ->     density_whichUsed = density160_ExtraTitleHeight
            2f ->     density_whichUsed = density160_ExtraTitleHeight
            1.5f ->   density_whichUsed = resources.displayMetrics.density * 180
            else ->   density_whichUsed = density160_ExtraTitleHeight
        }

        val toolbarTitthHeight = 84 * resources.displayMetrics.density
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (height.toInt() - toolbarTitthHeight.toInt() - density_whichUsed.toInt()) // For Listing Detail Activity
        )
        viewPagerSliderLayout.layoutParams = params
        // getStringExtra returns null when the extra is absent and toString turns that into
        // "null", so only an exact "true" starts the fetch. The loader shown here is dismissed by
        // the request's onNext or onError.
        if (intent.getStringExtra("fromSellBuy").toString() == "true"){
            ProgressBarTransparentDialog.showLoader(this,"Loading...")
            GetListingItemDetails()
        }
        // With the toolbar as action bar, onCreateOptionsMenu receives the menu that
        // fillData_marketListItem fills for owners, and the navigation icon takes the same path as
        // the back key.
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
        // Both fields must be non-empty; otherwise the tap does nothing and the dialog stays open.
        send_btn.setOnClickListener{
            if (!editSubject.text.toString().equals("") && !editMessage.text.toString().equals("")) {
                sendEmail(editSubject.text.toString(),editMessage.text.toString())
            }
        }
        dialog_cancel_btn.setOnClickListener{
            dialog.cancel()
        }
        // The bottom report icon offers un-report or contacting a moderator, depending on who
        // reported the listing.
        ic_report_bottom.setOnClickListener {
            showInactiveReportPopupMenu(it)
        }
        email_layout_button.setOnClickListener {
            // Availability is checked on user_data.email, but the address comes from
            // myHiddenEmail. That field is set from contactMeEmail in fillData_marketListItem; while
            // it is empty, the compose dialog (custom_dialouge) sends the mail through the server.
            if (listingDeailItem.user_data.email.length > 0 && myHiddenEmail.isEmpty()) {
                // The owner's address is not shown: the message goes through the server.
                dialog.show()
            } else if (listingDeailItem.user_data.email.length > 0) {
                // ACTION_SENDTO with a mailto URI opens mail apps with the address filled in;
                // quote characters are stripped, the address is percent-encoded and the subject is
                // left empty.
                val sendIntent = Intent(Intent.ACTION_SENDTO)
                sendIntent.type = "plain/text"
                sendIntent.data = Uri.parse("mailto:" + Uri.encode(myHiddenEmail.toLowerCase().replace("\"","")) + "?subject=" + Uri.encode(""))
                startActivity(Intent.createChooser(sendIntent, "Send mail..."))


            } else {
                this.toast("Email not provided by this user")
            }
        }

        // ACTION_DIAL only opens the dialler with the number filled in and places no call; the
        // number is empty when the publisher gave none.
        publish_call.setOnClickListener {
            val intentCall = Intent(Intent.ACTION_DIAL)
            intentCall.data = Uri.parse("tel:" + myHiddenPhoneNumber.toLowerCase().replace("\"",""))
            startActivity(intentCall)
        }

        // Guests get the login prompt instead. The star's tag tracks what is shown: "favourite"
        // means starred, "favourited" means not starred.
        favourite.setOnClickListener{
            if (UserUtils.isGuestLoggedIn(context)) {
                GuestLoginDialog.show(context)
            } else {
                // A starred item is unstarred and vice versa; the view and isFav change at once,
                // before the server answers.
                if (favourite.tag == "favourite"){
                    favourite.tag = "favourited"
                    favourite.colorFilter = null
                    favourite.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_star_border_black_24dp
                        )
                    )
                    listingDeailItem.isFav = false
                    Toast.makeText(context, "Removed from favourites", Toast.LENGTH_SHORT).show()
                }else{
                    favourite.tag = "favourite"
                    favourite.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_star_black_24dp
                        )
                    )
                    favourite.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimaryDark))
                    listingDeailItem.isFav = true
                    Toast.makeText(context, "Added to favourites", Toast.LENGTH_SHORT).show()
                }
                // The same request is sent in both directions; if it fails, addToFavourites flips
                // isFav back and redraws the star.
                addToFavourites(listingDeailItem.listingId)
            }
        }
    }

    /**
     * Popup opened from the publisher's report icon. Its first item is retitled in code, and
     * choosing action_report opens the report dialog. Any exception while building or showing the
     * menu is only logged.
     */
    private fun showReportCompanyPopupMenu(v: View) {
        try {
            val popup = PopupMenu(
                this,
                v
            )
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.report_company, popup.menu)
            val item = popup.menu.getItem(0)
            item.title = "Report Inappropriate Market"
            popup.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.action_report) {
                    showReportMarket()
                }
                true
            }
            popup.show()
        } catch (e: Exception) {
            Log.d(TAG, "onResponse: test333: " + e.message)
        }
    }
    /**
     * Dialog asking for a reason before reporting the listing. It is not cancelable, so it closes
     * only through No or a successful report. Tapping Yes with an empty reason shows a toast.
     * Otherwise Yes is disabled so repeated taps cannot send the report twice, and reportMarket
     * dismisses the dialog on success.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showReportMarket() {
        val alphaAnimation =
            AlphaAnimation(1.0f, 0.8f)
        val alertDialog =
            AlertDialog.Builder(this)
        val alert =
            layoutInflater.inflate(R.layout.report_company_alert_dialog, null)
        val tiReportDetail =
            alert.findViewById<TextInputLayout>(R.id.tiReportDetail)
        val edReporDetail =
            alert.findViewById<TextInputEditText>(R.id.edReporDetail)
        alert.findViewById<TextView>(R.id.txtTitle).text =
            "Are you sure you want to report this market?"
        val txtYes =
            alert.findViewById<TextView>(R.id.txtYes)
        val txtNo = alert.findViewById<TextView>(R.id.txtNo)
        alertDialog.setView(alert)
        alertDialog.setCancelable(false)
        val dialogMissingInfo = alertDialog.create()
        dialogMissingInfo.show()
        // A touch on the outer layout moves focus to the inner field; returning false lets the
        // touch continue to normal handling.
        tiReportDetail.setOnTouchListener { view, event ->
            tiReportDetail.requestFocus()
            edReporDetail.requestFocus()
            false
        }
        txtYes.setOnClickListener {
            txtYes.startAnimation(alphaAnimation)
            if (edReporDetail.text.toString().length == 0) {
                Toast.makeText(this, "Please describe the reason!", Toast.LENGTH_SHORT).show()
            } else {
                txtYes.isEnabled = false
                reportMarket(
                    listingDeailItem.listingId,
                    edReporDetail.text.toString(),
                    dialogMissingInfo
                )
            }
        }
        txtNo.setOnClickListener {
            txtNo.startAnimation(alphaAnimation)
            dialogMissingInfo.cancel()
        }
    }

    /**
     * Sends a report; with an empty description and a null dialog, as showInactiveReportPopupMenu
     * calls it, it withdraws one. The server's isReported value decides what is shown afterwards.
     * Without a logged-in user it hides the loader it just showed and sends nothing.
     */
    private fun reportMarket(
        marketId: String,
        description: String,
        dialogMissingInfo: AlertDialog?
    ) {
        ProgressBarDialog.showLoader(context,true)
        if (AppController.getInstance().prefManager.user == null) {
            ProgressBarDialog.dismissLoader()
            return
        }
        // Offline, the loader is hidden and a toast shown; nothing is sent.
        if (CheckNetworkConnection.isConnectionAvailable(context)) {
            val apiService = ApiClient.getClient("https://trade-portal.example/").create(
                ApiInterface::class.java
            )
            val apiKey = UserUtils.getApiKey(context)
            val userId =
                AppController.getInstance().prefManager.user.id
            Log.i("webservice123", "==========================================\$")
            Log.i("webservice123", "android/msMarketPostReport @@@@@@@@@@@@@")
            Log.i("webservice123", "android/msMarketPostReport userId  $userId")
            Log.i("webservice123", "android/msMarketPostReport marketId \$ $marketId")
            Log.i("webservice123", "android/msMarketPostReport description \$ $description")
            Log.i("webservice123", "==========================================\$")
            // The request runs on a new thread and its callbacks on the main thread, so they can
            // touch views.
            apiService.msMarketPostReport(userId, apiKey, marketId, description)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ReportMarket>() {
                    override fun onCompleted() {
                        ProgressBarDialog.dismissLoader()
                    }

                    override fun onError(e: Throwable) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("reportMarket", "onError: " + e.message)
                    }

                    override fun onNext(market: ReportMarket?) {
                        ProgressBarDialog.dismissLoader()
                        Log.d("reportMarket", "onSuccess")
                        // An error answer only logs its status, and the dialog stays open.
                        if (market!!.isError) {
                            Log.d("reportMarket", "onNext: " + market.status)
                        } else {
                            // The answer's data field is the toast text.
                            Toast.makeText(this@ListingDetailActivity, market.data, Toast.LENGTH_SHORT).show()
                            dialogMissingInfo?.dismiss()
                            Log.d("reportMarket", "isReported = " + market.isReported)
                            // When reported, the viewer is recorded as reporter so the bottom icon
                            // next offers un-report. The overlay's touch listener returns true, so
                            // it consumes every touch and the views under it can't be used.
                            if (market.isReported) {
                                listingDeailItem.reportedByUserId = userId
                                overall_active_layout.setVisibility(View.VISIBLE)
                                overall_active_layout.setOnTouchListener { v, event -> true }
                            } else {
                                overall_active_layout.setVisibility(View.GONE)
                            }
                        }
                    }
                })
        } else {
            ProgressBarDialog.dismissLoader()
            Toast.makeText(context,"Internet not available, try again!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Menu on the bottom report icon: the user who reported this listing gets the un-report entry,
     * everyone else gets contact moderator. Nothing appears when no user is logged in.
     */
    private fun showInactiveReportPopupMenu(v: View) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        val popup = PopupMenu(this, v)
        //inflate the menu resource
        val inflater = popup.menuInflater
        // reportedByUserId comes from the fetched listing or from reportMarket after a successful
        // report; the comparison ignores case.
        if (listingDeailItem.reportedByUserId.equals(AppController.getInstance().prefManager.user.id, ignoreCase = true)) {
            inflater.inflate(R.menu.un_report, popup.menu)
        } else {
            inflater.inflate(R.menu.report_contact_moderator, popup.menu)
        }

        //add click listener
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_un_report) {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setMessage("Are you sure you want to un report this market?")
                alertDialog.setCancelable(true)
                alertDialog.setPositiveButton("YES"
                ) { dialog, which ->
                    Handler().post {
                        reportMarket(
                            listingDeailItem.listingId,
                            "",
                            null
                        )
                    }
                }
                alertDialog.setNegativeButton("NO"
                ) { dialog, which -> dialog.dismiss() }
                val alert = alertDialog.create()
                alert.show()
            } else if (item.itemId == R.id.action_report_contact_moderator) {
                // ACTION_SEND with type message/rfc822 targets email apps, with recipient and
                // subject prefilled and an empty body.
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@trade-portal.example"))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your market is hidden, Please contact moderator.")
                emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                emailIntent.type = "message/rfc822"
                startActivity(Intent.createChooser(emailIntent, "Send Email Via"))
            }
            true
        }
        //display menu
        popup.show()
    }

    /**
     * Copies the fetched listingDeailItem into the views and sets up the handlers that depend on
     * it; it runs once, right after onMarketListReady. The whole body is one try block, so any
     * exception stops the remaining steps and is only printed. The pricing block has its own try,
     * so a bad price term skips just that part.
     */
    private fun fillData_marketListItem() {

        try {
            if (listingDeailItem != null && listingDeailItem.listingId!=null) {
                toolbar.title = "Listing ID " + listingDeailItem.listingId
            }

            // Without images the placeholder shows; initSliderViewPager hides it again once the
            // dots are added.
            if (listingDeailItem.listingImg != null && listingDeailItem.listingImg.size > 0) {
                initSliderViewPager(listingDeailItem.listingImg)
            } else {
                no_slider_image.visibility = View.VISIBLE
            }
            // listingType "0" marks a sale listing; every other value is treated as a buy listing,
            // here and for the title and the origin label.
            if(listingDeailItem.listingType.equals("0")) {
                publisher_profile.setText("Seller")
            }else{
                publisher_profile.setText("Buyer")
            }

            // The viewer's own listing hides email, chat and the divider; the owner block at the
            // end hides the publisher layout too.
            if (listingDeailItem.user_data.user_id.equals(AppController.getInstance().prefManager.user.id, ignoreCase = true)) {
                email_layout_button.visibility = View.GONE
                btnChatLayout.visibility = View.GONE
                spilitter.visibility = View.GONE
            } else {
                spilitter.visibility = View.VISIBLE
            }
            // A reported listing gets the overlay that swallows touches, the same state
            // reportMarket sets after a new report.
            if (listingDeailItem.isReported) {
                overall_active_layout.visibility = View.VISIBLE
                overall_active_layout.setOnTouchListener { v, event -> true }
            } else {
                overall_active_layout.visibility = View.GONE
            }
            user_status_report_icon_layout.setOnClickListener {
                showReportCompanyPopupMenu(it)
            }
            // The flag URL is built from the lower-cased country short name; the placeholder
            // colour shows while it loads.
            com.solroren.logger.Log.d(TAG,"FLAG_API_LINK = https://cdn.ip2location.com/assets/img/flags/" + listingDeailItem.countryShortName.lowercase() + ".png")
            Picasso.with(this)
                .load("https://cdn.ip2location.com/assets/img/flags/" + listingDeailItem.countryShortName.lowercase() + ".png")
                .fit()
                .noFade()
                .centerCrop()
                .placeholder(R.color.fb_view_bg)
                .into(country_flag_img)
            // Location line: country name, a comma, then the port name.
            countrytext.text = listingDeailItem.countryName + ", " + listingDeailItem.portName

            // Capitalise the first letter of each word of the product name
            val textItem = listingDeailItem.listingProductName.toLowerCase()
            // Splitting on single spaces and rebuilding gives every word a trailing space: "copper
            // wire" becomes "Copper Wire ". Two spaces in a row give an empty word, which adds
            // only an extra space.
            val regex = Regex(" ")
            val regexSplit = regex.split(textItem, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val stringBuilder =  StringBuilder()
            for(name in regexSplit){
                val capitalizedName = name.take(1).toUpperCase()+name.drop(1)
                stringBuilder.append(capitalizedName+" ")
            }

            // For type "0", code "X" and name "copper wire", the title reads "SALES: X, Copper
            // Wire ".
            if (listingDeailItem.listingType == "0") {
                productTitle.setText("SALES: " + listingDeailItem.listingIsriCode + ", " + stringBuilder)
            } else {
                productTitle.setText("BUY: " + listingDeailItem.listingIsriCode + ", " + stringBuilder)
            }

            tv_listingId.setText(listingDeailItem.listingId)
            tv_commodity.setText(listingDeailItem.listingIsriCode)


            // Quantity is shown in metric tons with "MT" appended; null shows a dash.
            if (listingDeailItem.quantity != null) {
                tv_quantity.setText("${listingDeailItem.quantity} MT")
            } else {
                tv_quantity.setText("-")
            }

            // An empty duration leaves the expiry view unchanged.
            if (listingDeailItem.duration.isNotEmpty()) {
                var dateTime: Long = UserUtils.parsingLong(listingDeailItem.duration).toLong()
                // Timestamps given in seconds are turned into milliseconds
                if (dateTime < 1000000000000L) {
                    // For example 1700000000 becomes 1700000000000; anything from 10^12 up is
                    // already taken as milliseconds.
                    dateTime *= 1000
                }
                // Day, short month name and year, in the device locale and time zone.
                val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                formatter.timeZone = Calendar.getInstance().timeZone
                val createdTime = formatter.format(dateTime)
                tv_expiry.setText(createdTime)

            }
            try {
                // The name returned for the numeric term is lower-cased, its first letter
                // capitalised and underscores replaced, so FOO_BAR becomes "Foo bar". A
                // non-numeric priceTerms throws here, and then neither pricing nor shipment term
                // is set.
                tv_pricing.setText(
                    PricingTerms.getNameByValue(listingDeailItem.priceTerms.toInt()).toString().toLowerCase()
                        .capitalize().replace("_", " ")
                )
                // An empty shipment term shows a dash.
                if (listingDeailItem.shipmentTerm.toString().equals("")) {
                    tv_shoppingTerm.setText("-");
                } else {
                    tv_shoppingTerm.setText(listingDeailItem.shipmentTerm.capitalize());
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            tv_description.setText(UserUtils.capitalizeFirstString(listingDeailItem.description))

            tv_publisher_name.setText(listingDeailItem.user_data.first_name+" "+listingDeailItem.user_data.last_name)
            tv_publisher_designation.setText(listingDeailItem.user_data.designation+" \u2022 "+listingDeailItem.user_data.company)
            val uri = Uri.parse(listingDeailItem.user_data.profile_img)
            val roundingParams: RoundingParams = RoundingParams.fromCornersRadius(30F)
            val hierarchy = GenericDraweeHierarchyBuilder(context.resources)
                .setRoundingParams(roundingParams)
                .build()
            market_profileshow.hierarchy = hierarchy
            roundingParams.setRoundAsCircle(true);
            market_profileshow.setImageURI(uri)
            market_profileshow.colorFilter = null


            // Owners see no star. For other viewers the star appears at once, and
            // loadFavouriteListing redraws it when the server answers.
            if (listingDeailItem.user_data.user_id == AppController.getInstance().prefManager.user.id) {
                favourite.visibility = View.GONE
            } else {
                loadFavouriteListing(listingDeailItem.listingId)
                favourite.visibility = View.VISIBLE
            }

            // This depends on the formatted pricing text: only the exact names "Unknown" and
            // "Other" drop the currency from the title.
            if (tv_pricing.text.toString() != "Unknown" && tv_pricing.text.toString() != "Other"){
                tv_rate_title.text = "Rate(USD)"
            } else {
                tv_rate_title.text = "Rate"
            }
            tv_rate.setText("${listingDeailItem.rate}")

            if (listingDeailItem.listingType == "0") {
                tv_origin_title.setText("Origin")
            } else {
                tv_origin_title.setText("Destination")
            }

            // The name is lower-cased and passed to capitalizeFirst; a result of exactly "Uae" is
            // turned back into "UAE".
            var countryName = listingDeailItem.countryName.toString()
            countryName = countryName.toLowerCase()
            countryName = UserUtils.capitalizeFirst("" + countryName)
            if( countryName== "Uae"){
                countryName = "UAE"
            }
            tv_origin.setText(countryName)

            // Chat shows only when contactMeChat is "1"; for the owner the block at the end hides
            // it again.
            if (listingDeailItem.user_data.contactMeChat != null && listingDeailItem.user_data.contactMeChat.equals("1")) {
                btnChatLayout.visibility = View.VISIBLE
            } else {
                btnChatLayout.visibility = View.GONE
            }
            // Only another user's listing with a contact email fills myHiddenEmail, which makes
            // the email button open a mail app instead of the server dialog.
            if (listingDeailItem.user_data.contactMeEmail != null && listingDeailItem.user_data.contactMeEmail.length > 0 && !listingDeailItem.user_data.user_id.equals(AppController.getInstance().prefManager.user.id, ignoreCase = true)) {
                email_layout_button.visibility = View.VISIBLE
                myHiddenEmail = listingDeailItem.user_data.contactMeEmail.toLowerCase()
            }
            // Code "12" and number "3456" give "12-3456"; without a number the call button keeps
            // its layout visibility.
            if (listingDeailItem.user_data.contactMePhoneNo != null && listingDeailItem.user_data.contactMePhoneNo.length > 0) {
                publish_call.visibility = View.VISIBLE
                myHiddenPhoneNumber = listingDeailItem.user_data.contactMePhoneCode.toLowerCase() +"-"+ listingDeailItem.user_data.contactMePhoneNo.toLowerCase()
            }



            // For the owner, the listing menu is inflated into the stored options menu and the
            // chat and publisher areas are hidden; for others the chat button opens a room with
            // the publisher.
            if (AppController.getInstance().prefManager.user.id == listingDeailItem.user_data.user_id) {
                menuInflater.inflate(R.menu.menu_listing,menuList)
                btnChatLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.disabled_color))
                publisher_layout.visibility = View.GONE
                btnChatLayout.isEnabled = false;
                btnChatLayout.visibility = View.GONE;
            } else {
                btnChatLayout.setOnClickListener {
                    goToChat(listingDeailItem.user_data.jid, listingDeailItem.user_data.user_id,
                        listingDeailItem.user_data.first_name+" "+listingDeailItem.user_data.last_name,
                        listingDeailItem.user_data.profile_img, "", listingDeailItem.user_data.colorcode)

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the listing named by the LISTING_ITEM_ID extra; notId defaults to "0" when the
     * intent has none. On success it stores the data and then fills the views, in that order
     * because fillData_marketListItem reads listingDeailItem. On error it shows the removed
     * dialog, which ends the activity. Without a logged-in user it returns at once, offline it
     * only shows a toast, and exceptions while building the request are logged.
     */
    private fun GetListingItemDetails() {
        try {
            if (AppController.getInstance().prefManager.user == null) {
                return
            }
            if (CheckNetworkConnection.isConnectionAvailable(this)) {
                val apiService = ApiClient.getClient("https://trade-portal.example/").create(
                    ApiInterface::class.java
                )
                val apiKey = UserUtils.getApiKey(AppController.getInstance())
                val userId =
                    AppController.getInstance().prefManager.user!!.id

                val listingId = intent.getStringExtra(MarkeetFragmentSell.LISTING_ITEM_ID)
                var notId = intent.getStringExtra("notId")
                if (notId == null) {
                    notId = "0"
                }
                Log.i("webservice123", "==========================================\$  ")
                Log.i("webservice123", "ios/msViewListing Market @@@@@@@@@@@@@")
                Log.i("webservice123", "ios/msViewListing Market userId \$  $userId")
                Log.i("webservice123", "ios/msViewListing Market listingId \$  $listingId")
                Log.i("webservice123", "ios/msViewListing Market notId \$  $notId")
                Log.i("webservice123", "==========================================\$  ")

                apiService.getMarketListingItem(
                    userId,
                    listingId,
                    apiKey,
                    notId
                )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<MarkeetItemListingResult>() {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable) {
                            Log.d("webservice123","onError ===> "+e.message)
                            ProgressBarTransparentDialog.dismissLoader()
                            showNoMember_dialog()
                        }

                        override fun onNext(marketResult: MarkeetItemListingResult) {
                            ProgressBarTransparentDialog.dismissLoader()
                            // The result is serialised to JSON only for logging.
                            val listingPayload = Gson().toJson(marketResult)
                            Log.i("webservice123", "==========================================\$ onNext  ")
                            Log.i("webservice123", "ios/msViewListing Market Response \$  $listingPayload")
                            Log.i("webservice123", "onSuccess123===>" + marketResult.status)
                            onMarketListReady(marketResult.data)
                            fillData_marketListItem()
                        }
                    })
            } else {
                Toast.makeText(this,"Internet Problem",Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            com.solroren.logger.Log.d("ListingDetailActivity123","onException===>"+e.message)
        }
    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the activity.
     */
    private fun showNoMember_dialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Removed!!")
        alertDialog.setMessage("This market list has been removed")
        alertDialog.setPositiveButton(
            "OK"
        ) { dialog, which -> finish() }
        alertDialog.setCancelable(false)
        val alert11 = alertDialog.create()
        alert11.show()
    }

    /**
     * The only place where listingDeailItem is assigned.
     */
    private fun onMarketListReady(markeetResult: DataMarket) {
        listingDeailItem = markeetResult
    }

    /**
     * Asks the server whether this user has favourited the listing and redraws the star from the
     * answer. Offline it shows a no-internet snack bar, and without a logged-in user it does
     * nothing. A failed call is only logged and keeps the current star.
     */
    private fun loadFavouriteListing(listingID: String) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            val apiService = ApiClient.getClient("https://trade-portal.example/").create(
                ApiInterface::class.java
            )
            val id = AppController.getInstance().prefManager.user!!.id
            val apiKey = UserUtils.getApiKey(this)
            com.solroren.logger.Log.d("mydebug123","request Param LitingDetailActivity userId==>"+id)
            com.solroren.logger.Log.d("mydebug123","request Param LitingDetailActivity listingID==>"+listingID)
            val call = apiService.getIsFavrouite(id, listingID, apiKey)
            // The star shows the answer's isFav, so a tap switches it from the stored state.
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>?, response: Response<Any>?) {
                    if (response?.body() != null) {
                        com.solroren.logger.Log.d("mydebug123", "isFavourite $listingID ==> " + Gson().toJson(response.body()))
                        // The body is read as a map; when isFav is missing or not a Boolean, the
                        // current value stays.
                        listingDeailItem.isFav = (response.body() as? Map<*, *>)?.get("isFav") as? Boolean ?: listingDeailItem.isFav
                        favourite.tag = if (listingDeailItem.isFav) "favourite" else "favourited"
                        favourite.setImageDrawable(ContextCompat.getDrawable(context,
                            if (listingDeailItem.isFav) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp))
                        if (listingDeailItem.isFav) favourite.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimaryDark))
                        else favourite.colorFilter = null
                    }
                }

                override fun onFailure(call: Call<Any>?, t: Throwable?) {
                    com.solroren.logger.Log.d("mydebug123", "isFavourite $listingID failed ==> " + t?.message)
                }
            })
        } else {
            if (favourite != null) {
                SnackBarDialog.showNoInternetError(favourite)
            }
        }
    }

    /**
     * Sends the favourite change for the listing along with the device name. The click handler has
     * already flipped isFav and the star before this runs. A successful answer is only logged, and
     * only a failed call changes the view. Offline it shows the snack bar, and the star keeps its
     * new state.
     */
    private fun addToFavourites(listingID: String) {
        if (AppController.getInstance().prefManager.user == null) {
            return
        }
        if (CheckNetworkConnection.isConnectionAvailable(AppController.getInstance())) {
            val apiService = ApiClient.getClient("https://trade-portal.example/").create(
                ApiInterface::class.java
            )
            val id = AppController.getInstance().prefManager.user!!.id
            val apiKey = UserUtils.getApiKey(this)
            val call = apiService.addToFavouritesListing(
                id,
                listingID,
                DeviceUtils.getDeviceName(),
                apiKey
            )
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>?, response: Response<Any>?) {
                    Log.d("addToFavourites", "onResponse")
                }

                override fun onFailure(call: Call<Any>?, t: Throwable?) {
                    Log.d("addToFavourites", "onFailure: " + t?.message)
                    // The star goes back, as the server did not take the change.
                    listingDeailItem.isFav = !listingDeailItem.isFav
                    favourite.tag = if (listingDeailItem.isFav) "favourite" else "favourited"
                    favourite.setImageDrawable(ContextCompat.getDrawable(context,
                        if (listingDeailItem.isFav) R.drawable.ic_star_black_24dp else R.drawable.ic_star_border_black_24dp))
                    if (listingDeailItem.isFav) favourite.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimaryDark))
                    else favourite.colorFilter = null
                }
            })
        } else {
            if (favourite != null) {
                SnackBarDialog.showNoInternetError(favourite)
            }
        }
    }

    /**
     * Fills the image slider and builds one indicator dot per adapter page.
     * fillData_marketListItem calls it only with a non-empty image list, and dots[0] below needs
     * the adapter to report at least one page.
     */
    fun initSliderViewPager(sliderImageList: List<String>) {
        val vp_slider = findViewById<ViewPager>(R.id.viewpager_profile_slider)
        val adapter = MyViewPagerAdapter(context)
        adapter.swap(sliderImageList, 0,listingDeailItem)
        vp_slider.adapter = adapter
        dotscount = adapter.count
        dots = ArrayList(dotscount)
        val dotsHolder: LinearLayout
        dotsHolder = findViewById<View>(R.id.layoutDots) as LinearLayout
        for (i in 0 until dotscount) {
            (dots as ArrayList<ImageView>).add(ImageView(context))
        }

        for (dot in dots) {
            vp_slider.visibility = View.VISIBLE
            no_slider_image.visibility = View.GONE
            dot.background = ContextCompat.getDrawable(
                context,
                R.drawable.non_active_viewpager_slider_dot_listing_detail_activity
            )
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are raw pixels, so the gap between dots is 16 px on every density.
            params.setMargins(16, 0, 0, 0)
            dotsHolder.addView(dot, params)
        }
        // The first page starts selected, so its dot gets the active image; the others have only
        // the inactive background until a page change.
        dots[0].setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.active_viewpager_slider_dot_listing_detail_activity
            )
        )

        vp_slider.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i2: Int) {}
            // Every dot is reset to the inactive image, then the selected page's dot is marked
            // active. With three pages, selecting page 2 leaves dots 0 and 1 inactive and dot 2
            // active.
            override fun onPageSelected(i: Int) {
                for (i2 in 0 until dotscount) {
                    (dots as ArrayList<ImageView>)[i2].setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.non_active_viewpager_slider_dot_listing_detail_activity
                        )
                    )
                }
                dots[i].setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.active_viewpager_slider_dot_listing_detail_activity
                    )
                )
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    /**
     * Opens the chat room with the publisher and attaches a card describing the listing. The chat
     * id comes from getChatId with the publisher's id and the logged-in user's id. Everything goes
     * into a Bundle stored under the "bundle" extra.
     */
    private fun goToChat(jid: String, id: String, from: String, chatRoomProfilePic: String, online: String, color: String) {
        // The chat card uses the first listing image, or an empty one when there is none.
        val market = Market(listingDeailItem.listingIsriCode + ", " + listingDeailItem.listingProductName,
            listingDeailItem.rate, listingDeailItem.listingId, listingDeailItem.listingImg?.getOrNull(0) ?: "",
            "", listingDeailItem.listingType, "", "", "", id)

        toJid(jid)
        val participants = ChatUser(from, "", "", chatRoomProfilePic, "null")
        val chatId = getChatId(id, UserUtils.getLoggedUserId(context))
        val bundle = Bundle()
        bundle.putString("chatId", chatId)
        bundle.putString("iconColor","")
        bundle.putString("navigatedFrom", "market")
        bundle.putSerializable("userInfo", participants)
        bundle.putSerializable("marketItem", market)
        startActivity(Intent(context, ChatRoomActivity::class.java).putExtra("bundle", bundle))
    }

    /**
     * Stores the menu so fillData_marketListItem can inflate the owner's entries into it later;
     * returning true keeps the menu shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuList = menu
        MenuCompat.setGroupDividerEnabled(menu,true)
        return true
    }

    /**
     * Edit passes the whole listing as JSON under LISTING_ITEM to AddListingActivity; delete runs
     * only when listingId is set. Both then fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_edit) {
            val intent = Intent(this, AddListingActivity::class.java)
            val json = Gson().toJson(listingDeailItem)
            intent.putExtra(MarkeetFragmentSell.LISTING_ITEM, json)
            startActivity(intent)
        } else if (id == R.id.action_delete) {
            if (listingDeailItem.listingId != null) {
                deleteListing()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Deletes the listing on the server. The id goes through toInt, so "007" is sent as "7", and a
     * non-numeric id throws before the loader shows. Any server answer ends the activity after a
     * toast, while a network failure only shows a snack bar and keeps the screen open.
     */
    private fun deleteListing() {
        val apiService =
            ApiClient.getClient("https://trade-portal.example/").create(ApiInterface::class.java)

        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId =
            AppController.getInstance().prefManager.user!!.id
        val adId = listingDeailItem.listingId.toInt().toString()
        ProgressBarTransparentDialog.showLoader(this,"Deleting...")
        val call = apiService.deleteListing(userId, adId, apiKey)
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>?, response: retrofit2.Response<Any>?) {
                ProgressBarTransparentDialog.dismissLoader()
                if (response?.body() != null) {
                    com.solroren.logger.Log.d("Delete", "" + response.body())
                    val json = Gson().toJson(response.body())
                    com.solroren.logger.Log.d("Delete", "" + json)
                    try {
                        val jsonObject = JSONObject(json)
                        // The answer's "error" flag picks the toast. getString("status") throws
                        // JSONException when that key is missing, so then no toast shows, though
                        // finish still runs.
                        val isSellModification = jsonObject.getBoolean("error")
                        jsonObject.getString("status")
                        if (!isSellModification) {
                            this@ListingDetailActivity.toast("Deleted successfully")
                        } else {
                            this@ListingDetailActivity.toast("Can't delete this time please try again later")
                        }
                    } catch (exp: JSONException) {
                        com.solroren.logger.Log.d("Delete", "Exception " + exp.localizedMessage)
                        exp.printStackTrace()
                    }
                } else
                    this@ListingDetailActivity.toast("Can't delete this time please try again later")
                finish()
            }

            override fun onFailure(call: Call<Any>?, t: Throwable?) {
                ProgressBarTransparentDialog.dismissLoader()
                if (this@ListingDetailActivity.tv_commodity != null) {
                    SnackBarDialog.show(this@ListingDetailActivity.tv_commodity,
                        "Server unable to delete listing this time")
                }
            }
        })
    }

    /**
     * Sends the typed subject and message through the server, from the logged-in user to the
     * listing's publisher, with the numeric listing id. Any answer ends the whole activity, not
     * only the dialog. A network failure shows a snack bar and keeps both open.
     */
    private fun sendEmail(sub: String,msg: String) {
        val apiService = ApiClient.getClient("https://trade-portal.example/").create(
            ApiInterface::class.java
        )
        val apiKey = UserUtils.getApiKey(AppController.getInstance())
        val userId =
            AppController.getInstance().prefManager.user!!.id
        val appId = listingDeailItem.listingId.toInt().toString()
        ProgressBarTransparentDialog.showLoader(this,"Sending...")
        val call = apiService.sendEmail(
            userId,
            listingDeailItem.user_data.user_id,
            appId,
            sub,
            msg,
            apiKey
        )
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>?, response: retrofit2.Response<Any>?) {
                ProgressBarTransparentDialog.dismissLoader()
                if (response?.body() != null) {
                    com.solroren.logger.Log.d("Send", "" + response.body())
                    val json = Gson().toJson(response.body())
                    com.solroren.logger.Log.d("Send", "" + json)
                    try {
                        val jsonObject = JSONObject(json)
                        // As in deleteListing, "error" false means sent, and a missing "status"
                        // key skips the toast.
                        val isSellModification = jsonObject.getBoolean("error")
                        jsonObject.getString("status")
                        if (!isSellModification) {
                            this@ListingDetailActivity.toast("Send successfully")
                        } else {
                            this@ListingDetailActivity.toast("Can't Send this time please try again later")
                        }
                    } catch (exp: JSONException) {
                        com.solroren.logger.Log.d("SendMail", "Exception " + exp.localizedMessage)
                        exp.printStackTrace()
                    }
                } else
                    this@ListingDetailActivity.toast("Can't Send this time please try again later")
                finish()
            }

            override fun onFailure(call: Call<Any>?, t: Throwable?) {
                ProgressBarTransparentDialog.dismissLoader()
                if (this@ListingDetailActivity.tv_commodity != null) {
                    SnackBarDialog.show(this@ListingDetailActivity.tv_commodity,
                        "Server unable to Send listing this time")
                }
            }
        })
    }

    /**
     * super normally finishes the activity; the extra finish applies only when the activity was
     * opened with fromNotification "true".
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (intent.getStringExtra("fromNotification") != null && intent.getStringExtra("fromNotification").toString() == "true"){
            finish()
        }
    }
}
