/*
 * Tests the group detail screen, reached from the hub through the room of Scrap Traders and a tap
 * on its bar. setUp logs in Chen, the group's creator, and seeds Amal as a joined member with one
 * message, so the room has content to wait for before the tap. Most tests act as Chen the admin;
 * one logs in Amal after setUp to see the same data from a member's side. The row helpers texts
 * and layOut are reused from GroupChatTest, and label reads the badge on a member row.
 */
package com.solroren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solroren.Chat.activity.GroupChatRoomActivity;
import com.solroren.Chat.activity.GroupDetailActivity;
import com.solroren.Home.HomeActivity;
import com.solroren.R;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Group details: what the group's admin (Chen) can change. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

    /**
     * Backend started for each test and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        FirebaseDatabase.reset();
        FirebaseMessaging.reset();
        TestBackend.logIn("3", "Chen", "Wei", "chen.wei@example.com", "Chen2024");
        ChatData.group("ScrapTraders1700", "Scrap Traders", "3", "Chen Wei");
        // The admin starts subscribed to the group's topic, so the tests can see it dropped by
        // muting and kept when a member is blocked.
        FirebaseMessaging.getInstance().subscribeToTopic("ScrapTraders1700");
        // Amal is a member
        FirebaseDatabase.getInstance().getReference("root/groups/ScrapTraders1700/subscribers/1")
                .setValue(Map.of("profile", "null", "name", "Amal Haddad", "status", "joined"));
        FirebaseDatabase.getInstance().getReference("root/members/1/groupIds/ScrapTraders1700")
                .setValue(Map.of("joined", 1700000000001L, "lastMessage", "0", "status", "joined", "notification", true));
        // The message key equals its time, the layout the room reads messages from.
        FirebaseDatabase.getInstance().getReference("root/groupChat/ScrapTraders1700/messages/1700000000002")
                .setValue(Map.of("from", "1", "message", "Hello all", "name", "Amal Haddad", "profile", "null",
                        "time", 1700000000002L, "type", "text"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** From the groups screen to the room of Scrap Traders, then its details (tap on the bar). */
    private GroupDetailActivity openDetails() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("action", "group-notification");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView list = home.findViewById(R.id.groups_recyclerview);
        // The seeded memberships put Scrap Traders in the logged-in user's own list, so the first
        // row is opened without toggling to all groups.
        TestBackend.waitFor(() -> GroupChatTest.texts(GroupChatTest.layOut(list)).contains("Scrap Traders"));
        list.getChildAt(0).performClick();
        Intent roomIntent = shadowOf(home).getNextStartedActivity();
        GroupChatRoomActivity room = Robolectric.buildActivity(GroupChatRoomActivity.class, roomIntent).setup().get();
        RecyclerView messages = room.findViewById(R.id.messages);
        // Waiting for the seeded message makes sure the room has loaded before its bar is tapped.
        TestBackend.waitFor(() -> GroupChatTest.texts(GroupChatTest.layOut(messages)).contains("Hello all"));
        room.findViewById(R.id.rl_action_layout).performClick();
        Intent details = shadowOf(room).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(GroupDetailActivity.class, details).setup().get();
    }

    /** The label (Admin, You) shown on the row of the named member, "" when none is shown. */
    private static String label(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (GroupChatTest.texts(list.getChildAt(i)).contains(name)) {
                TextView label = list.getChildAt(i).findViewById(R.id.txt_admin);
                return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
            }
        }
        return null;
    }

    @Test
    public void aMemberFindsHerOwnRowMarkedYou() {
        TestBackend.logInAmal();
        GroupDetailActivity details = openDetails();
        RecyclerView members = details.findViewById(R.id.recyclerview_members);
        TestBackend.waitFor(() -> GroupChatTest.texts(GroupChatTest.layOut(members)).contains("Amal Haddad"));
        assertEquals("Admin", label(members, "Chen Wei"));
        assertEquals("You", label(members, "Amal Haddad"));

        details.findViewById(R.id.iv_search).performClick();
        ((SearchView) details.findViewById(R.id.search_bar_)).setQuery("Amal", false);
        RecyclerView found = details.findViewById(R.id.recyclerview_search);
        TestBackend.waitFor(() -> GroupChatTest.texts(GroupChatTest.layOut(found)).contains("Amal Haddad"));
        assertEquals("You", label(found, "Amal Haddad"));
    }

    @Test
    public void theAdminRenamesMutesAndClearsTheGroup() {
        GroupDetailActivity details = openDetails();
        // Two members: Chen as creator and Amal.
        assertEquals("2 members", ((TextView) details.findViewById(R.id.tv_total_members)).getText().toString());

        // Checking the box makes the name editable; unchecking it saves the new title to the
        // group's info.
        CheckBox edit = details.findViewById(R.id.cb_change_name);
        edit.setChecked(true);
        ((EditText) details.findViewById(R.id.group_name)).setText("Scrap Traders Gulf");
        edit.setChecked(false);
        TestBackend.waitFor(() -> "Scrap Traders Gulf".equals(ChatData.read("root/groups/ScrapTraders1700/info/title")));

        ((SwitchCompat) details.findViewById(R.id.sw_notify)).setChecked(true);
        TestBackend.waitFor(() -> Boolean.FALSE.equals(ChatData.read("root/members/3/groupIds/ScrapTraders1700/notification")));
        TestBackend.waitFor(() -> !FirebaseMessaging.getInstance().subscribedTopics().contains("ScrapTraders1700"));

        // Clearing asks for confirmation, then removes the group's chat and finishes the screen
        // while the group and its members stay.
        details.findViewById(R.id.rl_clear_group).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> ChatData.read("root/groupChat/ScrapTraders1700") == null);
        TestBackend.waitFor(() -> details.isFinishing());
        // the group stays, with its members
        assertEquals("joined", ChatData.read("root/groups/ScrapTraders1700/subscribers/1/status"));
    }

    @Test
    public void theAdminBlocksAMemberAndDeletesTheGroup() {
        GroupDetailActivity details = openDetails();
        RecyclerView members = details.findViewById(R.id.recyclerview_members);
        TestBackend.waitFor(() -> GroupChatTest.texts(GroupChatTest.layOut(members)).contains("Amal Haddad"));
        for (int i = 0; i < members.getChildCount(); i++) {
            if (GroupChatTest.texts(members.getChildAt(i)).contains("Amal Haddad")) {
                members.getChildAt(i).performClick();
            }
        }
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                (com.google.android.material.bottomsheet.BottomSheetDialog) ShadowDialog.getLatestDialog();
        // A confirmation may follow the remove entry; the test presses its positive button only
        // when an AlertDialog appeared.
        sheet.findViewById(R.id.rl_remove).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm instanceof AlertDialog) {
            ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Blocking sets "removed" on both sides for Amal and leaves the admin's topic subscription
        // alone.
        TestBackend.waitFor(() -> "removed".equals(ChatData.read("root/groups/ScrapTraders1700/subscribers/1/status")));
        assertEquals("removed", ChatData.read("root/members/1/groupIds/ScrapTraders1700/status"));
        // the admin still gets the group's pushes
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics().contains("ScrapTraders1700"));

        // Deleting the group removes its info, its chat and the admin's own membership entry.
        details.findViewById(R.id.rl_delete_group).performClick();
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> ChatData.read("root/groups/ScrapTraders1700") == null);
        assertNull(ChatData.read("root/groupChat/ScrapTraders1700"));
        assertNull(ChatData.read("root/members/3/groupIds/ScrapTraders1700"));
    }
}
