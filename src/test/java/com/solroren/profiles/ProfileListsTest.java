/*
 * Robolectric tests for the lists around a profile: followers, blocked users, reviews with their
 * likes, and the notification settings screen. Each test seeds rows straight into the test
 * backend's store and opens the screens through the helpers of MyProfileTest and FriendProfileTest
 * or the home toolbar. It then acts on list rows, popups and dialogs, and waits until the store or
 * the views show the result. waitForRows is the shared wait that makes sure a RecyclerView has
 * both the expected item count and that many laid-out children before rows are read by position.
 */
package com.solroren.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.solroren.Home.HomeActivity;
import com.solroren.ProfileWorkQasim.FriendProfileActivity;
import com.solroren.ProfileWorkQasim.MyProfileActivity;
import com.solroren.ProfileWorkQasim.ReviewsActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.activity.BlockedUsersActivity;
import com.solroren.activity.FollowersActivity;
import com.solroren.activity.NotificationsActivity;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Followers, blocking and unblocking, reviews and the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Member 1 is the logged-in user in every test here, so user_id "1" in the assertions is
        // the acting member.
        backend = TestBackend.start();
        TestBackend.logInAmal();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Adds a follows row meaning userId follows friendId; follow("2", "1") makes user 2 a follower
     * of member 1. It is written before any screen opens, so the screens see it on their first
     * load.
     */
    private void follow(String userId, String friendId) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("friend_id", friendId);
        backend.store().insert("follows", row);
    }

    /**
     * Polls for an adapter, an item count equal to rows and that many child views. The child count
     * matters because getChildAt only returns rows that have been laid out, and the adapter count
     * can be right before layout.
     */
    static RecyclerView waitForRows(Activity activity, int listId, int rows) {
        RecyclerView list = activity.findViewById(listId);
        // Requiring exact equality also fails the wait when extra rows show up, so a leftover row
        // cannot pass.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void followersOfTheOwnProfileAreListed() {
        // Two followers of member 1, so the profile counter reads "2".
        follow("2", "1");
        follow("3", "1");
        MyProfileActivity profile = MyProfileTest.openFromHome();
        assertEquals("2", ((TextView) profile.findViewById(R.id.tv_profile_followers)).getText().toString());
        assertEquals("Followers", ((TextView) profile.findViewById(R.id.tv_profile_followers_title)).getText().toString());

        profile.findViewById(R.id.ll_followers).performClick();
        FollowersActivity followers = MyProfileTest.next(profile, FollowersActivity.class);
        // The followers screen puts the count into its action bar title.
        assertEquals("2 Followers", followers.getSupportActionBar().getTitle().toString());
        RecyclerView rows = waitForRows(followers, R.id.recycler_view_likes, 2);
        // Row 0 holds user 2, the first follower inserted.
        assertEquals("Ben Okafor", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void blockingAMemberCoversTheirProfileUntilUnblocked() {
        FriendProfileActivity friend = FriendProfileTest.open(backend, "2");
        // The block action sits in the bottom sheet behind the toolbar's more item.
        shadowOf(friend).clickMenuItem(R.id.moreVertical);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_block_profile).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog names the member to block in its title.
        assertEquals("Block Ben Okafor?", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        confirm.findViewById(R.id.btn_block).performClick();
        // A blocks row with user_id 1 appears once the block request has been handled.
        TestBackend.waitFor(() -> !backend.store().findAll("blocks", "user_id", "1").isEmpty());

        // The profile opened again shows the cover.
        FriendProfileActivity again = FriendProfileTest.open(backend, "2");
        // Opened after the block, the profile shows the cover layout over its content.
        assertEquals(View.VISIBLE, again.findViewById(R.id.overall_active_layout).getVisibility());
        assertEquals("You blocked this user", ((TextView) again.findViewById(R.id.txt_blur)).getText().toString());

        // The own profile's menu lists the blocked member; a tap unblocks them.
        MyProfileActivity profile = MyProfileTest.openFromHome();
        profile.findViewById(R.id.menuBtnMyProfile).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ll_blocked_users).performClick();
        // Tapping the blocked-users entry of the sheet starts the list screen, which next checks
        // and builds.
        BlockedUsersActivity blocked = MyProfileTest.next(profile, BlockedUsersActivity.class);
        // Exactly one row: the member blocked above. Tapping it opens the unblock dialog.
        RecyclerView rows = waitForRows(blocked, R.id.rvBlockedUsers, 1);
        rows.getChildAt(0).performClick();
        AlertDialog unblock = (AlertDialog) ShadowDialog.getLatestDialog();
        unblock.findViewById(R.id.btn_unblock).performClick();
        // No blocks row of member 1 is left, so the unblock reached the server.
        TestBackend.waitFor(() -> backend.store().findAll("blocks", "user_id", "1").isEmpty());
    }

    @Test
    public void reviewsOfAMemberOpenFromTheirRating() {
        // A review of profile 2 written by user 3 with rating 5.0; photos and likes start as empty
        // arrays, and rating and time are stored as strings.
        JsonObject review = new JsonObject();
        review.addProperty("profile_id", "2");
        review.addProperty("user_id", "3");
        review.addProperty("review_text", "Reliable trader, fair weights.");
        review.addProperty("rating", "5.0");
        review.add("photos", new com.google.gson.JsonArray());
        review.add("likes", new com.google.gson.JsonArray());
        review.addProperty("time", "1700100000");
        backend.store().insert("profile_reviews", review);

        FriendProfileActivity friend = FriendProfileTest.open(backend, "2");
        // With a single 5.0 review the rating label reads "5.0" and the count label "(1)".
        assertEquals("5.0", ((TextView) friend.findViewById(R.id.rating_tv)).getText().toString());
        assertEquals("(1)", ((TextView) friend.findViewById(R.id.rating_count)).getText().toString());
        // Tapping the rating area starts the reviews screen for this profile.
        friend.findViewById(R.id.rating_container).performClick();
        ReviewsActivity reviews = MyProfileTest.next(friend, ReviewsActivity.class);
        RecyclerView rows = waitForRows(reviews, R.id.recyclerView_review, 1);
        assertEquals("Reliable trader, fair weights.",
                ((TextView) rows.getChildAt(0).findViewById(R.id.review_history_text)).getText().toString());
        // The count label uses the singular for one review.
        assertEquals("1 review", ((TextView) reviews.findViewById(R.id.overall_review_count)).getText().toString());
    }

    @Test
    public void notificationSettingsAreSavedWhenLeaving() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_notification_settings));
        android.content.Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), intent.getComponent().getClassName());
        // Built through a controller instead of only get(), so the test can pause the screen
        // later.
        ActivityController<NotificationsActivity> controller =
                Robolectric.buildActivity(NotificationsActivity.class, intent).setup();
        NotificationsActivity settings = controller.get();
        CompoundButton promo = settings.findViewById(R.id.promo_switcher);
        // The promo switch starts checked once the stored settings have arrived.
        TestBackend.waitFor(promo::isChecked);

        // Clicking the surrounding row toggles the switch, and the new state shows at once, before
        // anything is saved.
        settings.findViewById(R.id.ll_promo_switcher).performClick();
        assertFalse(promo.isChecked());
        // Pausing is what triggers the save, so the store changes only after this step.
        controller.pause();
        // Passes once member 1's settings row exists with the promo flag stored as 0.
        TestBackend.waitFor(() -> {
            JsonObject row = backend.store().find("notification_settings", "user_id", "1");
            return row != null && row.get("receive_promo_solroren").getAsInt() == 0;
        });
        // After the save the chat-email flag reads 1, so changing the promo switch did not clear
        // the other flags.
        assertEquals(1, backend.store().find("notification_settings", "user_id", "1")
                .get("receive_chat_email").getAsInt());
    }

    /**
     * Same row shape as the inline review above: profileId is the reviewed member and userId the
     * writer, with empty photos and likes.
     */
    private void review(String profileId, String userId, String text, String rating) {
        JsonObject review = new JsonObject();
        review.addProperty("profile_id", profileId);
        review.addProperty("user_id", userId);
        review.addProperty("review_text", text);
        review.addProperty("rating", rating);
        review.add("photos", new com.google.gson.JsonArray());
        review.add("likes", new com.google.gson.JsonArray());
        review.addProperty("time", "1700100000");
        backend.store().insert("profile_reviews", review);
    }

    @Test
    public void aMemberLikesAReviewAndDeletesTheirOwn() {
        // Rows in insertion order: index 0 is user 3's 5.0 review and index 1 member 1's own 3.0
        // review.
        review("2", "3", "Reliable trader.", "5.0");
        review("2", "1", "Slow to answer.", "3.0");
        FriendProfileActivity friend = FriendProfileTest.open(backend, "2");
        friend.findViewById(R.id.rating_container).performClick();
        ReviewsActivity reviews = MyProfileTest.next(friend, ReviewsActivity.class);
        RecyclerView rows = waitForRows(reviews, R.id.recyclerView_review, 2);
        // The own review shows as the own rating, and only it has the menu.
        assertEquals(3f, ((android.widget.RatingBar) reviews.findViewById(R.id.rate_company)).getRating(), 0f);
        View chens = rows.getChildAt(0);
        View own = rows.getChildAt(1);
        // Another member's review keeps its menu button INVISIBLE, so the button still takes its
        // space in the row.
        assertEquals(View.INVISIBLE, chens.findViewById(R.id.overflow).getVisibility());

        chens.findViewById(R.id.btnLike).performClick();
        // The like lands on store row 0, the review by user 3.
        TestBackend.waitFor(() -> backend.store().rows("profile_reviews").get(0).getAsJsonArray("likes").size() == 1);

        own.findViewById(R.id.overflow).performClick();
        // The own review's menu offers delete; the item is picked by its id from the popup's list.
        FriendProfileTest.clickPopupItem(reviews, R.id.action_delete);
        TestBackend.waitFor(() -> backend.store().rows("profile_reviews").size() == 1);
        // Only user 3's review remains.
        assertEquals("3", Store.str(backend.store().rows("profile_reviews").get(0), "user_id"));
    }

    @Test
    public void aMemberRatesAnotherAndWritesTheReview() {
        FriendProfileActivity friend = FriendProfileTest.open(backend, "2");
        friend.findViewById(R.id.rating_container).performClick();
        ReviewsActivity reviews = MyProfileTest.next(friend, ReviewsActivity.class);
        android.widget.RatingBar bar = reviews.findViewById(R.id.rate_company);
        // Waits until the count label has text, so the reviews have loaded before the bar is
        // touched.
        TestBackend.waitFor(() -> reviews.findViewById(R.id.overall_review_count) != null
                && ((TextView) reviews.findViewById(R.id.overall_review_count)).getText().length() > 0);

        // A touch on the fourth star (fromUser) opens the review form with that rating.
        bar.setRating(4f);
        // setRating alone reports fromUser false; the listener is called again with true, as a
        // real tap would, and that opens the form with the rating of 4.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        com.solroren.activity.ShowReviewPostActivity form =
                MyProfileTest.next(reviews, com.solroren.activity.ShowReviewPostActivity.class);
        ((TextView) form.findViewById(R.id.review_writing)).setText("Paid on time, good grades.");
        form.findViewById(R.id.review_post).performClick();
        // Exactly one review of profile 2 after posting.
        TestBackend.waitFor(() -> backend.store().findAll("profile_reviews", "profile_id", "2").size() == 1);
        JsonObject stored = backend.store().findAll("profile_reviews", "profile_id", "2").get(0);
        assertEquals("1", Store.str(stored, "user_id"));
        // Compared as a float, so a stored "4" and a stored "4.0" both pass.
        assertEquals(4f, Float.parseFloat(Store.str(stored, "rating")), 0f);
    }
}
