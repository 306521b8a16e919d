/*
 * Shows a market listing's images full screen inside a dialog, as a swipeable, zoomable pager with
 * one dot indicator per image and a title built from the listing's code and name. onViewCreated
 * reads the listing JSON and the start position from the fragment arguments, fills
 * MyViewPagerAdapter, builds the dots and picks the starting page. After that,
 * viewPagerPageChangeListener keeps the highlighted dot in step with the pager. A tap moves to the
 * next image, and a long press or the overflow button opens a bottom sheet whose save action runs
 * doSave. doSave first checks the storage permission, then the network, and only then hands the
 * image URL to GetImages.
 */
package com.solroren.MarketQasim

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.github.chrisbanes.photoview.PhotoView
import com.google.gson.Gson
import com.solroren.R
import com.solroren.adapters.SliderViewPagerAdapter
import com.solroren.application.AppController
import com.solroren.utils.GetImages
import com.solroren.utils.SnackBarDialog
import com.solroren.view.MultiTouchViewPager
import com.solroren.webservice.CheckNetworkConnection
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Callers set the "images" argument (DataMarket as JSON) and the "position" argument (an index as
 * a string) before the view is created, because onViewCreated reads both.
 */
class MarketFullImageSlideShowFragment : DialogFragment() {


    /**
     * Number of dot views built; onPageSelected loops over this many dots.
     */
    var dotscount = 0
    /**
     * Set to 1 when there is more than one image and to the selected page on every selection;
     * elsewhere it is only logged.
     */
    var mCurrentPosition: Int = 0
    lateinit var sliderImageList: List<String>
    var lastPageIndex = 0
    /**
     * lateinit, so reading it before onViewCreated has parsed the arguments throws.
     */
    lateinit var listingDeailItem: DataMarket
    /**
     * Request code passed with the storage permission request.
     */
    private val REQUEST_STORAGE = 1

    /**
     * DialogFragment calls onCreateDialog before the view is created, so this is already set when
     * the back button's dismiss runs.
     */
    private lateinit var dialogF: Dialog
    /**
     * One dot per image; dots[i] stands for pager page i, because both come from the same list.
     */
    lateinit var dots: List<ImageView>


    /**
     * attachToRoot is false because the fragment machinery attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_full_image_slide_show, container, false)
    }

    companion object {
        fun newInstance(): MarketFullImageSlideShowFragment {
            return MarketFullImageSlideShowFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener { dialogF.dismiss() }
        // Opens the save sheet for whichever image the pager is showing at the moment of the
        // click.
        requireView().findViewById<ImageView>(R.id.overflow).setOnClickListener {
            openBottomSheet(sliderImageList[requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.currentItem])
        }
        val gson = Gson()

        // The parsed listing's image list becomes the pager data, so it needs at least one entry:
        // the log below and dots[0] index into it.
        listingDeailItem = gson.fromJson<DataMarket>(arguments?.getString("images"), DataMarket::class.java)
        val startPosition: String? = arguments?.getString("position")
        sliderImageList = listingDeailItem.listingImg

        // Null when the fragment has no activity; every later use goes through a safe call.
        val adapter = activity?.let { MyViewPagerAdapter(it) }

        adapter?.setOnViewPagerPictureClick(object : SliderViewPagerAdapter.OnViewPagerPictureClick {
            override fun onClick(position: Int) {

                // Tapping an image advances one page and wraps from the last page to the first.
                // For example, with 3 images a tap on position 2 matches count - 1 and jumps to 0.
                if (position < adapter.count - 1) {
                    requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.setCurrentItem(position + 1, true)
                } else if (position == adapter.count - 1) {
                    requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.setCurrentItem(0,  true)
                }

            }
        })
        com.solroren.logger.Log.d("imageshow123", " sliderImageList[sliderImageList.size - 1]==> " + sliderImageList[sliderImageList.size - 1])


        // Both branches give the list size, so there is exactly one dot per image.
        dotscount = if (sliderImageList.size > 1) sliderImageList.size else sliderImageList.size;
        // Shares the same list object with the adapter; the 0 is only stored inside the adapter.
        adapter?.swap(sliderImageList, 0)
        if (sliderImageList.size > 1) {

            requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.setCurrentItem(1)
            mCurrentPosition = 1
            lastPageIndex = sliderImageList.size - 1
        }

        val stringBuilder = StringBuilder()
        val myString = listingDeailItem.listingProductName.toLowerCase()
        // Splits on single spaces and drops empty pieces. Each word is then capitalised
        // and followed by a space, so "copper wire" becomes "Copper Wire ".
        val list = myString.split(" ".toRegex()).filter { it.isNotEmpty() }

        list.forEach {

            // Safe on one-letter words, because empty pieces were filtered out above; substring(1)
            // of "a" is "".
            val output = it.substring(0, 1).toUpperCase() + it.substring(1)
            stringBuilder.append(output + " ")
        }
        //printing output
        if (listingDeailItem.listingType == "0") {
            // A listingType of "0" gives the "Sales:" prefix, and any other value gives "Buy:".
            // The uppercased ISRI code comes next, then the capitalised name with its trailing
            // space.
            requireView().findViewById<TextView>(R.id.title)?.let { it.setText("Sales: ${listingDeailItem.listingIsriCode.toUpperCase()}, $stringBuilder") }
        } else {
            requireView().findViewById<TextView>(R.id.title)?.let { it.setText("Buy: ${listingDeailItem.listingIsriCode.toUpperCase()}, $stringBuilder") }
        }

        requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.setAdapter(adapter)
        // Registered before dots is assigned; no selection happens in between, and the
        // setCurrentItem calls further down run only after the dots exist.
        requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.addOnPageChangeListener(viewPagerPageChangeListener)
        val dotList = ArrayList<ImageView>(dotscount)
        for (i in 0 until dotscount) {
            dotList.add(ImageView(activity))
        }
        dots = dotList
        for (dot in dots) {
            // The pager is made visible only inside this loop, so with zero dots it is never
            // switched to VISIBLE here.
            requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.visibility = View.VISIBLE
            dot.setImageDrawable(getGradientDrawable(false));
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // setMargins takes raw pixels, so the 16 gap is not scaled by screen density.
            params?.setMargins(16, 0, 0, 0)
            // Dots are added in list order, so the i-th child of bottom_layout is dots[i].
            requireView().findViewById<LinearLayout>(R.id.bottom_layout)!!.addView(dot, params)

        }

        if (sliderImageList.size > 1) {

            // ViewPager clamps the index to count - 1, so it + 1 on the last image stays in range.
            // The second call leaves the pager on the start position. Example: "position" = "2"
            // with 4 images moves to page 3 and then to page 2.
            startPosition?.toInt()?.let { requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.setCurrentItem(it + 1) }
            startPosition?.toInt()?.let { requireView().findViewById<MultiTouchViewPager>(R.id.viewpager_full_screen)!!.setCurrentItem(it) }

            // Requires a numeric "position": if it is missing, !! throws, and if it is not a
            // number, toInt throws NumberFormatException.
            dots[startPosition?.toInt()!!].setImageDrawable(getGradientDrawable(true))
        } else {
            // With a single image, "position" is ignored and the only dot is highlighted.
            dots[0].setImageDrawable(getGradientDrawable(true));
        }


    }

    private val viewPagerPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

            // This callback only logs.
            Log.d("slider1234", "onPageScrollStateChanged mCurrentPosition==> $mCurrentPosition")
            Log.d("slider1234", "onPageScrollStateChanged dotscount==> $dotscount")
            Log.d("slider1234", "state @@@@@@@@@@@@==> $state")

        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

        }

        // Resets every dot to inactive and then highlights the one for the selected page, so
        // exactly one dot is active afterwards.
        override fun onPageSelected(position: Int) {
            mCurrentPosition = position
            for (i in 0 until dotscount) {
                dots[i].setImageDrawable(getGradientDrawable(false))
            }
            dots[position].setImageDrawable(getGradientDrawable(true))
        }
    }
    /**
     * Builds a new oval about 9dp across for each call, so no two dots share a drawable. For
     * example, a display density of 2.0 gives 18px. With no activity attached, no colour is set.
     */
    private fun getGradientDrawable(isActive: Boolean): Drawable {
        val pixel = 9f
        val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                pixel,
                AppController.applicationContext.resources.displayMetrics
        )

        val shape = GradientDrawable()
        shape.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
        shape.setShape(GradientDrawable.OVAL)
        shape.setSize(size.toInt(), size.toInt())
        if (isActive)
            activity?.let { shape.setColor(ContextCompat.getColor(it, R.color.dot_active_background)) }
        else
            activity?.let { shape.setColor(ContextCompat.getColor(it, R.color.dot_non_active_background)) }

        return shape
    }

    /**
     * Creates a plain dialog holding an empty layout; DialogFragment then puts the fragment's
     * inflated view into it as content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mRootLayout = RelativeLayout(activity)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mRootLayout.layoutParams = layoutParams
        dialogF = Dialog(activity!!)
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogF.setContentView(mRootLayout)
        if (dialogF.window != null) {
            dialogF.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogF.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT

            )
            // Set only when the window exists; otherwise the dialog keeps its default background,
            // size and animation.
            dialogF.window!!.attributes.windowAnimations = R.style.DialogAnimation
        }
        return dialogF
    }

    // implementation of slider view pager adapter
    inner class MyViewPagerAdapter(val context: Context) : androidx.viewpager.widget.PagerAdapter() {

        private var itemPosition: Int = 0

        private var onViewPagerPictureClick: SliderViewPagerAdapter.OnViewPagerPictureClick? = null
        /**
         * Starts empty, so getCount reports 0 until swap supplies the images.
         */
        private var mImageList: List<String>? = ArrayList()

        fun setOnViewPagerPictureClick(onViewPagerPictureClick: SliderViewPagerAdapter.OnViewPagerPictureClick) {
            this.onViewPagerPictureClick = onViewPagerPictureClick
        }


        override fun getCount(): Int {
            return if (mImageList != null)
                mImageList!!.size
            else
                0
        }

        /**
         * instantiateItem returns the PhotoView itself as the page key, so an identity check is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val photoView = PhotoView(container.getContext())
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Pinch zoom is limited to the range from 1x to 3x.
            photoView.setMaximumScale(3.0f)
            photoView.setMinimumScale(1.0f)

            val uri = Uri.parse(mImageList!!.get(position))

            // A long press opens the save sheet for this page's own URL rather than the pager's
            // current item.
            photoView.setOnLongClickListener {

                openBottomSheet(mImageList!!.get(position))
                return@setOnLongClickListener true
            }
            photoView.setOnClickListener {
                if (onViewPagerPictureClick != null) {
                    onViewPagerPictureClick!!.onClick(position);
                }
            }
            val pic = context.let {
                // Picasso scales the image to fit the view's size while keeping its aspect ratio.
                Picasso.with(it).load(uri).fit().centerInside().into(photoView)
            }
            try {
                // A failure to attach the view is only printed; the view is still returned as the
                // page key.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            photoView.setOnClickListener {
                if (onViewPagerPictureClick != null) {
                    onViewPagerPictureClick!!.onClick(position);
                }
            }

            return photoView

        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes exactly the view that instantiateItem returned for this page.
            container.removeView(`object` as View)
        }

        fun swap(mImageLists: List<String>, adapterPosition: Int) {

            mImageList = mImageLists
            itemPosition = adapterPosition
            // Makes the pager ask getCount again and rebuild its pages from the new list.
            notifyDataSetChanged()

        }
    }

// end of slider view pager adapter


    fun openBottomSheet(image: String) {
        // Shows the sheet anchored to the bottom at full width before checking for a user. With no
        // user in prefManager it returns early, so save gets no click handler and the report row
        // stays visible.
        val layoutInflater = activity!!.layoutInflater
        val view = layoutInflater.inflate(R.layout.bottom_sheet_content, null, false)
        val save = view.findViewById<View>(R.id.save) as TextView
        val report = view.findViewById<View>(R.id.report) as TextView
        val reportLayout = view.findViewById<View>(R.id.report_layout) as LinearLayout
        val dialog = Dialog(context!!, R.style.MaterialDialogSheet)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        if (dialog.window != null) {
            dialog.window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
            dialog.show()

        }

        val userBeen = AppController.getInstance().prefManager.user

        if (userBeen == null) {
            return
        }

        // Logged-in users get only the save action; the report row is hidden.
        reportLayout.visibility = View.GONE

        save.setOnClickListener {

            // The sheet is dismissed right after doSave, whether or not the permission request
            // sent doSave back early.
            doSave(image)
            dialog.dismiss()

        }

    }


    private fun requestExternalStoragePermission() {
        // Both branches make the same request, so the rationale check does not change what
        // happens. The context must be an Activity, or the cast fails.
        if (ActivityCompat.shouldShowRequestPermissionRationale((context as Activity?)!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
        }
    }

    private fun doSave(image: String?) {
        // Without the storage permission, this call only asks for it and returns without saving.
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestExternalStoragePermission()
            return
        }

        if (CheckNetworkConnection.isConnectionAvailable(context)) {
            // The file name is "MS_IMG_" followed by the current time in yyyyMMdd_HHmmss form,
            // formatted with the default locale.
            val mFileName = "MS_IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            if (image != null && !image.equals("", ignoreCase = true)) {

                // Passes the URL, the overflow ImageView and the file name to GetImages and starts
                // it; null or empty URLs are skipped.
                GetImages(image, requireView().findViewById<ImageView>(R.id.overflow), mFileName).execute()
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.title) != null) {
                // With no connection, the no-internet snackbar is anchored to the title view.
                SnackBarDialog.showNoInternetError(requireView().findViewById<TextView>(R.id.title)!!)
            }
        }
    }
}
