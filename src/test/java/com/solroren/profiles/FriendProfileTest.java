/*
 * Robolectric tests of FriendProfileActivity, which shows another member's profile: the header,
 * follow, report and withdraw, like and favourite, the business card request, the three tabs, wall
 * paging and the map lookup. open installs a userFriendProfile route that blocks on a latch, lets
 * the main looper run for 100 ms so the first frame builds the toolbar menu, then releases the
 * answer and waits for the profile container. Tests that need another answer pass their own Route,
 * or call backend.route again mid-test to fail or delay the wall's next page. findList and
 * clickPopupItem reach into the window of the last PopupMenu. RecordingGeocoder is a Robolectric
 * shadow, turned on by @Config for one test, that records the thread of each lookup.
 */
package com.solroren.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.solroren.Home.HomeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.ProfileWorkQasim.ReviewsActivity;
import com.solroren.ProfileWorkQasim.WallFragment;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.FollowersActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.ProfilesRoutes;
import com.solroren.backend.Reply;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A member's profile (FriendProfileActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {
    /**
     * The backend started for the current test, which tearDown stops.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The Intent that the members list, the search and the feeds build for a member. */
    static Intent profileIntent(String friendId) {
        // The profile is chosen only by the "friendId" extra.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FriendProfileActivity.class);
        intent.putExtra("friendId", friendId);
        return intent;
    }

    /**
     * Opens the profile. The profile's answer is held back until the first frame has made the
     * toolbar menu: the screen expects the menu to exist when the answer arrives, as on a device,
     * where the answer comes over the network long after the first frame.
     */
    static FriendProfileActivity open(Backend backend, String friendId) {
        // The default answer comes from ProfilesRoutes.userFriendProfile.
        return open(backend, friendId, ProfilesRoutes::userFriendProfile);
    }

    /** Opens the profile as above, with the profile's answer given by profile. */
    static FriendProfileActivity open(Backend backend, String friendId, com.solroren.backend.Route profile) {
        // A latch of one: the route's thread waits on it for up to 10 seconds and then answers
        // anyway, so a release that never comes only delays the test.
        java.util.concurrent.CountDownLatch firstFrame = new java.util.concurrent.CountDownLatch(1);
        // The route replaces any earlier one for this path, so each open in the same test installs
        // a new latch.
        backend.route("userFriendProfile", request -> {
            firstFrame.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return profile.handle(request);
        });
        // setup() runs create, start and resume while the profile's answer is still held by the
        // latch.
        ActivityController<FriendProfileActivity> controller =
                Robolectric.buildActivity(FriendProfileActivity.class, profileIntent(friendId)).setup();
        FriendProfileActivity activity = controller.get();
        // Advancing the main looper by 100 ms runs the posted frame work that builds the toolbar
        // menu.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Only now may the backend answer.
        firstFrame.countDown();
        // The container turns visible once the profile has been shown, and the method returns only
        // then.
        TestBackend.waitFor(() -> activity.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * A depth-first search that returns the first ListView under the view, or null if there is
     * none.
     */
    static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the item of the AppCompat PopupMenu last shown (in the list of its window). */
    static void clickPopupItem(android.app.Activity activity, int itemId) {
        // The window of the last popup shown in the application; the popup's items live in a
        // ListView inside it.
        android.widget.PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        android.widget.ListView items = findList(window.getContentView());
        assertNotNull(items);
        for (int i = 0; i < items.getCount(); i++) {
            // Each adapter item is cast to MenuItem and matched by id; the click passes a null
            // view, with position and row id both set to i.
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no such item in the popup menu");
    }

    static String text(FriendProfileActivity activity, int id) {
        // Reads the text of the TextView with the given id on the profile screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberSeesAnotherMembersProfileAndFollowsThem() {
        FriendProfileActivity activity = open(backend, "2");

        assertEquals("Ben Okafor, Trader", text(activity, R.id.friend_name));
        assertEquals("Gulf Metal Recycling", text(activity, R.id.company_name));
        assertEquals("Nigeria", text(activity, R.id.user_country));
        // Before the follow, the count shows "0" and the button shows "Follow".
        assertEquals("0", text(activity, R.id.followers_count));
        assertEquals("Follow", text(activity, R.id.txtFollow));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("ABOUT", tabs.getTabAt(2).getText().toString());

        activity.findViewById(R.id.btn_follow).performClick();
        TestBackend.waitFor(() -> "Following".equals(text(activity, R.id.txtFollow)));
        // The follow writes exactly one follows row for member 2.
        assertEquals(1, backend.store().findAll("follows", "friend_id", "2").size());

        // The Wall tab lists Ben's posts (the seeded ones by Ben).
        RecyclerView wall = activity.findViewById(R.id.recyclerViewFeeds);
        TestBackend.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 0);
        long bensPosts = backend.store().findAll("posts", "user_id", "2").size();
        // The wall holds exactly as many items as the store has posts of user 2.
        assertEquals(bensPosts, wall.getAdapter().getItemCount());

        // Chat opens the 1:1 room with Ben.
        activity.findViewById(R.id.btnChatLayout).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solroren.Chat.activity.ChatRoomActivity", chat.getComponent().getClassName());
        // The chat id joins the two user ids, 1 and 2.
        assertEquals("1_2", chat.getBundleExtra("bundle").getString("chatId"));
    }

    @Test
    public void reportingNeedsAReasonAndCanBeWithdrawn() {
        FriendProfileActivity activity = open(backend, "2");
        // The screen handles the item and still returns false (super's answer).
        shadowOf(activity).clickMenuItem(R.id.moreVertical);
        // The menu item opens a bottom sheet, and the report entry in it opens the reason dialog.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_report_profile).performClick();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.txtYes).performClick();
        // With an empty reason, the dialog shows a toast and stores nothing.
        assertEquals("Please describe the reason!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().rows("profile_reports").isEmpty());

        ((TextView) reason.findViewById(R.id.edReporDetail)).setText("Asks for advance payments");
        reason.findViewById(R.id.txtYes).performClick();
        // Once the report is stored, the profile shows its reported cover.
        TestBackend.waitFor(() -> activity.findViewById(R.id.overall_active_layout).getVisibility() == View.VISIBLE);
        assertEquals("Asks for advance payments",
                Store.str(backend.store().rows("profile_reports").get(0), "report_text"));

        // The cover's menu takes the report back (type "0"), and the profile shows unreported.
        // (the cover's own icon: the wall's posts carry icons of the same id)
        activity.findViewById(R.id.overall_active_layout).findViewById(R.id.ic_report_bottom).performClick();
        // The popup is opened from the cover's icon, and the confirming dialog's positive button
        // sends the withdrawal.
        clickPopupItem(activity, R.id.action_un_report);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> backend.store().rows("profile_reports").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhotoTheUserReportedIsUnreportedFromItsCover() {
        com.google.gson.JsonObject report = new com.google.gson.JsonObject();
        report.addProperty("user_id", "1");
        report.addProperty("post_id", "1");
        // A report by user 1 on post 1 is stored first, and its generated id is kept for the
        // answer below.
        String reportId = Store.str(backend.store().insert("post_reports", report), "id");
        // The picture of Ben's post carries Amal's report.
        FriendProfileActivity activity = open(backend, "2", request -> {
            // The default answer is built first and then edited: its first picture is marked as
            // reported by user 1 under the stored report's id.
            java.util.Map<String, Object> answer = (java.util.Map<String, Object>) ProfilesRoutes.userFriendProfile(request);
            com.google.gson.JsonObject picture = ((com.google.gson.JsonArray) answer.get("pictureUrl")).get(0).getAsJsonObject();
            picture.addProperty("reported", true);
            picture.addProperty("reportId", reportId);
            picture.addProperty("reportedUserId", "1");
            return answer;
        });
        RecyclerView photos = activity.findViewById(R.id.grid_recycler_view);
        TestBackend.waitFor(() -> photos.getAdapter() != null);
        // The list button switches the photos to the list layout, which the cover below belongs
        // to.
        activity.findViewById(R.id.list).performClick();
        TestBackend.waitFor(() -> photos.getChildCount() == 1);
        // The picture carries the report, so its cover shows.
        View cover = photos.getChildAt(0).findViewById(R.id.inactive_layout);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        clickPopupItem(activity, R.id.action_un_report);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog shows on a device only in the window of the screen (its token).
        assertNotNull(confirm.getWindow().getAttributes().token);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming deletes the report in the store, and the cover then hides.
        TestBackend.waitFor(() -> backend.store().rows("post_reports").isEmpty());
        TestBackend.waitFor(() -> photos.getChildAt(0).findViewById(R.id.inactive_layout).getVisibility() == View.GONE);
    }

    @Test
    public void likeAndFavouriteFlipOnTheServerToo() {
        FriendProfileActivity activity = open(backend, "3");
        // The heart toggles: the first tap stores a like of member 3, and the second removes it.
        activity.findViewById(R.id.like_heart).performClick();
        TestBackend.waitFor(() -> backend.store().findAll("profile_likes", "friend_id", "3").size() == 1);
        activity.findViewById(R.id.like_heart).performClick();
        TestBackend.waitFor(() -> backend.store().findAll("profile_likes", "friend_id", "3").isEmpty());

        activity.findViewById(R.id.favourite).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // The favourite shows its toast at once, and the contact row arrives after the request is
        // answered.
        TestBackend.waitFor(() -> backend.store().findAll("contacts", "user_id", "1").size() == 1);

        // Opened again, the profile shows the star filled.
        FriendProfileActivity again = open(backend, "3");
        // A filled star is marked by the view tag "favourite".
        assertEquals("favourite", again.findViewById(R.id.favourite).getTag());
    }

    @Test
    public void theBusinessCardIsRequestedOnce() {
        FriendProfileActivity activity = open(backend, "2");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Page 2 is the About tab; false skips the scroll animation.
        pager.setCurrentItem(2, false);
        // The About page's views may not exist yet right after the switch, so the test waits for
        // the button.
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnSendRequest) != null);
        TextView request = activity.findViewById(R.id.btnSendRequest);
        request.performClick();
        TestBackend.waitFor(() -> "Requested".contentEquals(request.getText()));
        // One card request row is stored for user 1.
        assertEquals(1, backend.store().findAll("card_requests", "user_id", "1").size());

        // Opened again, the request shows as sent and is not sent twice.
        FriendProfileActivity again = open(backend, "2");
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        TestBackend.waitFor(() -> again.findViewById(R.id.btnSendRequest) != null);
        TextView sent = again.findViewById(R.id.btnSendRequest);
        assertEquals("Requested", sent.getText().toString());
        // On a screen opened again, the tap only shows a toast and leaves the store at one
        // request.
        sent.performClick();
        assertEquals("Already sent request!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store().findAll("card_requests", "user_id", "1").size());
    }

    @Test
    public void profileTabsShowTheWallPhotosAndAbout() {
        FriendProfileActivity activity = open(backend, "2");

        // Wall: a like from the wall counts on the server.
        RecyclerView wall = activity.findViewById(R.id.recyclerViewFeeds);
        TestBackend.waitFor(() -> wall.getChildCount() > 0);
        wall.getChildAt(0).findViewById(R.id.ll_like).performClick();
        // A like from the wall is stored as a post_likes row of user 1.
        TestBackend.waitFor(() -> backend.store().rows("post_likes").stream()
                .anyMatch(like -> "1".equals(Store.str(like, "user_id"))));

        // Photos: the pictures of Ben's posts, in a grid and as a list.
        RecyclerView photos = activity.findViewById(R.id.grid_recycler_view);
        TestBackend.waitFor(() -> photos.getAdapter() != null);
        // Member 2 has one picture, and the list button swaps in an adapter whose class is named
        // LinearLayoutAdapter.
        assertEquals(1, photos.getAdapter().getItemCount());
        activity.findViewById(R.id.list).performClick();
        assertEquals("LinearLayoutAdapter", photos.getAdapter().getClass().getSimpleName());

        // About: role and interests, and the business card behind a request.
        assertEquals("Trader", ((TextView) activity.findViewById(R.id.role_textviewadder_layout)).getText().toString());
        assertEquals("Sell", ((TextView) activity.findViewById(R.id.buysell_textviewadd_layout)).getText().toString());
        // The card area is hidden behind a request, so relativeCardHide is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeCardHide).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.memberSinceLayout).getVisibility());
    }

    @Test
    public void theAboutTabShowsTheMembersInterests() {
        // HomeActivity loads UserUtils.CommodityList, and the interests shown on the About tab
        // need that list.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.waitFor(() -> UserUtils.CommodityList != null);
        FriendProfileActivity activity = open(backend, "2");
        // With the commodity list loaded, the member's interest shows as "Steel".
        assertEquals("Steel", ((TextView) activity.findViewById(R.id.intrested_textviewadder_layout)).getText().toString());
    }

    @Test
    public void anOfflineRefreshOfTheWallStopsItsSpinner() {
        FriendProfileActivity activity = open(backend, "2");
        RecyclerView wall = activity.findViewById(R.id.recyclerViewFeeds);
        TestBackend.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 0);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The walk goes up from the wall to its SwipeRefreshLayout. The spinner is then turned on,
        // and the listener in the private field mListener is called directly, as a pull would call
        // it.
        View swipe = wall;
        while (!(swipe instanceof SwipeRefreshLayout)) {
            swipe = (View) swipe.getParent();
        }
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Offline, the refresh turns the spinner off.
        assertFalse(((SwipeRefreshLayout) swipe).isRefreshing());
    }

    /** Gives Ben ten more posts (copies of his first), so that his wall holds a full page. */
    private void tenMorePostsByBen() {
        // Each copy is a deep copy of the first post; its id is removed so that insert stores it
        // as a new post.
        com.google.gson.JsonObject first = backend.store().findAll("posts", "user_id", "2").get(0);
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject copy = first.deepCopy();
            copy.remove("id");
            backend.store().insert("posts", copy);
        }
    }

    @Test
    public void theWallsViewMadeAgainShowsEachPostOnce() {
        tenMorePostsByBen();
        FriendProfileActivity activity = open(backend, "2");
        RecyclerView wall = activity.findViewById(R.id.recyclerViewFeeds);
        // The wall is checked only after it holds at least ten posts.
        TestBackend.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() >= 10);
        int shown = wall.getAdapter().getItemCount();
        androidx.fragment.app.FragmentManager fragments = activity.getSupportFragmentManager();
        androidx.fragment.app.Fragment fragment = fragments.getFragments().stream()
                .filter(f -> f instanceof WallFragment).findFirst().get();
        // commitNow runs the detach and attach at once; detaching destroys the fragment's view and
        // attaching builds it again.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        RecyclerView again = fragment.requireView().findViewById(R.id.recyclerViewFeeds);
        // The wall built again holds the same number of posts as before, with each post once.
        assertEquals(shown, again.getAdapter().getItemCount());
    }

    /** Scrolls the wall to its last post and lets the scroll settle there, as a finger does. */
    @SuppressWarnings("unchecked")
    private static void settleAtTheEnd(RecyclerView wall) {
        // The wall is scrolled to its last item and polled until it cannot scroll further down.
        wall.scrollToPosition(wall.getAdapter().getItemCount() - 1);
        TestBackend.waitFor(() -> !wall.canScrollVertically(1));
        for (RecyclerView.OnScrollListener listener
                : (List<RecyclerView.OnScrollListener>) ReflectionHelpers.getField(wall, "mScrollListeners")) {
            listener.onScrollStateChanged(wall, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void aFailedNextPageKeepsTheWallsPostsShown() {
        tenMorePostsByBen();
        FriendProfileActivity activity = open(backend, "2");
        RecyclerView wall = activity.findViewById(R.id.recyclerViewFeeds);
        TestBackend.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() >= 10);
        // From now on every profile request gets a 500 error, so the next page fails.
        backend.route("userFriendProfile", request -> Reply.json(500, Backend.error("Server error")));
        settleAtTheEnd(wall);
        View page = (View) wall.getParent();
        View loading = page.findViewById(R.id.root_status_layout);
        // The loading view shows right after the settle and hides once the failed page returns.
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestBackend.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, wall.getVisibility());
        // After the failure the wall stays visible and the empty view stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.empty_feeds).getVisibility());
    }

    @Test
    public void aNextPageAnsweredAfterTheWallsViewWentIsDropped() {
        tenMorePostsByBen();
        FriendProfileActivity activity = open(backend, "2");
        RecyclerView wall = activity.findViewById(R.id.recyclerViewFeeds);
        TestBackend.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() >= 10);
        // The next page waits on this latch, so it is answered only after the fragment is
        // detached.
        java.util.concurrent.CountDownLatch viewGone = new java.util.concurrent.CountDownLatch(1);
        backend.route("userFriendProfile", request -> {
            viewGone.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return ProfilesRoutes.userFriendProfile(request);
        });
        androidx.fragment.app.FragmentManager fragments = activity.getSupportFragmentManager();
        androidx.fragment.app.Fragment fragment = fragments.getFragments().stream()
                .filter(f -> f instanceof WallFragment).findFirst().get();
        // The list that crashesWhile returns must be empty, so nothing may crash when the answer
        // arrives after the wall's view is gone.
        assertEquals(List.of(), TestBackend.crashesWhile(() -> {
            settleAtTheEnd(wall);
            fragments.beginTransaction().detach(fragment).commitNow();
            viewGone.countDown();
        }));
    }

    /** The platform Geocoder, noting for each lookup whether it ran on the main thread. */
    @Implements(Geocoder.class)
    public static class RecordingGeocoder {
        /**
         * Static and shared across lookups, so the test clears it first; a CopyOnWriteArrayList
         * lets a background lookup add while the test thread reads.
         */
        static final List<Boolean> onMainThread = new CopyOnWriteArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets the app use it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // Records whether this lookup ran on the main looper's thread, then returns no
            // addresses.
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            return new ArrayList<>();
        }
    }

    @Test
    @Config(shadows = RecordingGeocoder.class)
    public void theLargerMapLooksThePlaceUpOffTheMainThread() {
        RecordingGeocoder.onMainThread.clear();
        // The search route returns one point; in GeoJSON, coordinates give longitude first, so
        // 55.3, 25.2 matches lat 25.2 and lon 55.3.
        backend.route("search", request -> List.of(Map.of("lat", "25.2", "lon", "55.3",
                "geojson", Map.of("type", "Point", "coordinates", List.of(55.3, 25.2)))));
        FriendProfileActivity activity = open(backend, "2");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        TestBackend.waitFor(() -> activity.findViewById(R.id.view_larger_map) != null);
        activity.findViewById(R.id.view_larger_map).performClick();
        // After at least one lookup, none of them may have run on the main thread.
        TestBackend.waitFor(() -> !RecordingGeocoder.onMainThread.isEmpty());
        assertFalse(RecordingGeocoder.onMainThread.contains(true));
    }

    @Test
    public void aSecondTapAfterTheCardRequestSendsNothing() {
        FriendProfileActivity activity = open(backend, "2");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        TestBackend.waitFor(() -> activity.findViewById(R.id.btnSendRequest) != null);
        TextView request = activity.findViewById(R.id.btnSendRequest);
        request.performClick();
        TestBackend.waitFor(() -> "Requested".contentEquals(request.getText()));

        // A second tap on the same screen only shows the "already sent" toast.
        request.performClick();
        assertEquals("Already sent request!", ShadowToast.getTextOfLatestToast());
    }
}
