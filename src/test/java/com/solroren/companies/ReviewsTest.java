/*
 * Exercises company reviews with a backend started before each test and user 2 logged in. Reviews
 * are written on ShowReviewPostActivity, which the tests reach in one of two ways: touching the
 * stars on company 1's reviews tab or reviews screen through touchStars, or building its Intent
 * directly with newReview. Photos are added through pickPhoto and the gallery helper. Some tests
 * replace a backend route, either to fail every post or to return a summary without an average.
 * Results are read back from the company_reviews rows and from the counts and lists of the tabs
 * when the page is opened again.
 */
package com.solroren.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.DoubleUtils;
import com.solroren.Home.HomeActivity;
import com.solroren.ProfileWorkQasim.ReviewsActivity;
import com.solroren.R;
import com.solroren.ReviewAllFragment;
import com.solroren.TestBackend;
import com.solroren.activity.CompanyAllDetailsActivity;
import com.solroren.activity.CompanyVerificationActivity;
import com.solroren.activity.ShowReviewPostActivity;
import com.solroren.activity.VerifyCompanyDialogFragment;
import com.solroren.backend.Backend;
import com.solroren.backend.Reply;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Reviews of a company: the reviews tab, writing a review (ShowReviewPostActivity), editing it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    /**
     * Gives each test its own directory for the picked PNG files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; reviews are read back through its store().
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // User 2 is the reviewer in every test, so stored reviews are looked up by user_id "2".
        TestBackend.logIn("2", "Ben", "Okafor", "ben.okafor@example.com", "Ben2024");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ReviewAllFragment reviewsTab(CompanyAllDetailsActivity page) {
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(4);
        ReviewAllFragment[] tab = new ReviewAllFragment[1];
        // The fragment attaches after the page change, so the lookup repeats until a
        // ReviewAllFragment with a view exists; if there are several, the last one in the list
        // wins.
        TestBackend.waitFor(() -> {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ReviewAllFragment && fragment.getView() != null) {
                    tab[0] = (ReviewAllFragment) fragment;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** A finger on the rating bar, lifted over star number stars. */
    private static void touchStars(RatingBar bar, int stars) {
        // The bar must be measured first: before layout its width is 0 and every x would land on
        // its left edge.
        TestBackend.waitFor(() -> bar.getWidth() > 0);
        // x is the middle of the chosen star within the bar's content width. For example, width
        // 300, padding 10 on each side and 4 stars give 10 + 280 × 3.5 / 5 = 206.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x, 50 ms apart, make a tap that sets the rating at that point.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Taps the "add photo" tile of the review screen and picks file in the gallery that it opens. */
    private static void pickPhoto(ShowReviewPostActivity activity, File file) {
        // the picker ignores a second tap within 800 ms of the last: a person taps slower than this test
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        RecyclerView grid = activity.findViewById(R.id.recycler_photos);
        // The add-photo tile sits in the first cell of the photo grid.
        TestBackend.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add_photo).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery result is delivered under the request code of the Intent the tile started.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Pictures.pictureSelectorResult(file));
    }

    /** The screen for a new review of company 1, as the reviews tab opens it after four stars. */
    private static ShowReviewPostActivity newReview() {
        // Carries the extras the reviews tab sends: four stars, the company flag, its id and its
        // name.
        Intent write = new Intent(ApplicationProvider.getApplicationContext(), ShowReviewPostActivity.class);
        write.putExtra("rateValue", 4);
        write.putExtra("isCompany", true);
        write.putExtra("companyId", "1");
        write.putExtra("companyName", "Gulf Metal Recycling");
        return Robolectric.buildActivity(ShowReviewPostActivity.class, write).setup().get();
    }

    @Test
    public void photosPickedOneAfterAnotherAreAllPostedWithTheReview() throws Exception {
        // Two separate picks must both reach the stored review.
        ShowReviewPostActivity activity = newReview();
        pickPhoto(activity, Pictures.png(folder.getRoot(), "yard.png"));
        pickPhoto(activity, Pictures.png(folder.getRoot(), "scale.png"));
        activity.findViewById(R.id.review_post).performClick();
        TestBackend.waitFor(activity::isFinishing);

        JsonObject review = backend.store().findAll("company_reviews", "user_id", "2").get(0);
        // Two picks give two photos on the one review by user 2.
        assertEquals(2, review.getAsJsonArray("photos").size());
    }

    @Test
    public void postingAgainAfterAFailedPostStillSendsThePhoto() throws Exception {
        // Records the multi_image parameter of every post attempt.
        List<String> sent = new ArrayList<>();
        backend.route("doPostReview", request -> {
            sent.add(request.param("multi_image", ""));
            // Every attempt is answered with a 503, so nothing is stored and the screen stays open
            // for a retry.
            return Reply.json(503, Backend.error("Try again later"));
        });
        ShowReviewPostActivity activity = newReview();
        pickPhoto(activity, Pictures.png(folder.getRoot(), "yard.png"));
        activity.findViewById(R.id.review_post).performClick();
        // The second tap waits until the first answer has arrived and the progress view is hidden
        // again.
        TestBackend.waitFor(() -> sent.size() == 1 && activity.findViewById(R.id.postreview_progress).getVisibility() == android.view.View.GONE);
        // The retry comes without a new pick.
        activity.findViewById(R.id.review_post).performClick();
        TestBackend.waitFor(() -> sent.size() == 2);

        // The retry's multi_image must still hold an image entry; the sent value doubles as the
        // failure message.
        assertTrue(sent.get(1), sent.get(1).contains("\"image\""));
    }

    @Test
    public void aPhotoPickedWhileEditingFromTheCompanyReviewsScreenIsSaved() throws Exception {
        // A stored review by user 2 for company 1, so that the stars open it for editing.
        JsonObject mine = new JsonObject();
        mine.addProperty("company_id", "1");
        mine.addProperty("user_id", "2");
        mine.addProperty("review_text", "Slow payment.");
        mine.addProperty("rating", "2.0");
        mine.addProperty("time", "1700200000");
        backend.store().insert("company_reviews", mine);
        // Expects two rows: the one inserted here and the one already stored.
        ReviewsActivity reviews = openCompanyReviews(2);

        // Ben has a review already, so the stars open it for editing.
        touchStars(reviews.findViewById(R.id.rate_company), 4);
        Intent edit = shadowOf(reviews).getNextStartedActivity();
        // The Intent marks this as an edit rather than a new review.
        assertEquals("EditReview", edit.getStringExtra("action"));
        ShowReviewPostActivity activity = Robolectric.buildActivity(ShowReviewPostActivity.class, edit).setup().get();
        pickPhoto(activity, Pictures.png(folder.getRoot(), "yard.png"));
        // Saving an edit uses a different button from posting a new review.
        activity.findViewById(R.id.save_update_review).performClick();
        TestBackend.waitFor(activity::isFinishing);

        JsonObject review = backend.store().findAll("company_reviews", "user_id", "2").get(0);
        // The photo picked during the edit is saved on the existing review.
        assertEquals(1, review.getAsJsonArray("photos").size());
    }

    @Test
    public void memberRatesAndReviewsTheCompany() {
        // Ben's company was verified on the portal; Home learns it when it starts.
        backend.store().markCompanyVerified("1");
        // The verified flag must be set before the stars are touched, or the page asks for
        // verification as in the next test.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // UserUtils.isCompanyVerified is a static flag, so the test waits until Home has set it.
        TestBackend.waitFor(() -> UserUtils.isCompanyVerified);
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("1");
        ReviewAllFragment tab = reviewsTab(page);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView_review);
        // One review exists before user 2 writes theirs.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The singular label for a count of 1.
        assertEquals("1 review", ((TextView) tab.getView().findViewById(R.id.overall_review_count)).getText().toString());

        touchStars(tab.getView().findViewById(R.id.rate_company), 4);
        Intent write = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowReviewPostActivity.class.getName(), write.getComponent().getClassName());
        // The number of stars touched is handed to the writing screen.
        assertEquals(4, write.getIntExtra("rateValue", 0));
        ShowReviewPostActivity activity = Robolectric.buildActivity(ShowReviewPostActivity.class, write).setup().get();
        // The company name arrives through the Intent and is shown on the writing screen.
        assertEquals("Gulf Metal Recycling", ((TextView) activity.findViewById(R.id.review_company_name)).getText().toString());
        ((TextView) activity.findViewById(R.id.review_writing)).setText("Paid on the day of loading.");
        activity.findViewById(R.id.review_post).performClick();
        TestBackend.waitFor(activity::isFinishing);

        // The first review by user 2 is the one just posted.
        JsonObject review = backend.store().findAll("company_reviews", "user_id", "2").get(0);
        assertEquals("Paid on the day of loading.", Store.str(review, "review_text"));
        // The four stars are stored as "4.0".
        assertEquals("4.0", Store.str(review, "rating"));

        // Back on the page the tab reloads: two reviews, averaging 4.0.
        CompanyAllDetailsActivity again = CompanyPageTest.openCompany("1");
        ReviewAllFragment reloaded = reviewsTab(again);
        RecyclerView reviews = reloaded.getView().findViewById(R.id.recyclerView_review);
        TestBackend.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 2);
        // The label turns plural at two reviews.
        assertEquals("2 reviews", ((TextView) reloaded.getView().findViewById(R.id.overall_review_count)).getText().toString());
        assertEquals("4.0", ((TextView) reloaded.getView().findViewById(R.id.overall_rating_count)).getText().toString());
    }

    @Test
    public void anUnverifiedCompanyIsAskedToVerifyFirst() {
        // Company verification is never set here, so the rating path must stop at verification.
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("1");
        ReviewAllFragment tab = reviewsTab(page);
        touchStars(tab.getView().findViewById(R.id.rate_company), 3);
        // The verification dialog is added under the tag "slideshow".
        TestBackend.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("slideshow") != null);

        DialogFragment verify = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertTrue(verify instanceof VerifyCompanyDialogFragment);
        Intent next = shadowOf(page).getNextStartedActivity();
        // Either nothing was started or something other than the review screen.
        assertTrue(next == null || !ShowReviewPostActivity.class.getName().equals(next.getComponent().getClassName()));
        // The dialog's verify button opens the company verification screen.
        verify.getView().findViewById(R.id.verify_company_now).performClick();
        Intent verification = shadowOf(page).getNextStartedActivity();
        assertEquals(CompanyVerificationActivity.class.getName(), verification.getComponent().getClassName());

        CompanyVerificationActivity activity = Robolectric.buildActivity(CompanyVerificationActivity.class, verification).setup().get();
        // The payment button starts an Intent whose data is the portal's verification URL.
        activity.findViewById(R.id.make_payment_btn).performClick();
        assertEquals("https://portal.example/company/verification",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // No review was written along the way.
        assertTrue(backend.store().findAll("company_reviews", "user_id", "2").isEmpty());
    }

    @Test
    public void reviewerEditsTheirReview() {
        // An existing review by user 2 for company 1, so the tab offers editing.
        JsonObject mine = new JsonObject();
        mine.addProperty("company_id", "1");
        mine.addProperty("user_id", "2");
        mine.addProperty("review_text", "Slow payment.");
        mine.addProperty("rating", "2.0");
        mine.addProperty("time", "1700200000");
        backend.store().insert("company_reviews", mine);
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("1");
        ReviewAllFragment tab = reviewsTab(page);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView_review);
        // Waits for the first row, not just the adapter, since the overflow button is inside it.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);

        // The newest review is Ben's own: only it has the overflow menu.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overflow).performClick();
        // Taps the edit entry of the pop-up menu that the overflow opened.
        Popups.click(R.id.action_edit);
        Intent edit = shadowOf(page).getNextStartedActivity();
        // The edit Intent carries the review's current text.
        assertEquals("Slow payment.", edit.getStringExtra("reviewText"));
        ShowReviewPostActivity activity = Robolectric.buildActivity(ShowReviewPostActivity.class, edit).setup().get();
        // In edit mode the save button is labelled Edit.
        assertEquals("Edit", ((TextView) activity.findViewById(R.id.save_update_review)).getText().toString());
        ((TextView) activity.findViewById(R.id.review_writing)).setText("Payment is on time now.");
        ((RatingBar) activity.findViewById(R.id.ratingBar_review)).setRating(4);
        activity.findViewById(R.id.save_update_review).performClick();
        TestBackend.waitFor(activity::isFinishing);

        List<JsonObject> reviews = backend.store().findAll("company_reviews", "user_id", "2");
        // Editing updates the one row instead of adding a second.
        assertEquals(1, reviews.size());
        assertEquals("Payment is on time now.", Store.str(reviews.get(0), "review_text"));
        assertEquals("4.0", Store.str(reviews.get(0), "rating"));
    }

    @Test
    public void theOlderPagesReviewsTabHidesTheEmptyNoteOnceReviewsArrive() {
        // A second company; the page below is opened with companyId "2", which the test expects
        // this row to have.
        JsonObject other = new JsonObject();
        other.addProperty("name", "Harbour Paper Recovery");
        backend.store().insert("companies", other);
        // An older company page with its own reviews tab.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), com.solroren.Home.Company.CompanyDetailsActivity.class);
        intent.putExtra("companyId", "2");
        org.robolectric.android.controller.ActivityController<com.solroren.Home.Company.CompanyDetailsActivity> page =
                Robolectric.buildActivity(com.solroren.Home.Company.CompanyDetailsActivity.class, intent).setup();
        TestBackend.waitFor(() -> page.get().getCompanyDataBean() != null);
        ((ViewPager) page.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The tab asks twice on first display: both answers arrive before the review is written.
        okhttp3.OkHttpClient client = org.robolectric.util.ReflectionHelpers.getStaticField(com.solroren.webservice.ApiClient.class, "okHttpClient");
        // Waits until both first answers are back and the empty note shows.
        TestBackend.waitFor(() -> client.dispatcher().runningCallsCount() == 0
                && page.get().findViewById(R.id.empty_review_history) != null
                && page.get().findViewById(R.id.empty_review_history).getVisibility() == android.view.View.VISIBLE);
        // Runs any main-thread work those answers posted, so it cannot land after the review below
        // is inserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Ben reviews the company on the review screen and comes back to the page.
        JsonObject review = new JsonObject();
        review.addProperty("company_id", "2");
        review.addProperty("user_id", "2");
        review.addProperty("review_text", "Fair weights.");
        review.addProperty("rating", "4.0");
        review.addProperty("time", "1700200000");
        backend.store().insert("company_reviews", review);
        // Pausing and resuming the page makes the tab load again, as coming back from the review
        // screen would.
        page.pause().resume();
        RecyclerView list = page.get().findViewById(R.id.recyclerView_review);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // With one review present, the empty note must be hidden.
        assertEquals(android.view.View.GONE, page.get().findViewById(R.id.empty_review_history).getVisibility());
    }

    @Test
    public void theOlderPagesReviewsTabTakesReviewsThatComeWithoutAnAverage() {
        // The summary gives totalReview as the string "3", an empty list and no average field.
        backend.route("getReviewHistory", request -> com.google.gson.JsonParser.parseString(
                "{\"status\": \"Success\", \"data\": {\"totalReview\": \"3\", \"userReview\": []}}"));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), com.solroren.Home.Company.CompanyDetailsActivity.class);
        intent.putExtra("companyId", "1");
        com.solroren.Home.Company.CompanyDetailsActivity page =
                Robolectric.buildActivity(com.solroren.Home.Company.CompanyDetailsActivity.class, intent).setup().get();
        // The company data must be loaded before the tab exists.
        TestBackend.waitFor(() -> page.getCompanyDataBean() != null);
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The count label must still show, built from totalReview alone.
        TestBackend.waitFor(() -> page.findViewById(R.id.overall_review_count) != null
                && "3 reviews".equals(((TextView) page.findViewById(R.id.overall_review_count)).getText().toString()));
    }

    @Test
    public void theReviewsTabTakesReviewsThatComeWithoutAnAverage() {
        // Same summary shape on the newer page, with 7 reviews and no average.
        backend.route("getReviewHistory", request -> com.google.gson.JsonParser.parseString(
                "{\"status\": \"Success\", \"data\": {\"totalReview\": \"7\", \"userReview\": []}}"));
        ReviewAllFragment tab = reviewsTab(CompanyPageTest.openCompany("1"));
        // The tab must show the count even though the average is missing.
        TestBackend.waitFor(() -> "7 reviews".equals(((TextView) tab.getView().findViewById(R.id.overall_review_count)).getText().toString()));
    }

    /** The company's reviews screen, opened with the Intent that CompanyAllDetailsActivity2.gotoReviews builds. */
    private static ReviewsActivity openCompanyReviews(int rows) {
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ReviewsActivity.class);
        open.putExtra("isCompany", true);
        open.putExtra("companyId", "1");
        open.putExtra("companyName", "Gulf Metal Recycling");
        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class, open).setup().get();
        RecyclerView list = reviews.findViewById(R.id.recyclerView_review);
        // Waits for exactly rows entries, so callers pass the number they expect.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return reviews;
    }

    @Test
    public void ratingFromTheCompanyReviewsScreenReviewsTheCompany() {
        // One row, the review that was already stored.
        ReviewsActivity reviews = openCompanyReviews(1);

        // User 2 has no review of company 1 here, so the stars start the writing screen rather
        // than an edit.
        touchStars(reviews.findViewById(R.id.rate_company), 4);
        Intent write = shadowOf(reviews).getNextStartedActivity();
        ShowReviewPostActivity activity = Robolectric.buildActivity(ShowReviewPostActivity.class, write).setup().get();
        ((TextView) activity.findViewById(R.id.review_writing)).setText("Fair weights.");
        activity.findViewById(R.id.review_post).performClick();
        TestBackend.waitFor(activity::isFinishing);

        JsonObject review = backend.store().findAll("company_reviews", "user_id", "2").get(0);
        // The review is stored for the company whose screen was rated.
        assertEquals("1", Store.str(review, "company_id"));
        assertEquals("Fair weights.", Store.str(review, "review_text"));
    }

    @Test
    public void draggingAcrossTheStarsStillAsksAnUnverifiedCompanyToVerify() {
        CompanyAllDetailsActivity page = CompanyPageTest.openCompany("1");
        // The same unverified case as above, reached by a drag instead of a tap.
        RatingBar bar = reviewsTab(page).getView().findViewById(R.id.rate_company);
        TestBackend.waitFor(() -> bar.getWidth() > 0);
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Goes down just inside the left padding, moves to 70% of the width and lifts there.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.7f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f, y, 0));

        // The drag still brings up the verification dialog.
        TestBackend.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        // The review screen was not started.
        assertTrue(next == null || !ShowReviewPostActivity.class.getName().equals(next.getComponent().getClassName()));
        // The bar is reset to 0 instead of keeping the dragged rating.
        assertEquals(0f, bar.getRating(), 0f);
    }
}
