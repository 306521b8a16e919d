/*
 * These tests hand CheckNetworkSample a VIEW intent with a link and check which activity it starts
 * next. open builds and sets up the router for a link. started looks for the next intent on the
 * router's shadow first, then on the application's, so either way of starting is found. Post links
 * carry the id Base64-encoded by base64. Tests that expect a member's route call logInAmal; the
 * login test leaves it out.
 */
package com.solroren.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.solroren.CheckNetworkSample;
import com.solroren.DetailedPostActivity;
import com.solroren.Home.HomeActivity;
import com.solroren.LoginActivity;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** A shared link opened from outside the app (CheckNetworkSample, the VIEW intent filter). */
@RunWith(RobolectricTestRunner.class)
public class SharedLinkTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Nothing is logged in here, so each test decides whether a user is logged in.
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static CheckNetworkSample open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(ApplicationProvider.getApplicationContext(), CheckNetworkSample.class);
        return Robolectric.buildActivity(CheckNetworkSample.class, intent).setup().get();
    }

    static String base64(String id) {
        // NO_WRAP leaves out line breaks and the trailing newline, so the result can sit in a URL
        // path.
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The next screen started by the router itself or through the application context. */
    static Intent started(CheckNetworkSample router) {
        Intent next = shadowOf(router).getNextStartedActivity();
        if (next == null) {
            // Falls back to the application's shadow when the router started nothing itself; the
            // result is null if neither did.
            next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aSharedPostOpensItsDetailsForAMember() {
        TestBackend.logInAmal();
        CheckNetworkSample router = open("https://app.example/ms/feedpost/" + base64("1"));
        Intent next = started(router);
        assertEquals(DetailedPostActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds the plain id, not the encoded path segment.
        assertEquals("1", next.getStringExtra("postId"));
        assertTrue(router.isFinishing());
    }

    @Test
    public void aLoggedOutUserIsSentToTheLogin() {
        CheckNetworkSample router = open("https://app.example/ms/feedpost/" + base64("1"));
        Intent next = started(router);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hubLinksOpenTheirTab() {
        TestBackend.logInAmal();
        // Each pair is a path and the ActionType that HomeActivity's intent must carry; a missing
        // extra reads as 0 and fails.
        String[][] links = {{"/ms/market", "5"}, {"/ms/prices", "3"}, {"/ms/chat", "13"}};
        for (String[] link : links) {
            // A new router is built for each link, so one link's started intent cannot satisfy the
            // next.
            Intent next = started(open("https://app.example" + link[0]));
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Integer.parseInt(link[1]), next.getIntExtra("ActionType", 0));
        }
    }
}
