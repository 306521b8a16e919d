/*
 * Drives a moderator's group creation end to end: from the home hub's new-group button into the
 * create screen, through the picture picker, the subject, a wallpaper choice and the final
 * confirm. It then checks what was stored in the chat database, in the backend's upload store and
 * in the messaging topics. setUp starts the backend and resets the database and messaging
 * singletons before logging in, so each test starts without groups or topics left by an earlier
 * one. tearDown clears the static moderator flag and stops the backend, so neither carries over
 * into later tests.
 */
package com.solroren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.solroren.Chat.activity.CreateGroupActivity;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.backend.Store;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** A moderator (Chen) creates a group: subject and picture, then a wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    /**
     * Backend started for each test; the test reads its store to find the uploaded picture, and
     * tearDown stops it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Resetting before the log-in is what lets the test later expect exactly one group and a
        // topic list holding only the new group.
        FirebaseDatabase.reset();
        FirebaseMessaging.reset();
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        // Chen is a moderator (the log-in sets this for moderators)
        UserUtils.IS_LOGGED_IN_USER_MOD = true;
        Application app = ApplicationProvider.getApplicationContext();
        // Storage read permission is granted up front so that tapping the group icon reaches the
        // picker with no permission prompt in the way.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The flag is static, so it is cleared here or the next test would still run as a
        // moderator.
        UserUtils.IS_LOGGED_IN_USER_MOD = false;
        backend.stop();
    }

    /**
     * Writes a 40x40 JPEG named group.jpg into the app cache, overwriting any earlier one, and
     * returns it so its path can be handed to the picker's listener.
     */
    private static File picture() throws Exception {
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "group.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void aModeratorCreatesAGroup() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("action", "group-notification");
        // The group-notification action opens the hub on its groups screen, where the new-group
        // button must show for a moderator.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View newGroup = home.findViewById(R.id.btn_newGroup);
        assertEquals(View.VISIBLE, newGroup.getVisibility());
        newGroup.performClick();
        // Robolectric records the started activity instead of running it, so the test builds the
        // create screen from that intent itself.
        Intent create = shadowOf(home).getNextStartedActivity();
        ActivityController<CreateGroupActivity> controller = Robolectric.buildActivity(CreateGroupActivity.class, create).setup();
        CreateGroupActivity activity = controller.get();

        // the group's picture, picked in the gallery
        // the picker ignores a second tap within 800 ms of the last: a person taps slower than these tests
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        activity.findViewById(R.id.groupIcon).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(picture().getAbsolutePath());
        media.setMimeType("image/jpeg");
        // Tapping the icon must have registered the picker's static result listener; calling
        // onResult delivers the one picked item the way a finished pick would.
        assertNotNull(PictureSelectionConfig.listener);
        PictureSelectionConfig.listener.onResult(List.of(media));

        ((EditText) activity.findViewById(R.id.subjectEd)).setText("Aluminium Buyers");
        // The done button must be showing when the subject is set; tapping it moves the screen on
        // to the wallpaper choice.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.doneBtn).getVisibility());
        activity.findViewById(R.id.doneBtn).performClick();

        // the chat service's three wallpapers and the gallery, then the preview
        TestBackend.waitFor(() -> {
            RecyclerView wallpapers = activity.findViewById(R.id.wallpaperRecyclerview);
            // The list gets no child views until measured and laid out, so layOut runs on every
            // poll while the wallpapers arrive from the backend.
            return wallpapers != null && GroupChatTest.layOut(wallpapers).getChildCount() == 4;
        });
        RecyclerView wallpapers = activity.findViewById(R.id.wallpaperRecyclerview);
        // Index 0 is the first wallpaper; the wallpaper URL asserted below is the one this row
        // carries.
        wallpapers.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_createGroup).getVisibility());
        activity.findViewById(R.id.create_group_rl).performClick();

        // The screen finishing with RESULT_OK is how the test knows creation completed.
        TestBackend.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> groups = (Map<String, Map<String, Object>>) ChatData.read("root/groups");
        // The id must begin with the subject minus its space: "Aluminium Buyers" gives
        // "AluminiumBuyers"; whatever follows that prefix is not checked.
        assertEquals(1, groups.size());
        String id = groups.keySet().iterator().next();
        assertTrue(id, id.startsWith("AluminiumBuyers"));
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) groups.get(id).get("info");
        assertEquals("Aluminium Buyers", info.get("title"));
        assertEquals("https://media.example/media?id=wallpaper-aluminium", info.get("wallpaper"));
        // the picture was uploaded to the server and the group shows it
        List<JsonObject> uploads = backend.store().findAll("chat_uploads", "chat_id", id);
        assertEquals(1, uploads.size());
        assertEquals(Store.str(uploads.get(0), "media_url"), info.get("picture"));
        // The creator is recorded as admin on both sides, in the group's subscribers and in the
        // member's own groupIds, and is subscribed to the topic named by the group id.
        assertEquals("admin", ChatData.read("root/groups/" + id + "/subscribers/3/status"));
        assertEquals("admin", ChatData.read("root/members/3/groupIds/" + id + "/status"));
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics().contains(id));
    }
}
