/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Feeds: the home feed, posts (write, edit, delete), likes, favourites, reports, comments, video
 * views, share points, and the award posts (person of the week, company of the month, inside
 * stories, educational videos) with their likes and comments.
 * <p>
 * Tables: "posts" (id, user_id, friend_id, status, feed_type "feeds"/"videoFeed", pictures [url],
 * videos [{video, videoThumbnail, videoId, download, videoType}], tag_ids [id], company_ids [id],
 * event_id, album_id, time in seconds); "post_likes", "post_favourites", "post_reports" and
 * "post_comments" (post_id, user_id, ...); "video_views" (video_id, post_id, user_id);
 * "share_points" (user_id, posted_user_id); "media" (uploaded files, served by the "media" route);
 * "ads"; "feed_companies" (company_id, time: a company shown in the feed); "awards" (id, kind "personWeek"/"companyMonth"/"storyFeed"/"educationFeed", user_id or
 * company_id, title, description, banner_image, video, time) with "award_likes",
 * "award_favourites" and "award_comments" (award_id, user_id, ...); "event_interests" (user_id,
 * event_id: a member interested in an event, a "location_tags" row, whose ad_id is its lead ad).
 */
public class FeedsRoutes {

    /** The size of a feed page. */
    static final int PAGE_SIZE = 20;
    /** Where uploaded files are served (the app reaches it through the backend setting). */
    static final String MEDIA_URL = "https://media.example/media?id=";

    public static void register(Backend backend) {
        backend.route("allFeedsApi", FeedsRoutes::allFeedsApi);
        backend.route("landingFeeds", FeedsRoutes::landingFeeds);
        backend.route("postStatus", FeedsRoutes::postStatus);
        backend.route("postDetails", FeedsRoutes::postDetails);
        backend.route("deletePost", FeedsRoutes::deletePost);
        backend.route("insertLike", FeedsRoutes::insertLike);
        backend.route("postLikes", FeedsRoutes::postLikes);
        backend.route("profileLikes", FeedsRoutes::profileLikes);
        backend.route("insertFavourite", FeedsRoutes::insertFavourite);
        backend.route("reportPost", FeedsRoutes::reportPost);
        backend.route("undoReportPost", FeedsRoutes::undoReportPost);
        backend.route("postComment", FeedsRoutes::postComment);
        backend.route("deleteComment", FeedsRoutes::deleteComment);
        backend.route("sendViewTheVideo", FeedsRoutes::sendViewTheVideo);
        backend.route("api/pointsSharePost", FeedsRoutes::pointsSharePost);
        backend.route("media", FeedsRoutes::media);
        backend.route("uploadVideoToServerNew", FeedsRoutes::uploadVideoToServerNew);
        backend.route("search", FeedsRoutes::search);
        backend.route("getAllLocationTags", FeedsRoutes::getAllLocationTags);
        backend.route("companyTagging", FeedsRoutes::companyTagging);
        backend.route("eventInterest", FeedsRoutes::eventInterest);
        AwardRoutes.register(backend);
    }

    // ---------------------------------------------------------------- the feed

    /** user_id, page_load (offset) -> Feed: posts, awards and ads, newest first, 20 a page. */
    static Object allFeedsApi(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject post : store.rows("posts")) {
            entries.add(feedItem(store, post, me));
        }
        for (JsonObject award : store.rows("awards")) {
            String kind = Store.str(award, "kind");
            if ("personWeek".equals(kind) || "storyFeed".equals(kind) || "educationFeed".equals(kind)) {
                entries.add(AwardRoutes.awardItem(store, award, me));
            }
        }
        for (JsonObject ad : store.rows("ads")) {
            // An event's lead ad opens from the event only.
            if (find(store.rows("location_tags"), "ad_id", Store.str(ad, "id")) == null) {
                entries.add(adItem(store, ad, me));
            }
        }
        for (JsonObject featured : store.rows("feed_companies")) {
            entries.add(companyItem(store, featured));
        }
        entries.add(strip(store, "personWeekList", "personWeek"));
        entries.add(strip(store, "companyMonthList", "companyMonth"));
        entries.removeIf(e -> e == null);
        entries.sort(Comparator.comparingLong((JsonObject e) -> parseLong(Store.str(e, "timeStamp"))).reversed());
        return page(entries, request.param("page_load", "0"));
    }

    /**
     * The strip of every award of kind (its cards in "data"), timed as its newest award; null
     * when there is none.
     */
    static JsonObject strip(Store store, String feedType, String kind) {
        JsonArray data = new JsonArray();
        long newest = 0;
        for (JsonObject award : store.rows("awards")) {
            if (kind.equals(Store.str(award, "kind"))) {
                data.add(AwardRoutes.datum(store, award));
                newest = Math.max(newest, parseLong(Store.str(award, "time")));
            }
        }
        if (data.size() == 0) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("feedType", feedType);
        item.addProperty("postId", feedType);
        item.addProperty("timeStamp", String.valueOf(newest));
        item.add("data", data);
        return item;
    }

    private static Map<String, Object> page(List<JsonObject> entries, String pageLoad) {
        int from = (int) Math.min(entries.size(), Math.max(0, parseLong(pageLoad)));
        int to = Math.min(entries.size(), from + PAGE_SIZE);
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", new ArrayList<>(entries.subList(from, to)));
        return answer;
    }

    /** A post as the app's Feed.FeedItem, as seen by the user me. */
    static JsonObject feedItem(Store store, JsonObject post, String me) {
        String postId = Store.str(post, "id");
        JsonObject author = store.byId("users", Store.str(post, "user_id"));
        JsonObject item = new JsonObject();
        item.addProperty("postId", postId);
        item.addProperty("feedType", str(post, "feed_type").isEmpty() ? "feeds" : str(post, "feed_type"));
        item.addProperty("postType", str(post, "friend_id").isEmpty() ? "userPost" : "friendPost");
        addAuthor(item, author);
        item.addProperty("postedUserId", Store.str(post, "user_id"));
        JsonObject friend = store.byId("users", Store.str(post, "friend_id"));
        if (friend != null) {
            item.addProperty("postedFriendId", Store.str(friend, "id"));
            item.addProperty("postedFriendName", name(friend));
        }
        item.addProperty("status", str(post, "status"));
        item.addProperty("timeStamp", str(post, "time"));
        item.addProperty("albumId", str(post, "album_id"));

        JsonArray pictures = new JsonArray();
        for (JsonElement url : array(post, "pictures")) {
            JsonObject picture = new JsonObject();
            picture.addProperty("images", url.getAsString());
            picture.addProperty("postid", postId);
            pictures.add(picture);
        }
        item.add("pictureUrl", pictures);
        JsonArray videos = new JsonArray();
        for (JsonElement v : array(post, "videos")) {
            JsonObject video = v.getAsJsonObject().deepCopy();
            video.addProperty("postId", postId);
            videos.add(video);
        }
        item.add("videoUrl", videos);
        if (videos.size() > 0) {
            JsonObject first = videos.get(0).getAsJsonObject();
            item.addProperty("videoId", Store.str(first, "videoId"));
            item.addProperty("videoLink", Store.str(first, "video"));
            item.addProperty("videoThumbnail", Store.str(first, "videoThumbnail"));
            item.addProperty("downloadVideoUrl", Store.str(first, "download"));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement id : array(post, "tag_ids")) {
            JsonObject user = store.byId("users", id.getAsString());
            if (user != null) {
                JsonObject tag = new JsonObject();
                tag.addProperty("taggedId", id.getAsString());
                tag.addProperty("taggedUserName", name(user));
                tags.add(tag);
            }
        }
        item.add("tagList", tags);
        JsonArray companies = new JsonArray();
        for (JsonElement id : array(post, "company_ids")) {
            JsonObject company = store.byId("companies", id.getAsString());
            if (company != null) {
                JsonObject tag = new JsonObject();
                tag.addProperty("companyTagids", id.getAsString());
                tag.addProperty("companyTagName", Store.str(company, "name"));
                companies.add(tag);
            }
        }
        item.add("companyList", companies);
        JsonObject event = store.byId("location_tags", Store.str(post, "event_id"));
        if (event != null) {
            item.addProperty("adId", Store.str(event, "ad_id"));
            item.addProperty("eventName", Store.str(event, "name"));
        }

        List<JsonObject> likes = store.findAll("post_likes", "post_id", postId);
        boolean liked = has(likes, "user_id", me);
        item.addProperty("likeCount", likes.size());
        item.addProperty("likeStatus", liked);
        item.addProperty("likedByText", likedByText(liked, likes.size()));
        item.addProperty("commentCount", store.findAll("post_comments", "post_id", postId).size());
        int views = 0;
        for (JsonElement v : array(post, "videos")) {
            views += store.findAll("video_views", "video_id", Store.str(v.getAsJsonObject(), "videoId")).size();
        }
        item.addProperty("viewsCount", views);
        item.addProperty("postFavourited", has(store.findAll("post_favourites", "post_id", postId), "user_id", me));
        addReport(item, store.findAll("post_reports", "post_id", postId), me);
        return item;
    }

    /** The author's fields of a feed item. */
    static void addAuthor(JsonObject item, JsonObject author) {
        if (author == null) {
            return;
        }
        item.addProperty("postedUserName", name(author));
        item.addProperty("postedUserDesignation", str(author, "designation"));
        item.addProperty("userCompany", str(author, "company"));
        item.addProperty("companyId", str(author, "company_id"));
        item.addProperty("profilePic", str(author, "profile_pic"));
        item.addProperty("moderator", author.has("moderator") ? author.get("moderator").getAsInt() : 0);
    }

    /** reported, reportId and reportedUserId of an item: the viewer's own report first. */
    static void addReport(JsonObject item, List<JsonObject> reports, String me) {
        JsonObject report = null;
        for (JsonObject r : reports) {
            if (report == null || me.equals(Store.str(r, "user_id"))) {
                report = r;
            }
        }
        item.addProperty("reported", report != null);
        if (report != null) {
            item.addProperty("reportId", Store.str(report, "id"));
            item.addProperty("reportedUserId", Store.str(report, "user_id"));
        }
    }

    /**
     * A company shown in the feed ("company"; a "feed_companies" row: company_id, time): its name,
     * logo and country, with its newest product.
     */
    static JsonObject companyItem(Store store, JsonObject featured) {
        JsonObject company = store.byId("companies", Store.str(featured, "company_id"));
        if (company == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("feedType", "company");
        item.addProperty("postId", "company" + Store.str(featured, "id"));
        item.addProperty("companyId", Store.str(company, "id"));
        item.addProperty("companyName", Store.str(company, "name"));
        item.addProperty("companyImage", str(company, "logo"));
        item.addProperty("address", str(company, "country"));
        item.addProperty("timeStamp", str(featured, "time"));
        JsonObject newest = null;
        for (JsonObject product : store.findAll("products", "company_id", Store.str(company, "id"))) {
            if (newest == null || parseLong(Store.str(product, "time")) > parseLong(Store.str(newest, "time"))) {
                newest = product;
            }
        }
        if (newest != null) {
            item.addProperty("title", str(newest, "product"));
            item.addProperty("subHeading", str(newest, "isri_code"));
            JsonArray media = array(newest, "media");
            item.addProperty("thumbnail", media.size() > 0 ? Store.str(media.get(0).getAsJsonObject(), "photo") : "");
        }
        return item;
    }

    /** An ad as a feed item ("ads"). */
    static JsonObject adItem(Store store, JsonObject ad, String me) {
        JsonObject item = new JsonObject();
        String adId = Store.str(ad, "id");
        item.addProperty("feedType", "ads");
        item.addProperty("adId", adId);
        item.addProperty("postId", "ad" + adId);
        JsonObject company = store.byId("companies", Store.str(ad, "company_id"));
        item.addProperty("companyId", Store.str(ad, "company_id"));
        item.addProperty("companyName", company != null ? Store.str(company, "name") : "");
        item.addProperty("sponserBy", company != null ? Store.str(company, "name") : str(ad, "sponsor"));
        item.addProperty("sponserLogo", company != null ? str(company, "logo") : "");
        item.addProperty("title", str(ad, "title"));
        item.addProperty("briefDescription", str(ad, "brief"));
        item.addProperty("description", str(ad, "description"));
        item.addProperty("visitMoreLink", str(ad, "visit_link"));
        item.addProperty("timeStamp", str(ad, "time"));
        JsonArray pictures = new JsonArray();
        for (JsonElement url : array(ad, "pictures")) {
            JsonObject picture = new JsonObject();
            picture.addProperty("images", url.getAsString());
            pictures.add(picture);
        }
        item.add("pictureUrl", pictures);
        return item;
    }

    /**
     * user_id -> LandingFeeds: the users whom the user follows ("userOnline" strip, with their
     * "online" flag), the posts written at an event ("feeds" strip of "eventPost" items) and the
     * shortcuts.
     */
    static Object landingFeeds(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        List<Object> data = new ArrayList<>();
        List<Object> friends = new ArrayList<>();
        for (JsonObject follow : store.findAll("follows", "user_id", me)) {
            JsonObject user = store.byId("users", Store.str(follow, "friend_id"));
            if (user != null) {
                Map<String, Object> friend = new LinkedHashMap<>();
                friend.put("userid", Store.str(user, "id"));
                friend.put("name", name(user));
                friend.put("profilePic", str(user, "profile_pic"));
                friend.put("moderator", user.has("moderator") ? user.get("moderator").getAsInt() : 0);
                friend.put("rank", user.has("rank") ? user.get("rank").getAsInt() : 0);
                friend.put("newJoined", false);
                friend.put("online", user.has("online") && user.get("online").getAsBoolean());
                friends.add(friend);
            }
        }
        if (!friends.isEmpty()) {
            Map<String, Object> online = new LinkedHashMap<>();
            online.put("feedType", "userOnline");
            online.put("activeFriendsData", friends);
            data.add(online);
        }
        // The posts written at an event, newest first, with the user's interest in the event.
        List<JsonObject> eventPosts = new ArrayList<>();
        for (JsonObject post : store.rows("posts")) {
            JsonObject event = store.byId("location_tags", Store.str(post, "event_id"));
            if (event != null) {
                JsonObject item = feedItem(store, post, me);
                item.addProperty("postType", "eventPost");
                item.addProperty("eventId", Store.str(event, "id"));
                item.addProperty("eventName", str(event, "name"));
                item.addProperty("eventDetail", str(event, "detail"));
                item.addProperty("eventPicture", str(event, "picture"));
                String[] date = str(event, "start_date").split("-");
                item.addProperty("startDate", date.length == 3 ? date[2] + "/" + date[1] + "/" + date[0] : "");
                item.addProperty("interested", find(store.findAll("event_interests", "user_id", me), "event_id", Store.str(event, "id")) != null);
                eventPosts.add(item);
            }
        }
        if (!eventPosts.isEmpty()) {
            eventPosts.sort(Comparator.comparingLong((JsonObject p) -> parseLong(Store.str(p, "timeStamp"))).reversed());
            Map<String, Object> feeds = new LinkedHashMap<>();
            feeds.put("feedType", "feeds");
            feeds.put("dataFeeds", eventPosts);
            data.add(feeds);
        }
        List<Object> shortcuts = new ArrayList<>();
        for (String name : new String[]{"prices", "discover", "companies", "members"}) {
            Map<String, Object> shortcut = new LinkedHashMap<>();
            shortcut.put("itemName", name);
            shortcuts.add(shortcut);
        }
        Map<String, Object> shortcut = new LinkedHashMap<>();
        shortcut.put("feedType", "shortcut");
        shortcut.put("dataMenuShortcut", shortcuts);
        data.add(shortcut);
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", data);
        return answer;
    }

    /** user_id, event_id, interest (1 interested, 0 not), api_key -> EventInterest. */
    static Object eventInterest(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String eventId = request.param("event_id", "");
        if (store.byId("users", userId) == null || store.byId("location_tags", eventId) == null) {
            return Backend.error("Event not found");
        }
        JsonObject interest = find(store.findAll("event_interests", "user_id", userId), "event_id", eventId);
        if ("1".equals(request.param("interest")) && interest == null) {
            interest = new JsonObject();
            interest.addProperty("user_id", userId);
            interest.addProperty("event_id", eventId);
            store.insert("event_interests", interest);
        } else if (!"1".equals(request.param("interest")) && interest != null) {
            store.delete("event_interests", Store.str(interest, "id"));
        }
        return Backend.ok("1".equals(request.param("interest")) ? "Interested" : "Not interested");
    }

    // ---------------------------------------------------------------- posts

    /**
     * Multipart: user_id, post_id ("" for a new post), status, friend_id, tag_ids, company_ids,
     * event_id (the event's ad id); files "images[]", "video", "video_thumbnail" -> Post. A new post needs text or a
     * file; an edit is the author's only and replaces text and tags, adding any new files.
     */
    static Object postStatus(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        if (store.byId("users", userId) == null) {
            return Backend.error("Please log in again");
        }
        String status = request.param("status", "").trim();
        String postId = request.param("post_id", "");
        JsonObject post;
        if (!postId.isEmpty()) {
            post = store.byId("posts", postId);
            if (post == null) {
                return Backend.error("Post not found");
            }
            if (!userId.equals(Store.str(post, "user_id"))) {
                return Backend.error("You can edit only your own posts");
            }
        } else {
            if (status.isEmpty() && request.files().isEmpty()) {
                return Backend.error("Write something or add a photo or video");
            }
            post = new JsonObject();
            post.addProperty("user_id", userId);
            post.addProperty("friend_id", request.param("friend_id", ""));
            post.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            post.add("pictures", new JsonArray());
            post.add("videos", new JsonArray());
            store.insert("posts", post);
            post.addProperty("album_id", "album" + Store.str(post, "id"));
        }
        post.addProperty("status", status);
        post.add("tag_ids", ids(request.param("tag_ids", "")));
        post.add("company_ids", ids(request.param("company_ids", "")));
        // The app sends the event's ad id (its "adId") as event_id.
        JsonObject event = find(store.rows("location_tags"), "ad_id", request.param("event_id", ""));
        post.addProperty("event_id", event != null ? Store.str(event, "id") : "");
        for (Upload upload : request.files("images[]")) {
            post.getAsJsonArray("pictures").add(saveMedia(store, upload));
        }
        List<Upload> videoFiles = request.files("video");
        if (!videoFiles.isEmpty()) {
            List<Upload> thumbnails = request.files("video_thumbnail");
            JsonObject video = new JsonObject();
            String url = saveMedia(store, videoFiles.get(0));
            video.addProperty("video", url);
            video.addProperty("download", url);
            video.addProperty("videoId", "v" + Store.str(post, "id") + "_" + post.getAsJsonArray("videos").size());
            video.addProperty("videoThumbnail", thumbnails.isEmpty() ? "" : saveMedia(store, thumbnails.get(0)));
            video.addProperty("videoType", "portrait");
            post.getAsJsonArray("videos").add(video);
        }
        post.addProperty("feed_type", post.getAsJsonArray("videos").size() > 0 ? "videoFeed" : "feeds");
        Map<String, Object> answer = Backend.ok(postId.isEmpty() ? "Posted successfully" : "Post updated");
        answer.put("postId", Store.str(post, "id"));
        return answer;
    }

    /** user_id, post_id -> SingleAwardCompanyPostDetails: the post and its comments. */
    static Object postDetails(Request request) {
        Store store = request.store;
        JsonObject post = store.byId("posts", request.param("post_id"));
        if (post == null) {
            return Backend.error("This post is not available");
        }
        String me = request.param("user_id", "");
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("feeds_data", feedItem(store, post, me));
        answer.put("comment_data", comments(store, "post_comments", "post_id", Store.str(post, "id"), me));
        return answer;
    }

    /** user_id, post_id -> DeletePost: the author (or a moderator) deletes the post. */
    static Object deletePost(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        JsonObject post = store.byId("posts", request.param("post_id"));
        if (post == null) {
            return Backend.error("Post not found");
        }
        if (!userId.equals(Store.str(post, "user_id")) && !isModerator(store, userId)) {
            return Backend.error("You can delete only your own posts");
        }
        String postId = Store.str(post, "id");
        store.delete("posts", postId);
        for (String table : new String[]{"post_likes", "post_favourites", "post_reports", "post_comments"}) {
            for (JsonObject row : store.findAll(table, "post_id", postId)) {
                store.delete(table, Store.str(row, "id"));
            }
        }
        return Backend.ok("Post deleted");
    }

    /** user_id, post_id -> LikedData: toggles the user's like of the post. */
    static Object insertLike(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String postId = request.param("post_id", "");
        if (store.byId("posts", postId) == null || store.byId("users", userId) == null) {
            return Backend.error("Post not found");
        }
        JsonObject like = find(store.findAll("post_likes", "post_id", postId), "user_id", userId);
        if (like != null) {
            store.delete("post_likes", Store.str(like, "id"));
        } else {
            like = new JsonObject();
            like.addProperty("post_id", postId);
            like.addProperty("user_id", userId);
            store.insert("post_likes", like);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("postId", postId);
        data.put("likeCount", String.valueOf(store.findAll("post_likes", "post_id", postId).size()));
        data.put("likeStatus", find(store.findAll("post_likes", "post_id", postId), "user_id", userId) != null);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("insertLikeData", data);
        return answer;
    }

    /** post_id -> LikeViewBean: who liked the post. */
    static Object postLikes(Request request) {
        List<Object> users = new ArrayList<>();
        for (JsonObject like : request.store.findAll("post_likes", "post_id", request.param("post_id"))) {
            JsonObject user = request.store.byId("users", Store.str(like, "user_id"));
            if (user != null) {
                users.add(likeData(user));
            }
        }
        return likeViewBean(users);
    }

    /** friend_id -> LikeViewBean: who liked the user's profile ("profile_likes": user_id likes friend_id). */
    static Object profileLikes(Request request) {
        List<Object> users = new ArrayList<>();
        for (JsonObject like : request.store.findAll("profile_likes", "friend_id", request.param("friend_id"))) {
            JsonObject user = request.store.byId("users", Store.str(like, "user_id"));
            if (user != null) {
                users.add(likeData(user));
            }
        }
        return likeViewBean(users);
    }

    static Map<String, Object> likeViewBean(List<Object> users) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", users);
        return answer;
    }

    /** A user as LikeViewBean.LikeData. */
    static Map<String, Object> likeData(JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", Store.str(user, "id"));
        data.put("name", name(user));
        data.put("profilePic", str(user, "profile_pic"));
        data.put("designation", str(user, "designation"));
        data.put("userCompany", str(user, "company"));
        data.put("country", str(user, "country"));
        data.put("rank", "NoRank");
        data.put("moderator", user.has("moderator") ? user.get("moderator").getAsInt() : 0);
        data.put("newJoined", false);
        return data;
    }

    /** user_id, post_id -> Favourite: toggles the post in the user's favourites. */
    static Object insertFavourite(Request request) {
        return toggle(request.store, "post_favourites", "post_id", request.param("post_id", ""), request.param("user_id", ""));
    }

    /** Adds (user, item) to table, or removes it when it is there; the error form for no user. */
    static Object toggle(Store store, String table, String itemField, String itemId, String userId) {
        if (store.byId("users", userId) == null || itemId.isEmpty()) {
            return Backend.error("Not found");
        }
        JsonObject row = find(store.findAll(table, itemField, itemId), "user_id", userId);
        if (row != null) {
            store.delete(table, Store.str(row, "id"));
            return Backend.ok("Removed from favourites");
        }
        row = new JsonObject();
        row.addProperty(itemField, itemId);
        row.addProperty("user_id", userId);
        store.insert(table, row);
        return Backend.ok("Added to favourites");
    }

    /** user_id, post_id, report_text -> Report with its reportId; once per user and post. */
    static Object reportPost(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String postId = request.param("post_id", "");
        if (store.byId("users", userId) == null) {
            return Backend.error("Please log in again");
        }
        JsonObject report = find(store.findAll("post_reports", "post_id", postId), "user_id", userId);
        if (report == null) {
            report = new JsonObject();
            report.addProperty("post_id", postId);
            report.addProperty("user_id", userId);
            report.addProperty("posted_user_id", request.param("posted_user_id", ""));
            report.addProperty("text", request.param("report_text", ""));
            report.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("post_reports", report);
        }
        Map<String, Object> answer = Backend.ok("Post reported");
        answer.put("reportId", Store.str(report, "id"));
        return answer;
    }

    /** report_id (or user_id with post_id) -> Report: the report is taken back. */
    static Object undoReportPost(Request request) {
        Store store = request.store;
        JsonObject report = store.byId("post_reports", request.param("report_id"));
        if (report == null) {
            report = find(store.findAll("post_reports", "post_id", request.param("post_id", "")), "user_id", request.param("user_id", ""));
        }
        if (report == null) {
            return Backend.error("Report not found");
        }
        store.delete("post_reports", Store.str(report, "id"));
        return Backend.ok("Post un reported");
    }

    /**
     * user_id, post_id, comment_id ("" for a new one), comment_text -> Comment with all the
     * post's comments. Only the comment's author edits it.
     */
    static Object postComment(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String postId = request.param("post_id", "");
        String text = request.param("comment_text", "").trim();
        if (store.byId("users", userId) == null || store.byId("posts", postId) == null) {
            return Backend.error("Post not found");
        }
        if (text.isEmpty()) {
            return Backend.error("Write a comment");
        }
        String commentId = request.param("comment_id", "");
        if (commentId.isEmpty()) {
            JsonObject comment = new JsonObject();
            comment.addProperty("post_id", postId);
            comment.addProperty("user_id", userId);
            comment.addProperty("text", text);
            comment.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("post_comments", comment);
        } else {
            JsonObject comment = store.byId("post_comments", commentId);
            if (comment == null || !userId.equals(Store.str(comment, "user_id"))) {
                return Backend.error("You can edit only your own comments");
            }
            comment.addProperty("text", text);
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", comments(store, "post_comments", "post_id", postId, userId));
        return answer;
    }

    /** user_id, comment_id -> Example: its author or the post's author deletes a comment. */
    static Object deleteComment(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        JsonObject comment = store.byId("post_comments", request.param("comment_id"));
        if (comment == null) {
            return Backend.error("Comment not found");
        }
        JsonObject post = store.byId("posts", Store.str(comment, "post_id"));
        boolean postAuthor = post != null && userId.equals(Store.str(post, "user_id"));
        if (!userId.equals(Store.str(comment, "user_id")) && !postAuthor && !isModerator(store, userId)) {
            return Backend.error("You can delete only your own comments");
        }
        store.delete("post_comments", Store.str(comment, "id"));
        return Backend.ok("Comment deleted");
    }

    /** The comments of an item (rows of table whose field is id), oldest first, as CommentData. */
    static List<Object> comments(Store store, String table, String field, String id, String me) {
        List<Object> list = new ArrayList<>();
        for (JsonObject row : store.findAll(table, field, id)) {
            JsonObject user = store.byId("users", Store.str(row, "user_id"));
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("commentId", Store.str(row, "id"));
            comment.put("postId", id);
            comment.put("userId", Store.str(row, "user_id"));
            comment.put("name", user != null ? name(user) : "");
            comment.put("profilePic", user != null ? str(user, "profile_pic") : "");
            comment.put("commentText", str(row, "text"));
            comment.put("timeStamp", str(row, "time"));
            comment.put("commentReport", false);
            comment.put("userLike", 0);
            comment.put("userDisliked", 0);
            comment.put("isLike", 0);
            comment.put("isDislike", 0);
            list.add(comment);
        }
        return list;
    }

    /** user_id, video_id, post_id -> Seen: counts one view per user, not the poster's own. */
    static Object sendViewTheVideo(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String videoId = request.param("video_id", "");
        String postId = request.param("post_id", "");
        JsonObject post = store.byId("posts", postId);
        if (videoId.isEmpty() || store.byId("users", userId) == null) {
            return Backend.error("Not found");
        }
        if (post != null && userId.equals(Store.str(post, "user_id"))) {
            return Backend.ok("Own video");
        }
        if (find(store.findAll("video_views", "video_id", videoId), "user_id", userId) == null) {
            JsonObject view = new JsonObject();
            view.addProperty("video_id", videoId);
            view.addProperty("post_id", postId);
            view.addProperty("user_id", userId);
            view.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("video_views", view);
        }
        return Backend.ok("Viewed");
    }

    /** userId, postedUserId: a share earns the post's author a point (not for sharing one's own). */
    static Object pointsSharePost(Request request) {
        Store store = request.store;
        String userId = request.param("userId", "");
        String postedUserId = request.param("postedUserId", "");
        if (store.byId("users", userId) == null || store.byId("users", postedUserId) == null) {
            return Backend.error("User not found");
        }
        if (userId.equals(postedUserId)) {
            return Backend.ok("No points for sharing your own post.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("posted_user_id", postedUserId);
        store.insert("share_points", row);
        return Backend.ok("Point added succesfully.");
    }

    /** Multipart user_id, a video file -> Post: the video is kept (PhotoVideoUploadActivity). */
    static Object uploadVideoToServerNew(Request request) {
        if (request.store.byId("users", request.param("user_id", "")) == null || request.files().isEmpty()) {
            return Backend.error("No video");
        }
        String url = saveMedia(request.store, request.files().get(0));
        Map<String, Object> answer = Backend.ok("Video uploaded");
        answer.put("url", url);
        return answer;
    }

    /** id -> the bytes of an uploaded file. */
    static Object media(Request request) {
        JsonObject row = request.store.byId("media", request.param("id"));
        if (row == null) {
            return Reply.json(404, Backend.error("Not found"));
        }
        return Reply.bytes(str(row, "type").isEmpty() ? "application/octet-stream" : str(row, "type"),
                Base64.getDecoder().decode(str(row, "data")));
    }

    /** Keeps an uploaded file; returns its URL. */
    static String saveMedia(Store store, Upload upload) {
        JsonObject row = new JsonObject();
        row.addProperty("name", upload.fileName);
        row.addProperty("type", upload.contentType == null ? "" : upload.contentType);
        row.addProperty("data", Base64.getEncoder().encodeToString(upload.content));
        store.insert("media", row);
        return MEDIA_URL + Store.str(row, "id");
    }

    // ---------------------------------------------------------------- tags of a post

    /** user_id, query_text -> Search: the other users whose name contains the text (tagging). */
    static Object search(Request request) {
        String me = request.param("user_id", "");
        String query = request.param("query_text", "").trim().toLowerCase();
        List<Object> users = new ArrayList<>();
        for (JsonObject user : request.store.rows("users")) {
            if (!me.equals(Store.str(user, "id")) && !query.isEmpty() && name(user).toLowerCase().contains(query)) {
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("id", Store.str(user, "id"));
                found.put("name", name(user));
                found.put("profilePic", str(user, "profile_pic"));
                found.put("colorCode", "");
                users.add(found);
            }
        }
        Map<String, Object> searchData = new LinkedHashMap<>();
        searchData.put("user", users);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("searchData", searchData);
        return answer;
    }

    /** -> LocationTag: the events ("location_tags") a post can be tagged at. */
    static Object getAllLocationTags(Request request) {
        List<Object> events = new ArrayList<>();
        for (JsonObject event : request.store.rows("location_tags")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("adId", Store.str(event, "ad_id"));
            data.put("eventId", Store.str(event, "id"));
            data.put("eventName", str(event, "name"));
            data.put("eventDetail", str(event, "detail"));
            data.put("eventLocation", str(event, "location"));
            data.put("eventPicture", str(event, "picture"));
            data.put("startDate", str(event, "start_date"));
            data.put("endDate", str(event, "end_date"));
            events.add(data);
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("eventData", events);
        return answer;
    }

    /** -> Markers: the companies a post (or a price report) can be tagged with. */
    static Object companyTagging(Request request) {
        List<Object> companies = new ArrayList<>();
        for (JsonObject company : request.store.rows("companies")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", Store.str(company, "id"));
            data.put("name", str(company, "name"));
            data.put("image", str(company, "logo"));
            data.put("companyType", str(company, "industry"));
            data.put("country", str(company, "country"));
            data.put("verified", str(company, "verified").isEmpty() ? "0" : str(company, "verified"));
            data.put("isNew", "0");
            companies.add(data);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", 0);
        answer.put("data", companies);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    static String likedByText(boolean liked, int count) {
        if (count == 0) {
            return "";
        }
        if (liked) {
            return count == 1 ? "Liked by you" : "Liked by you and " + (count - 1) + " others";
        }
        return "Liked by " + count + " others";
    }

    static boolean isModerator(Store store, String userId) {
        JsonObject user = store.byId("users", userId);
        return user != null && user.has("moderator") && user.get("moderator").getAsInt() == 1;
    }

    static String name(JsonObject user) {
        return (str(user, "first_name") + " " + str(user, "last_name")).trim();
    }

    /** The field as a string, "" when missing. */
    static String str(JsonObject row, String field) {
        String value = Store.str(row, field);
        return value == null ? "" : value;
    }

    static JsonArray array(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static JsonArray ids(String commaSeparated) {
        JsonArray ids = new JsonArray();
        for (String id : commaSeparated.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static boolean has(List<JsonObject> rows, String field, String value) {
        return find(rows, field, value) != null;
    }

    static JsonObject find(List<JsonObject> rows, String field, String value) {
        for (JsonObject row : rows) {
            if (value != null && value.equals(Store.str(row, field))) {
                return row;
            }
        }
        return null;
    }

    static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
