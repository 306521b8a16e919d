/*
 * Hosts the main screens in one container. Each open* method colours a bottom-bar item through
 * selectTab and then swaps in a new fragment with showFragment, which also sets the toolbar title.
 * openStartScreen picks the first screen from the intent's extras on a fresh onCreate and again on
 * every onNewIntent. The activity publishes itself and its bar views through static fields.
 * shareViews takes these fields over, and onDestroy clears them only when this instance still owns
 * them. loadUserFlags sends four independent requests at start, and their results land in
 * UserUtils statics.
 */
package com.solroren.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.solroren.Chat.fragment.ChatMainFragment;
import com.solroren.Chat.fragment.GroupChatMainFragment;
import com.solroren.GlobalSearch.SearchMainActivity;
import com.solroren.Home.Company.CompanyFragment;
import com.solroren.Home.Explore.MediaFragment;
import com.solroren.Home.Feeds.FeedsFragment;
import com.solroren.Home.Members.ContactsFragment;
import com.solroren.Home.Moderator.ModFragment;
import com.solroren.Home.NearBy.NearByFragment;
import com.solroren.Home.News.NewsFragment;
import com.solroren.Home.Top10.TopRecyclersFragment;
import com.solroren.Home.Tutorials.TutorialsActivity;
import com.solroren.LMEFragment;
import com.solroren.Live.LiveActivity;
import com.solroren.Market.Fragment.MainFragment;
import com.solroren.MarketQasim.MarkeetFragment;
import com.solroren.MemberShipFragment;
import com.solroren.NotificationListActivity;
import com.solroren.ProfileWorkQasim.MyProfileActivity;
import com.solroren.R;
import com.solroren.activity.FagActivity;
import com.solroren.activity.GuideInterface;
import com.solroren.activity.NotificationsActivity;
import com.solroren.application.AppController;
import com.solroren.databinding.ActivityMainLandingBinding;
import com.solroren.landingMarket.MarketFragment;
import com.solroren.model.Markers;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;
import com.solroren.webservice.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The hub after log-in: toolbar, drawer and a bottom bar (home, market, price, chat) over one
 * fragment container, R.id.frame_layout. Started with an int extra "ActionType" (3 prices, 5
 * market, 11 membership, 13 chat, 14 top-100 firms, 15 top-100 detail with "recyclerId" and
 * "isTopCompany") or a String extra "action" ("chat-notification", "group-notification",
 * "top100-firm", "top100-person") to open that screen first.
 */
public class HomeActivity extends AppCompatActivity implements GuideInterface,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Owner of the static view fields below; notification() reaches the live activity through it,
     * and onDestroy clears everything only while it still points at that instance.
     */
    public static HomeActivity mHomeActivity;
    public static Toolbar toolbar;
    public static TextView mTitle;
    /**
     * Set in onCreateOptionsMenu, so it stays null until the toolbar menu has been built.
     */
    public static Menu menu;
    public static RelativeLayout rlNavBottom;
    /**
     * Same order as the arrays in selectTab: home, market, price, chat.
     */
    public static TextView tv_home, tv_market, tv_price, tv_chat;
    public static ImageView img_home, img_market, img_price, img_chat;
    /** Companies for tagging, cached by TagCompanyActivity. */
    public static List<Markers.MarkerData> companyDataList = new ArrayList<>();

    ActivityMainLandingBinding binding;
    /**
     * Built lazily by getGuideLayout and then reused.
     */
    private View guideLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be bound before shareViews, which reads the bound views into the
        // statics.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_landing);
        shareViews();

        // Uses the static toolbar that shareViews has just assigned.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title is hidden because titles go into the custom mTitle view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
        toggle.syncState();
        binding.navView.inflateMenu(R.menu.activity_main_drawer);
        binding.navView.setNavigationItemSelectedListener(this);
        // Uses the flag as it stands now; loadUserFlags sets the item again once the profile reply
        // arrives.
        binding.navView.getMenu().findItem(R.id.nav_moderator).setVisible(UserUtils.IS_LOGGED_IN_USER_MOD);
        loadUserFlags();

        binding.llHome.setOnClickListener(v -> openHome());
        binding.llMarket.setOnClickListener(v -> openMarket());
        binding.llPrice.setOnClickListener(v -> openPrices());
        binding.llChat.setOnClickListener(v -> openChat());

        // Only on a fresh start; after recreation the fragment manager restores the shown
        // fragment, and opening the start screen again would replace it.
        if (savedInstanceState == null) {
            openStartScreen(getIntent());
        }
    }

    /** Points the static fields at this activity and its views. */
    private void shareViews() {
        mHomeActivity = this;
        // Also registered under "homeactivity"; onDestroy removes the entry under the same
        // ownership check.
        UserUtils.context_table.put("homeactivity", this);

        toolbar = binding.toolbar;
        mTitle = binding.toolbarTitle;
        rlNavBottom = binding.rlNavBottom;
        tv_home = binding.tvHome;
        tv_market = binding.tvMarket;
        tv_price = binding.tvPrice;
        tv_chat = binding.tvChat;
        img_home = binding.imgHome;
        img_market = binding.imgMarket;
        img_price = binding.imgPrice;
        img_chat = binding.imgChat;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another HomeActivity started over this one took the static fields, and its onDestroy
        // clears them.
        if (mHomeActivity != this) {
            shareViews();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls then see the new extras rather than those the activity started
        // with.
        setIntent(intent);
        // Unlike in onCreate, there is no guard here: every new intent opens its screen.
        openStartScreen(intent);
    }

    /** The screen that the starter asked for, else the home feed. */
    private void openStartScreen(Intent intent) {
        // The defaults 0 and null match no branch, so a plain start opens home.
        int actionType = intent.getIntExtra("ActionType", 0);
        String action = intent.getStringExtra("action");
        // The first true test wins: ActionType 3 with action "chat-notification" opens prices, and
        // ActionType 13 with "group-notification" opens groups, not chat.
        if (actionType == 3) {
            openPrices();
        } else if (actionType == 5) {
            openMarket();
        } else if ("marketSell".equals(action)) {
            // a listing's notification: the listings open that listing ("listingid", "notId", "type")
            openListings(intent.getExtras());
        } else if (actionType == 14 || actionType == 15 || "top100-firm".equals(action) || "top100-person".equals(action)) {
            // openTop100 reads the extras from the intent again itself.
            openTop100(intent);
        } else if (actionType == 11) {
            // No bottom-bar item is recoloured here, so the bar keeps its previous selection.
            showFragment(new MemberShipFragment(), getString(R.string.nav_membership));
        } else if ("group-notification".equals(action)) {
            openGroups();
        } else if (actionType == 13 || "chat-notification".equals(action)) {
            openChat();
        } else {
            openHome();
        }
    }

    private void openHome() {
        selectTab(tv_home, img_home, getString(R.string.nav_home));
        showFragment(new FeedsFragment(), getString(R.string.nav_home));
    }

    private void openMarket() {
        selectTab(tv_market, img_market, getString(R.string.nav_market));
        showFragment(new MainFragment(), getString(R.string.nav_market));
    }

    /** The buy and sell listings; arguments as MarkeetFragment reads them, or null. */
    private void openListings(Bundle arguments) {
        Fragment listings = new MarkeetFragment();
        // Null arguments are allowed and give the fragment none.
        listings.setArguments(arguments);
        showFragment(listings, getString(R.string.nav_market));
    }

    private void openPrices() {
        selectTab(tv_price, img_price, getString(R.string.nav_prices));
        showFragment(new LMEFragment(), getString(R.string.nav_prices));
    }

    private void openChat() {
        selectTab(tv_chat, img_chat, getString(R.string.nav_chat));
        showFragment(new ChatMainFragment(), getString(R.string.nav_chat));
    }

    /** The chat groups, mine and all, under the chat tab. */
    private void openGroups() {
        // Groups light the chat item but show their own title.
        selectTab(tv_chat, img_chat, getString(R.string.groups));
        showFragment(new GroupChatMainFragment(), getString(R.string.groups));
    }

    /** The toolbar: search, the own profile, notification settings and the FAQ. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // Kept statically so code outside this activity can reach the toolbar menu.
        HomeActivity.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Maps each toolbar item to the activity it starts; any other id gives null and falls
        // through to super.
        Class<?> screen = id == R.id.action_home_search ? SearchMainActivity.class
                : id == R.id.action_my_profile ? MyProfileActivity.class
                : id == R.id.action_notification_settings ? NotificationsActivity.class
                : id == R.id.action_notifications ? NotificationListActivity.class
                : id == R.id.action_faq ? FagActivity.class : null;
        if (screen != null) {
            // Guests get the log-in dialog instead of their profile; returning true still marks
            // the click as handled.
            if (screen == MyProfileActivity.class && UserUtils.isGuestLoggedIn(this)) {
                GuestLoginDialog.show(this);
                return true;
            }
            startActivity(new Intent(this, screen));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The top-100 lists: ActionType 14 (firms) or 15 (one entry: "recyclerId", "isTopCompany"),
     * or the action "top100-firm" / "top100-person" that the details screen sends back.
     */
    private void openTop100(Intent intent) {
        String action = intent.getStringExtra("action");
        int actionType = intent.getIntExtra("ActionType", 0);
        // Arguments exist only for ActionType 15; the other cases pass null.
        Bundle args = null;
        if (actionType == 15) {
            args = new Bundle();
            args.putString("recyclerId", intent.getStringExtra("recyclerId"));
            args.putBoolean("isTopCompany", intent.getBooleanExtra("isTopCompany", false));
        }
        // Traced: type 14 gives firms; type 15 with isTopCompany true gives firms and with false
        // gives persons; type 0 with "top100-person" gives persons.
        boolean firms = actionType == 14 || "top100-firm".equals(action)
                || (args != null && args.getBoolean("isTopCompany"));
        showTop100(firms ? "top100-firm" : "top100-person", args);
    }

    /** TopRecyclersFragment(NAV_TAG): the tab that opens first, "top100-firm" or "top100-person". */
    private void showTop100(String navTag, Bundle args) {
        // The tag passed to the constructor chooses which tab opens first.
        Fragment fragment = new TopRecyclersFragment(navTag);
        fragment.setArguments(args);
        showFragment(fragment, getString(R.string.nav_top100));
    }

    /**
     * What the logged user may open: the moderator console (the profile's moderator flag) and the
     * news articles (a membership on record, IS_VERIFIED_MEMBER); the profile's details
     * (editProfileData, CommodityList), the company's verification (isCompanyVerified) and the
     * contacts to share with (followingAndFollowersList).
     */
    private void loadUserFlags() {
        // Without a stored user no request is sent, and all flags keep their current values.
        if (AppController.getInstance().getPrefManager().getUser() == null) {
            return;
        }
        String userId = AppController.getInstance().getPrefManager().getUser().getId();
        String apiKey = UserUtils.getApiKey(this);
        // One service serves four separate subscriptions; the replies may arrive in any order, and
        // each empty error handler leaves its flag unchanged on failure.
        ApiInterface api = ApiClient.getClient("https://app.example/").create(ApiInterface.class);
        api.userProfile(userId, "0", apiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    if (profile != null && profile.getUserProfileData() != null
                            && !profile.getUserProfileData().isEmpty()) {
                        // Only the first profile entry counts, and only the value 1 makes the user
                        // a moderator; any other value clears the flag.
                        UserUtils.IS_LOGGED_IN_USER_MOD = profile.getUserProfileData().get(0).getModerator() == 1;
                        UserUtils.editProfileData = profile.getEditProfileData();
                        UserUtils.CommodityList = profile.getCommodityList();
                        // The binding is re-checked in the callback before the drawer item is
                        // touched.
                        if (binding != null) {
                            binding.navView.getMenu().findItem(R.id.nav_moderator)
                                    .setVisible(UserUtils.IS_LOGGED_IN_USER_MOD);
                        }
                    }
                }, error -> { });
        // True only for a non-error reply with a non-zero status; a status of 0 clears the flag.
        api.getVerifiedAdminMemberShip(userId, apiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(membership -> UserUtils.IS_VERIFIED_MEMBER = membership != null
                        && !membership.isError() && membership.getStatus() != 0, error -> { });
        api.getVerifiedMember(userId, apiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(member -> UserUtils.isCompanyVerified = member != null
                        && !member.isError() && member.isCompanyVerified(), error -> { });
        // The cached contacts are replaced only by a reply that carries data; a failed or empty
        // reply keeps the earlier list.
        api.memberContactsList(apiKey, userId, "0", "", "score")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contacts -> {
                    if (contacts != null && contacts.getData() != null) {
                        UserUtils.followingAndFollowersList = contacts.getData();
                    }
                }, error -> { });
    }

    /** Shows a fragment in the content area, with the title in the toolbar. */
    public void showFragment(Fragment fragment, String title) {
        mTitle.setText(title);
        // replace drops whatever fragment the container held, and nothing goes on the back stack,
        // so back leaves the activity instead of returning to the previous screen.
        // commitAllowingStateLoss lets the swap run even after the state is saved, but such a
        // change may be lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment)
                .commitAllowingStateLoss();
    }

    /** Colours the chosen bottom-bar item and shows its title. */
    private void selectTab(TextView tab, ImageView icon, String title) {
        // Choosing a tab shows the bottom bar again; it is a public static view that other code
        // can hide.
        rlNavBottom.setVisibility(View.VISIBLE);
        TextView[] tabs = {tv_home, tv_market, tv_price, tv_chat};
        ImageView[] icons = {img_home, img_market, img_price, img_chat};
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are matched by reference: the chosen one gets colorPrimary and every other tab
            // textBottomNavColor, on both label and icon.
            int color = ContextCompat.getColor(this, tabs[i] == tab ? R.color.colorPrimary : R.color.textBottomNavColor);
            tabs[i].setTextColor(color);
            icons[i].setColorFilter(color);
        }
        mTitle.setText(title);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The drawer closes first for every item, including those that start another activity.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_home) {
            openHome();
        } else if (id == R.id.nav_markeet_listing) {
            openListings(null);
        } else if (id == R.id.nav_market_products) {
            showFragment(new MarketFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_lme) {
            openPrices();
        } else if (id == R.id.nav_chat) {
            openChat();
        } else if (id == R.id.nav_news) {
            showFragment(new NewsFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_explore) {
            showFragment(new MediaFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_top100) {
            showTop100("top100-person", null);
        } else if (id == R.id.nav_tutorials) {
            startActivity(new Intent(this, TutorialsActivity.class));
            // Returning false leaves the item unselected, since the screen opens as a separate
            // activity.
            return false;
        } else if (id == R.id.nav_moderator) {
            showFragment(new ModFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_groups) {
            openGroups();
        } else if (id == R.id.nav_companies) {
            showFragment(new CompanyFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_contacts) {
            showFragment(new ContactsFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_near_by) {
            showFragment(new NearByFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_membership) {
            showFragment(new MemberShipFragment(), item.getTitle().toString());
        } else if (id == R.id.nav_live) {
            // Guests cannot go live; they get the log-in dialog and the item stays unselected.
            if (UserUtils.isGuestLoggedIn(this)) {
                GuestLoginDialog.show(this);
                return false;
            }
            // going live as the streamer (LiveActivity shows GoLiveFragment)
            startActivity(new Intent(this, LiveActivity.class).putExtra("viewType", "goLive"));
            return false;
        }
        // Overrides the title set by the open* method: nav_groups first shows R.string.groups,
        // then the drawer item's own title.
        doChangeinDrawerandMenuItem(item.getTitle().toString(), item);
        return true;
    }

    /** Sets the toolbar title and marks the drawer item, for screens opened from elsewhere. */
    public static void doChangeinDrawerandMenuItem(String title, MenuItem item) {
        // Both null checks are needed because this static method can run before the views are
        // shared or after onDestroy has cleared them.
        if (mTitle != null) {
            mTitle.setText(title);
        }
        if (item != null) {
            item.setChecked(true);
        }
    }

    /** Refreshes the toolbar menu, whose badges show the notification counts. */
    public static void notification() {
        if (mHomeActivity != null) {
            // invalidateOptionsMenu makes the framework rebuild the menu through
            // onCreateOptionsMenu, which also reassigns the static menu.
            mHomeActivity.invalidateOptionsMenu();
        }
    }

    /** A chat message came in: refreshes the chat tab if it shows. */
    public void doInstantUpdateChatMessage() {
        // Works only through the toolbar menu refresh in notification().
        notification();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press reaches the default back handling.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older instance destroyed after a newer one took the fields over leaves the newer
        // one's fields in place.
        if (mHomeActivity == this) {
            mHomeActivity = null;
            UserUtils.context_table.remove("homeactivity");
            toolbar = null;
            mTitle = null;
            menu = null;
            rlNavBottom = null;
            tv_home = tv_market = tv_price = tv_chat = null;
            img_home = img_market = img_price = img_chat = null;
        }
    }

    /** The prices guide: an overlay over the whole screen, made on first use. */
    @Override
    public View getGuideLayout() {
        if (guideLayout == null) {
            // The overlay is added as the last child of the activity's content frame, so it draws
            // above the whole screen.
            ViewGroup content = findViewById(android.R.id.content);
            // Inflating with the parent but without attaching gives the overlay the content
            // frame's layout params before addView.
            guideLayout = getLayoutInflater().inflate(R.layout.layout_prices_guide, content, false);
            guideLayout.setVisibility(View.GONE);
            content.addView(guideLayout);
        }
        return guideLayout;
    }

    @Override
    public void updateGuideLayout(boolean displayToast) {
        // True shows the overlay and false hides it; the first call also builds it.
        getGuideLayout().setVisibility(displayToast ? View.VISIBLE : View.GONE);
    }
}
