package com.solroren.utils;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The logged user's online status, kept where the chat reads it: root/members/{id}/info, with
 * signedIn (Boolean) and lastLoginDate (UTC millis as text; the chat shows "online" for three
 * minutes after it and "last seen" later). A guest or logged-out user has no status.
 */
public class UserOnlineStatus {
    public static final boolean ONLINE = true;
    public static final boolean OFFLINE = false;

    public static void setUserOnline(Context context, boolean status) {
        String userId = UserUtils.getLoggedUserId(context);
        if (userId.isEmpty()) {
            return;
        }
        DatabaseReference info = FirebaseDatabase.getInstance().getReference().child("root/members/" + userId + "/info");
        info.child("signedIn").setValue(status);
        info.child("lastLoginDate").setValue(String.valueOf(System.currentTimeMillis()));
    }
}
