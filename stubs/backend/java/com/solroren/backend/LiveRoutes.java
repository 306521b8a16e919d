/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live video: who is live (the video and the live chat themselves go through the Agora services),
 * viewers, hearts, follows, live notifications.
 * <p>
 * Tables: "lives" (id = the live id and channel name, user_id, friend_id (the guest of a dual
 * live, "0" for none), title, link, time, status "1" live / "0" ended, type "single"/"dual",
 * device, camera); "live_views" (live_id, user_id, status "0" watching / "1" left, as the app sends it);
 * "live_hearts" (live_id, user_id, friend_id); "follows" (user_id follows friend_id, as in
 * AccountsRoutes); "live_notifications" (user_id, friend_id, status "0" all / "1" off, as the app sends
 * it: a user's setting for a streamer's lives); "live_pushes" (user_id: the streamer, friend_id: a follower
 * told that the streamer is live); "live_invites" (live_id, user_id: the streamer, friend_id: a follower
 * invited to the live, time).
 */
public class LiveRoutes {

    public static void register(Backend backend) {
        backend.route("insertUserGoinglive", LiveRoutes::insertUserGoinglive);
        backend.route("insertLiveViews", LiveRoutes::insertLiveViews);
        backend.route("countLiveView", LiveRoutes::countLiveView);
        backend.route("sendHeart", LiveRoutes::sendHeart);
        backend.route("getAllheart", LiveRoutes::getAllheart);
        backend.route("loadFriendData", LiveRoutes::loadFriendData);
        backend.route("doFollow", LiveRoutes::doFollow);
        backend.route("unFollowUser", LiveRoutes::unFollowUser);
        backend.route("getStreamersList", LiveRoutes::getStreamersList);
        backend.route("notificationSettings", LiveRoutes::notificationSettings);
        backend.route("pushLiveNotification", LiveRoutes::pushLiveNotification);
        backend.route("followingViewList", LiveRoutes::followingViewList);
        backend.route("sendInvite", LiveRoutes::sendInvite);
    }

    /**
     * Three forms -> UserLive. With live_id (empty for a new live): the streamer user_id goes live
     * or changes the live (title, status, type, friend_id, camera). With status only: the
     * streamer's running live gets that status (0 ends it). With user_id only: a viewer asks for
     * the streamer's running live (status "0" when there is none).
     */
    static Object insertUserGoinglive(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        if (store.byId("users", userId) == null) {
            return Backend.error("Invalid user");
        }
        JsonObject live;
        if (request.param("live_id") != null) {
            String liveId = request.param("live_id", "");
            live = liveId.isEmpty() ? null : store.byId("lives", liveId);
            if (live == null) {
                live = new JsonObject();
                live.addProperty("user_id", userId);
                store.insert("lives", live);
            }
            live.addProperty("title", request.param("title", ""));
            live.addProperty("link", request.param("link", ""));
            live.addProperty("time", request.param("time", ""));
            live.addProperty("status", request.param("status", "1"));
            live.addProperty("type", request.param("type", "single"));
            live.addProperty("friend_id", request.param("friend_id", "0"));
            live.addProperty("device", request.param("device", ""));
            live.addProperty("camera", request.param("camera", ""));
        } else {
            live = runningLive(store, userId);
            if (live != null && request.param("status") != null) {
                live.addProperty("status", request.param("status", "0"));
                if ("0".equals(Store.str(live, "status"))) {
                    for (JsonObject view : store.findAll("live_views", "live_id", Store.str(live, "id"))) {
                        view.addProperty("status", "1");
                    }
                }
            }
        }
        Map<String, Object> message = new LinkedHashMap<>();
        if (live == null) {
            message.put("status", "0");
        } else {
            String friendId = Store.str(live, "friend_id");
            JsonObject friend = store.byId("users", friendId);
            message.put("status", Store.str(live, "status"));
            message.put("liveid", Store.str(live, "id"));
            message.put("type", Store.str(live, "type"));
            message.put("topic", Store.str(live, "title"));
            message.put("friendid", friend == null ? "" : friendId);
            message.put("friendPhoto", friend == null ? "" : Store.str(friend, "profile_pic"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("message", message);
        return answer;
    }

    /** The user's live with status "1", or null. */
    static JsonObject runningLive(Store store, String userId) {
        for (JsonObject live : store.findAll("lives", "user_id", userId)) {
            if ("1".equals(Store.str(live, "status"))) {
                return live;
            }
        }
        return null;
    }

    /** user_id, live_id, device, status ("0" starts watching, "1" leaves) -> LiveView. */
    static Object insertLiveViews(Request request) {
        String userId = request.param("user_id", "");
        String liveId = request.param("live_id", "");
        if (request.store.byId("users", userId) == null || request.store.byId("lives", liveId) == null) {
            return Backend.error("Invalid live");
        }
        JsonObject view = null;
        for (JsonObject row : request.store.findAll("live_views", "live_id", liveId)) {
            if (userId.equals(Store.str(row, "user_id"))) {
                view = row;
            }
        }
        if (view == null) {
            view = new JsonObject();
            view.addProperty("live_id", liveId);
            view.addProperty("user_id", userId);
            request.store.insert("live_views", view);
        }
        view.addProperty("status", request.param("status", "0"));
        view.addProperty("device", request.param("device", ""));
        return Backend.ok("0".equals(Store.str(view, "status")) ? "Watching" : "Left");
    }

    /** user_id, live_id -> CountLive: viewData the viewers watching now, seenData all who watched. */
    static Object countLiveView(Request request) {
        String liveId = request.param("live_id", "");
        List<Object> watching = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (JsonObject view : request.store.findAll("live_views", "live_id", liveId)) {
            JsonObject user = request.store.byId("users", Store.str(view, "user_id"));
            if (user == null) {
                continue;
            }
            Map<String, Object> viewer = new LinkedHashMap<>();
            viewer.put("userId", Store.str(user, "id"));
            viewer.put("name", name(user));
            viewer.put("likeProfilePic", str(user, "profile_pic"));
            viewer.put("designation", str(user, "designation"));
            viewer.put("country", str(user, "country"));
            viewer.put("live", runningLive(request.store, Store.str(user, "id")) != null);
            seen.add(viewer);
            if ("0".equals(Store.str(view, "status"))) {
                watching.add(viewer);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("viewData", watching);
        answer.put("seenData", seen);
        return answer;
    }

    /** user_id (the viewer), api_key, friend_id (the streamer), live_id -> InviteFollowing. */
    static Object sendHeart(Request request) {
        String userId = request.param("user_id", "");
        String liveId = request.param("live_id", "");
        if (request.store.byId("users", userId) == null || request.store.byId("lives", liveId) == null) {
            return inviteAnswer(true, "Invalid live");
        }
        JsonObject heart = new JsonObject();
        heart.addProperty("live_id", liveId);
        heart.addProperty("user_id", userId);
        heart.addProperty("friend_id", request.param("friend_id", ""));
        request.store.insert("live_hearts", heart);
        return inviteAnswer(false, "Heart sent");
    }

    /** user_id, live_id, api_key -> Heart: one entry (the sender's picture) per heart of the live. */
    static Object getAllheart(Request request) {
        List<Object> data = new ArrayList<>();
        for (JsonObject heart : request.store.findAll("live_hearts", "live_id", request.param("live_id", ""))) {
            JsonObject user = request.store.byId("users", Store.str(heart, "user_id"));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("image", user == null ? "" : str(user, "profile_pic"));
            data.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", data);
        return answer;
    }

    /** streamer_id, api_key, user_id -> FriendData: the streamer's card as the user sees it. */
    static Object loadFriendData(Request request) {
        Store store = request.store;
        String streamerId = request.param("streamer_id", "");
        String userId = request.param("user_id", "");
        JsonObject streamer = store.byId("users", streamerId);
        if (streamer == null) {
            return Backend.error("Invalid user");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", streamerId);
        data.put("userJid", str(streamer, "jid"));
        data.put("username", name(streamer));
        String picture = str(streamer, "profile_pic");
        data.put("photos", List.of(picture));
        data.put("colorUser", "");
        data.put("followStatus", follows(store, userId, streamerId) ? 1 : 0);
        data.put("followercount", store.findAll("follows", "friend_id", streamerId).size());
        data.put("followingcount", store.findAll("follows", "user_id", streamerId).size());
        data.put("level", "1");
        data.put("score", "0");
        data.put("rank", streamer.has("rank") ? str(streamer, "rank") : "NEW");
        data.put("moderator", str(streamer, "moderator"));
        data.put("isLevel", false);
        data.put("newJoined", false);
        Map<String, Object> answer = Backend.ok("success");
        answer.put("data", data);
        return answer;
    }

    /** user_id, api_key, friend_id -> DoLike; user_id follows friend_id from now on. */
    static Object doFollow(Request request) {
        String userId = request.param("user_id", "");
        String friendId = request.param("friend_id", "");
        if (request.store.byId("users", userId) == null || request.store.byId("users", friendId) == null
                || userId.equals(friendId)) {
            return likeAnswer(true, "Invalid user");
        }
        if (!follows(request.store, userId, friendId)) {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", userId);
            follow.addProperty("friend_id", friendId);
            request.store.insert("follows", follow);
        }
        return likeAnswer(false, "Following");
    }

    /** user_id, api_key, friend_id -> DoLike; user_id no longer follows friend_id. */
    static Object unFollowUser(Request request) {
        String userId = request.param("user_id", "");
        String friendId = request.param("friend_id", "");
        if (request.store.byId("users", userId) == null) {
            return likeAnswer(true, "Invalid user");
        }
        for (JsonObject follow : request.store.findAll("follows", "user_id", userId)) {
            if (friendId.equals(Store.str(follow, "friend_id"))) {
                request.store.delete("follows", Store.str(follow, "id"));
            }
        }
        return likeAnswer(false, "Unfollowed");
    }

    /**
     * user_id, streamer_id, api_key -> Streamer: the other members live now (not the user, not
     * the streamer), and whether the user gets notified of the streamer's lives.
     */
    static Object getStreamersList(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String streamerId = request.param("streamer_id", "");
        List<Object> data = new ArrayList<>();
        List<String> listed = new ArrayList<>();
        for (JsonObject live : store.rows("lives")) {
            String owner = Store.str(live, "user_id");
            if (!"1".equals(Store.str(live, "status")) || owner.equals(userId) || owner.equals(streamerId)
                    || listed.contains(owner)) {
                continue;
            }
            JsonObject user = store.byId("users", owner);
            if (user == null) {
                continue;
            }
            listed.add(owner);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("userId", owner);
            entry.put("name", name(user));
            entry.put("likeProfilePic", str(user, "profile_pic"));
            data.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("notification", notifies(store, userId, streamerId));
        answer.put("data", data);
        return answer;
    }

    /** user_id, friend_id, status ("0" all lives, "1" off), api_key -> InviteFollowing. */
    static Object notificationSettings(Request request) {
        String userId = request.param("user_id", "");
        String friendId = request.param("friend_id", "");
        if (request.store.byId("users", userId) == null || request.store.byId("users", friendId) == null) {
            return inviteAnswer(true, "Invalid user");
        }
        JsonObject setting = setting(request.store, userId, friendId);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("user_id", userId);
            setting.addProperty("friend_id", friendId);
            request.store.insert("live_notifications", setting);
        }
        setting.addProperty("status", request.param("status", "0"));
        return inviteAnswer(false, "1".equals(Store.str(setting, "status"))
                ? "Live notifications are off" : "You will be notified of the lives");
    }

    /** user_id (the streamer) -> InviteFollowing; each follower whose setting is on is told. */
    static Object pushLiveNotification(Request request) {
        String userId = request.param("user_id", "");
        if (request.store.byId("users", userId) == null) {
            return inviteAnswer(true, "Invalid user");
        }
        int told = 0;
        for (JsonObject follow : request.store.findAll("follows", "friend_id", userId)) {
            String follower = Store.str(follow, "user_id");
            if (notifies(request.store, follower, userId)) {
                JsonObject push = new JsonObject();
                push.addProperty("user_id", userId);
                push.addProperty("friend_id", follower);
                request.store.insert("live_pushes", push);
                told++;
            }
        }
        return inviteAnswer(false, told + " followers notified");
    }

    /**
     * user_id, live_id, page_load -> FollowingViewList: the user's followers; "invited" true while
     * one may still be invited (neither watching the live nor invited to it yet).
     */
    static Object followingViewList(Request request) {
        Store store = request.store;
        String liveId = request.param("live_id", "");
        List<Object> data = new ArrayList<>();
        for (JsonObject follow : store.findAll("follows", "friend_id", request.param("user_id", ""))) {
            JsonObject user = store.byId("users", Store.str(follow, "user_id"));
            if (user == null) {
                continue;
            }
            boolean watching = false;
            for (JsonObject view : store.findAll("live_views", "live_id", liveId)) {
                watching |= Store.str(user, "id").equals(Store.str(view, "user_id"));
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("userid", Store.str(user, "id"));
            entry.put("name", name(user));
            entry.put("profilePic", str(user, "profile_pic"));
            entry.put("designation", str(user, "designation"));
            entry.put("country", str(user, "country"));
            entry.put("invited", !watching && invite(store, liveId, Store.str(user, "id")) == null);
            data.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }

    /** user_id (a streamer of the live), live_id, friend_id (a follower), message -> InviteFollowing. */
    static Object sendInvite(Request request) {
        Store store = request.store;
        String liveId = request.param("live_id", "");
        String friendId = request.param("friend_id", "");
        if (store.byId("lives", liveId) == null) {
            return inviteAnswer(true, "Invalid live");
        }
        JsonObject friend = store.byId("users", friendId);
        if (friend == null) {
            return inviteAnswer(true, "Invalid user");
        }
        if (invite(store, liveId, friendId) == null) {
            JsonObject invite = new JsonObject();
            invite.addProperty("live_id", liveId);
            invite.addProperty("user_id", request.param("user_id", ""));
            invite.addProperty("friend_id", friendId);
            invite.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("live_invites", invite);
        }
        return inviteAnswer(false, name(friend) + " is invited");
    }

    private static JsonObject invite(Store store, String liveId, String friendId) {
        for (JsonObject invite : store.findAll("live_invites", "live_id", liveId)) {
            if (friendId.equals(Store.str(invite, "friend_id"))) {
                return invite;
            }
        }
        return null;
    }

    static boolean follows(Store store, String userId, String friendId) {
        for (JsonObject follow : store.findAll("follows", "user_id", userId)) {
            if (friendId.equals(Store.str(follow, "friend_id"))) {
                return true;
            }
        }
        return false;
    }

    /** A user's live-notification setting for a streamer; on unless the user turned it off. */
    static boolean notifies(Store store, String userId, String friendId) {
        JsonObject setting = setting(store, userId, friendId);
        return setting == null || !"1".equals(Store.str(setting, "status"));
    }

    private static JsonObject setting(Store store, String userId, String friendId) {
        for (JsonObject setting : store.findAll("live_notifications", "user_id", userId)) {
            if (friendId.equals(Store.str(setting, "friend_id"))) {
                return setting;
            }
        }
        return null;
    }

    private static Map<String, Object> inviteAnswer(boolean error, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("status", error ? "error" : "success");
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> likeAnswer(boolean error, String data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("status", error ? "error" : "success");
        answer.put("data", data);
        return answer;
    }

    private static String name(JsonObject user) {
        return (str(user, "first_name") + " " + str(user, "last_name")).trim();
    }

    private static String str(JsonObject row, String field) {
        String value = Store.str(row, field);
        return value == null ? "" : value;
    }
}
