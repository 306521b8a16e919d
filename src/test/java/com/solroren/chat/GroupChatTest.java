/*
 * Tests the group list on the home hub and a group's room, as Amal, with two groups created by
 * Chen seeded in setUp and no membership for Amal until a test writes one. The helpers texts and
 * layOut, also used by the other chat tests, turn a view tree into one searchable string and force
 * a RecyclerView to bind its rows. openGroups and openScrapTraders walk from the hub into the
 * lists and the room. Checks that depend on database listeners poll through TestBackend.waitFor,
 * because writes reach the screens asynchronously.
 */
package com.solroren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solroren.Chat.activity.GroupChatRoomActivity;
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

/** Group chat: the groups under the chat tab and a group's room. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Backend started for each test and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // the "message sent" sound plays as an empty clip
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // Database and messaging are reset before log-in and seeding, so each test sees only the
        // two groups written below.
        FirebaseDatabase.reset();
        FirebaseMessaging.reset();
        TestBackend.logInAmal();
        // Both groups have user "3", Chen Wei, as creator; Amal belongs to neither until a test
        // writes her membership.
        ChatData.group("ScrapTraders1700", "Scrap Traders", "3", "Chen Wei");
        ChatData.group("CopperClub1700", "Copper Club", "3", "Chen Wei");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * A row with TextViews "Scrap Traders" and "Click to join Group" gives "Scrap Traders|Click to
     * join Group|"; callers match with contains, so a match can also span two texts.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Depth-first walk appending a view's text before its children's; an EditText is a TextView,
     * so typed text is included too.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * A RecyclerView creates child views only after measure and layout, so this forces a pass at a
     * fixed 1080x1920; it is called inside polls so the rows reflect the latest adapter data, and
     * it returns the same list for chaining.
     */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The groups screen, as a group notification opens the hub. */
    private HomeActivity openGroups() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("action", "group-notification");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Opens the room of "Scrap Traders" from all groups. */
    private GroupChatRoomActivity openScrapTraders() {
        HomeActivity home = openGroups();
        // Amal is in no group, so "Scrap Traders" only appears once the see-all toggle switches
        // the list to all groups.
        RecyclerView list = home.findViewById(R.id.groups_recyclerview);
        ((ToggleButton) home.findViewById(R.id.tg_see_all)).setChecked(true);
        TestBackend.waitFor(() -> texts(layOut(list)).contains("Scrap Traders"));
        // Every row whose text matches is clicked; the room intent is then taken as the next
        // activity the hub started.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Scrap Traders")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        // The started activity is checked to be the room before it is built from the intent.
        assertEquals(GroupChatRoomActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GroupChatRoomActivity.class, next).setup().get();
    }

    @Test
    public void groupsShowMyGroupsAndAllGroups() {
        // Amal is in Copper Club
        FirebaseDatabase.getInstance().getReference("root/members/1/groupIds/CopperClub1700")
                .setValue(Map.of("joined", 1700000000001L, "lastMessage", "0", "status", "joined", "notification", true));
        HomeActivity home = openGroups();
        RecyclerView list = home.findViewById(R.id.groups_recyclerview);

        TestBackend.waitFor(() -> texts(layOut(list)).contains("Copper Club"));
        assertEquals(1, list.getChildCount());

        ((ToggleButton) home.findViewById(R.id.tg_see_all)).setChecked(true);
        // With see-all on, both groups show: Scrap Traders invites a join, Copper Club shows
        // "joined", and the header counts the two groups.
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 2);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Scrap Traders") && shown.contains("Click to join Group") && shown.contains("joined"));
        assertEquals("All Groups (2)", ((TextView) home.findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void joiningAGroupMarksItsRowInAllGroups() {
        HomeActivity home = openGroups();
        RecyclerView list = home.findViewById(R.id.groups_recyclerview);
        ((ToggleButton) home.findViewById(R.id.tg_see_all)).setChecked(true);
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 2);

        // Amal joins Scrap Traders, written as GroupChatRoomActivity.joinNow does
        FirebaseDatabase.getInstance().getReference("root/members/1/groupIds/ScrapTraders1700")
                .setValue(Map.of("joined", 1700000000001L, "lastMessage", "0", "status", "joined", "notification", true));
        FirebaseDatabase.getInstance().getReference("root/groups/ScrapTraders1700/subscribers/1")
                .setValue(Map.of("profile", "null", "name", "Amal Haddad", "status", "joined"));
        // Relays the list on every poll and finds the Scrap Traders row; it returns false while
        // that row is missing, so waitFor keeps trying until the row reads "joined".
        TestBackend.waitFor(() -> {
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                String row = texts(list.getChildAt(i));
                if (row.contains("Scrap Traders")) return row.contains("joined");
            }
            return false;
        });
    }

    @Test
    public void aGroupDeletedAfterLeavingTheGroupsScreenIsNoCrash() {
        HomeActivity home = openGroups();
        RecyclerView list = home.findViewById(R.id.groups_recyclerview);
        ((ToggleButton) home.findViewById(R.id.tg_see_all)).setChecked(true);
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 2);

        // Replacing the fragment takes the groups screen away; deleting a group it listened to
        // must then go through without a crash, shown by the deletion being read back.
        home.showFragment(new androidx.fragment.app.Fragment(), "Home");
        TestBackend.waitFor(() -> home.findViewById(R.id.groups_recyclerview) == null);
        FirebaseDatabase.getInstance().getReference("root/groups/CopperClub1700").removeValue();
        TestBackend.waitFor(() -> ChatData.read("root/groups/CopperClub1700") == null);
    }

    @Test
    public void joinSendReplyAndDeleteInAGroup() {
        GroupChatRoomActivity room = openScrapTraders();
        // As a non-member Amal first sees the join bar; joining must reveal the main chat layout.
        TestBackend.waitFor(() -> room.findViewById(R.id.rl_joinGroup).getVisibility() == View.VISIBLE);
        assertEquals("Scrap Traders", ((TextView) room.findViewById(R.id.title2)).getText().toString());

        room.findViewById(R.id.join_group_rl).performClick();
        TestBackend.waitFor(() -> room.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        // Joining writes the status on both sides and subscribes to the group's topic.
        assertEquals("joined", ChatData.read("root/members/1/groupIds/ScrapTraders1700/status"));
        assertEquals("joined", ChatData.read("root/groups/ScrapTraders1700/subscribers/1/status"));
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics().contains("ScrapTraders1700"));

        RecyclerView messages = room.findViewById(R.id.messages);
        // The join also posts a "joined Group" line into the message list.
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Amal Haddad joined Group"));

        ((EditText) room.findViewById(R.id.edit_text)).setText("Anyone buying brass?");
        room.findViewById(R.id.submit_btn_chat).performClick();
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Anyone buying brass?"));

        // swipe the message to the right to reply to it
        int position = messages.getAdapter().getItemCount() - 1;
        RecyclerView.ViewHolder holder = messages.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        ItemTouchHelper.Callback swipe = room.getMessageSwipeController();
        // The two calls act as a drag of 400 px to the right followed by a release; afterwards the
        // quote bar must show the swiped message's text.
        swipe.onChildDraw(new Canvas(), messages, holder, 400f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        swipe.onChildDraw(new Canvas(), messages, holder, 0f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, false);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_qoutedCh).getVisibility());
        assertEquals("Anyone buying brass?", ((TextView) room.findViewById(R.id.quotedReplyTextCh)).getText().toString());

        ((EditText) room.findViewById(R.id.edit_text)).setText("Me, 3 tonnes");
        room.findViewById(R.id.submit_btn_chat).performClick();
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Me, 3 tonnes"));
        // A reply stores the quoted message's time in reply_to, so the loop collects both and
        // compares them.
        Map<String, Map<String, Object>> stored = groupMessages();
        Object repliedTime = null;
        Object reply = null;
        for (Map<String, Object> message : stored.values()) {
            if ("Anyone buying brass?".equals(message.get("message"))) {
                repliedTime = message.get("time");
            }
            if ("Me, 3 tonnes".equals(message.get("message"))) {
                reply = message.get("reply_to");
            }
        }
        assertNotNull(repliedTime);
        assertEquals(repliedTime, reply);

        // delete my first message
        int first = -1;
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (texts(messages.getChildAt(i)).contains("Anyone buying brass?")
                    && !texts(messages.getChildAt(i)).contains("Me, 3 tonnes")) {
                first = i;
            }
        }
        messages.getChildAt(first).performLongClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_delete).performClick();
        // repliedTime is reassigned above, so the lambda needs this single-assignment copy;
        // messages are keyed by their time, and deletion keeps the entry but sets its type to
        // "deleted".
        Object deletedTime = repliedTime;
        TestBackend.waitFor(() -> "deleted".equals(groupMessages().get(String.valueOf(deletedTime)).get("type")));
    }

    @Test
    public void aMemberIsNotOfferedDeletingAnothersMessage() {
        GroupChatRoomActivity room = openScrapTraders();
        TestBackend.waitFor(() -> room.findViewById(R.id.rl_joinGroup).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.join_group_rl).performClick();
        TestBackend.waitFor(() -> room.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        // A message from Chen, not from Amal, to check the options offered on someone else's
        // message.
        ChatData.groupMessage("ScrapTraders1700", "3", "Chen Wei", System.currentTimeMillis() + 1000, "Brass wanted");
        RecyclerView messages = room.findViewById(R.id.messages);
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Brass wanted"));

        for (int i = 0; i < messages.getChildCount(); i++) {
            if (texts(messages.getChildAt(i)).contains("Brass wanted")) {
                messages.getChildAt(i).performLongClick();
            }
        }
        // On another member's message the sheet offers reply but hides delete.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_reply).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_delete).getVisibility());
    }

    @Test
    public void aTooShortReportKeepsTheDialogOpen() {
        // Ben is written as a joined subscriber before the room opens, and his message is the one
        // reported.
        FirebaseDatabase.getInstance().getReference("root/groups/ScrapTraders1700/subscribers/2")
                .setValue(Map.of("profile", "null", "name", "Ben Okafor", "status", "joined"));
        GroupChatRoomActivity room = openScrapTraders();
        TestBackend.waitFor(() -> room.findViewById(R.id.rl_joinGroup).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.join_group_rl).performClick();
        TestBackend.waitFor(() -> room.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        ChatData.groupMessage("ScrapTraders1700", "2", "Ben Okafor", System.currentTimeMillis() + 1000, "Cheap brass, DM me");
        RecyclerView messages = room.findViewById(R.id.messages);
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Cheap brass, DM me"));
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (texts(messages.getChildAt(i)).contains("Cheap brass, DM me")) {
                // Tapping Ben's profile icon opens a dialog whose rl_remove entry leads to the
                // report dialog.
                messages.getChildAt(i).findViewById(R.id.profile_icon).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_remove).performClick();
        androidx.appcompat.app.AlertDialog report = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(report.getWindow().getDecorView());

        // "spam" is rejected: after idling the main looper so any posted dismissal has run, the
        // dialog must still show with the error "short description".
        input.setText("spam");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(report.isShowing());
        assertEquals("short description", String.valueOf(input.getError()));

        // A longer description is accepted, closes the dialog and writes a report entry under the
        // group.
        input.setText("sells stolen copper");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(!report.isShowing());
        TestBackend.waitFor(() -> ChatData.read("root/groups/ScrapTraders1700/reports/12") != null);
    }

    /**
     * Depth-first search returning the first EditText under the view, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Messages of Scrap Traders as a map keyed by message time; null when the group has no
     * messages.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> groupMessages() {
        return (Map<String, Map<String, Object>>) ChatData.read("root/groupChat/ScrapTraders1700/messages");
    }
}
