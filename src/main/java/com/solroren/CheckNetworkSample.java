/*
 * Routes an incoming link to a screen of the app. Each launch or new intent runs handleIntent,
 * which reads the link's path and last segment and sends users who are not logged in to the login
 * screen. Otherwise it tests the path against a fixed sequence of substrings, and the first match
 * starts a screen, usually with an id Base64-decoded from the last segment and often through one
 * of the goTo helpers. The context field, set in onCreate before the first dispatch, is shared by
 * those helpers. Exceptions thrown inside a branch's try block are printed and swallowed, so a
 * malformed link still reaches finish().
 */
package com.solroren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.solroren.Home.HomeActivity;
import com.solroren.Home.News.NewsDetailsActivity;
import com.solroren.Live.LiveActivity;
import com.solroren.activity.CompanyPersonDetailedPostActivity;
import com.solroren.activity.VideoDetailedPostActivity;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.application.AppController;
import com.solroren.utils.GuestLoginDialog;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.CheckNetworkConnection;

import java.util.HashMap;

/**
 * Entry point for links whose path picks a screen. It opens that screen and then finishes itself,
 * so it does not stay in the back stack, except when it hosts the guest login dialog.
 */
public class CheckNetworkSample extends Activity {
    private static final String TAG = "CheckNetworkSample123";
    String myLogetxt;
    HashMap<Integer, String> getMyLogs = new HashMap<>();
    static int clickCount = 0;
    Context context;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.sampleui);
        // Must be assigned before handleIntent runs, since several branches and helpers start
        // activities through this field; previewVideo skips its work while it is still null.
        context = this;
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleIntent, which reads getIntent(), routes the new
        // link rather than the one this instance was created with.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Handles one link per call: each branch starts at most one activity, and finish() follows
     * unless the guest live case returns early.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        intent.getAction();
        // A launch without data, such as from the launcher, skips all routing and never calls
        // finish(), so the sample layout stays shown.
        Uri data = intent.getData();
        if (data != null) {
            // Either value can be null for a URI without a path; each branch checks dataPath, and
            // a null segment only throws where a branch decodes it, inside its try block.
            String lastPathSegment = data.getLastPathSegment();
            final String dataPath = data.getPath();
            Log.d(TAG, "intent received path " + dataPath);
            Log.d(TAG, "intent received marketId " + lastPathSegment);
            String isLoggedIn = UserUtils.getLoginStatus(context);
            // An empty status or "0" counts as logged out. The login screen is started from the
            // application context, which needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK empties that
            // task first; the link itself is not handed on to the login screen.
            if (isLoggedIn.isEmpty() || isLoggedIn.equalsIgnoreCase("0")) {
                Intent loginIntent = new Intent(AppController.getInstance(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppController.getInstance().startActivity(loginIntent);
            } else if (dataPath != null && dataPath.contains("/ms/market")) {
                try {
                    Log.d(TAG, "market page");
                    Intent i = new Intent(this, HomeActivity.class);
                    i.putExtra("ActionType", 5);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/feedpost/")) {
                try {
                    Log.d(TAG, "onMarketImageClick");
                    // The last segment must be valid Base64; otherwise decode throws, and the
                    // catch below prints it before the activity finishes.
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String mediaName = new String(valueDecoded, "UTF-8");
                    String[] splitlys = mediaName.split("_");
                    if (splitlys != null && splitlys.length == 2) {
                        String postedUserVal = splitlys[0];
                        String postIdVal = splitlys[1];
                    }
                    // The whole decoded string, underscore included, becomes postId, and the
                    // logged-in user's id from the preference manager becomes userId.
                    goToDetailPage(AppController.getInstance().getPrefManager().getUser().getId(), mediaName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/company-of-the-month/")) {
                try {
                    Log.d(TAG, "onAwardCompanyShareClick");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String mediaName = new String(valueDecoded, "UTF-8");
                    String[] splitlys = mediaName.split("_");
                    if (splitlys != null && splitlys.length == 2) {
                        String cmId = splitlys[0];
                        String monthYear = splitlys[1];
                    }
                    // As with posts, the full decoded string, not its part before the underscore,
                    // is passed on as the companyId extra.
                    goToAwardCompanyDetailPage(mediaName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/msweekperson/")) {
                // The trailing slash in the check keeps /msweekpersonvideo/ paths out of this
                // branch: after /msweekperson they continue with v, not a slash.
                try {
                    Log.d(TAG, "onAwardPersonShareClick");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String mediaName = new String(valueDecoded, "UTF-8");
                    String[] splitlys = mediaName.split("_");
                    if (splitlys != null && splitlys.length == 2) {
                        String powId = splitlys[0];
                        String monthYearVal = splitlys[1];
                    }
                    goToAwardPersonDetailPage(mediaName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/msweekpersonvideo/")) {
                try {
                    Log.d(TAG, "onAwardPersonShareVideoClick");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String mediaName = new String(valueDecoded, "UTF-8");
                    String[] splitlys = mediaName.split("_");
                    if (splitlys != null && splitlys.length == 2) {
                        String powId = splitlys[0];
                        String monthYearVal = splitlys[1];
                    }
                    // The decoded segment is handed to VideoPlayerActivity unchanged as its
                    // video_uri extra.
                    previewVideo(mediaName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/video")) {
                try {
                    Log.d(TAG, "onVideoShareClick");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String mediaName = new String(valueDecoded, "UTF-8");
                    // Like the post branch but opening VideoDetailedPostActivity; the decoded
                    // segment is passed unsplit as postId.
                    goToVideoDetailPage(AppController.getInstance().getPrefManager().getUser().getId(), mediaName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/chat")) {
                try {
                    Log.d(TAG, "prices page");
                    Intent i = new Intent(this, HomeActivity.class);
                    i.putExtra("ActionType", 13);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/feed")) {
                try {
                    Log.d(TAG, "feed page");
                    // Reached by /ms/feed paths that did not contain /ms/feedpost/, such as
                    // /ms/feed or /ms/feed/abc.
                    goToHomePage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/news")) {
                try {
                    Log.d(TAG, "news page");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    // Unlike the branches that call helpers, this one builds the
                    // NewsDetailsActivity intent inline, with the decoded segment as newsId.
                    String newsId = new String(valueDecoded, "UTF-8");
                    Intent i = new Intent(this, NewsDetailsActivity.class);
                    i.putExtra("newsId", newsId);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/prices")) {
                try {
                    Log.d(TAG, "prices page");
                    Intent i = new Intent(this, HomeActivity.class);
                    i.putExtra("ActionType", 3);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/mslive")) {
                try {
                    Log.d(TAG, "mslive");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String userId = new String(valueDecoded, "UTF-8");
                    // The link carries only the user id, so picture and name are empty. goToLive
                    // may not start LiveActivity: without network it shows a toast, and for a
                    // guest it shows the login dialog.
                    goToLive(userId, "", "");
                    // Repeats goToLive's two checks in the same order, so it is true exactly when
                    // goToLive took its dialog path rather than its toast or LiveActivity path.
                    if (UserUtils.isGuestLoggedIn(this) && CheckNetworkConnection.isConnectionAvailable(this)) {
                        // The guest login dialog is shown on this activity, so it stays open.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/inside-story")) {
                try {
                    Log.d(TAG, "inside-story");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String storyId = new String(valueDecoded, "UTF-8");
                    goToInsideStoryPersonDetailPage(storyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dataPath != null && dataPath.contains("/ms/educational")) {
                try {
                    Log.d(TAG, "ms/educational");
                    byte[] valueDecoded = Base64.decode(lastPathSegment, Base64.DEFAULT);
                    String intentId = new String(valueDecoded, "UTF-8");
                    goToEducationalDetailPage(intentId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (dataPath != null && dataPath.equalsIgnoreCase("/ms/top100-firm")) {
                Log.d(TAG, "top100-firm");
                try {
                    Intent i = new Intent(this, HomeActivity.class);
                    i.putExtra("ActionType", 14);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (dataPath != null && (dataPath.contains("/ms/top100-person-detail") || dataPath.contains("/ms/top100-firm-detail"))) {
                // Only the firm-detail path sets this true; for example /ms/top100-person-detail/7
                // gives false.
                boolean isTopCompany = dataPath.contains("/ms/top100-firm-detail");
                Log.d(TAG, "ms/top100-person-detail isTopCompany " + isTopCompany);
                try {
                    Intent i = new Intent(this, HomeActivity.class);
                    i.putExtra("ActionType", 15);
                    // The last segment is passed as is, without the Base64 decoding the other id
                    // branches apply.
                    i.putExtra("recyclerId", lastPathSegment);
                    i.putExtra("isTopCompany", isTopCompany);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Runs after every branch when a URI was present, including the login redirect, no
            // match and a caught exception, but not when a guest live link shows the login dialog.
            finish();
        }
    }

    private void goToInsideStoryPersonDetailPage(String storyId) {
        // The application context only names the target component; the intent is started with this
        // activity's own startActivity, so no NEW_TASK flag is required.
        Intent myIntent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
        Log.d(TAG, "goToInsideStoryPersonDetailPage: " + storyId);
        myIntent.putExtra("storyId", storyId);
        startActivity(myIntent);

    }

    private void goToEducationalDetailPage(String eduId) {
        // The helpers that open CompanyPersonDetailedPostActivity differ only in the extra key
        // they set: storyId, eduId, powId or companyId.
        Intent myIntent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
        Log.d(TAG, "goToEducationalDetailPage: " + eduId);
        myIntent.putExtra("eduId", eduId);
        startActivity(myIntent);
    }

    /**
     * Checks the network first and guest status second; handleIntent mirrors this order to tell
     * whether the dialog was shown and the activity must stay open.
     */
    public void goToLive(String userId, String profilePic, String name) {
        if (!CheckNetworkConnection.isConnectionAvailable(this)) {
            Toast.makeText(this, "Please make sure you are connected with internet!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (UserUtils.isGuestLoggedIn(this)) {
            GuestLoginDialog.show(this);
            return;
        }

        Log.d(TAG, "goToLive: clicked...");
        Intent i = new Intent(this, LiveActivity.class);
        i.putExtra("viewType", "friendLive");
        i.putExtra("userId", userId);
        i.putExtra("profilePic", profilePic);
        i.putExtra("name", name);
        startActivity(i);

    }

    private void goToChat() {
    }

    private void goToHomePage() {
        // Exceptions from startActivity are printed here, so they never reach the caller's catch.
        try {
            Intent i = new Intent(this, HomeActivity.class);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * From handleIntent, postedUserId is the logged-in user's own id, not an id read from the
     * link.
     */
    private void goToVideoDetailPage(String postedUserId, String postId) {
        try {

            Intent i = new Intent(context, VideoDetailedPostActivity.class);
            i.putExtra("postId", postId);
            i.putExtra("userId", postedUserId);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToAwardPersonDetailPage(String powId) {

        Intent myIntent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
        myIntent.putExtra("powId", powId);
        startActivity(myIntent);

    }

    private void goToAwardCompanyDetailPage(String cmId) {

        Intent myIntent = new Intent(AppController.getInstance(), CompanyPersonDetailedPostActivity.class);
        myIntent.putExtra("companyId", cmId);
        startActivity(myIntent);
    }

    private void goToDetailPage(String postedUserId, String postId) {
        // Sets the same two extras as goToVideoDetailPage but has no try block, so a failure here
        // is caught by the calling branch in handleIntent.
        Intent myIntent = new Intent(AppController.getInstance(), DetailedPostActivity.class);
        myIntent.putExtra("postId", postId);
        myIntent.putExtra("userId", postedUserId);
        startActivity(myIntent);
    }

    /**
     * Returns true when the package manager finds the argument as an installed package name and
     * false on NameNotFoundException; other exceptions propagate to the caller.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "appInstalledOrNot: " + e.getMessage());
        }
        return false;
    }

    private void previewVideo(String postUrl) {
        Log.d(TAG, "previewVideo: " + postUrl);
        // new String never yields null, so for calls from handleIntent only an unset context makes
        // this skip.
        if (context != null && postUrl != null) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("video_uri", postUrl);
            context.startActivity(intent);
        }
    }


}
