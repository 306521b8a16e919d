/*
 * Robolectric tests that drive one-to-one chat through the real screens against TestBackend: the
 * login form, the hub's chat tab, the recent chats list, chat rooms, member search, deleting a
 * message, sending photos and offering a market item. ChatData seeds messages the way the other
 * member's app writes them, and reads the stored results back for the asserts. texts flattens
 * every TextView under a view into one '|'-separated string. layOut forces the RecyclerView to lay
 * out before each check, and the checks run inside TestBackend.waitFor conditions, so every new
 * check measures the list again. Member 1 is logged in last in setUp, so the chat with member 2 is
 * "1_2" throughout.
 */
package com.solroren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.solroren.Chat.activity.ChatRoomActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** One-to-one chat: the recent chats under the chat tab, and a chat room. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Started before each test and stopped after it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // the "message sent" sound plays as an empty clip
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // The database handle is reset after the backend starts and before the logins write
        // anything.
        FirebaseDatabase.reset();
        // Ben, then Amal log in, which leaves their chat cards
        logIn("ben.okafor@example.com", "Ben2024");
        logIn("amal.haddad@example.com", "Amal2024");
    }

    /** Logs in on the launcher's form, after the last user logged out. */
    private static void logIn(String email, String password) {
        // Login status "0" is saved before each login, so this helper can log in several accounts
        // one after another, as setUp and the search test do.
        com.solroren.utils.UserUtils.saveLoginStatus(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "0");
        com.solroren.LoginActivity login = Robolectric.buildActivity(com.solroren.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login activity finishing marks the end of the login.
        TestBackend.waitFor(login::isFinishing);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The chat tab of the hub (ActionType 13), as a chat notification opens it. */
    private HomeActivity openChatTab() {
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("ActionType", 13);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Example: a row holding a name view and a last-message view gives "name|message|". EditText
     * counts too, because it extends TextView.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // The two checks are independent, so a TextView is recorded and a ViewGroup is walked down
        // into, depth first.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * RecyclerView creates and binds rows only during layout, so each check measures and lays out
     * at a fixed 1080x1920 first; otherwise getChildCount would not reflect newly arrived data.
     * Returning the list lets calls chain inside conditions.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void recentChatsListTheContactAndTheLastMessageAndRemoveOne() {
        // Seeds a message from member 2 to member 1, which also points both members' chatIds at
        // it.
        ChatData.message("1_2", "2", "1", 1700000000000L, "Is the copper lot still for sale?");
        HomeActivity home = openChatTab();

        RecyclerView list = home.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 1 && texts(list).contains("Ben Okafor"));
        assertTrue(texts(list), texts(list).contains("Is the copper lot still for sale?"));

        // A long press on the row opens a bottom sheet, and its delete entry removes the chat.
        list.getChildAt(0).performLongClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_delete).performClick();
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 0);
        // Only member 1's chatIds entry must be gone after the delete.
        assertNull(ChatData.read("root/members/1/chatIds/1_2"));
        // the contact keeps the chat
        assertNotNull(ChatData.read("root/members/2/chatIds/1_2"));
    }

    /** Opens the chat with Ben from the recent chats, as a tap on the row does. */
    private ChatRoomActivity openChatWithBen() {
        return openRoomWithBen().get();
    }

    /**
     * Seeds one message, opens the chat tab, taps the single row and checks that the started
     * intent targets ChatRoomActivity. It returns the set-up controller, so tests can pause and
     * resume the room.
     */
    private ActivityController<ChatRoomActivity> openRoomWithBen() {
        ChatData.message("1_2", "2", "1", 1700000000000L, "Hello Amal");
        HomeActivity home = openChatTab();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 1 && texts(list).contains("Ben Okafor"));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the room through create, start and resume with the intent the row click
        // produced.
        return Robolectric.buildActivity(ChatRoomActivity.class, next).setup();
    }

    @Test
    public void aMessageThatArrivesWhileTheRoomIsPausedIsShownOnce() {
        ActivityController<ChatRoomActivity> room = openRoomWithBen();
        RecyclerView messages = room.get().findViewById(R.id.messages);
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Hello Amal"));

        // The new message gets a key 1000 ms past the current time, which sorts after the seeded
        // message. It is written while the room is paused, and the main looper is idled so its
        // events are handled before resume.
        room.pause();
        ChatData.message("1_2", "2", "1", System.currentTimeMillis() + 1000, "Still there?");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        room.resume();
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Still there?"));
        // Two items, the seeded message and the new one, mean the message arriving during the
        // pause was not added twice.
        assertEquals(2, messages.getAdapter().getItemCount());
    }

    @Test
    public void chatRoomShowsTheMessagesAndSendsText() {
        ChatRoomActivity room = openChatWithBen();
        RecyclerView messages = room.findViewById(R.id.messages);
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Hello Amal"));
        assertEquals("Ben Okafor", ((TextView) room.findViewById(R.id.action_bar_user_name)).getText().toString());

        EditText input = room.findViewById(R.id.edit_text);
        input.setText("Yes, 12 tonnes");
        // The send button must be visible once the field holds text.
        assertEquals(View.VISIBLE, room.findViewById(R.id.submit_btn_chat).getVisibility());
        room.findViewById(R.id.submit_btn_chat).performClick();

        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Yes, 12 tonnes"));
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) ChatData.read("root/chat/1_2/messages");
        // Two stored messages are expected: the seeded one and the one just sent.
        assertEquals(2, stored.size());
        boolean found = false;
        for (Object value : stored.values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> message = (Map<String, Object>) value;
            if ("Yes, 12 tonnes".equals(message.get("message"))) {
                found = true;
                assertEquals("1", message.get("from"));
                assertEquals("2", message.get("to"));
                assertEquals("text", message.get("type"));
            }
        }
        assertTrue(found);
        // both members' recent chats moved to the new message
        assertEquals(ChatData.read("root/members/1/chatIds/1_2/messageId"), ChatData.read("root/members/2/chatIds/1_2/messageId"));

        // a reply from Ben arrives while the room is open
        ChatData.message("1_2", "2", "1", System.currentTimeMillis() + 1000, "Deal");
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Deal"));
    }

    @Test
    public void aNewerMessageUpdatesTheOnlyRecentChat() {
        // This message and the next are 60000 ms apart, so the second is the newer one for the
        // same chat.
        ChatData.message("1_2", "2", "1", 1700000000000L, "First offer");
        HomeActivity home = openChatTab();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> texts(layOut(list)).contains("First offer"));

        ChatData.message("1_2", "2", "1", 1700000060000L, "Better offer");
        TestBackend.waitFor(() -> texts(layOut(list)).contains("Better offer"));
        // The newer message updates the existing row instead of adding a second one.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void scrollingToTheEndOfTheRecentChatsStopsTheSpinner() {
        ChatData.message("1_2", "2", "1", 1700000000000L, "First offer");
        HomeActivity home = openChatTab();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> texts(layOut(list)).contains("First offer"));

        // the end of the list reached: the next page holds no older chat
        androidx.core.widget.NestedScrollView scroll = home.findViewById(R.id.nested_scroll_view);
        // The listener is read from the view by reflection, so the test can call it directly with
        // a chosen offset instead of scrolling.
        androidx.core.widget.NestedScrollView.OnScrollChangeListener onScroll =
                org.robolectric.util.ReflectionHelpers.getField(scroll, "mOnScrollChangeListener");
        // The bottom offset is the content height minus the view's own height, e.g. 2500 - 1920 =
        // 580. Reporting that offset counts as reaching the end.
        int end = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        onScroll.onScrollChange(scroll, 0, end, 0, 0);
        // The spinner shows at once when the end is reached, and must turn GONE once the empty
        // next page has loaded.
        assertEquals(View.VISIBLE, home.findViewById(R.id.loading).getVisibility());
        TestBackend.waitFor(() -> home.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void newChatFindsAMemberAndTheMemberSeesWhoWrote() {
        // A third account logs in and member 1 logs in again, so three members exist and member 1
        // is the current one.
        logIn("chen.wei@example.com", "Chen2024");
        logIn("amal.haddad@example.com", "Amal2024");
        HomeActivity home = openChatTab();
        home.findViewById(R.id.btn_newChat).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(com.solroren.Chat.activity.SearchMembersActivity.class.getName(), search.getComponent().getClassName());
        com.solroren.Chat.activity.SearchMembersActivity members =
                Robolectric.buildActivity(com.solroren.Chat.activity.SearchMembersActivity.class, search).setup().get();
        RecyclerView list = members.findViewById(R.id.members_recyclerview);
        // The search lists two members, because the logged-in member is left out, as the next
        // assert checks.
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 2);
        assertTrue(!texts(list).contains("Amal Haddad"));

        ((androidx.appcompat.widget.SearchView) members.findViewById(R.id.search_members)).setQuery("ben", true);
        TestBackend.waitFor(() -> layOut(list).getChildCount() == 1);
        assertTrue(texts(list), texts(list).contains("Ben Okafor"));
        list.getChildAt(0).performClick();
        Intent room = shadowOf(members).getNextStartedActivity();
        // Member 1 and member 2 give chat id "1_2", the same id the notification tests use.
        assertEquals("1_2", room.getBundleExtra("bundle").getString("chatId"));
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, room).setup().get();
        ((EditText) chat.findViewById(R.id.edit_text)).setText("Is the brass lot still there?");
        chat.findViewById(R.id.submit_btn_chat).performClick();
        // Sending the first message creates the chat entry on member 2's side as well.
        TestBackend.waitFor(() -> ChatData.read("root/members/2/chatIds/1_2") != null);

        // Ben logs in: the chat shows Amal's name and opens
        logIn("ben.okafor@example.com", "Ben2024");
        // Logging in as member 2 switches the current account, so this chat tab shows member 2's
        // recent chats.
        HomeActivity bensHome = openChatTab();
        RecyclerView recent = bensHome.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> layOut(recent).getChildCount() == 1 && texts(recent).contains("Amal Haddad"));
        recent.getChildAt(0).performClick();
        ChatRoomActivity bensChat = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(bensHome).getNextStartedActivity()).setup().get();
        // From member 2's side, the room header shows member 1's name.
        assertEquals("Amal Haddad", ((TextView) bensChat.findViewById(R.id.action_bar_user_name)).getText().toString());
        RecyclerView messages = bensChat.findViewById(R.id.messages);
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Is the brass lot still there?"));
    }

    @Test
    public void deleteMyMessage() {
        ChatRoomActivity room = openChatWithBen();
        RecyclerView messages = room.findViewById(R.id.messages);
        ((EditText) room.findViewById(R.id.edit_text)).setText("Wrong price, sorry");
        room.findViewById(R.id.submit_btn_chat).performClick();
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Wrong price, sorry"));

        // Long-presses the row holding the sent text. The row's position in the list does not
        // matter.
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (texts(messages.getChildAt(i)).contains("Wrong price, sorry")) {
                messages.getChildAt(i).performLongClick();
            }
        }
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_delete).performClick();
        // The row then shows the app's deleted_message string in place of the text.
        TestBackend.waitFor(() -> texts(layOut(messages)).contains(room.getString(R.string.deleted_message)));
        boolean deleted = false;
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) ChatData.read("root/chat/1_2/messages");
        for (Object value : stored.values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> message = (Map<String, Object>) value;
            // The stored message keeps its text but its type becomes "deleted".
            deleted |= "Wrong price, sorry".equals(message.get("message")) && "deleted".equals(message.get("type"));
        }
        assertTrue(deleted);
        // The backend must also record the deletion in chat_deletions, found by a "url" field
        // equal to the message text.
        TestBackend.waitFor(() -> backend.store().find("chat_deletions", "url", "Wrong price, sorry") != null);
    }

    @Test
    public void sendPhotosFromTheGallery() throws Exception {
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // The storage permission is granted up front, so tapping attach goes on to the picker.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatRoomActivity room = openChatWithBen();
        RecyclerView messages = room.findViewById(R.id.messages);
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("Hello Amal"));

        // the picker ignores a second tap within 800 ms of the last: a person taps slower than these tests
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        room.findViewById(R.id.attach_btn_chat).performClick();
        java.util.List<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        // Writes two 20x20 JPEGs into the app's cache and wraps each in a LocalMedia with its path
        // and image/jpeg type.
        for (String name : new String[]{"scrap1.jpg", "scrap2.jpg"}) {
            java.io.File file = new java.io.File(app.getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }
        // Calls the picker's static result listener directly, as if the user had chosen the two
        // files.
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(picked);

        // Two uploads must be recorded for chat "1_2" before the messages are checked.
        TestBackend.waitFor(() -> backend.store().findAll("chat_uploads", "chat_id", "1_2").size() == 2);
        // The database is read again on each check until exactly two stored messages have type
        // "image".
        TestBackend.waitFor(() -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> stored = (Map<String, Object>) ChatData.read("root/chat/1_2/messages");
            int images = 0;
            for (Object value : stored.values()) {
                images += "image".equals(((Map<?, ?>) value).get("type")) ? 1 : 0;
            }
            return images == 2;
        });
    }

    @Test
    public void offerAMarketItemInTheChat() {
        // as the market's listing screen opens the chat with the seller
        com.solroren.Chat.model.Market item = new com.solroren.Chat.model.Market("Copper wire 12 t", "8,200 USD/t", "77",
                "https://media.example/media?id=77", "", "0", "", "77", "5", "2");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("chatId", "1_2");
        bundle.putString("navigatedFrom", "market");
        bundle.putSerializable("userInfo", new com.solroren.Chat.model.ChatUser("Ben Okafor", "Nigeria", "", "null", "Gulf Metal Recycling", false, false));
        bundle.putSerializable("marketItem", item);
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), ChatRoomActivity.class)
                .putExtra("bundle", bundle);
        // Opening the room with a marketItem in the bundle brings up an offer dialog before any
        // message is sent.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();

        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("SELL", ((TextView) offer.findViewById(R.id.market_adv_type)).getText().toString());
        offer.findViewById(R.id.market_adv_send).performClick();

        RecyclerView messages = room.findViewById(R.id.messages);
        // The card shows the product title in upper case.
        TestBackend.waitFor(() -> texts(layOut(messages)).contains("COPPER WIRE 12 T"));
        // the card: the product's picture and title
        assertTrue(messages.getChildAt(0).findViewById(R.id.iv_market).isShown());
        assertTrue(messages.getChildAt(0).findViewById(R.id.message_market_title).isShown());
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) ChatData.read("root/chat/1_2/messages");
        @SuppressWarnings("unchecked")
        Map<String, Object> message = (Map<String, Object>) stored.values().iterator().next();
        assertEquals("marketItem", message.get("type"));
        // The stored offer carries the item's product id "77" and company id "5" from the Market
        // built above.
        assertEquals("77", message.get("productId"));
        assertEquals("5", message.get("companyId"));
    }
}
