/*
 * Lets a user create a new marketplace listing, or edit one passed in the intent as JSON, and
 * sends it to the server as a multipart request. onCreate loads the commodity list and the country
 * and port lists from asset JSON files, sets up ten image slots with matching remove buttons, and
 * connects each form field to a search or choice dialog. The fields for the current commodity,
 * country, port, buy/sell and yes/no flags, picked image paths and removed slots are shared state.
 * The pickers, loadEditListing, deleteImage, onActivityResult and requestUploadListing all read
 * and write them. Images flow from pickImage through the selector activity into onActivityResult,
 * and the form flows from updateErrors into requestUploadListing, which closes the screen only
 * after a successful reply.
 */
package com.solroren.MarketQasim

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.gson.Gson
import com.solroren.ChoiceDialogue.LovelyChoiceDialog
import com.solroren.ChoiceDialogue.SingleChoiceDialogueAdapter
import com.solroren.KotlinHelper.setErrorCustom
import com.solroren.KotlinHelper.toRequestBody
import com.solroren.KotlinHelper.toast
import com.solroren.R
import com.solroren.SearchDialogue.CustomDialogue.CountrySearchDialogue
import com.solroren.SearchDialogue.SimpleSearchDialogCompat
import com.solroren.application.AppController
import com.solroren.utils.DeviceUtils
import com.solroren.utils.ProgressBarTransparentDialog
import com.solroren.utils.SnackBarDialog
import com.solroren.utils.UserUtils
import com.solroren.webservice.ApiClient
import com.solroren.webservice.ApiInterface
import com.solroren.webservice.CheckNetworkConnection
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_add_listing.*
import me.nereo.multi_image_selector.MultiImageSelector
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "DEPRECATION", "DEPRECATION_ERROR"
)
/**
 * Implements View.OnClickListener so that one onClick handles all twenty image and remove views
 * registered in onCreate, while the other fields use lambda listeners.
 */
class AddListingActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Log tag used by requestUploadListing's Log.i calls.
     */
    private val TAG = "AddListingActivity123"
    /**
     * Set to true only when the intent carries a listing. requestUploadListing then drops the
     * three-image minimum for a new listing.
     */
    private var isMarketListingEdit: Boolean = false
    private var marketlistingDetail: Listing? =null
    /**
     * Non-null only in edit mode. The size of its listingImg sets the slot arithmetic in pickImage
     * and onActivityResult, and its image URLs supply the names of deleted images.
     */
    private var listingDetailItem: DataMarket? =null
    /**
     * Paths returned by the image selector. Each pick replaces the whole list, and pickImage
     * passes it back through origin(). While it is null, no image parts are sent.
     */
    private var mSelectPath: java.util.ArrayList<String>? = null

    private var mCurrentCountry: CountryPortModel? = null
    /**
     * Each adapter is told the chosen position through updatePosition after a pick in its choice
     * dialog.
     */
    private lateinit var pricingTermsAdapter: SingleChoiceDialogueAdapter
    private lateinit var packingTermsAdapter: SingleChoiceDialogueAdapter
    private lateinit var expiryTermsAdapter: SingleChoiceDialogueAdapter
    private lateinit var shimentTermsAdapter: SingleChoiceDialogueAdapter
    private var mCurrentPort: Port? = null
    /**
     * A copy of the chosen country's port list. The port dialog refuses to open while it is null
     * or empty, so the country must be chosen first.
     */
    private var mCurrentPortList: ArrayList<Port>? = null
    private var mCountryList: ArrayList<CountryPortModel>? = null
    /**
     * The yes/no pair and the buy/sell pair below are each kept opposite by their click handlers.
     * They start with yes and sell chosen.
     */
    private var yesSelected: Boolean = true
    private var noSelected: Boolean = false
    private var buySelected: Boolean = false
    private var sellSelected: Boolean = true
    private var mCurrentCommodity: SampleSearchModel? = null
    private var commodityList: ArrayList<SampleSearchModel>? = null
    private var mTracker: Tracker? = null
    /**
     * Slot i of this list and slot i of the remove-button list belong to the same image position,
     * so the order in which onCreate adds the views must match.
     */
    private var imageViewArrayList: ArrayList<ImageView>? = null
    private var imageViewCrossList: ArrayList<ImageView>? = null

    override fun onResume() {
        super.onResume()
        // The safe calls send a screen hit only while mTracker is set.
        mTracker?.setScreenName("Add Listing Activity")
        mTracker?.send(HitBuilders.ScreenViewBuilder().build())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_listing)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }

        if (supportActionBar != null) run { supportActionBar!!.setHomeButtonEnabled(true) }
        isMarketListingEdit = false
        // The order of these ten views defines the slot index used by pickImage, onActivityResult,
        // loadEditListing and deleteImage.
        imageViewArrayList = ArrayList<ImageView>()
        imageViewArrayList!!.add(imageview_one)
        imageViewArrayList!!.add(imageview_two)
        imageViewArrayList!!.add(imageview_three)
        imageViewArrayList!!.add(imageview_four)
        imageViewArrayList!!.add(imageview_five)
        imageViewArrayList!!.add(imageview_six)
        imageViewArrayList!!.add(imageview_seven)
        imageViewArrayList!!.add(imageview_eight)
        imageViewArrayList!!.add(imageview_nine)
        imageViewArrayList!!.add(imageview_ten)

        imageViewCrossList = ArrayList<ImageView>()
        imageViewCrossList!!.add(imagview_cross_one)
        imageViewCrossList!!.add(imagview_cross_two)
        imageViewCrossList!!.add(imagview_cross_three)
        imageViewCrossList!!.add(imagview_cross_four)
        imageViewCrossList!!.add(imagview_cross_five)
        imageViewCrossList!!.add(imagview_cross_six)
        imageViewCrossList!!.add(imagview_cross_seven)
        imageViewCrossList!!.add(imagview_cross_eight)
        imageViewCrossList!!.add(imagview_cross_nine)
        imageViewCrossList!!.add(imagview_cross_ten)
        // Each adapter is built from the full value list of its terms enum. requestUploadListing
        // later maps the chosen text back through valueOf.
        packingTermsAdapter =
            SingleChoiceDialogueAdapter(this@AddListingActivity, PackingTerms.getAllValues())
        pricingTermsAdapter =
            SingleChoiceDialogueAdapter(this@AddListingActivity, PricingTerms.getAllValues())
        shimentTermsAdapter =
            SingleChoiceDialogueAdapter(this@AddListingActivity, ShipmentTerms.getAllValues())
        expiryTermsAdapter =
            SingleChoiceDialogueAdapter(this@AddListingActivity, ExpiryTerms.getAllValues())

        // Every image slot and every remove button goes to onClick, which tells them apart by view
        // id.
        for (`object` in imageViewArrayList!!) {
            `object`.setOnClickListener(this)
        }

        for ( `object` in imageViewCrossList!!) {
            `object`.setOnClickListener(this)
        }
        // Must run before the commodity dialog and before loadEditListing, because both search
        // commodityList.
        createSampleData()
        tv_commodity.setOnClickListener {
            // Every field handler turns the quantity field's touch focus and cursor off and then
            // on again before it acts, so these flags end as they began.
            hideQuantity()
            showQuantity()
            // Search dialog over commodityList. The chosen item is kept for requestUploadListing
            // and its title is shown in the field.
            SimpleSearchDialogCompat<SampleSearchModel>(
                this,
                "ISRI",
                "Search ",
                null,
                commodityList
            )
            { dialog, selected, i ->
                mCurrentCommodity = selected
                selected?.getTitle()?.let { tv_commodity.setText(it) }
                dialog?.dismiss()
            }
                .show()
        }

        // Colours the radio label from fixed character offset 30 to its end. setSpan throws if the
        // label is shorter than the start offset.
        var text = radio_MarketView.text

        // Initialize a new spannable string builder instance
        var ssBuilder = SpannableString(text)
        // Initialize a new foreground color span instance
        var foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.colorPrimary))

        // Apply the color span
        ssBuilder.setSpan(
            foregroundColorSpan, // Span to add
            30, // Start of the span (inclusive)
            radio_MarketView.text.length, // End of the span (exclusive)
            0
        )

        // Set the text view text as span text
        radio_MarketView.text = ssBuilder

       // The same colouring for the second label, starting at offset 47.
       text = radio_MarketNotView.text

        // Initialize a new spannable string builder instance
         ssBuilder = SpannableString(text)
        // Initialize a new foreground color span instance
         foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.colorPrimary))

        // Apply the color span
        ssBuilder.setSpan(
            foregroundColorSpan, // Span to add
            47, // Start of the span (inclusive)
            radio_MarketNotView.text.length, // End of the span (exclusive)
            0
        )

        // Set the text view text as span text
        radio_MarketNotView.text = ssBuilder

        et_origin.setOnClickListener {
            hideQuantity()
            showQuantity()
            // Picking a country clears the port text and replaces mCurrentPortList with the new
            // country's ports. The !! throws if that country has no port list.
            CountrySearchDialogue<CountryPortModel>(
                this,
                "Country",
                "Search",
                null,
                mCountryList
            )
            { dialog, selected, i ->
                et_port.setText("")
                et_origin.setText("" + selected?.title)
                dialog?.dismiss()
                mCurrentPortList = ArrayList<Port>(selected?.port_list!!)
                mCurrentCountry = selected
            }.show()
        }

        et_port.setOnClickListener {
            hideQuantity()
            showQuantity()
            // The port dialog needs a non-empty port list, which only a country pick or
            // getCountryByName provides.
            if (mCurrentPortList != null && !mCurrentPortList!!.isEmpty()) {
                SimpleSearchDialogCompat<Port>(this, "ISRI", "Search ", null, mCurrentPortList)
                { dialog, selected, i ->
                    mCurrentPort = selected
                    selected?.getTitle()?.let { et_port.setText(it) }
                    dialog?.dismiss()
                }
                    .show()
            } else this.toast(
                "Please select country first"
            )
        }

        // Loaded once per onCreate. If the asset cannot be read, loadPortJsonFromAssets returns
        // null and the !! throws.
        val port = loadPortJsonFromAssets()
        mCountryList = ArrayList<CountryPortModel>(port?.countryList!!)

        et_shipment.setOnClickListener {
            hideQuantity()
            showQuantity()
            // The shipment field uses showPaymentDialogue, which fills et_shipment.
            showPaymentDialogue()
        }

        et_price.setOnClickListener {
            hideQuantity()
            showQuantity()
            showPricingDialogue()
        }

        et_packaging.setOnClickListener {
            hideQuantity()
            showQuantity()
            showPackagingDialogue()
        }
        et_expiry.setOnClickListener {
            hideQuantity()
            showQuantity()

            showExpiryDialogue()
        }
        // Acts only when sell is the current choice, so a second tap on an already active buy does
        // nothing. It also renames the origin hint to Destination.
        buy.setOnClickListener {

            hideQuantity()
            showQuantity()
            if (!buySelected && sellSelected) {
               originLayout.hint = "Destination"
                buy.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_button_active_buy
                )
                buy.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                buySelected = true
                sellSelected = false
                sell.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_non_active_sell
                )
                sell.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            }
        }

        // The mirror of the buy handler: it restores the Origin hint and swaps the two button
        // styles back.
        sell.setOnClickListener {
            hideQuantity()
            showQuantity()
            if (buySelected && !sellSelected) {
                originLayout.hint = "Origin"
                sell.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_button_active
                )
                sell.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                sellSelected = true
                buySelected = false
                buy.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_non_active
                )
                buy.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            }

        }
        // The yes/no pair follows the same rule as buy/sell: a tap on the already chosen option
        // changes nothing.
        optionNo.setOnClickListener {
            hideQuantity()
            showQuantity()
            if (!noSelected && yesSelected) {
                optionNo.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_button_active_buy
                )
                optionNo.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
                noSelected = true
                yesSelected = false
                optionYes.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_non_active_sell
                )
                optionYes.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            }
        }
        optionYes.setOnClickListener {
            hideQuantity()
            showQuantity()
            if (!yesSelected && noSelected) {
                optionNo.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_non_active_sell
                )
                optionNo.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
                yesSelected = true
                noSelected = false
                optionYes.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.addlisting_buy_sell_button_active_buy
                )
                optionYes.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            }
        }

        // Tapping the rate field only shows a hint while no pricing term is chosen.
        // showPricingDialogue is what sets up the rate field.
        et_rate.setOnClickListener {
            if (!et_price.text.toString().isEmpty()) {
            } else
                this.toast("Select pricing mode first")
        }

        if (supportActionBar != null) {
            toolbar?.title = "Add Listing"
        }

        // The listing extra turns the screen into edit mode. This comes after all listeners and
        // lists are set up, because loadEditListing calls performClick and searches those lists.
        if (intent.hasExtra(MarkeetFragmentSell.LISTING_ITEM)){

            toolbar?.title = "Edit Listing"
            post_adv.text = "Update Ad"
            isMarketListingEdit= true

            listingDetailItem = Gson().fromJson(intent.getStringExtra(MarkeetFragmentSell.LISTING_ITEM),DataMarket::class.java)
            loadEditListing()

        }

        checkBox_MarketChat.setOnCheckedChangeListener { buttonView, isChecked ->
        }

        btnPostLayout.setOnClickListener {
                requestUploadListing()
        }

    }

    /**
     * Paired with showQuantity; see the handlers in onCreate.
     */
    private fun hideQuantity() {
        et_quantity.isFocusableInTouchMode = false
        et_quantity.isCursorVisible = false
    }

    private fun showQuantity() {
        et_quantity.isFocusableInTouchMode = true
        et_quantity.isCursorVisible = true
    }

    /**
     * Fills the form from listingDetailItem by replaying clicks and list lookups. It therefore
     * depends on onCreate having loaded commodityList and mCountryList first.
     */
    private fun loadEditListing() {

    // performClick runs the real handlers, so the flags, styles and hint are all updated. A
    // listingType of "1" chooses buy here and No below.
    if (listingDetailItem?.listingType =="1") buy.performClick()
        else sell.performClick()

    if (listingDetailItem?.listingType =="1") optionNo.performClick()
        else optionYes.performClick()

        // Title-cases each word and adds a trailing space, the same way as createSampleData. For
        // example, "copper  WIRE" becomes "Copper Wire ", which lets getCommodityByTitle match the
        // stored title.
        var listingProductName = StringBuilder()
        "${listingDetailItem?.listingProductName}".toLowerCase().split(Regex(" ")).filter { it.isNotEmpty() }.forEach {
            var h = it.substring(0,1).toUpperCase() + it.substring(1)
            listingProductName.append("$h" + " ")
        }

        // The short name "UAE" is mapped to the full name before lookup. getCountryByName also
        // fills mCurrentPortList, which getPortByName on the next line needs, so their order
        // matters.
        if(listingDetailItem?.countryName== "UAE") getCountryByName("UNITED ARAB EMIRATES") else getCountryByName(listingDetailItem?.countryName.toString())

        getPortByName(listingDetailItem?.portName.toString())

        // The key is built as "<isri code> - <title>", matching the title format of commodityList.
        getCommodityByTitle("${listingDetailItem?.listingIsriCode} - $listingProductName")
        tv_commodity.setText("${listingDetailItem?.listingIsriCode} - $listingProductName")

        et_port.setText("${listingDetailItem?.portName}")
        et_origin.setText("${listingDetailItem?.countryName}")

        // Keeps only the first whitespace-separated token, so "25 MT" shows as "25".
        et_quantity.setText(listingDetailItem?.quantity?.split(Regex("\\s"))?.get(0).toString())
     // The stored packaging is a numeric value that is mapped back to its display name. toInt
     // throws on non-numeric text.
     et_packaging.setText(listingDetailItem?.packaging?.let { PackingTerms.getNameByValue(it.toInt()) }.toString())

        // An empty shipment term is shown as "-", which still passes the non-empty check in
        // updateErrors.
        if (!listingDetailItem?.shipmentTerm.isNullOrEmpty()) et_shipment.setText(listingDetailItem?.shipmentTerm.toString())
        else et_shipment.setText("-")

        et_price.setText(listingDetailItem?.priceTerms?.let { PricingTerms.getNameByValue(it.toInt()) }.toString())

        et_description.setText(listingDetailItem?.description.toString())

        // For example, a duration of 86400 is below the threshold and becomes 86400000 ms before
        // it is formatted in the device's time zone.
        if (listingDetailItem?.duration?.isNotEmpty()!!) {
            val time = UserUtils.parsingLong(listingDetailItem?.duration).toLong()
            // durations below this value are in seconds, not milliseconds
            val time2 = if (time < 1000000000000L) time * 1000 else time
            val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).also {
                it.timeZone = Calendar.getInstance().timeZone
            }
            et_expiry.setText(format.format(time2))
        }

        // Expiry cannot be changed on edit. Consistent with this, requestUploadListing sends an
        // empty expiry when listingDetailItem is set.
        et_expiry.isClickable = false
        expiryLayout.isClickable = false
        et_expiry.isEnabled = false
        expiryLayout.isEnabled = false

        // Both branches set the same hint and differ only in the rate field's input type, as in
        // showPricingDialogue.
        if (et_price.text.toString()=="Unknown"|| et_price.text.toString()=="Other") {
            rateLayout.hint = "Rate-USD/MT"
        et_rate.inputType = 1
            } else {
            rateLayout.hint = "Rate-USD/MT"
            et_rate.inputType = 2
        }

        // Limits the rate to 11 characters, the same limit the pricing dialog sets.
        et_rate.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(11))

        et_rate.isFocusableInTouchMode = true

        et_rate.setText(listingDetailItem?.rate.toString())

        // Slot i shows listingImg[i] as a thumbnail, made by replacing "original" in the URL with
        // "small_thumb". A filled slot is made non-clickable and its remove button is shown, so
        // only removing an image frees its slot for picking.
        val size = listingDetailItem?.listingImg!!.size

        for (index in 0..size-1) {
            Picasso.with(this).load(listingDetailItem!!.listingImg!!.get(index).replace("original","small_thumb"))
                .placeholder(R.color.fb_view_bg).fit().noFade().centerCrop()
                .into(imageViewArrayList!![index])
            imageViewArrayList!![index].isClickable = false
            imageViewCrossList!![index].visibility = View.VISIBLE
        }


        if ("${listingDetailItem?.anonymous}".isNotEmpty()) {

            // anonymous "1" selects radio_MarketNotView, which mirrors anonbiMode in
            // requestUploadListing.
            if (listingDetailItem?.anonymous!!.equals("1")){
                radio_MarketNotView.isChecked = true
                radio_MarketView.isChecked = false
            }
            else {
                radio_MarketNotView.isChecked = false
                radio_MarketView.isChecked = true
            }

        }

            // Contact options follow the stored user data: chat when the flag is "1", and email
            // and phone when their stored text is non-empty.
            if (listingDetailItem?.user_data?.contactMeChat.equals("1")) checkBox_MarketChat.isChecked = true else checkBox_MarketChat.isChecked = false

        if (listingDetailItem?.user_data?.contactMeEmail!!.length>0){
            checkBox_MarketEmail.isChecked = true
            et_emailMarket.setText(listingDetailItem?.user_data?.contactMeEmail.toString())
        } else{
            checkBox_MarketEmail.isChecked = false
            et_emailMarket.setText("")
        }

        if (listingDetailItem?.user_data?.contactMePhoneNo!!.length>0){
            checkBox_MarketCall.isChecked = true
            et_phoneMarket.setText(listingDetailItem?.user_data?.contactMePhoneNo.toString())
            // The stored phone code is parsed as an Int for the country picker, so a non-numeric
            // code throws here.
            input_country_code_mobile.setCountryForPhoneCode(listingDetailItem?.user_data?.contactMePhoneCode.toString().toInt())
        }else {
            checkBox_MarketCall.isChecked = false
            et_phoneMarket.setText("")
        }


    }

    /**
     * Returns true when any field is in error, since requestUploadListing treats true as missing
     * fields. Each step calls setErrorCustom before "|| it", so every field is checked and marked
     * even after an earlier one fails. Putting "it ||" first would stop at the first error. Phone
     * and email are checked only while their checkboxes are ticked.
     */
    fun updateErrors(): Boolean {
        return setErrorCustom(
            commodityPricingLayout, tv_commodity,
            errorMsg = "Select commodity"
        ).let {
            return@let setErrorCustom(originLayout, et_origin, errorMsg = "Select origin") || it
        }.let {
            return@let setErrorCustom(
                portLayout,
                et_port,
                errorMsg = "Select port"
            ) || it
        }.let {
            return@let setErrorCustom(
                expiryLayout,
                et_expiry,
                errorMsg = "Select expiry"
            ) || it
        }.let {
            return@let setErrorCustom(
                packagingLayout,
                et_packaging,
                errorMsg = "Select packing terms"
            ) || it
        }.let {
            return@let setErrorCustom(
                quantityLayout,
                et_quantity,
                errorMsg = "Quantity required"
            ) || it
        }.let {
            return@let setErrorCustom(
                shipmentTermsLayout,
                et_shipment,
                errorMsg = "Select Shipment terms"
            ) || it
        }.let {
            return@let setErrorCustom(
                pricingTermsLayout,
                et_price,
                errorMsg = "Select pricing terms"
            ) || it
        }.let {
            return@let setErrorCustom(
                descriptionLayout,
                et_description,
                errorMsg = "Description required"
            ) || it
        }.let {
            return@let setErrorCustom(
                rateLayout,
                et_rate,
                errorMsg = "Rate required"
            ) || it
        }.let {
            return@let if (checkBox_MarketCall.isChecked) {
                setErrorCustom(
                    contactMePhoneLayout,
                    et_phoneMarket,
                    errorMsg = "Phone Number required"
                ) || it
            } else it
        }.let {
            return@let if (checkBox_MarketEmail.isChecked) {
                setErrorCustom(
                    contactMeEmailLayout,
                    et_emailMarket,
                    errorMsg = "Email required"
                ) || it
            } else it
        }
    }
    /**
     * The action_ok item is inflated but hidden, so in practice btnPostLayout starts the upload.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.edit_user_profile, menu)
        menu.findItem(R.id.action_ok).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_ok -> {
                requestUploadListing()
            }
        }
        // Both cases also fall through to the superclass and return its result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * single throws when no item or more than one item matches, case-insensitively, so edit mode
     * needs exactly one matching commodity, port and country.
     */
    private fun getCommodityByTitle(title: String) {
        mCurrentCommodity = commodityList?.single() { it?.title.equals(title, true) }
    }
    private fun getPortByName(title: String) {
        mCurrentPort = mCurrentPortList?.single() { it?.port_name.equals(title, true) }
    }
    private fun getCountryByName(title: String) {
        mCurrentCountry = mCountryList?.single() { it?.country_name.equals(title, true) }
        // Replaces the port list with the chosen country's ports, as the country dialog does.
        mCurrentPortList = ArrayList<Port>(mCurrentCountry?.port_list!!)
    }

    /**
     * Builds commodityList from the "data" array of the ISRI asset. Any exception, including a
     * null asset string, is printed, and the list keeps the items added before the failure.
     */
    private fun createSampleData(): ArrayList<SampleSearchModel>? {
        commodityList = java.util.ArrayList()
        try {
            val obj = JSONObject(loadJSONFromAsset())
            val jsonArray = obj.getJSONArray("data")
            for (i in 0 until jsonArray.length()) {
                val commodityObj = jsonArray.getJSONObject(i)
                var obj = commodityObj.getString("product").toLowerCase()
                var StringBuilder = StringBuilder()
                // Empty tokens from repeated spaces are dropped, so substring(0,1) always has a
                // character to work on.
                obj.split(Regex(" ")).filter { it.isNotEmpty() }.forEach {
                    var h = it.substring(0,1).toUpperCase() + it.substring(1)
                    StringBuilder.append("$h" + " ")
                }
                commodityList?.add(
                    SampleSearchModel(
                        StringBuilder.toString(),
                        commodityObj.getString("isri_code"),
                        commodityObj.getString("id")
                    )
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return commodityList
    }


    /**
     * Below Jelly Bean no permission check is made. Otherwise the selector opens only once
     * read-storage access is granted.
     */
    private fun pickImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            // at most ten images per listing, counting the ones already uploaded
            var maxImages = if (deleteItemPosition!=null && deleteItemPosition!!.size>0) 10-listingDetailItem!!.listingImg!!.size+deleteItemPosition!!.size else
                if (listingDetailItem!=null)  10-listingDetailItem!!.listingImg!!.size else 10

            val selector = MultiImageSelector.create(this)
            selector.showCamera(true)
            selector.count(maxImages)
            selector.multi()
            // Passes the previous selection back so it shows as already chosen. A new result then
            // replaces it completely.
            selector.origin(mSelectPath)
            selector.start(this@AddListingActivity, REQUEST_IMAGE)
            overridePendingTransition(R.anim.slide_up_dialog, R.anim.no_changes)

        } else {
            val rationale = getString(R.string.mis_permission_rationale)
            requestPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                rationale,
                REQUEST_STORAGE_READ_ACCESS_PERMISSION
            )
        }
    }


    /**
     * Shows an explanation dialog first when the system asks for one. Its OK button makes the same
     * request, and Cancel only closes it.
     */
    private fun requestPermission(
        permission: String,
        rationale: String,
        requestCode: Int
    ) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                .setPositiveButton(
                    R.string.mis_permission_dialog_ok
                ) { dialog, which ->
                    ActivityCompat.requestPermissions(this@AddListingActivity, arrayOf(permission), requestCode)
                }
                .setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // A grant starts pickImage again, which now passes the permission check and opens the
        // selector.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) pickImage()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * Puts each picked image into a slot and resets the leftover slots to the add-image icon.
     * Results with other request codes, and cancelled picks, change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data?.getStringArrayListExtra("select_result")
                val sb = StringBuilder()
                for (i in mSelectPath!!.indices) {
                    var bitmap: Bitmap? = null
                    try {
                        // The bitmap is only a preview. If decoding fails the slot stays as it
                        // was, but the path still stays in mSelectPath and is uploaded.
                        bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse("file:" + mSelectPath!![i]))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    if (bitmap != null) {
                        // fill deleted slots first, then the slots after the already uploaded images
                        var index: Int
                                // Worked example: editing a listing with 4 uploaded images after
                                // deleting slots 1 and 3, a pick of 3 images goes to slots 1, 3
                                // and then 4 + 2 - 2 = 4. The index rule must match pickImage's count,
                                // or index 10 would fall outside the ten image views.
                                index = if (deleteItemPosition!= null &&i < deleteItemPosition!!.size ) deleteItemPosition!![i] else
                        if (listingDetailItem?.listingImg !=null)  listingDetailItem?.listingImg?.size!!+i-(deleteItemPosition?.size ?: 0) else i
                        imageViewArrayList!![index].setScaleType(ImageView.ScaleType.CENTER_CROP)
                        imageViewArrayList!![index].setImageBitmap(bitmap)
                        }
                    sb.append(mSelectPath!![i])
                    sb.append("\n")
                }

                // Removed slots that this pick did not fill go back to the add-image icon. For
                // example, removed slots [1, 3, 5] with 2 picks reset slot 5.
                var remaingPosition = mSelectPath!!.size
                if (deleteItemPosition!=null && deleteItemPosition!!.size>0){
                    for (i in remaingPosition until deleteItemPosition!!.size){
                        imageViewArrayList!![deleteItemPosition!!.get(i)].setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        imageViewArrayList!![deleteItemPosition!!.get(i)].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_image))
                    }

                }
                // In edit mode the count of uploaded images is added. For example, a new listing
                // with 3 picks resets slots 3 to 9.
                if (listingDetailItem!=null) remaingPosition+= listingDetailItem!!.listingImg!!.size

                for (i in remaingPosition until imageViewArrayList!!.size) {
                    imageViewArrayList!![i].setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    imageViewArrayList!![i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_image))
                }
                Log.d("AddListingActivity", "" + sb)
            }
        }
    }

    /**
     * Uses the URI's own path when the query returns no cursor. Otherwise it reads the DATA column
     * of the first row and closes the cursor.
     */
    private fun getRealPathFromURI(contentURI: Uri): String {
        val result: String
        val cursor = contentResolver.query(contentURI, null, null, null, null)
        if (cursor == null) {
            result = contentURI.path!!
        } else {
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            result = cursor.getString(idx)
            cursor.close()
        }
        return result
    }


    /**
     * Runs in order: validation, network check, image parts, contact check, loader, form parts and
     * enqueue. Each failed check returns with a toast or snackbar before anything is sent.
     */
    private fun requestUploadListing() {
        try {
            // One array entry for each picked path, or null when nothing has been picked.
            var listingImageParts = if (mSelectPath == null) null
            else arrayOfNulls<MultipartBody.Part>(mSelectPath!!.size)

            if (updateErrors()) {
                this.toast("Please fill required fields")
                return
            }

            if (!CheckNetworkConnection.isConnectionAvailable(this@AddListingActivity)) {
                SnackBarDialog.showNoInternetError(et_description)
                return
            }

            try {

             // A new listing needs at least three picked images. An edit may send none, and then
             // listingImageParts stays null. If building a part fails, the error is logged and the
             // upload goes on.
             if (mSelectPath!=null && (isMarketListingEdit || mSelectPath!!.size >=3)){
                 for (i in mSelectPath!!.indices) {
                    // Each path is turned into a file part named "uploadfile[]", using the file
                    // name from the resolved path.
                    Log.d("AddListinActivity", "requestUploadSurvey: survey image $i  ${mSelectPath!![i]}")

                     val file = File(getRealPathFromURI(Uri.parse("file:" + mSelectPath!!.get(i))))
                     val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
                     listingImageParts?.set(i, MultipartBody.Part.createFormData("uploadfile[]", file.name.trim(), requestBody))
                 }

            } else if (!isMarketListingEdit)
            {
                this.toast("choose minimum three image")
                return
            }

            } catch (e: Exception) {
               e.printStackTrace()
            }



            // At least one contact way must be ticked. An unticked email or phone sends an empty
            // string.
            if (!checkBox_MarketChat.isChecked && !checkBox_MarketCall.isChecked && !checkBox_MarketEmail.isChecked) {
                this.toast("choose atleast one contact type")
                return
            }
            val contactMeChat = if (checkBox_MarketChat.isChecked) "1" else "0"
            var contactMePhoneNumber =""
            var contactMePhoneCode ="";
             val email = if (checkBox_MarketEmail.isChecked) {
                 et_emailMarket.text.toString()
             } else ""
            if (checkBox_MarketCall.isChecked ) {
                 contactMePhoneNumber = et_phoneMarket.text.toString()
                 contactMePhoneCode = input_country_code_mobile.selectedCountryCodeWithPlus.toString()
                // Strips characters up to ' ' from both ends of the code, like String.trim, so "
                // +44 " becomes "+44". An all-blank code ends as an empty string.
                var val0 = 0
                var len = contactMePhoneCode.length - 1
                var firstCharFound = false
                while (val0 <= len) {
                    val first = if (!firstCharFound) contactMePhoneCode[val0] else contactMePhoneCode[len]
                    val isWhiteSpace = first <= ' '
                    if (!firstCharFound) {
                        if (!isWhiteSpace) {
                            firstCharFound = true
                        } else {
                            val0++
                        }
                    } else {
                        if (!isWhiteSpace) break
                        len--
                    }
                }
                 contactMePhoneCode= contactMePhoneCode.subSequence(val0, len + 1).toString()
            }

            // Builds the Retrofit service for every upload. The API key and the stored user are
            // read for each request.
            var api = ApiClient.getClient("https://marketplace.example/").create(ApiInterface::class.java)

            var secret = UserUtils.getApiKey(AppController.getInstance())

           // The !! throws when no user is stored. The outer catch handles this before the loader
           // appears.
           var  user = AppController.getInstance().getPrefManager().getUser()!!

            // Defaults to "1" and becomes "0" only when radio_MarketView is checked. The value is
            // sent as the contactPrice part.
            var anonbiMode = "1"
            // Sends "1" for buy and "0" for sell, the same codes loadEditListing reads from
            // listingType.
            val listingType = if (buySelected) "1" else if (sellSelected) "0" else "0"

            val checkedRadioButtonId =    radio_marketAdd.getCheckedRadioButtonId();
            when (checkedRadioButtonId) {
                R.id.radio_MarketView -> anonbiMode = "0"
            }

            // Shown only after all early returns. Every later path dismisses it: onResponse,
            // onFailure and the outer catch.
            ProgressBarTransparentDialog.showLoader(this, "Uploading...")

            // A new listing maps the shown expiry name to its enum by replacing spaces with
            // underscores, so "A B" looks up A_B. valueOf throws when no constant matches, and the
            // outer catch handles that.
            var expiryDate= toRequestBody("");
                if (listingDetailItem!=null) toRequestBody("") else
                    expiryDate =  toRequestBody("${ExpiryTerms.valueOf(et_expiry.text.toString().replace(" ", "_")).expiryValue}")

            // names of the remote images removed by the user, joined with "||"
            var deletedItems = ""
            // Slot index i names listingImg[i], because loadEditListing put image i into slot i.
            // The name is the second-to-last path segment, so ".../x/y/z.jpg" gives "y". Removed
            // slots [1, 3] give "n1||n3" once the last "||" is cut off. Refilling a removed slot
            // does not take it off this list.
            if(deleteItemPosition!=null) {
                deleteItemPosition!!.forEach {
                    deletedItems += listingDetailItem?.listingImg!![it].split("/")?.get(listingDetailItem?.listingImg!![it].split("/").size-2) +"||"
                }
                if (deletedItems.indexOf("||", 0) != -1) deletedItems = deletedItems.substring(0, deletedItems.length - 2)

            }

            // A round trip through Int normalises the id, so "0042" is sent as "42". A non-numeric
            // id throws.
            val editListingId =  if (listingDetailItem!=null) toRequestBody(listingDetailItem?.listingId?.toInt().toString()) else toRequestBody("")
            val ip = CheckNetworkConnection.getIPAddress(this@AddListingActivity)
            Log.i(TAG, "Api Callet_packaging.text.toString()" + " ==> " + et_packaging.text)
            Log.i(TAG, "Api Callet_et_price.text.toString()" + " ==> " + et_price.text)


            var userID = toRequestBody(user.id)
            // Left null when no port or commodity has been chosen.
            var portID  : RequestBody?= null
            if (mCurrentPort!=null && mCurrentPort?.port_id !=null) portID = toRequestBody("${mCurrentPort?.port_id}")

            var isriCode  : RequestBody? = null
            if (mCurrentCommodity!=null && mCurrentCommodity?.id!=null) isriCode =  toRequestBody("${mCurrentCommodity?.id}")


            // The productName part carries the description field's text.
            var productName = toRequestBody("${et_description.text}")
            // Display names go back to their enum values through the same space-to-underscore
            // rule, so they fail the same way as expiry.
            var pakaging = toRequestBody("${PackingTerms.valueOf(et_packaging.text.toString().replace(" ", "_")).packingValue}")
            var priceTerm = toRequestBody("${PricingTerms.valueOf(et_price.text.toString().replace(" ", "_")).pricingValue}")

            var packSize = toRequestBody("")
            var deliveryTerm =  toRequestBody("${et_shipment.text}")
            var quantity = toRequestBody("${et_quantity.text}")
            var unit = toRequestBody("MT")
            var contactPrice =  toRequestBody(anonbiMode)
            var rate = toRequestBody("${et_rate.text}")
            var contactVerified = toRequestBody(contactMeChat)
            var deletedImageParts = toRequestBody("$deletedItems")
            var requestIp = toRequestBody(ip)
            var androidDeviceDetail = toRequestBody(DeviceUtils.getDeviceName())
            var listing_type = toRequestBody(listingType)

            var contactMeMobile = toRequestBody("$contactMePhoneCode")

            var contactMeEmail = toRequestBody("$email")
            var contactMePhone = toRequestBody("$contactMePhoneNumber")
            var apiKey = toRequestBody(secret)

            // The arguments must stay in the order of ApiInterface.addListing's parameters, since
            // many have the same RequestBody type.
            api.addListing(userID, portID, isriCode, productName,
                pakaging, priceTerm, packSize,
                deliveryTerm, quantity, unit, editListingId, expiryDate,
                listing_type, listingImageParts, rate, deletedImageParts,
                requestIp, androidDeviceDetail, contactPrice, contactVerified,
                contactMeEmail, contactMeMobile, contactMePhone,
                apiKey
            ).enqueue(object : Callback<Any> {

                // Retrofit calls onResponse for any HTTP response, including error statuses, so
                // only a successful response closes the screen.
                override fun onResponse(call: Call<Any>?, response: Response<Any>?) {
                    ProgressBarTransparentDialog.dismissLoader()
                    var rejected = response == null || !response.isSuccessful
                    try {
                        // A rejection can also come with a success status, as {"error": true}.
                        if (!rejected) rejected = JSONObject(Gson().toJson(response?.body())).optBoolean("error")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (rejected) {
                        if (et_description != null)
                            SnackBarDialog.show(et_description, "Something Went Wrong")
                        return
                    }
                    finish()
                }

                // Called for transport or conversion failures. The screen stays open so the user
                // can try again.
                override fun onFailure(call: Call<Any>?, t: Throwable?) {
                    ProgressBarTransparentDialog.dismissLoader()
                    if (et_description != null)
                        SnackBarDialog.show(et_description, "Something Went Wrong")
                }
            })

        } catch (e: Exception) {
            // Catches failures from building the request, including the valueOf and toInt lookups,
            // and logs them without telling the user.
            ProgressBarTransparentDialog.dismissLoader()
            Log.i(TAG, "Api Call Catch Exception" + " ==> " + e.message)

            e.printStackTrace()
        }

    }

    private fun showExpiryDialogue() {
        val choice = LovelyChoiceDialog(this)
            .setTopTitle("Expiry ")
            .setTopTitleColor(R.color.white)
        // The chosen name is written into the field and the position is stored in the adapter. The
        // other choice dialogs below follow the same pattern.
        choice.setItems(expiryTermsAdapter) { position, item ->
            et_expiry.setText(item)
            expiryTermsAdapter.updatePosition(position)
        }
        choice.show()
    }

    private fun showPackagingDialogue() {
        val choice = LovelyChoiceDialog(this@AddListingActivity)
            .setTopTitle("Packing Terms")
            .setTopTitleColor(R.color.white)
        choice.setItems(packingTermsAdapter) { position, item ->
            et_packaging.setText(item)
            packingTermsAdapter.updatePosition(position)
        }
        choice.show()
    }

    private fun showPricingDialogue() {

        val choice = LovelyChoiceDialog(this@AddListingActivity)
            .setTopTitle("Pricing Terms")
            .setTopTitleColor(R.color.white)
        choice.setItems(pricingTermsAdapter) { position, item ->
            if (item == "Unknown" || item == "Other") {
                rateLayout.hint = "Rate (USD/MT)"
                et_rate.inputType = 1
            } else {
                rateLayout.hint = "Rate (USD/MT)"
                et_rate.inputType = 2
            }
            et_rate.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            et_rate.isFocusableInTouchMode = true
            et_price.setText(item)
            pricingTermsAdapter.updatePosition(position)
        }
        choice.show()
    }

    private fun showPaymentDialogue() {
        val choice = LovelyChoiceDialog(this@AddListingActivity)
            .setTopTitle("Shipment Terms")
            .setTopTitleColor(R.color.white)
        choice.setItems(shimentTermsAdapter) { position, item ->
            et_shipment.setText(item)
            shimentTermsAdapter.updatePosition(position)
        }
        choice.show()
    }

    /**
     * Slot indices the user removed, in click order, or null until the first removal. A remove
     * button hides itself when clicked, so each slot is added only once.
     */
    private var deleteItemPosition :ArrayList<Int>? = null
    /**
     * Any image slot opens the picker, and any remove button frees its slot.
     */
    override fun onClick(view: View) {

        when (view.id) {
            R.id.imageview_one, R.id.imageview_two, R.id.imageview_three, R.id.imageview_four, R.id.imageview_five, R.id.imageview_six, R.id.imageview_seven, R.id.imageview_eight,
            R.id.imageview_nine, R.id.imageview_ten ->{
                pickImage()
            }
            R.id.imagview_cross_one,R.id.imagview_cross_two,R.id.imagview_cross_three,R.id.imagview_cross_four,R.id.imagview_cross_five,R.id.imagview_cross_six,R.id.imagview_cross_seven,
            R.id.imagview_cross_eight,R.id.imagview_cross_nine,R.id.imagview_cross_ten-> deleteImage(view.id)
        }
    }

    /**
     * Finds the slot whose remove button has this id. It hides the button, makes the slot pickable
     * again, shows the add-image icon and records the index for the deletion list.
     */
    private fun deleteImage(id: Int) {
        for (i in 0 until  imageViewCrossList!!.size) {
            if (imageViewCrossList!![i].id == id){
                imageViewCrossList!![i].visibility =View.GONE
                imageViewArrayList!![i].isClickable = true
                imageViewArrayList!![i].setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                imageViewArrayList!![i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_image))
                if (deleteItemPosition==null) deleteItemPosition = ArrayList<Int>()
                deleteItemPosition!!.add(i)
            }
        }
    }

    /**
     * Reads the whole asset as UTF-8, sizing the buffer with available() and using one read call.
     * It returns null on IOException.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String?
        try {
            val stream: InputStream = this.getAssets().open(ISRI_FILE_NAME)
            val size: Int = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            val charset: Charset = Charset.forName("UTF-8")
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Reads the port asset the same way and parses it with Gson, returning null on an IOException.
     */
    private fun loadPortJsonFromAssets(): CountryAddListingResponse? {
        var json: String?
        try {
            val stream: InputStream = this.getAssets().open(PORT_FILE_NAME)
            val size: Int = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            val charset: Charset = Charset.forName("UTF-8")
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return Gson().fromJson(json, CountryAddListingResponse::class.java)
    }

    /** The form part of one field; the calls above pass the value as an argument. */
    private fun toRequestBody(value: String): RequestBody = value.toRequestBody()

    /** The layout's error check of one field, in the form the calls above use. */
    private fun setErrorCustom(layout: TextInputLayout, editText: EditText, errorMsg: String): Boolean =
        layout.setErrorCustom(editText, errorMsg)

    companion object {
        private var PORT_FILE_NAME = "country_port.json"
        private var ISRI_FILE_NAME = "isricode.json"
        // The request code that onRequestPermissionsResult checks before it picks again.
        protected val REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101
        protected val REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102
        // The request code for the selector result, checked in onActivityResult.
        private val REQUEST_IMAGE = 2

    }
}
