/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The award posts of the feed (CompanyPersonDetailedPostActivity): person of the week (powId),
 * company of the month (cmId / company_id), inside stories (story_id) and educational videos
 * (edu_id), all rows of "awards" (id, kind, user_id or company_id, title, sub_title,
 * description, banner_image, pictures, video, video_thumbnail, time). Likes, favourites,
 * comments and comment likes are "award_likes", "award_favourites", "award_comments" and
 * "award_comment_likes"; video views of a story or educational video are "video_views" with
 * the award's "videoId".
 */
public class AwardRoutes {

    public static void register(Backend backend) {
        backend.route("awardPersonPostDetails", r -> details(r, "personWeek", "pow_id"));
        backend.route("getCompanyOfMonthDetails", r -> details(r, "companyMonth", "company_id"));
        backend.route("getInsideStory", r -> details(r, "storyFeed", "story_id"));
        backend.route("getDetailEducationVideo", r -> details(r, "educationFeed", "edu_id"));
        backend.route("insertLikeAwardPerson", r -> like(r, "personWeek", "pow_id"));
        backend.route("insertLikeAwardCompany", r -> like(r, "companyMonth", "cm_id"));
        backend.route("likeCompanyOfMonth", r -> like(r, "companyMonth", "company_id"));
        backend.route("msStoryDoLike", r -> like(r, "storyFeed", "story_id"));
        backend.route("msEduDoLike", r -> like(r, "educationFeed", "edu_id"));
        backend.route("insertFavouritePersonWeek", r -> favourite(r, "personWeek", "pow_id"));
        backend.route("insertFavouriteCompanyMonth", r -> favourite(r, "companyMonth", "cm_id"));
        backend.route("loadLikeAwardPersonDetails", r -> likes(r, "personWeek", "pow_id"));
        backend.route("getLikedUsersCompnayOfMonth", r -> likes(r, "companyMonth", "cm_id"));
        backend.route("getStoryLikes", r -> likes(r, "storyFeed", "story_id"));
        backend.route("getEducationalLikes", r -> likes(r, "educationFeed", "edu_id"));
        backend.route("postCommentAwardPerson", r -> comment(r, "personWeek", "pow_id"));
        backend.route("postCommentForCompanyOfMonth", r -> comment(r, "companyMonth", "company_id"));
        backend.route("msPostStoryComment", r -> comment(r, "storyFeed", "story_id"));
        backend.route("msPostEduComment", r -> comment(r, "educationFeed", "edu_id"));
        backend.route("deleteCommentAwardPerson", AwardRoutes::deleteComment);
        backend.route("deleteCommentCompanyOfTheMonth", AwardRoutes::deleteComment);
        backend.route("msDeleteInsideComment", AwardRoutes::deleteComment);
        backend.route("msDeleteEduComment", AwardRoutes::deleteComment);
        for (String path : new String[]{"doLikeForCommentPOW", "doLikeForCompanyOfMonthComment", "doLikeForEduComment", "doLikeForStoryComment"}) {
            backend.route(path, r -> commentLike(r, "like"));
        }
        for (String path : new String[]{"doDisLikeForCommentPOW", "doDisLikeForCompanyOfMonthComment", "doDisLikeForEduComment", "doDisLikeForStoryComment"}) {
            backend.route(path, r -> commentLike(r, "dislike"));
        }
        backend.route("doReportComment", AwardRoutes::reportComment);
        backend.route("loadVideoViewerDetails", AwardRoutes::videoViewers);
        backend.route("msVideoViewersList", AwardRoutes::videoViewers);
        backend.route("getSpecificMedia", AwardRoutes::specificMedia);
    }

    /** The award of kind whose id is the request's idParam, or null. */
    private static JsonObject award(Request request, String kind, String idParam) {
        JsonObject award = request.store.byId("awards", request.param(idParam));
        return award != null && kind.equals(Store.str(award, "kind")) ? award : null;
    }

    /** An award as the app's Feed.FeedItem, seen by the user me. */
    static JsonObject awardItem(Store store, JsonObject award, String me) {
        String id = Store.str(award, "id");
        String kind = Store.str(award, "kind");
        JsonObject item = new JsonObject();
        item.addProperty("feedType", kind);
        item.addProperty("postId", "award" + id);
        if ("personWeek".equals(kind)) {
            item.addProperty("powId", id);
        } else if ("companyMonth".equals(kind)) {
            item.addProperty("cmId", id);
        } else if ("storyFeed".equals(kind)) {
            item.addProperty("storyId", id);
        } else if ("educationFeed".equals(kind)) {
            item.addProperty("educationId", id);
        }
        JsonObject user = store.byId("users", Store.str(award, "user_id"));
        FeedsRoutes.addAuthor(item, user);
        item.addProperty("postedUserId", FeedsRoutes.str(award, "user_id"));
        JsonObject company = store.byId("companies", Store.str(award, "company_id"));
        if (company != null) {
            item.addProperty("companyId", Store.str(company, "id"));
            item.addProperty("companyName", Store.str(company, "name"));
            item.addProperty("companyImage", FeedsRoutes.str(company, "logo"));
        }
        String title = FeedsRoutes.str(award, "title");
        item.addProperty("title", title);
        item.addProperty("bannerTitle", title);
        item.addProperty("postTitle", title);
        item.addProperty("postSubTitle", FeedsRoutes.str(award, "sub_title"));
        item.addProperty("description", FeedsRoutes.str(award, "description"));
        item.addProperty("status", FeedsRoutes.str(award, "description"));
        item.addProperty("bannerImage", FeedsRoutes.str(award, "banner_image"));
        item.addProperty("bannerBig", FeedsRoutes.str(award, "banner_image"));
        item.addProperty("thumbnail", FeedsRoutes.str(award, "video_thumbnail").isEmpty()
                ? FeedsRoutes.str(award, "banner_image") : FeedsRoutes.str(award, "video_thumbnail"));
        item.addProperty("timeStamp", FeedsRoutes.str(award, "time"));
        item.addProperty("timestamp", FeedsRoutes.str(award, "time"));
        JsonArray pictures = new JsonArray();
        for (JsonElement url : FeedsRoutes.array(award, "pictures")) {
            JsonObject picture = new JsonObject();
            picture.addProperty("images", url.getAsString());
            pictures.add(picture);
        }
        item.add("pictureUrl", pictures);
        if (!FeedsRoutes.str(award, "video").isEmpty()) {
            item.addProperty("videoLink", FeedsRoutes.str(award, "video"));
            item.addProperty("videoId", "award" + id);
            item.addProperty("downloadVideoUrl", FeedsRoutes.str(award, "video"));
            item.addProperty("viewsCount", store.findAll("video_views", "video_id", "award" + id).size());
        } else {
            item.addProperty("viewsCount", 0);
        }
        List<JsonObject> likes = store.findAll("award_likes", "award_id", id);
        boolean liked = FeedsRoutes.has(likes, "user_id", me);
        item.addProperty("likeCount", likes.size());
        item.addProperty("likeStatus", liked);
        item.addProperty("likedByText", FeedsRoutes.likedByText(liked, likes.size()));
        item.addProperty("commentCount", store.findAll("award_comments", "award_id", id).size());
        item.addProperty("postFavourited", FeedsRoutes.has(store.findAll("award_favourites", "award_id", id), "user_id", me));
        item.addProperty("reported", false);
        return item;
    }

    /** -> SingleAwardCompanyPostDetails: the award and its comments. */
    static Object details(Request request, String kind, String idParam) {
        JsonObject award = award(request, kind, idParam);
        if (award == null) {
            return Backend.error("This post is not available");
        }
        String me = request.param("user_id", "");
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("feeds_data", awardItem(request.store, award, me));
        answer.put("comment_data", FeedsRoutes.comments(request.store, "award_comments", "award_id", Store.str(award, "id"), me));
        return answer;
    }

    /** like_status "like" / "dislike" -> Example with the award's id, status and like count. */
    static Object like(Request request, String kind, String idParam) {
        Store store = request.store;
        JsonObject award = award(request, kind, idParam);
        String userId = request.param("user_id", "");
        if (award == null || store.byId("users", userId) == null) {
            return Backend.error("Not found");
        }
        String id = Store.str(award, "id");
        JsonObject like = FeedsRoutes.find(store.findAll("award_likes", "award_id", id), "user_id", userId);
        boolean wantLike = "like".equalsIgnoreCase(request.param("like_status", "like"));
        if (wantLike && like == null) {
            like = new JsonObject();
            like.addProperty("award_id", id);
            like.addProperty("user_id", userId);
            store.insert("award_likes", like);
        } else if (!wantLike && like != null) {
            store.delete("award_likes", Store.str(like, "id"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if ("personWeek".equals(kind)) {
            data.put("powId", id);
        } else if ("companyMonth".equals(kind)) {
            data.put("cmId", id);
        }
        data.put("status", wantLike ? "like" : "dislike");
        data.put("count", String.valueOf(store.findAll("award_likes", "award_id", id).size()));
        Map<String, Object> answer = Backend.ok(wantLike ? "Liked" : "Disliked");
        answer.put("data", data);
        return answer;
    }

    static Object favourite(Request request, String kind, String idParam) {
        JsonObject award = award(request, kind, idParam);
        if (award == null) {
            return Backend.error("Not found");
        }
        return FeedsRoutes.toggle(request.store, "award_favourites", "award_id", Store.str(award, "id"), request.param("user_id", ""));
    }

    /** -> LikeViewBean: who liked the award. */
    static Object likes(Request request, String kind, String idParam) {
        JsonObject award = award(request, kind, idParam);
        List<Object> users = new ArrayList<>();
        if (award != null) {
            for (JsonObject like : request.store.findAll("award_likes", "award_id", Store.str(award, "id"))) {
                JsonObject user = request.store.byId("users", Store.str(like, "user_id"));
                if (user != null) {
                    users.add(FeedsRoutes.likeData(user));
                }
            }
        }
        return FeedsRoutes.likeViewBean(users);
    }

    /** edit_id ("" for a new comment), comment -> Comment with the award's comments. */
    static Object comment(Request request, String kind, String idParam) {
        Store store = request.store;
        JsonObject award = award(request, kind, idParam);
        String userId = request.param("user_id", "");
        String text = request.param("comment", "").trim();
        if (award == null || store.byId("users", userId) == null) {
            return Backend.error("Not found");
        }
        if (text.isEmpty()) {
            return Backend.error("Write a comment");
        }
        String id = Store.str(award, "id");
        String editId = request.param("edit_id", "");
        if (editId.isEmpty()) {
            JsonObject comment = new JsonObject();
            comment.addProperty("award_id", id);
            comment.addProperty("user_id", userId);
            comment.addProperty("text", text);
            comment.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("award_comments", comment);
        } else {
            JsonObject comment = store.byId("award_comments", editId);
            if (comment == null || !userId.equals(Store.str(comment, "user_id"))) {
                return Backend.error("You can edit only your own comments");
            }
            comment.addProperty("text", text);
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", FeedsRoutes.comments(store, "award_comments", "award_id", id, userId));
        return answer;
    }

    /** comment_id -> Example: the comment's author (or a moderator) deletes it. */
    static Object deleteComment(Request request) {
        Store store = request.store;
        JsonObject comment = store.byId("award_comments", request.param("comment_id"));
        if (comment == null) {
            return Backend.error("Comment not found");
        }
        String userId = request.param("user_id");
        // deleteCommentCompanyOfTheMonth names no user: the app shows the menu to the author only.
        if (userId != null && !userId.equals(Store.str(comment, "user_id")) && !FeedsRoutes.isModerator(store, userId)) {
            return Backend.error("You can delete only your own comments");
        }
        store.delete("award_comments", Store.str(comment, "id"));
        return Backend.ok("Comment deleted");
    }

    /** A like or dislike of a comment (one per user; the other one is taken back). */
    static Object commentLike(Request request, String type) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String commentId = request.param("comment_id", "");
        if (store.byId("award_comments", commentId) == null || store.byId("users", userId) == null) {
            return Backend.error("Comment not found");
        }
        JsonObject row = FeedsRoutes.find(store.findAll("award_comment_likes", "comment_id", commentId), "user_id", userId);
        if (row != null && type.equals(Store.str(row, "type"))) {
            store.delete("award_comment_likes", Store.str(row, "id"));
            return Backend.ok("Removed");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("comment_id", commentId);
            row.addProperty("user_id", userId);
            store.insert("award_comment_likes", row);
        }
        row.addProperty("type", type);
        return Backend.ok("like".equals(type) ? "Liked" : "Disliked");
    }

    /** A report of a comment; once per user and comment. */
    static Object reportComment(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String commentId = request.param("comment_id", "");
        if (store.byId("users", userId) == null) {
            return Backend.error("Please log in again");
        }
        if (FeedsRoutes.find(store.findAll("comment_reports", "comment_id", commentId), "user_id", userId) == null) {
            JsonObject report = new JsonObject();
            report.addProperty("comment_id", commentId);
            report.addProperty("user_id", userId);
            report.addProperty("post_id", request.param("post_id", ""));
            report.addProperty("text", request.param("report_text", ""));
            report.addProperty("type", request.param("type", ""));
            store.insert("comment_reports", report);
        }
        return Backend.ok("Comment reported");
    }

    /**
     * post_id (a post's or "award"+id), edu_id or story_id -> ViewerVideoBean: who watched the
     * videos (an award's video once, named by both). The app shows this to moderators only.
     */
    static Object videoViewers(Request request) {
        Store store = request.store;
        List<String> videoIds = new ArrayList<>();
        String postId = request.param("post_id", "");
        JsonObject post = store.byId("posts", postId);
        if (post != null) {
            for (JsonElement video : FeedsRoutes.array(post, "videos")) {
                videoIds.add(Store.str(video.getAsJsonObject(), "videoId"));
            }
        }
        for (String param : new String[]{"edu_id", "story_id"}) {
            if (!request.param(param, "").isEmpty()) {
                videoIds.add("award" + request.param(param));
            }
        }
        if (postId.startsWith("award") && !videoIds.contains(postId)) {
            videoIds.add(postId);
        }
        List<Object> viewers = new ArrayList<>();
        for (String videoId : videoIds) {
            for (JsonObject view : store.findAll("video_views", "video_id", videoId)) {
                JsonObject user = store.byId("users", Store.str(view, "user_id"));
                if (user != null) {
                    Map<String, Object> viewer = new LinkedHashMap<>();
                    viewer.put("userId", Store.str(user, "id"));
                    viewer.put("name", FeedsRoutes.name(user));
                    viewer.put("designation", FeedsRoutes.str(user, "designation"));
                    viewer.put("userCompany", FeedsRoutes.str(user, "company"));
                    viewer.put("country", FeedsRoutes.str(user, "country"));
                    viewer.put("likeProfilePic", FeedsRoutes.str(user, "profile_pic"));
                    viewer.put("likeTimeStamp", FeedsRoutes.str(view, "time"));
                    viewer.put("postId", postId);
                    viewer.put("moderator", user.has("moderator") ? user.get("moderator").getAsInt() : 0);
                    viewer.put("rank", user.has("rank") ? user.get("rank").getAsInt() : 0);
                    long joined = Store.str(user, "joined_time").isEmpty() ? 0 : Long.parseLong(Store.str(user, "joined_time"));
                    viewer.put("newJoined", System.currentTimeMillis() / 1000 - joined < 30L * 24 * 3600);
                    viewers.add(viewer);
                }
            }
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("viewData", viewers);
        return answer;
    }

    /**
     * type "1" (persons of the week), "2" (inside stories) or "3" (educational videos) -> a
     * Feed.FeedItem whose data lists those award posts (ViewAllPersonActivity).
     */
    static Object specificMedia(Request request) {
        Store store = request.store;
        String type = request.param("type", "1");
        String kind = "2".equals(type) ? "storyFeed" : "3".equals(type) ? "educationFeed" : "personWeek";
        JsonArray data = new JsonArray();
        for (JsonObject award : store.rows("awards")) {
            if (kind.equals(Store.str(award, "kind"))) {
                data.add(datum(store, award));
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("feedType", kind);
        item.add("data", data);
        return item;
    }

    /** An award as the app's FeedDatum (a card of a strip or of "view all"). */
    static JsonObject datum(Store store, JsonObject award) {
        JsonObject datum = new JsonObject();
        String id = Store.str(award, "id");
        String kind = Store.str(award, "kind");
        if ("personWeek".equals(kind)) {
            datum.addProperty("powId", id);
        } else if ("storyFeed".equals(kind)) {
            datum.addProperty("storyId", id);
        } else if ("educationFeed".equals(kind)) {
            datum.addProperty("educationId", id);
        }
        JsonObject user = store.byId("users", Store.str(award, "user_id"));
        if (user != null) {
            datum.addProperty("userId", Store.str(user, "id"));
            datum.addProperty("name", FeedsRoutes.name(user));
            datum.addProperty("designation", FeedsRoutes.str(user, "designation"));
            datum.addProperty("userCompany", FeedsRoutes.str(user, "company"));
            datum.addProperty("country", FeedsRoutes.str(user, "country"));
        }
        JsonObject company = store.byId("companies", Store.str(award, "company_id"));
        if (company != null) {
            datum.addProperty("companyId", id);
            datum.addProperty("companyName", Store.str(company, "name"));
            datum.addProperty("companyImage", FeedsRoutes.str(company, "logo"));
            datum.addProperty("country", FeedsRoutes.str(company, "country"));
            if (!datum.has("name")) {
                datum.addProperty("name", Store.str(company, "name"));
            }
        }
        datum.addProperty("title", FeedsRoutes.str(award, "title"));
        datum.addProperty("postTitle", FeedsRoutes.str(award, "title"));
        datum.addProperty("postSubTitle", FeedsRoutes.str(award, "sub_title"));
        datum.addProperty("description", FeedsRoutes.str(award, "description"));
        datum.addProperty("bannerImage", FeedsRoutes.str(award, "banner_image"));
        datum.addProperty("feedThumbnail", FeedsRoutes.str(award, "video_thumbnail"));
        return datum;
    }
}
