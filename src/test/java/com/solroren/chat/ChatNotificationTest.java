/*
 * Robolectric tests that feed hand-built push payloads into
 * ChatMessagingService.onMessageReceived. After each push they wait for a notification posted
 * under an id taken from the chat or group id, then check its text, the lines saved for that chat,
 * and the intents behind its content PendingIntent. Each test starts a fresh TestBackend, resets
 * the database handle and logs in member 1, so every one-to-one chat id checked here is "1_" plus
 * the sender id. Each test treats the last intent saved in a PendingIntent as the one that opens
 * the room.
 */
package com.solroren.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.solroren.Chat.ChatMessagingService;
import com.solroren.Chat.activity.ChatRoomActivity;
import com.solroren.Chat.activity.GroupChatRoomActivity;
import com.solroren.TestBackend;
import com.solroren.backend.Backend;
import com.solroren.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.HashMap;
import java.util.Map;

/** Chat pushes: a message from the chat service becomes a notification that opens the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    /**
     * Started anew before each test and stopped after it.
     */
    private Backend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the database reset and the login, so both run against it.
        backend = TestBackend.start();
        FirebaseDatabase.reset();
        TestBackend.logInAmal();
        context = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The chat id's hash code, the notification id the receiver and the room use. */
    private static int notificationId(String chatId) {
        // The ids "1_12" and "1_21" have the same characters but different hash codes, because
        // String.hashCode weighs each character by its position: the two differ by ('1'-'2')*31 +
        // ('2'-'1') = -30.
        return chatId.hashCode();
    }

    private RemoteMessage push(Map<String, String> data) {
        // Only the data map is set, and the data map is all that onMessageReceived is given to
        // read.
        return new RemoteMessage.Builder("chat@push.example").setData(data).build();
    }

    /**
     * Builds a chat push from member 2 whose single message has messageId 1700000000000, the same
     * key ChatData uses. The text is pasted straight into the JSON string, so it must not contain
     * quotes or backslashes. Callers change senderId or fromUser to make pushes for other chats.
     */
    private Map<String, String> fromBen(String text) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "chat");
        data.put("senderId", "2");
        data.put("fromUser", "Ben Okafor");
        data.put("companyName", "Gulf Metal Recycling");
        // Points the picture at a drawable in the app's own package, so the image loads from a
        // local resource.
        data.put("profilePicture", "android.resource://" + context.getPackageName() + "/drawable/ic_group");
        data.put("messages", "{\"messages\":[{\"messageId\":\"1700000000000\",\"message\":\"" + text + "\",\"type\":\"text\"}]}");
        return data;
    }

    private Notification waitForNotification(int id) {
        // The notification is looked up on the shadow manager under the given id, and the
        // one-element array carries it out of the waitFor lambda.
        ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification[] found = new Notification[1];
        TestBackend.waitFor(() -> (found[0] = manager.getNotification(id)) != null);
        return found[0];
    }

    @Test
    public void aChatMessagePushShowsANotificationThatOpensTheRoom() {
        // Built through Robolectric with create(), so the service's onCreate has run before the
        // push arrives.
        ChatMessagingService service = Robolectric.buildService(ChatMessagingService.class).create().get();
        service.onMessageReceived(push(fromBen("Is the copper lot still for sale?")));

        // Member 1 receiving from sender 2 gives chat id "1_2". The content text carries the
        // sender's name, not the message.
        Notification notification = waitForNotification(notificationId("1_2"));
        assertEquals("Ben Okafor", shadowOf(notification).getContentText().toString());
        // the line is kept for the chat, and the message is marked delivered
        assertTrue(String.valueOf(com.solroren.Chat.ExtensionsKt.getArrayList(context, "1_2")),
                com.solroren.Chat.ExtensionsKt.getArrayList(context, "1_2").contains("Is the copper lot still for sale?"));
        // Nothing was seeded at this path, so the status appears here only if the service writes
        // "delivered" under the pushed messageId.
        TestBackend.waitFor(() -> "delivered".equals(ChatData.read("root/chat/1_2/messages/1700000000000/status")));

        ShadowPendingIntent pending = shadowOf(notification.contentIntent);
        Intent[] intents = pending.getSavedIntents();
        Intent room = intents[intents.length - 1];
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1_2", room.getBundleExtra("bundle").getString("chatId"));
        assertEquals("notification", room.getBundleExtra("bundle").getString("navigatedFrom"));
    }

    @Test
    public void aSenderWithoutAPictureStillGetsANotification() {
        Map<String, String> data = fromBen("Is the copper lot still for sale?");
        // A picture given as the string "null" must still give a notification with the sender's
        // name.
        data.put("profilePicture", "null");
        Robolectric.buildService(ChatMessagingService.class).create().get().onMessageReceived(push(data));
        assertEquals("Ben Okafor", shadowOf(waitForNotification(notificationId("1_2"))).getContentText().toString());
    }

    @Test
    public void eachChatsNotificationOpensItsOwnChat() {
        ChatMessagingService service = Robolectric.buildService(ChatMessagingService.class).create().get();
        service.onMessageReceived(push(fromBen("Is the copper lot still for sale?")));
        Notification fromBen = waitForNotification(notificationId("1_2"));
        Map<String, String> fromChen = fromBen("Brass wanted");
        // Reusing the payload with sender 3 makes the chat "1_3", which gets its own notification
        // id.
        fromChen.put("senderId", "3");
        fromChen.put("fromUser", "Chen Wei");
        service.onMessageReceived(push(fromChen));
        waitForNotification(notificationId("1_3"));

        Intent[] intents = shadowOf(fromBen.contentIntent).getSavedIntents();
        // Posting the second chat's notification must leave the first one's intent pointing at
        // "1_2".
        assertEquals("1_2", intents[intents.length - 1].getBundleExtra("bundle").getString("chatId"));
    }

    @Test
    public void twoChatsWhoseIdsHaveTheSameCharactersKeepTheirOwnNotifications() {
        ChatMessagingService service = Robolectric.buildService(ChatMessagingService.class).create().get();
        Map<String, String> from12 = fromBen("Copper wanted");
        from12.put("senderId", "12");
        service.onMessageReceived(push(from12));
        waitForNotification(notificationId("1_12"));
        Map<String, String> from21 = fromBen("Brass wanted");
        from21.put("senderId", "21");
        service.onMessageReceived(push(from21));
        waitForNotification(notificationId("1_21"));
        // Exactly two notifications means neither push replaced the other.
        assertEquals(2, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void noNotificationWhileTheChatIsOpenOrForMyOwnMessage() {
        ChatMessagingService service = Robolectric.buildService(ChatMessagingService.class).create().get();
        // the chat with Chen is open
        UserUtils.saveCurrentChatId(context, "1_3");
        Map<String, String> fromChen = fromBen("seen in the room");
        fromChen.put("senderId", "3");
        fromChen.put("fromUser", "Chen Wei");
        // This push belongs to the chat saved as current just above, so no notification is
        // expected for it.
        service.onMessageReceived(push(fromChen));
        Map<String, String> mine = fromBen("my own");
        mine.put("senderId", "1");
        // A push whose sender is the logged-in member 1 is expected to be dropped.
        service.onMessageReceived(push(mine));
        // a message of another chat still notifies (and shows that the pushes above were handled)
        service.onMessageReceived(push(fromBen("Is the copper lot still for sale?")));

        waitForNotification(notificationId("1_2"));
        ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Only the push for the other chat was shown. Its saved lines hold just that one message,
        // so neither earlier push was added to them.
        assertNull(manager.getNotification(notificationId("1_3")));
        assertEquals(java.util.List.of("Is the copper lot still for sale?"), com.solroren.Chat.ExtensionsKt.getArrayList(context, "1_2"));
    }

    @Test
    public void aGroupMessagePushOpensTheGroupRoom() {
        Map<String, String> data = new HashMap<>();
        // A group push carries groupId and groupName instead of relying on senderId, and the
        // notification id comes from the group id.
        data.put("type", "group");
        data.put("senderId", "3");
        data.put("fromUser", "Chen Wei");
        data.put("groupName", "Scrap Traders");
        data.put("groupId", "ScrapTraders1700");
        data.put("groupIcon", "android.resource://" + context.getPackageName() + "/drawable/ic_group");
        data.put("messages", "{\"messages\":[{\"messageId\":\"1700000000000\",\"message\":\"Brass wanted\",\"type\":\"text\"}]}");
        ChatMessagingService service = Robolectric.buildService(ChatMessagingService.class).create().get();
        service.onMessageReceived(push(data));

        Notification notification = waitForNotification(notificationId("ScrapTraders1700"));
        // The text is matched exactly, including the trailing space after the group name.
        assertEquals("(Group) Scrap Traders ", shadowOf(notification).getContentText().toString());
        // Group lines are saved as the sender's name, a colon and the message.
        assertTrue(com.solroren.Chat.ExtensionsKt.getArrayList(context, "ScrapTraders1700").contains("Chen Wei: Brass wanted"));
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent room = intents[intents.length - 1];
        assertEquals(GroupChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertNotNull(room.getBundleExtra("bundle").getSerializable("groupInfo"));
    }

    @Test
    public void aNewPushKeepsTheOtherUnreadChats() {
        // Two chats are already unread before the push. After the push for "1_2", the list [1_2,
        // 1_3] must become [1_3, 1_2]: the pushed chat moves to the end and the other chat stays.
        com.solroren.Chat.ExtensionsKt.saveArrayList(context, java.util.List.of("1_2", "1_3"), "unreadChatIds");
        ChatMessagingService service = Robolectric.buildService(ChatMessagingService.class).create().get();
        service.onMessageReceived(push(fromBen("One more thing")));
        // The saved lines for "1_2" appearing shows the push has been handled before the unread
        // list is checked.
        TestBackend.waitFor(() -> com.solroren.Chat.ExtensionsKt.getArrayList(context, "1_2") != null);
        assertEquals(java.util.List.of("1_3", "1_2"), com.solroren.Chat.ExtensionsKt.getArrayList(context, "unreadChatIds"));
    }

    @Test
    public void backFromAGroupOpenedByItsNotificationGoesToTheGroups() {
        // The group is seeded first so the room opened from the notification finds its info and
        // admin.
        ChatData.group("ScrapTraders1700", "Scrap Traders", "3", "Chen Wei");
        Map<String, String> data = new HashMap<>();
        data.put("type", "group");
        data.put("senderId", "3");
        data.put("fromUser", "Chen Wei");
        data.put("groupName", "Scrap Traders");
        data.put("groupId", "ScrapTraders1700");
        data.put("groupIcon", "android.resource://" + context.getPackageName() + "/drawable/ic_group");
        data.put("messages", "{\"messages\":[{\"messageId\":\"1700000000000\",\"message\":\"Brass wanted\",\"type\":\"text\"}]}");
        Robolectric.buildService(ChatMessagingService.class).create().get().onMessageReceived(push(data));
        Notification notification = waitForNotification(notificationId("ScrapTraders1700"));
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();

        // The room is built straight from the notification's last intent, as a tap on the
        // notification would start it.
        GroupChatRoomActivity room = Robolectric.buildActivity(GroupChatRoomActivity.class, intents[intents.length - 1]).setup().get();
        room.onBackPressed();
        Intent next = shadowOf(room).getNextStartedActivity();
        // Back from a room opened this way starts HomeActivity with action "group-notification"
        // and finishes the room, so the user does not simply return to whatever screen was open
        // before.
        assertEquals(com.solroren.Home.HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("group-notification", next.getStringExtra("action"));
        assertTrue(room.isFinishing());
    }
}
