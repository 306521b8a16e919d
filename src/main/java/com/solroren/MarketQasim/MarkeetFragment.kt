/*
 * Shows a two-page market screen with a SELL page and a BUY page in a ViewPager with tabs, and
 * keeps the selected tab's title bold. Its floating add button checks the shared profile data in
 * UserUtils for a photo, an email and a phone number. If any of these is missing, it shows a
 * dialog that leads to profile editing; otherwise it opens AddListingActivity. When the arguments
 * carry a "marketSell" action and a usable listing id, it forwards to ListingDetailActivity. It
 * also writes the home title and sends an analytics screen view on each resume.
 */
package com.solroren.MarketQasim

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.solroren.EditProfileActivity
import com.solroren.Home.HomeActivity
import com.solroren.R
import com.solroren.application.AppController
import com.solroren.utils.CheckOsVersion
import com.solroren.utils.UserUtils

class MarkeetFragment : Fragment() {
    /**
     * Set in onCreate and used only in onResume; stays null until onCreate has run.
     */
    private var mTracker: Tracker? = null
    private val TAG = "MarkeetFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
        setHasOptionsMenu(false)

        // HomeActivity.mTitle is a statically held view; the title is skipped when it is null.
        if(HomeActivity.mTitle!=null) {
            HomeActivity.mTitle.text ="Market"
        }

        // Obtain the shared Tracker instance.
        mTracker = AppController.getInstance().defaultTracker

    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView: ")
        return inflater.inflate(R.layout.fragment_markeet, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated: ")
        // Must run here or later, since setupViewpager dereferences view with !!, and view is only
        // set once onCreateView has returned.
        setupViewpager()
        view.findViewById<FloatingActionButton>(R.id.fab_add_listing).setOnClickListener {
            // All flags stay false when no profile data is loaded, so a null
            // UserUtils.editProfileData lets the user straight through to AddListingActivity.
            var isProfilePicReq = false
            var isEmailReq = false
            var isPhoneReq = false
            if(UserUtils.editProfileData!=null){
                // A missing or default placeholder picture counts as no profile photo
                isProfilePicReq =  if(UserUtils.editProfileData.profilePic.isNullOrEmpty()){
                    true
                }else UserUtils.editProfileData.profilePic.equals("https://gallery.example/style/images/icons/profile.png",true)
                        || UserUtils.editProfileData.profilePic.equals("https://gallery.example/style/images/icons/no-profile-pic-female.png",true)

                isEmailReq =UserUtils.editProfileData.email.isNullOrEmpty()

                isPhoneReq = UserUtils.editProfileData.phoneNo.isNullOrEmpty()
            }
            // Any single missing item blocks the add-listing screen and shows the dialog instead.
            if(isProfilePicReq || isEmailReq || isPhoneReq){
                showMissingInfoAlert(isProfilePicReq, isEmailReq, isPhoneReq)
            }else {
                val intent = Intent(activity, AddListingActivity::class.java)
                activity?.startActivity(intent)
                // The slide animation is applied only on devices that CheckOsVersion reports as
                // pre-Lollipop.
                if (activity != null && CheckOsVersion.isPreLollipop())
                    activity!!.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            }

        }

        // This is the deep-link path, driven by the keys action, listingid, notId and type.
        if (arguments != null) {
            val action = arguments!!.getString("action")
            // Kotlin's nullable equals returns false for a missing "action", so a bundle without
            // it falls through with no navigation.
            if (action.equals("marketSell", ignoreCase = true)) {
                Log.d(TAG, "onCreateView: Doneeee11 !! " + arguments!!.getString("listingid"))
                // The id must be non-empty and not "0"; for example, listingid "0" skips
                // navigation entirely.
                if (!arguments?.getString("listingid").isNullOrEmpty() && "0" != arguments?.getString("listingid")) {
                    Log.d(TAG, "onCreateView: Doneeee22 !! ")
                    val intent = Intent(activity, ListingDetailActivity::class.java)
                    intent.putExtra(MarkeetFragmentSell.LISTING_ITEM_ID, arguments!!.getString("listingid"))
                    intent.putExtra("notId", arguments!!.getString("notId"))
                    intent.putExtra("fromSellBuy", "true")
                    intent.putExtra("fromNotification", "true")
                    // With type "redirection", the detail screen opens on top and return keeps the
                    // host activity alive.
                    if (arguments != null && arguments?.getString("type") != null && arguments?.getString("type")!!.isNotEmpty() && "redirection" == arguments?.getString("type")) {

                        startActivity(intent)
                        return
                    }
                    // In every other case the host activity is finished before the detail screen
                    // starts, so pressing back from the detail screen does not come back here.
                    activity!!.finish()
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Picks one message from the three flags, checking photo first, then email, then phone; for
     * example, photo=false, email=true, phone=true gives the mobile-and-email text. With all three
     * flags false, the layout's default text is left in place.
     */
    private fun showMissingInfoAlert(isProfilePicReq: Boolean, isEmailReq: Boolean, isPhoneReq: Boolean) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.alert_edit_profile_layout, null)
        val btnCreate = dialogView.findViewById<Button>(R.id.btnGoToEditProfile)
        val txtReq = dialogView.findViewById<TextView>(R.id.txt_req)
        Log.d(TAG, "showMissingInfoAlert: $isProfilePicReq|| $isEmailReq|| $isPhoneReq")
        if (isProfilePicReq || isEmailReq || isPhoneReq) {
            if (isProfilePicReq ) {
                if(isEmailReq && isPhoneReq){
                    txtReq.text = "To continue, please complete your profile photo, mobile number and email address."
                }else if(isEmailReq){
                    txtReq.text = "To continue, please complete your profile photo and email address."
                }else if(isPhoneReq){
                    txtReq.text = "To continue, please complete your profile photo and mobile number."
                }else{
                    txtReq.text = "To continue, please complete your profile photo"
                }

            } else if (isEmailReq) {
                if(isPhoneReq){
                    txtReq.text = "To continue, please complete your mobile number and email address."
                }else{
                    txtReq.text = "To continue, please complete your email address"
                }

            } else {
                // Reached only when the phone number is the only missing item.
                txtReq.text = "To continue, please complete your phone number"
            }
        }
        // Opens EditProfileActivity tagged with this fragment's name, then finishes the host
        // activity.
        btnCreate.setOnClickListener {
            val intent = Intent(activity, EditProfileActivity::class.java)
            intent.putExtra("fromActivity", "MarkeetFragment")
            startActivity(intent)
            activity?.finish()
        }
        dialogBuilder.setView(dialogView)
        // Back presses and outside taps do not dismiss the dialog; the close icon is the only way
        // out that stays on this screen.
        dialogBuilder.setCancelable(false)
        val dialogMissingInfo = dialogBuilder.create()
        dialogMissingInfo?.show()
        dialogView.findViewById<ImageView>(R.id.closeAlert).setOnClickListener {
            dialogMissingInfo?.cancel()
        }
    }

    /**
     * Does nothing if the layout lacks the pager or the fragment is detached. Pages are created
     * through childFragmentManager, so this fragment owns them.
     */
    private fun setupViewpager() {
        if (view!!.findViewById<View?>(R.id.viewpagerMarkeet) != null && activity != null) {

            val viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
            view!!.findViewById<ViewPager>(R.id.viewpagerMarkeet).adapter = viewPagerAdapter
            view!!.findViewById<TabLayout>(R.id.tabsMarkeet).setupWithViewPager(view!!.findViewById(R.id.viewpagerMarkeet))
            // Must come after setupWithViewPager, which creates the tab views that setTabBold
            // indexes into; tab 0 starts bold to match the pager's first page.
            setTabBold(0)
            setTabNormal(1)
            view!!.findViewById<TabLayout>(R.id.tabsMarkeet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    setTabBold(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    setTabNormal(tab.position)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })


            // Keeps one neighbouring page alive; with two pages, both stay loaded.
            view!!.findViewById<ViewPager>(R.id.viewpagerMarkeet).offscreenPageLimit = 1
            // A swipe updates the tab selection, which fires the listener above and swaps the bold
            // and normal fonts.
            view!!.findViewById<ViewPager>(R.id.viewpagerMarkeet).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(view!!.findViewById(R.id.tabsMarkeet)))
        }

    }


    /**
     * FragmentStatePagerAdapter asks getItem for each page as needed. The count is fixed at 2, so
     * the pager only ever requests positions 0 and 1.
     */
    private inner class ViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> MarkeetFragmentSell()
                1 -> MarkeetFragmentBuy()
                else -> MarkeetFragmentSell()
            }
        }

        override fun getCount(): Int {
            return 2 // Show 2 total pages.
        }

        /**
         * setupWithViewPager reads these titles to label the tabs.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "SELL"
                1 -> "BUY"
                else -> ""
            }
        }

    }

    /**
     * Tints both the text and the icon with colorPrimary; does nothing while the fragment is
     * detached.
     */
    private fun setToGreenColor(tv: TextView, imageView: ImageView) {


        if (activity != null) {
            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        }

    }

    /**
     * Restores the text and the icon to textBottomNavColor, the counterpart of setToGreenColor.
     */
    private fun setToOriginColor(tv: TextView, imageView: ImageView) {

        if (activity != null) {
            tv.setTextColor(ContextCompat.getColor(activity!!, R.color.textBottomNavColor))
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.textBottomNavColor))
        }

    }

    /**
     * Sets the tracker's screen name and sends a screen-view hit each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
        if (mTracker != null) {
            mTracker?.setScreenName("News Fragment Screen")
        }
        // Send a screen view.
        if (mTracker != null)
            mTracker?.send(HitBuilders.ScreenViewBuilder().build())
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
    }

    /**
     * Relies on TabLayout's internal view tree. tabPosition must be a valid tab index (0 or 1
     * here) and view must be non-null, because both are dereferenced without checks.
     */
    fun setTabNormal(tabPosition: Int) {
        if (view!!.findViewById<TabLayout>(R.id.tabsMarkeet) != null) {
            // The tab strip is the first child; each tab's title is its second child
            val vg: LinearLayout = view!!.findViewById<TabLayout>(R.id.tabsMarkeet).getChildAt(0) as LinearLayout
            val vgTab: LinearLayout = vg.getChildAt(tabPosition) as LinearLayout
            val tabViewChild: TextView = vgTab.getChildAt(1) as TextView
            tabViewChild.setTypeface(null, Typeface.NORMAL)
        }

    }

    /**
     * Uses the same lookup as setTabNormal but applies a bold typeface.
     */
    fun setTabBold(tabPosition: Int) {
        if (view!!.findViewById<TabLayout>(R.id.tabsMarkeet) != null) {
            // The tab strip is the first child; each tab's title is its second child
            val vg: LinearLayout = view!!.findViewById<TabLayout>(R.id.tabsMarkeet).getChildAt(0) as LinearLayout
            val vgTab: LinearLayout = vg.getChildAt(tabPosition) as LinearLayout
            val tabViewChild: TextView = vgTab.getChildAt(1) as TextView
            tabViewChild.setTypeface(null, Typeface.BOLD)
        }

    }

    /**
     * newInstance stores two strings under "param1" and "param2". onViewCreated reads action and
     * listingid instead, so an instance built here takes only the normal path.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param2"

        fun newInstance(param1: String, param2: String) =
                MarkeetFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
