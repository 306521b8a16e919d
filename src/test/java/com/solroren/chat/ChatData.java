/*
 * Seeds the Realtime Database with chat data laid out the way the app's screens write it, and
 * reads single values back, so tests can set up a conversation and then check what the app stored.
 * Each write goes to a fixed path under root through FirebaseDatabase.getInstance(). The Tasks
 * that setValue returns are ignored, so callers wait on the reads or views that depend on the
 * data. read is the only method here that waits.
 */
package com.solroren.chat;

import com.google.firebase.database.FirebaseDatabase;
import com.solroren.Chat.model.GroupMessage;
import com.solroren.Chat.model.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * What the chat service holds for the tests: messages and groups written as another member's app
 * writes them.
 */
final class ChatData {

    private ChatData() {
    }

    /** A text message from one member to another, stored as ChatRoomActivity.sendMessage does. */
    static void message(String chatId, String from, String to, long time, String text) {
        // The time is used twice: as the message's key under messages, and as a string for the
        // messageId pointer. For example, time 1700000000000 stores the message at
        // root/chat/<chatId>/messages/1700000000000 and sets both members' pointers to
        // "1700000000000".
        Message message = new Message(from, to, text, String.valueOf(time), "sent", "text", false, null, null, null, null);
        FirebaseDatabase.getInstance().getReference("root/chat/" + chatId + "/messages/" + time).setValue(message);
        // Both the sender's and the receiver's chatIds entries get the same pointer, so a later
        // call with a larger time moves both of them forward.
        FirebaseDatabase.getInstance().getReference("root/members/" + from + "/chatIds/" + chatId + "/messageId").setValue(String.valueOf(time));
        FirebaseDatabase.getInstance().getReference("root/members/" + to + "/chatIds/" + chatId + "/messageId").setValue(String.valueOf(time));
    }

    /** A text message in a group, stored as GroupChatRoomActivity.sendMessage does. */
    static void groupMessage(String groupId, String from, String name, long time, String text) {
        // Group messages use the same millisecond key under the group's messages node, and no
        // member pointer is written.
        GroupMessage message = new GroupMessage(from, text, name, "null", null, time, "text", null);
        FirebaseDatabase.getInstance().getReference("root/groupChat/" + groupId + "/messages/" + time).setValue(message);
    }

    /** A group with its admin, as GroupWallpaperFragment creates one. */
    static void group(String id, String title, String adminId, String adminName) {
        // A group takes three writes: its info, the admin's entry among the subscribers, and the
        // group under the admin's own groupIds with status admin and notifications on.
        Map<String, Object> info = new HashMap<>();
        info.put("id", id);
        info.put("title", title);
        info.put("created", 1700000000000L);
        info.put("picture", "");
        info.put("wallpaper", "");
        info.put("topic", id);
        info.put("createdBy", adminId);
        Map<String, Object> admin = new HashMap<>();
        admin.put("profile", "null");
        admin.put("name", adminName);
        admin.put("status", "admin");
        FirebaseDatabase.getInstance().getReference("root/groups/" + id + "/info").setValue(info);
        FirebaseDatabase.getInstance().getReference("root/groups/" + id + "/subscribers/" + adminId).setValue(admin);
        Map<String, Object> membership = new HashMap<>();
        membership.put("joined", 1700000000000L);
        membership.put("lastMessage", "0");
        membership.put("status", "admin");
        membership.put("notification", true);
        FirebaseDatabase.getInstance().getReference("root/members/" + adminId + "/groupIds/" + id).setValue(membership);
    }

    /** The value stored at path (plain Java: String, Boolean, Long, Map...), or null. */
    static Object read(String path) {
        // One-element arrays let the anonymous listener pass results back, because a Java inner
        // class can only read effectively final locals.
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                        done[0] = true;
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                        // A cancelled read sets done but leaves value null, so a failure returns
                        // the same null as an empty path.
                        done[0] = true;
                    }
                });
        // The returned value is whatever onDataChange stored from DataSnapshot.getValue, or null
        // if onDataChange never ran.
        com.solroren.TestBackend.waitFor(() -> done[0]);
        return value[0];
    }
}
