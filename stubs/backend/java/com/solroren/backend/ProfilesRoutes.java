/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Profiles: a member's profile (with their posts), likes and favourites (contacts) of profiles,
 * reports and blocks, followers, card / phone-number requests, the notification list and
 * settings, the members list, log-out, deleting the account and editing the own profile.
 * <p>
 * Tables: "follows" (user_id follows friend_id; written by doFollow / unFollowUser),
 * "profile_likes", "contacts" (a member in the user's contacts, the favourite star), "blocks"
 * (user_id blocked friend_id), "profile_reports" (user_id, friend_id, report_text) - all of
 * user_id, friend_id; "card_requests" (user_id asks friend_id, type "0" business card / "1"
 * phone number, status "0" pending / "1" accepted / "2" declined); "notification_settings"
 * (user_id and the five receive_* flags); "profile_reviews" (CompaniesRoutes) for the rating.
 */
public class ProfilesRoutes {

    static final int PAGE_SIZE = 20;

    public static void register(Backend backend) {
        backend.route("userFriendProfile", ProfilesRoutes::userFriendProfile);
        backend.route("likeProfile", r -> toggle(r, "profile_likes", "Profile liked", "Profile unliked"));
        backend.route("addToContacts", r -> toggle(r, "contacts", "Added to favourites", "Removed from favourites"));
        backend.route("doReportProfile", ProfilesRoutes::doReportProfile);
        backend.route("doBlockProfile", r -> toggle(r, "blocks", "User blocked", "User unblocked"));
        backend.route("blockedList", ProfilesRoutes::blockedList);
        backend.route("userFollowers", ProfilesRoutes::userFollowers);
        backend.route("sendRequest", ProfilesRoutes::sendRequest);
        backend.route("acceptRequest", r -> answerRequest(r, "1", "Request accepted"));
        backend.route("declineRequest", r -> answerRequest(r, "2", "Request declined"));
        backend.route("acceptFollow", ProfilesRoutes::acceptFollow);
        backend.route("rejectFollow", ProfilesRoutes::rejectFollow);
        backend.route("notificationTest", ProfilesRoutes::notificationTest);
        backend.route("getUserNotificationSettings", ProfilesRoutes::getUserNotificationSettings);
        backend.route("setUserNotificationSettings", ProfilesRoutes::setUserNotificationSettings);
        backend.route("memberContactsList", ProfilesRoutes::memberContactsList);
        backend.route("logout", r -> r.store.byId("users", r.param("user_id")) == null
                ? Backend.error("No account found") : Backend.ok("Logged out"));
        backend.route("deleteAccount", ProfilesRoutes::deleteAccount);
        backend.route("updateUserProfile", ProfilesRoutes::updateUserProfile);
    }

    // ---------------------------------------------------------------- a member's profile

    /**
     * user_id, friend_id, page_load (offset of the posts) -> UserFriendProfile: the member as the
     * user sees them (follow, like, favourite, report and block states, the rating) and a page of
     * the member's posts (their own and those on their wall), newest first.
     */
    public static Object userFriendProfile(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        JsonObject friend = store.byId("users", request.param("friend_id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> profiles = new ArrayList<>();
        answer.put("error", friend == null);
        answer.put("userProfileData", profiles);
        if (friend == null) {
            return answer;
        }
        String id = Store.str(friend, "id");
        JsonObject profile = new JsonObject();
        profile.addProperty("userid", id);
        profile.addProperty("jId", FeedsRoutes.str(friend, "jid"));
        profile.addProperty("name", FeedsRoutes.name(friend));
        profile.addProperty("profilePic", FeedsRoutes.str(friend, "profile_pic"));
        profile.addProperty("colorCode", "");
        profile.addProperty("email", FeedsRoutes.str(friend, "email"));
        profile.addProperty("userCompany", FeedsRoutes.str(friend, "company"));
        profile.addProperty("company", FeedsRoutes.str(friend, "company"));
        profile.addProperty("postedUserDesignation", FeedsRoutes.str(friend, "designation"));
        profile.addProperty("country", FeedsRoutes.str(friend, "country"));
        profile.addProperty("city", FeedsRoutes.str(friend, "city"));
        profile.addProperty("userLocation", FeedsRoutes.str(friend, "country"));
        profile.addProperty("latitude", "");
        profile.addProperty("longitude", "");
        profile.addProperty("joinedTime", FeedsRoutes.str(friend, "joined_time"));
        profile.addProperty("userBio", FeedsRoutes.str(friend, "bio"));
        // The member's commodities as positions in the commodity names (AccountsRoutes.commodityList).
        List<String> interests = new ArrayList<>();
        for (String name : FeedsRoutes.str(friend, "commodity").split(",")) {
            if (!name.trim().isEmpty()) {
                interests.add(String.valueOf(AccountsRoutes.commodityList(store).indexOf(name.trim())));
            }
        }
        profile.addProperty("userInterest", String.join(",", interests));
        profile.addProperty("userInterestRoles", "");
        profile.addProperty("userHereForNew", FeedsRoutes.str(friend, "why_here"));
        profile.addProperty("officePhoneCode", "");
        profile.addProperty("officePhoneNumber", "");
        boolean self = id.equals(me);
        // The phone number and the business card show once the member accepted the user's request
        // (the app itself hides the number while showPhone is "1" and offers the request instead).
        boolean phoneShown = self || accepted(store, me, id, "1");
        boolean cardShown = self || accepted(store, me, id, "0");
        profile.addProperty("phoneNo", FeedsRoutes.str(friend, "country_code") + FeedsRoutes.str(friend, "mobile"));
        profile.addProperty("showPhone", phoneShown ? "0" : "1");
        profile.addProperty("phonereq", pendingRequest(store, me, id, "1") ? "0" : "");
        profile.addProperty("cardShow", cardShown ? "0" : "1");
        profile.addProperty("cardFront", FeedsRoutes.str(friend, "card_front"));
        profile.addProperty("cardBack", FeedsRoutes.str(friend, "card_back"));
        profile.addProperty("cardreq", pendingRequest(store, me, id, "0") ? "0" : "");
        profile.addProperty("friendstatus", pair(store, "contacts", me, id) != null ? "3" : "0");
        profile.addProperty("online", "false");
        profile.addProperty("onlineMM", System.currentTimeMillis());

        List<JsonObject> reviews = store.findAll("profile_reviews", "profile_id", id);
        double sum = 0;
        for (JsonObject review : reviews) {
            try {
                sum += Double.parseDouble(Store.str(review, "rating").trim());
            } catch (NumberFormatException e) {
                // a review without a rating counts as 0
            }
        }
        profile.addProperty("avgRating", reviews.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / reviews.size()));
        profile.addProperty("totalRatingCount", String.valueOf(reviews.size()));
        profile.addProperty("points", "0");
        profile.addProperty("level", "1");
        profile.addProperty("isLevel", false);
        profile.addProperty("rank", friend.has("rank") ? friend.get("rank").getAsInt() : 0);
        profile.addProperty("moderator", friend.has("moderator") ? friend.get("moderator").getAsInt() : 0);
        long joined = FeedsRoutes.parseLong(Store.str(friend, "joined_time"));
        profile.addProperty("newJoined", System.currentTimeMillis() / 1000 - joined < 30L * 24 * 3600);
        profile.addProperty("followercount", store.findAll("follows", "friend_id", id).size());
        profile.addProperty("followingcount", store.findAll("follows", "user_id", id).size());
        boolean following = pair(store, "follows", me, id) != null;
        profile.addProperty("followStatus", following);
        profile.addProperty("followStatusNew", following ? 2 : 0);
        List<JsonObject> likes = store.findAll("profile_likes", "friend_id", id);
        profile.addProperty("profileLikeCount", likes.size());
        profile.addProperty("profileLikeStatus", FeedsRoutes.has(likes, "user_id", me));
        profile.addProperty("verfied", friend.has("email_verified") && friend.get("email_verified").getAsBoolean());
        profile.addProperty("member", store.isPaid(id));
        profile.addProperty("reportedByMe", pair(store, "profile_reports", me, id) != null);
        boolean ownBlock = pair(store, "blocks", me, id) != null;
        profile.addProperty("block", ownBlock || pair(store, "blocks", id, me) != null);
        profile.addProperty("ownBlock", ownBlock);
        JsonArray tags = new JsonArray();
        if (!FeedsRoutes.str(friend, "company_id").isEmpty()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("companyId", FeedsRoutes.str(friend, "company_id"));
            tag.addProperty("company", FeedsRoutes.str(friend, "company"));
            tags.add(tag);
        }
        profile.add("tagList", tags);

        List<JsonObject> posts = new ArrayList<>();
        JsonArray pictures = new JsonArray();
        for (JsonObject post : store.rows("posts")) {
            if (id.equals(Store.str(post, "user_id")) || id.equals(Store.str(post, "friend_id"))) {
                JsonObject item = FeedsRoutes.feedItem(store, post, me);
                posts.add(item);
                for (JsonElement picture : item.getAsJsonArray("pictureUrl")) {
                    pictures.add(picture);
                }
            }
        }
        posts.sort(Comparator.comparingLong((JsonObject p) -> FeedsRoutes.parseLong(Store.str(p, "timeStamp"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject post : page(posts, request.param("page_load", "0"))) {
            data.add(post);
        }
        profile.add("data", data);
        profiles.add(profile);

        List<Object> slider = new ArrayList<>();
        if (!FeedsRoutes.str(friend, "profile_pic").isEmpty()) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("images", FeedsRoutes.str(friend, "profile_pic"));
            slider.add(picture);
        }
        // No pictures: null (the profile then shows its placeholder instead of the slider).
        answer.put("sliderPicUrls", slider.isEmpty() ? null : slider);
        answer.put("pictureUrl", pictures);
        return answer;
    }

    /** The row of table with user_id a and friend_id b, or null. */
    static JsonObject pair(Store store, String table, String a, String b) {
        for (JsonObject row : store.findAll(table, "user_id", a)) {
            if (b.equals(Store.str(row, "friend_id"))) {
                return row;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> rows, String pageLoad) {
        int from = (int) Math.min(rows.size(), Math.max(0, FeedsRoutes.parseLong(pageLoad)));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> doLike(boolean error, String status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("status", status);
        answer.put("data", status);
        return answer;
    }

    /**
     * user_id, friend_id -> DoLike: adds the pair to table, or takes it out when it is there
     * (like / unlike a profile, favourite star, block / unblock).
     */
    static Object toggle(Request request, String table, String added, String removed) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String friendId = request.param("friend_id", "");
        if (store.byId("users", me) == null || store.byId("users", friendId) == null || me.equals(friendId)) {
            return doLike(true, "Invalid user");
        }
        JsonObject row = pair(store, table, me, friendId);
        if (row != null) {
            store.delete(table, Store.str(row, "id"));
            return doLike(false, removed);
        }
        row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("friend_id", friendId);
        store.insert(table, row);
        return doLike(false, added);
    }

    /**
     * user_id, friend_id, report_text, type -> DoLike: type "1" reports the member with the
     * reason (one report a user; a reason is required), "0" withdraws the user's report.
     */
    static Object doReportProfile(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String friendId = request.param("friend_id", "");
        if (store.byId("users", me) == null || store.byId("users", friendId) == null || me.equals(friendId)) {
            return doLike(true, "Invalid user");
        }
        JsonObject report = pair(store, "profile_reports", me, friendId);
        if ("0".equals(request.param("type"))) {
            if (report == null) {
                return doLike(true, "Not reported");
            }
            store.delete("profile_reports", Store.str(report, "id"));
            return doLike(false, "Report withdrawn");
        }
        String text = request.param("report_text", "").trim();
        if (text.isEmpty()) {
            return doLike(true, "Please describe the reason");
        }
        if (report != null) {
            return doLike(true, "Already reported");
        }
        report = new JsonObject();
        report.addProperty("user_id", me);
        report.addProperty("friend_id", friendId);
        report.addProperty("report_text", text);
        report.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("profile_reports", report);
        return doLike(false, "User reported");
    }

    /** A member as a Contact.ContactData row; checked: in the viewer's contacts. */
    static Map<String, Object> contactData(Store store, JsonObject user, String me) {
        Map<String, Object> data = new LinkedHashMap<>();
        String id = Store.str(user, "id");
        data.put("userId", id);
        data.put("jId", FeedsRoutes.str(user, "jid"));
        data.put("name", FeedsRoutes.name(user));
        data.put("profilePic", FeedsRoutes.str(user, "profile_pic"));
        data.put("colorCode", "");
        data.put("designation", FeedsRoutes.str(user, "designation"));
        data.put("userCompany", FeedsRoutes.str(user, "company"));
        data.put("country", FeedsRoutes.str(user, "country"));
        data.put("sent", false);
        data.put("checked", pair(store, "contacts", me, id) != null);
        return data;
    }

    /** user_id -> BlockedUser: the members whom the user blocked. */
    static Object blockedList(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        List<Object> blocked = new ArrayList<>();
        for (JsonObject row : store.findAll("blocks", "user_id", me)) {
            JsonObject user = store.byId("users", Store.str(row, "friend_id"));
            if (user != null) {
                blocked.add(contactData(store, user, me));
            }
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("addContactsData", blocked);
        return answer;
    }

    private static Map<String, Object> follower(JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", Store.str(user, "id"));
        data.put("name", FeedsRoutes.name(user));
        data.put("profilePic", FeedsRoutes.str(user, "profile_pic"));
        data.put("colorCode", "");
        data.put("designation", FeedsRoutes.str(user, "designation"));
        data.put("userCompany", FeedsRoutes.str(user, "company"));
        data.put("country", FeedsRoutes.str(user, "country"));
        data.put("level", "1");
        data.put("isLevel", false);
        data.put("points", "0");
        data.put("rank", 0);
        data.put("moderator", user.has("moderator") ? user.get("moderator").getAsInt() : 0);
        data.put("newJoined", false);
        return data;
    }

    /** user_id -> UserFollow: who follows the member and whom the member follows. */
    static Object userFollowers(Request request) {
        Store store = request.store;
        String id = request.param("user_id", "");
        if (store.byId("users", id) == null) {
            return Backend.error("No account found");
        }
        List<Object> followers = new ArrayList<>();
        for (JsonObject row : store.findAll("follows", "friend_id", id)) {
            JsonObject user = store.byId("users", Store.str(row, "user_id"));
            if (user != null) {
                followers.add(follower(user));
            }
        }
        List<Object> following = new ArrayList<>();
        for (JsonObject row : store.findAll("follows", "user_id", id)) {
            JsonObject user = store.byId("users", Store.str(row, "friend_id"));
            if (user != null) {
                following.add(follower(user));
            }
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("followers", followers);
        answer.put("following", following);
        return answer;
    }

    // ---------------------------------------------------------------- card and number requests

    static boolean accepted(Store store, String from, String to, String type) {
        return request(store, from, to, type, "1") != null;
    }

    static boolean pendingRequest(Store store, String from, String to, String type) {
        return request(store, from, to, type, "0") != null;
    }

    private static JsonObject request(Store store, String from, String to, String type, String status) {
        for (JsonObject row : store.findAll("card_requests", "user_id", from)) {
            if (to.equals(Store.str(row, "friend_id")) && type.equals(Store.str(row, "type"))
                    && (status == null || status.equals(Store.str(row, "status")))) {
                return row;
            }
        }
        return null;
    }

    /**
     * user_id, friend_id, send_type ("0" business card, "1" phone number) -> SendRequest: asks
     * the member to show it; a request still pending is refused.
     */
    static Object sendRequest(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String friendId = request.param("friend_id", "");
        String type = request.param("send_type", "0");
        if (store.byId("users", me) == null || store.byId("users", friendId) == null || me.equals(friendId)) {
            return Backend.error("Invalid user");
        }
        if (pendingRequest(store, me, friendId, type)) {
            return Backend.error("Already requested");
        }
        JsonObject row = request(store, me, friendId, type, null);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("friend_id", friendId);
            row.addProperty("type", type);
            store.insert("card_requests", row);
        }
        row.addProperty("status", "0");
        row.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return Backend.ok("Request sent");
    }

    /** user_id (the asked member), friend_id (who asked), send_type -> SendRequest. */
    static Object answerRequest(Request request, String status, String message) {
        JsonObject row = ProfilesRoutes.request(request.store, request.param("friend_id", ""), request.param("user_id", ""),
                request.param("send_type", "0"), "0");
        if (row == null) {
            return Backend.error("No request found");
        }
        row.addProperty("status", status);
        return Backend.ok(message);
    }

    /** user_id, friend_id -> DoLike: friend_id now follows the user. */
    static Object acceptFollow(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String friendId = request.param("friend_id", "");
        if (store.byId("users", me) == null || store.byId("users", friendId) == null || me.equals(friendId)) {
            return doLike(true, "Invalid user");
        }
        if (pair(store, "follows", friendId, me) == null) {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", friendId);
            follow.addProperty("friend_id", me);
            store.insert("follows", follow);
        }
        return doLike(false, "Follow request accepted");
    }

    /** user_id, friend_id -> DoLike: friend_id no longer follows the user. */
    static Object rejectFollow(Request request) {
        Store store = request.store;
        JsonObject follow = pair(store, "follows", request.param("friend_id", ""), request.param("user_id", ""));
        if (follow != null) {
            store.delete("follows", Store.str(follow, "id"));
        }
        return doLike(false, "Follow request declined");
    }

    /**
     * user_id -> NotificationTest: the user's notifications: new followers and the answers to
     * the user's card and number requests ("data"); the requests for the user to answer: others'
     * pending card and number requests ("cardRequestNotifications") and the employee and admin
     * requests of the companies that the user administers ("employeeRequests").
     */
    static Object notificationTest(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        List<Object> data = new ArrayList<>();
        for (JsonObject follow : store.findAll("follows", "friend_id", me)) {
            data.add(notification(Store.str(follow, "user_id"), "started following you"));
        }
        for (JsonObject row : store.findAll("card_requests", "user_id", me)) {
            if ("1".equals(Store.str(row, "status"))) {
                data.add(notification(Store.str(row, "friend_id"), "0".equals(Store.str(row, "type"))
                        ? "has accepted your request to view business card"
                        : "has accepted your request to view phone number"));
            }
        }
        List<Object> cardRequests = new ArrayList<>();
        for (JsonObject row : store.findAll("card_requests", "friend_id", me)) {
            JsonObject user = store.byId("users", Store.str(row, "user_id"));
            if ("0".equals(Store.str(row, "status")) && user != null) {
                boolean card = "0".equals(Store.str(row, "type"));
                Map<String, Object> item = requestItem(user, Store.str(row, "time"), card
                        ? "has requested to view your business card" : "has requested to view your phone number");
                item.put("friendId", Store.str(user, "id"));
                item.put("type", card ? "card" : "Number");
                item.put("status", "pending");
                cardRequests.add(item);
            }
        }
        List<Object> employeeRequests = new ArrayList<>();
        for (JsonObject company : store.rows("companies")) {
            String companyId = Store.str(company, "id");
            if (!CompaniesRoutes.list(CompaniesRoutes.field(store, company, "admin_ids")).contains(me)) {
                continue;
            }
            String companyName = CompaniesRoutes.field(store, company, "name");
            for (JsonObject user : store.findAll("users", "company_id", companyId)) {
                if (CompaniesRoutes.employeeRequest(store, company, Store.str(user, "id"))) {
                    Map<String, Object> item = requestItem(user, Store.str(user, "joined_time"),
                            "has asked to join " + companyName + " as an employee");
                    item.put("userId", Store.str(user, "id"));
                    // a friend id marks an employee request (an admin request has none)
                    item.put("friendId", me);
                    item.put("companyId", companyId);
                    employeeRequests.add(item);
                }
            }
            for (JsonObject row : store.findAll("admin_requests", "company_id", companyId)) {
                JsonObject user = store.byId("users", Store.str(row, "user_id"));
                if ("pending".equals(Store.str(row, "status")) && user != null) {
                    Map<String, Object> item = requestItem(user, Store.str(row, "time"),
                            "has asked to be an admin of " + companyName);
                    item.put("userId", Store.str(user, "id"));
                    item.put("companyId", companyId);
                    employeeRequests.add(item);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", data);
        answer.put("cardRequestNotifications", cardRequests);
        answer.put("employeeRequests", employeeRequests);
        return answer;
    }

    /** A request to answer: who sent it (name, picture), the message and how long ago. */
    private static Map<String, Object> requestItem(JsonObject user, String time, String message) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("senderName", FeedsRoutes.name(user));
        item.put("photos", FeedsRoutes.str(user, "profile_pic"));
        item.put("colorCode", "");
        item.put("message", message);
        item.put("time", NewsRoutes.elapsed(FeedsRoutes.parseLong(time)));
        return item;
    }

    private static Map<String, Object> notification(String userId, String message) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("postUserId", userId);
        item.put("notificationMessage", message);
        return item;
    }

    // ---------------------------------------------------------------- notification settings

    private static final String[] SETTINGS = {"receive_chat_email", "receive_promo_solroren",
            "receive_businesscard_request", "receive_mobilenumber_request", "receive_company_review"};

    private static JsonObject settings(Store store, String userId) {
        JsonObject row = store.find("notification_settings", "user_id", userId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            for (String setting : SETTINGS) {
                row.addProperty(setting, 1);
            }
            store.insert("notification_settings", row);
        }
        return row;
    }

    private static Object settingsAnswer(JsonObject row) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String setting : SETTINGS) {
            data.put(setting, row.get(setting).getAsInt());
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("status", 1);
        answer.put("data", data);
        return answer;
    }

    /** user_id -> NotificationSetting: the five flags (1 on, 0 off; all on at first). */
    static Object getUserNotificationSettings(Request request) {
        if (request.store.byId("users", request.param("user_id")) == null) {
            return Backend.error("No account found");
        }
        return settingsAnswer(settings(request.store, request.param("user_id")));
    }

    /** user_id and the five flags -> NotificationSetting: stores the flags that were sent. */
    static Object setUserNotificationSettings(Request request) {
        if (request.store.byId("users", request.param("user_id")) == null) {
            return Backend.error("No account found");
        }
        JsonObject row = settings(request.store, request.param("user_id"));
        for (String setting : SETTINGS) {
            String value = request.param(setting);
            if (value != null && !value.isEmpty()) {
                row.addProperty(setting, "0".equals(value.trim()) ? 0 : 1);
            }
        }
        return settingsAnswer(row);
    }

    // ---------------------------------------------------------------- members

    /**
     * user_id, page_load, search_text, order_by -> Contact: the other members whose name,
     * company or designation holds the search text, 20 a page; order_by "nearby" keeps only
     * those of the user's own country.
     */
    static Object memberContactsList(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        JsonObject self = store.byId("users", me);
        if (self == null) {
            return Backend.error("No account found");
        }
        String text = request.param("search_text", "").trim().toLowerCase(Locale.ROOT);
        boolean nearby = "nearby".equals(request.param("order_by"));
        List<Object> members = new ArrayList<>();
        for (JsonObject user : store.rows("users")) {
            if (me.equals(Store.str(user, "id"))) {
                continue;
            }
            if (nearby && !FeedsRoutes.str(user, "country").equalsIgnoreCase(FeedsRoutes.str(self, "country"))) {
                continue;
            }
            String haystack = (FeedsRoutes.name(user) + " " + FeedsRoutes.str(user, "company") + " "
                    + FeedsRoutes.str(user, "designation")).toLowerCase(Locale.ROOT);
            if (text.isEmpty() || haystack.contains(text)) {
                members.add(contactData(store, user, me));
            }
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", page(members, request.param("page_load", "0")));
        return answer;
    }

    // ---------------------------------------------------------------- the own account

    /** user_id -> {error, status}: the account is gone (it can no longer log in). */
    static Object deleteAccount(Request request) {
        JsonObject user = request.store.byId("users", request.param("user_id"));
        if (user == null) {
            return Backend.error("No account found");
        }
        request.store.delete("users", Store.str(user, "id"));
        return Backend.ok("Account deleted");
    }

    /**
     * user_id, first_name, last_name, designation, bio, website, profile_pic -> EditProfileResponse:
     * stores them (a first name is required); the profile requests read them back.
     */
    static Object updateUserProfile(Request request) {
        JsonObject user = request.store.byId("users", request.param("user_id"));
        if (user == null) {
            return Backend.error("No account found");
        }
        String first = request.param("first_name", "").trim();
        if (first.isEmpty()) {
            return Backend.error("First name is required");
        }
        user.addProperty("first_name", first);
        user.addProperty("last_name", request.param("last_name", "").trim());
        user.addProperty("designation", request.param("designation", "").trim());
        user.addProperty("bio", request.param("bio", "").trim());
        user.addProperty("website", request.param("website", "").trim());
        // a new picture comes as Base64, as a sign-up's does, and is kept as a served file
        String picture = request.param("profile_pic", "");
        if (!picture.isEmpty()) {
            user.addProperty("profile_pic", FeedsRoutes.saveMedia(request.store,
                    new Upload("profile_pic", "profile.jpg", "image/jpeg", java.util.Base64.getMimeDecoder().decode(picture))));
        }
        return Backend.ok("Profile updated");
    }
}
