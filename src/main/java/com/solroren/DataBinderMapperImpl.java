/*
 * Builds data binding objects for this module's layouts and answers the reverse and auxiliary
 * lookups the androidx DataBinderMapper contract asks for. A layout resource id first passes
 * through INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a local constant from 1 to 34. The
 * single-view getDataBinder switches on that constant, checks the root view's tag against the one
 * exact string expected for that layout, and constructs the matching BindingImpl. getLayoutId runs
 * the other way, from tag string to R.layout id, through InnerLayoutIdLookup. convertBrIdToString
 * reads InnerBrLookup, and collectDependencies returns the base-adapters mapper as the one
 * dependency.
 */
package com.solroren;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solroren.databinding.ActivityAllTopProductsBindingImpl;
import com.solroren.databinding.ActivityDetailsMarketBindingImpl;
import com.solroren.databinding.ActivityExploreDetailBindingImpl;
import com.solroren.databinding.ActivityLoginBindingImpl;
import com.solroren.databinding.ActivityMainLandingBindingImpl;
import com.solroren.databinding.ActivityNewsDetailsBindingImpl;
import com.solroren.databinding.ActivityNewsSearchBindingImpl;
import com.solroren.databinding.ActivityNotificationsBindingImpl;
import com.solroren.databinding.ActivityPushNotificationBindingImpl;
import com.solroren.databinding.ActivitySearchMarketBindingImpl;
import com.solroren.databinding.ActivitySentNotificationBindingImpl;
import com.solroren.databinding.ActivityTagSearchBindingImpl;
import com.solroren.databinding.ActivityTopRecyclerDetailsBindingImpl;
import com.solroren.databinding.FragmentFerrousBindingImpl;
import com.solroren.databinding.FragmentFirstButtonsBindingImpl;
import com.solroren.databinding.FragmentLatestNewsBindingImpl;
import com.solroren.databinding.FragmentLogisticsBindingImpl;
import com.solroren.databinding.FragmentMarketBindingImpl;
import com.solroren.databinding.FragmentNewsBindingImpl;
import com.solroren.databinding.FragmentNonFerrousBindingImpl;
import com.solroren.databinding.FragmentOtherScrapBindingImpl;
import com.solroren.databinding.FragmentPressBindingImpl;
import com.solroren.databinding.FragmentPrimeBindingImpl;
import com.solroren.databinding.FragmentRecyclersBindingImpl;
import com.solroren.databinding.FragmentRecyclersFirmsBindingImpl;
import com.solroren.databinding.FragmentReportsBindingImpl;
import com.solroren.databinding.FragmentRequestsBindingImpl;
import com.solroren.databinding.FragmentScrapBindingImpl;
import com.solroren.databinding.FragmentSecondButtonsBindingImpl;
import com.solroren.databinding.FragmentTechBindingImpl;
import com.solroren.databinding.FragmentTopRecyclersBindingImpl;
import com.solroren.databinding.FragmentUserReportedPostBindingImpl;
import com.solroren.databinding.RestrictPostingAlertBindingImpl;
import com.solroren.databinding.SchedulingWeeklyNotificationDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The local layout constants start at 1 rather than 0 because SparseIntArray.get returns 0 for a
 * key it does not hold, so 0 can only mean that a layout is not handled by this mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants run from 1 to 34 with no gaps or repeats, one per layout, in the same order as
   * the entries in the static block and the cases in getDataBinder; a repeated value would make
   * two layouts share one switch case.
   */
  private static final int LAYOUT_ACTIVITYALLTOPPRODUCTS = 1;

  private static final int LAYOUT_ACTIVITYDETAILSMARKET = 2;

  private static final int LAYOUT_ACTIVITYEXPLOREDETAIL = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAINLANDING = 5;

  private static final int LAYOUT_ACTIVITYNEWSDETAILS = 6;

  private static final int LAYOUT_ACTIVITYNEWSSEARCH = 7;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONS = 8;

  private static final int LAYOUT_ACTIVITYPUSHNOTIFICATION = 9;

  private static final int LAYOUT_ACTIVITYSEARCHMARKET = 10;

  private static final int LAYOUT_ACTIVITYSENTNOTIFICATION = 11;

  private static final int LAYOUT_ACTIVITYTAGSEARCH = 12;

  private static final int LAYOUT_ACTIVITYTOPRECYCLERDETAILS = 13;

  private static final int LAYOUT_FRAGMENTFERROUS = 14;

  private static final int LAYOUT_FRAGMENTFIRSTBUTTONS = 15;

  private static final int LAYOUT_FRAGMENTLATESTNEWS = 16;

  private static final int LAYOUT_FRAGMENTLOGISTICS = 17;

  private static final int LAYOUT_FRAGMENTMARKET = 18;

  private static final int LAYOUT_FRAGMENTNEWS = 19;

  private static final int LAYOUT_FRAGMENTNONFERROUS = 20;

  private static final int LAYOUT_FRAGMENTOTHERSCRAP = 21;

  private static final int LAYOUT_FRAGMENTPRESS = 22;

  private static final int LAYOUT_FRAGMENTPRIME = 23;

  private static final int LAYOUT_FRAGMENTRECYCLERS = 24;

  private static final int LAYOUT_FRAGMENTRECYCLERSFIRMS = 25;

  private static final int LAYOUT_FRAGMENTREPORTS = 26;

  private static final int LAYOUT_FRAGMENTREQUESTS = 27;

  private static final int LAYOUT_FRAGMENTSCRAP = 28;

  private static final int LAYOUT_FRAGMENTSECONDBUTTONS = 29;

  private static final int LAYOUT_FRAGMENTTECH = 30;

  private static final int LAYOUT_FRAGMENTTOPRECYCLERS = 31;

  private static final int LAYOUT_FRAGMENTUSERREPORTEDPOST = 32;

  private static final int LAYOUT_RESTRICTPOSTINGALERT = 33;

  /**
   * 34 is the highest constant and also the number of layouts, which matches the capacity hint
   * given to both lookup tables.
   */
  private static final int LAYOUT_SCHEDULINGWEEKLYNOTIFICATIONDIALOG = 34;

  /**
   * Keyed by R.layout resource id with the local constant as the value; the 34 passed in is only
   * an initial capacity, and more entries would still fit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Fills the table once, when the class is initialized, so it is complete before any
    // getDataBinder call reads it. Adding a layout takes four matching edits: a new constant, an
    // entry here, a case in the switch and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_top_products, LAYOUT_ACTIVITYALLTOPPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_details_market, LAYOUT_ACTIVITYDETAILSMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_explore_detail, LAYOUT_ACTIVITYEXPLOREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_landing, LAYOUT_ACTIVITYMAINLANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_details, LAYOUT_ACTIVITYNEWSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_search, LAYOUT_ACTIVITYNEWSSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notifications, LAYOUT_ACTIVITYNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_notification, LAYOUT_ACTIVITYPUSHNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_market, LAYOUT_ACTIVITYSEARCHMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sent_notification, LAYOUT_ACTIVITYSENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tag_search, LAYOUT_ACTIVITYTAGSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_top_recycler_details, LAYOUT_ACTIVITYTOPRECYCLERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ferrous, LAYOUT_FRAGMENTFERROUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_first_buttons, LAYOUT_FRAGMENTFIRSTBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_latest_news, LAYOUT_FRAGMENTLATESTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logistics, LAYOUT_FRAGMENTLOGISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_market, LAYOUT_FRAGMENTMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_non_ferrous, LAYOUT_FRAGMENTNONFERROUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_other_scrap, LAYOUT_FRAGMENTOTHERSCRAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_press, LAYOUT_FRAGMENTPRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prime, LAYOUT_FRAGMENTPRIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recyclers, LAYOUT_FRAGMENTRECYCLERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recyclers_firms, LAYOUT_FRAGMENTRECYCLERSFIRMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reports, LAYOUT_FRAGMENTREPORTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_requests, LAYOUT_FRAGMENTREQUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scrap, LAYOUT_FRAGMENTSCRAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_second_buttons, LAYOUT_FRAGMENTSECONDBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tech, LAYOUT_FRAGMENTTECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_recyclers, LAYOUT_FRAGMENTTOPRECYCLERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_reported_post, LAYOUT_FRAGMENTUSERREPORTEDPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.restrict_posting_alert, LAYOUT_RESTRICTPOSTINGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scheduling_weekly_notification_dialog, LAYOUT_SCHEDULINGWEEKLYNOTIFICATIONDIALOG);
  }

  /**
   * Gets the binding for one inflated root view in three steps: resource id to local constant,
   * local constant to switch case, then an exact tag check before construction. Worked example:
   * layoutId R.layout.activity_login gives 4, the tag must equal "layout/activity_login_0", and an
   * ActivityLoginBindingImpl is returned. An id outside the table returns null, and no tag check
   * happens in that case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id with no entry this yields 0, the SparseIntArray default, and the method
    // then goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values belong to this mapper, so the tag is read and checked only for layouts
    // listed in the table.
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a view with no tag fails the same way whatever
      // layout it belongs to.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag means the view cannot be matched to any expected tag, and this throws instead
        // of returning null, so callers see an exception rather than a missing binding.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through into the next,
      // and each of the constants 1 to 34 has its own case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALLTOPPRODUCTS: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // comparison instead of throwing a ClassCastException; the tag must match exactly,
          // suffix included.
          if ("layout/activity_all_top_products_0".equals(tag)) {
            return new ActivityAllTopProductsBindingImpl(component, view);
          }
          // A tag that is present but does not match throws IllegalArgumentException, with the
          // received value included in the message to help diagnosis; the other cases follow this
          // same pattern.
          throw new IllegalArgumentException("The tag for activity_all_top_products is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILSMARKET: {
          if ("layout/activity_details_market_0".equals(tag)) {
            return new ActivityDetailsMarketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_details_market is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXPLOREDETAIL: {
          if ("layout/activity_explore_detail_0".equals(tag)) {
            return new ActivityExploreDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_explore_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINLANDING: {
          if ("layout/activity_main_landing_0".equals(tag)) {
            return new ActivityMainLandingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_landing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSDETAILS: {
          if ("layout/activity_news_details_0".equals(tag)) {
            return new ActivityNewsDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSSEARCH: {
          if ("layout/activity_news_search_0".equals(tag)) {
            return new ActivityNewsSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATIONS: {
          if ("layout/activity_notifications_0".equals(tag)) {
            return new ActivityNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHNOTIFICATION: {
          if ("layout/activity_push_notification_0".equals(tag)) {
            return new ActivityPushNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHMARKET: {
          if ("layout/activity_search_market_0".equals(tag)) {
            return new ActivitySearchMarketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_market is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENTNOTIFICATION: {
          if ("layout/activity_sent_notification_0".equals(tag)) {
            return new ActivitySentNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sent_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAGSEARCH: {
          if ("layout/activity_tag_search_0".equals(tag)) {
            return new ActivityTagSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tag_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPRECYCLERDETAILS: {
          if ("layout/activity_top_recycler_details_0".equals(tag)) {
            return new ActivityTopRecyclerDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_top_recycler_details is invalid. Received: " + tag);
        }
        // Constants from 14 onward cover the fragment_ layouts, and the last two cases cover the
        // alert and dialog layouts; the check-then-construct shape is the same for each.
        case  LAYOUT_FRAGMENTFERROUS: {
          if ("layout/fragment_ferrous_0".equals(tag)) {
            return new FragmentFerrousBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ferrous is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRSTBUTTONS: {
          if ("layout/fragment_first_buttons_0".equals(tag)) {
            return new FragmentFirstButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_first_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLATESTNEWS: {
          if ("layout/fragment_latest_news_0".equals(tag)) {
            return new FragmentLatestNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_latest_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGISTICS: {
          if ("layout/fragment_logistics_0".equals(tag)) {
            return new FragmentLogisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logistics is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARKET: {
          if ("layout/fragment_market_0".equals(tag)) {
            return new FragmentMarketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_market is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWS: {
          if ("layout/fragment_news_0".equals(tag)) {
            return new FragmentNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONFERROUS: {
          if ("layout/fragment_non_ferrous_0".equals(tag)) {
            return new FragmentNonFerrousBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_non_ferrous is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTHERSCRAP: {
          if ("layout/fragment_other_scrap_0".equals(tag)) {
            return new FragmentOtherScrapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other_scrap is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRESS: {
          if ("layout/fragment_press_0".equals(tag)) {
            return new FragmentPressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_press is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIME: {
          if ("layout/fragment_prime_0".equals(tag)) {
            return new FragmentPrimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_prime is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERS: {
          if ("layout/fragment_recyclers_0".equals(tag)) {
            return new FragmentRecyclersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recyclers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERSFIRMS: {
          if ("layout/fragment_recyclers_firms_0".equals(tag)) {
            return new FragmentRecyclersFirmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recyclers_firms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTS: {
          if ("layout/fragment_reports_0".equals(tag)) {
            return new FragmentReportsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reports is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTS: {
          if ("layout/fragment_requests_0".equals(tag)) {
            return new FragmentRequestsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_requests is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCRAP: {
          if ("layout/fragment_scrap_0".equals(tag)) {
            return new FragmentScrapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scrap is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSECONDBUTTONS: {
          if ("layout/fragment_second_buttons_0".equals(tag)) {
            return new FragmentSecondButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_second_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTECH: {
          if ("layout/fragment_tech_0".equals(tag)) {
            return new FragmentTechBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tech is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPRECYCLERS: {
          if ("layout/fragment_top_recyclers_0".equals(tag)) {
            return new FragmentTopRecyclersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_recyclers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERREPORTEDPOST: {
          if ("layout/fragment_user_reported_post_0".equals(tag)) {
            return new FragmentUserReportedPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_reported_post is invalid. Received: " + tag);
        }
        case  LAYOUT_RESTRICTPOSTINGALERT: {
          if ("layout/restrict_posting_alert_0".equals(tag)) {
            return new RestrictPostingAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for restrict_posting_alert is invalid. Received: " + tag);
        }
        // Last case, for constant 34; a layout added after it needs its own case here, or its
        // binding would never be built.
        case  LAYOUT_SCHEDULINGWEEKLYNOTIFICATIONDIALOG: {
          if ("layout/scheduling_weekly_notification_dialog_0".equals(tag)) {
            return new SchedulingWeeklyNotificationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scheduling_weekly_notification_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is missing from INTERNAL_LAYOUT_ID_LOOKUP, since every
    // local constant the table can return has a case that either returns or throws.
    return null;
  }

  /**
   * Variant used when a layout inflates to several root views; only views[0] is consulted for the
   * tag, and the other elements are not read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource id to local constant translation as the single-view method; an
    // unknown id gives 0 and leads to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a registered layout whose first view has no tag throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // No layout is listed here, so for a registered layout with a tagged first view, control
      // passes through this switch and reaches the null return below.
      switch(localizedLayoutId) {
      }
    }
    // Reached for unknown layouts, and for registered layouts once the tag check has passed.
    return null;
  }

  /**
   * Turns a root view tag string back into its R.layout resource id, for example
   * "layout/fragment_news_0" to R.layout.fragment_news. It returns 0 both for a null tag and for a
   * tag with no entry, so callers must treat 0 as meaning not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // This early return avoids looking up a null key, so a null tag gives 0, the same result as an
    // unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here is the first use of that nested class, and Java
    // initializes a nested class on first use, so the map is filled on the first call of this
    // method and not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, and the null check runs before unboxing, so an
    // unknown tag gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup; only id 0 has an entry, so 0
   * gives "_all" and any other id gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call holding exactly one mapper, the androidx base-adapters one; the
   * initial capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new DataBinderMapperImpl instance is created on every call and not cached here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder for the variable id to name table, initialized on its first use by
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 fits the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only key, and it maps to "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Nested holder for the tag to resource id table, filled on its first use, which is in
   * getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With an initial capacity of 34, HashMap rounds the table size up to 64, and its 0.75 load
     * factor then allows 48 entries, so the 34 entries below fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Each key must be spelled exactly like the tag literal checked in the matching
      // getDataBinder case; otherwise getLayoutId and getDataBinder would disagree about which tag
      // belongs to a layout.
      sKeys.put("layout/activity_all_top_products_0", R.layout.activity_all_top_products);
      sKeys.put("layout/activity_details_market_0", R.layout.activity_details_market);
      sKeys.put("layout/activity_explore_detail_0", R.layout.activity_explore_detail);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_landing_0", R.layout.activity_main_landing);
      sKeys.put("layout/activity_news_details_0", R.layout.activity_news_details);
      sKeys.put("layout/activity_news_search_0", R.layout.activity_news_search);
      sKeys.put("layout/activity_notifications_0", R.layout.activity_notifications);
      sKeys.put("layout/activity_push_notification_0", R.layout.activity_push_notification);
      sKeys.put("layout/activity_search_market_0", R.layout.activity_search_market);
      sKeys.put("layout/activity_sent_notification_0", R.layout.activity_sent_notification);
      sKeys.put("layout/activity_tag_search_0", R.layout.activity_tag_search);
      sKeys.put("layout/activity_top_recycler_details_0", R.layout.activity_top_recycler_details);
      sKeys.put("layout/fragment_ferrous_0", R.layout.fragment_ferrous);
      sKeys.put("layout/fragment_first_buttons_0", R.layout.fragment_first_buttons);
      sKeys.put("layout/fragment_latest_news_0", R.layout.fragment_latest_news);
      sKeys.put("layout/fragment_logistics_0", R.layout.fragment_logistics);
      sKeys.put("layout/fragment_market_0", R.layout.fragment_market);
      sKeys.put("layout/fragment_news_0", R.layout.fragment_news);
      sKeys.put("layout/fragment_non_ferrous_0", R.layout.fragment_non_ferrous);
      sKeys.put("layout/fragment_other_scrap_0", R.layout.fragment_other_scrap);
      sKeys.put("layout/fragment_press_0", R.layout.fragment_press);
      sKeys.put("layout/fragment_prime_0", R.layout.fragment_prime);
      sKeys.put("layout/fragment_recyclers_0", R.layout.fragment_recyclers);
      sKeys.put("layout/fragment_recyclers_firms_0", R.layout.fragment_recyclers_firms);
      sKeys.put("layout/fragment_reports_0", R.layout.fragment_reports);
      sKeys.put("layout/fragment_requests_0", R.layout.fragment_requests);
      sKeys.put("layout/fragment_scrap_0", R.layout.fragment_scrap);
      sKeys.put("layout/fragment_second_buttons_0", R.layout.fragment_second_buttons);
      sKeys.put("layout/fragment_tech_0", R.layout.fragment_tech);
      sKeys.put("layout/fragment_top_recyclers_0", R.layout.fragment_top_recyclers);
      sKeys.put("layout/fragment_user_reported_post_0", R.layout.fragment_user_reported_post);
      sKeys.put("layout/restrict_posting_alert_0", R.layout.restrict_posting_alert);
      // Last of the 34 entries, matching constant 34 and the last switch case; a new layout needs
      // an entry here as well.
      sKeys.put("layout/scheduling_weekly_notification_dialog_0", R.layout.scheduling_weekly_notification_dialog);
    }
  }
}
