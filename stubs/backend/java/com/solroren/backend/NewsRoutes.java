/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * News (by category, one article, search, reports, comments), the explore videos (the video
 * posts of the feed), the top-100 lists and the video tutorials.
 * <p>
 * Tables: "news" (id, title, excerpt, content, image, date in ms, categories [{id, name}]);
 * "news_comments" (news_id, user_id, content, time); "news_reports" (news_id, user_id, text,
 * time); "news_comment_reports" (comment_id, user_id, text, time); "top_recyclers" (list_id,
 * kind "person"/"company", connect_id, name, designation, headquarter, company_name, industry,
 * slug, images, multi_images [url], and the description fields); "tutorials" (title, sub_title,
 * thumbnail, video, video_type). The explore videos are the "posts" rows of FeedsRoutes whose
 * feed_type is "videoFeed".
 */
public class NewsRoutes {

    /** The size of a page of the latest news. */
    static final int NEWS_PAGE = 10;
    /** The size of a page of the explore grid. */
    static final int EXPLORE_PAGE = 30;

    public static void register(Backend backend) {
        backend.route("getAllNews", NewsRoutes::getAllNews);
        backend.route("getByCategory", NewsRoutes::getByCategory);
        backend.route("getNews", NewsRoutes::getNews);
        backend.route("searchNews", NewsRoutes::searchNews);
        backend.route("reportNews", NewsRoutes::reportNews);
        backend.route("doSubmitNewsComment", NewsRoutes::doSubmitNewsComment);
        backend.route("doEditNewsComment", NewsRoutes::doEditNewsComment);
        backend.route("doDeleteNewsComment", NewsRoutes::doDeleteNewsComment);
        backend.route("doReportNewsComment", NewsRoutes::doReportNewsComment);
        backend.route("getAllExploreVideos", NewsRoutes::getAllExploreVideos);
        backend.route("getExploreVideoByType", NewsRoutes::getExploreVideoByType);
        backend.route("getTopRecyclers", NewsRoutes::getTopRecyclers);
        backend.route("getDetailsTopRecyclers", NewsRoutes::getDetailsTopRecyclers);
        backend.route("getTutorialsList", NewsRoutes::getTutorialsList);
    }

    // ---------------------------------------------------------------- news

    /** user_id, page_load (page number from 0) -> NewsData: all news, newest first, 10 a page. */
    static Object getAllNews(Request request) {
        List<JsonObject> all = newest(request.store.rows("news"));
        int page = (int) Math.max(0, FeedsRoutes.parseLong(request.param("page_load", "0")));
        int from = Math.min(all.size(), page * NEWS_PAGE);
        int to = Math.min(all.size(), from + NEWS_PAGE);
        return newsData(request.store, all.subList(from, to), request.param("user_id", ""));
    }

    /** user_id, category_ids (comma separated) -> NewsData: the news of those categories. */
    static Object getByCategory(Request request) {
        List<String> wanted = Arrays.asList(request.param("category_ids", "").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject news : newest(request.store.rows("news"))) {
            for (JsonElement category : FeedsRoutes.array(news, "categories")) {
                if (wanted.contains(Store.str(category.getAsJsonObject(), "id"))) {
                    found.add(news);
                    break;
                }
            }
        }
        return newsData(request.store, found, request.param("user_id", ""));
    }

    /** user_id, news_id -> NewsData.NewsObject: the article with its comments. */
    static Object getNews(Request request) {
        JsonObject news = request.store.byId("news", request.param("news_id"));
        if (news == null) {
            return Backend.error("News not found");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("news", newsItem(request.store, news, request.param("user_id", "")));
        return answer;
    }

    /** search_text -> NewsData: the news whose title, excerpt, content or category has the text. */
    static Object searchNews(Request request) {
        String text = request.param("search_text", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonObject news : newest(request.store.rows("news"))) {
                StringBuilder haystack = new StringBuilder();
                haystack.append(FeedsRoutes.str(news, "title")).append(' ')
                        .append(FeedsRoutes.str(news, "excerpt")).append(' ')
                        .append(FeedsRoutes.str(news, "content"));
                for (JsonElement category : FeedsRoutes.array(news, "categories")) {
                    haystack.append(' ').append(FeedsRoutes.str(category.getAsJsonObject(), "name"));
                }
                if (haystack.toString().toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(news);
                }
            }
        }
        return newsData(request.store, found, "");
    }

    /** api_key, user_id, news_id, report_text -> ReportNews: the report goes to the moderators. */
    static Object reportNews(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String newsId = request.param("news_id", "");
        if (store.byId("users", userId) == null) {
            return Backend.error("Please log in again");
        }
        if (store.byId("news", newsId) == null) {
            return Backend.error("News not found");
        }
        if (FeedsRoutes.find(store.findAll("news_reports", "news_id", newsId), "user_id", userId) != null) {
            return Backend.error("You already reported this news");
        }
        JsonObject report = new JsonObject();
        report.addProperty("news_id", newsId);
        report.addProperty("user_id", userId);
        report.addProperty("text", request.param("report_text", ""));
        report.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("news_reports", report);
        return Backend.ok("News reported, thank you");
    }

    /** user_id, news_id, comment -> CommentNews with all the article's comments. */
    static Object doSubmitNewsComment(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String newsId = request.param("news_id", "");
        String text = request.param("comment", "").trim();
        if (store.byId("users", userId) == null) {
            return Backend.error("Please log in again");
        }
        if (store.byId("news", newsId) == null) {
            return Backend.error("News not found");
        }
        if (text.isEmpty()) {
            return Backend.error("Write your comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("news_id", newsId);
        comment.addProperty("user_id", userId);
        comment.addProperty("content", text);
        comment.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("news_comments", comment);
        return commentNews(store, newsId, userId);
    }

    /** user_id, comment_id, comment, news_id -> CommentNews. Only the comment's author edits it. */
    static Object doEditNewsComment(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        JsonObject comment = store.byId("news_comments", request.param("comment_id"));
        if (comment == null) {
            return Backend.error("Comment not found");
        }
        if (!userId.equals(Store.str(comment, "user_id"))) {
            return Backend.error("You can edit only your own comments");
        }
        String text = request.param("comment", "").trim();
        if (text.isEmpty()) {
            return Backend.error("Write your comment");
        }
        comment.addProperty("content", text);
        return commentNews(store, Store.str(comment, "news_id"), userId);
    }

    /** user_id, comment_id -> DoLike. The author or a moderator deletes a comment. */
    static Object doDeleteNewsComment(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        JsonObject comment = store.byId("news_comments", request.param("comment_id"));
        if (comment == null) {
            return Backend.error("Comment not found");
        }
        if (!userId.equals(Store.str(comment, "user_id")) && !FeedsRoutes.isModerator(store, userId)) {
            return Backend.error("You can delete only your own comments");
        }
        deleteNewsComment(store, Store.str(comment, "id"));
        return Backend.ok("Comment deleted");
    }

    /**
     * user_id, comment_id, report_text -> DoLike: the comment's report goes to the moderators; an
     * empty text from a moderator clears the comment's reports.
     */
    static Object doReportNewsComment(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String commentId = request.param("comment_id", "");
        if (store.byId("users", userId) == null) {
            return Backend.error("Please log in again");
        }
        if (store.byId("news_comments", commentId) == null) {
            return Backend.error("Comment not found");
        }
        // A moderator's report with no text takes the comment's reports back (the moderator
        // console's "un report").
        if (request.param("report_text", "").trim().isEmpty() && FeedsRoutes.isModerator(store, userId)) {
            for (JsonObject report : store.findAll("news_comment_reports", "comment_id", commentId)) {
                store.delete("news_comment_reports", Store.str(report, "id"));
            }
            return Backend.ok("Comment un reported");
        }
        if (FeedsRoutes.find(store.findAll("news_comment_reports", "comment_id", commentId), "user_id", userId) == null) {
            JsonObject report = new JsonObject();
            report.addProperty("comment_id", commentId);
            report.addProperty("user_id", userId);
            report.addProperty("text", request.param("report_text", ""));
            report.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            store.insert("news_comment_reports", report);
        }
        return Backend.ok("Comment reported");
    }

    /** Removes a news comment and its reports. */
    static void deleteNewsComment(Store store, String commentId) {
        store.delete("news_comments", commentId);
        for (JsonObject report : store.findAll("news_comment_reports", "comment_id", commentId)) {
            store.delete("news_comment_reports", Store.str(report, "id"));
        }
    }

    /** Removes an article with its comments and reports. */
    static void deleteNews(Store store, String newsId) {
        store.delete("news", newsId);
        for (JsonObject comment : store.findAll("news_comments", "news_id", newsId)) {
            deleteNewsComment(store, Store.str(comment, "id"));
        }
        for (JsonObject report : store.findAll("news_reports", "news_id", newsId)) {
            store.delete("news_reports", Store.str(report, "id"));
        }
    }

    private static Map<String, Object> commentNews(Store store, String newsId, String me) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", comments(store, newsId, me));
        return answer;
    }

    private static Map<String, Object> newsData(Store store, List<JsonObject> rows, String me) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject row : rows) {
            news.add(newsItem(store, row, me));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("news", news);
        return answer;
    }

    /** Newest first (date in ms). */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> FeedsRoutes.parseLong(Store.str(r, "date"))).reversed());
        return rows;
    }

    /** An article as the app's NewsData.News. */
    static JsonObject newsItem(Store store, JsonObject news, String me) {
        String newsId = Store.str(news, "id");
        JsonObject item = new JsonObject();
        item.addProperty("id", Integer.parseInt(newsId));
        item.addProperty("title", FeedsRoutes.str(news, "title"));
        item.addProperty("excerpt", FeedsRoutes.str(news, "excerpt"));
        item.addProperty("content", FeedsRoutes.str(news, "content"));
        item.addProperty("image", FeedsRoutes.str(news, "image"));
        long date = FeedsRoutes.parseLong(Store.str(news, "date"));
        item.addProperty("date", date);
        item.addProperty("time", new java.text.SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                .format(new java.util.Date(date)));
        JsonArray categories = new JsonArray();
        for (JsonElement category : FeedsRoutes.array(news, "categories")) {
            JsonObject c = new JsonObject();
            c.addProperty("name", FeedsRoutes.str(category.getAsJsonObject(), "name"));
            categories.add(c);
        }
        item.add("categories", categories);
        item.add("downloadURLs", new JsonArray());
        List<Object> comments = comments(store, newsId, me);
        item.addProperty("commentCount", comments.size());
        item.add("comments", Backend.GSON.toJsonTree(comments));
        item.addProperty("liked", false);
        return item;
    }

    /** The comments of an article, oldest first, as NewsData.NewsComment. */
    static List<Object> comments(Store store, String newsId, String me) {
        List<Object> list = new ArrayList<>();
        for (JsonObject comment : store.findAll("news_comments", "news_id", newsId)) {
            list.add(commentItem(store, comment, me));
        }
        return list;
    }

    static Map<String, Object> commentItem(Store store, JsonObject comment, String me) {
        JsonObject author = store.byId("users", Store.str(comment, "user_id"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", Integer.parseInt(Store.str(comment, "id")));
        item.put("userId", Integer.parseInt(Store.str(comment, "user_id")));
        item.put("author", author != null ? FeedsRoutes.name(author) : "");
        item.put("content", FeedsRoutes.str(comment, "content"));
        item.put("elapsed", elapsed(FeedsRoutes.parseLong(Store.str(comment, "time"))));
        item.put("profilePic", author != null ? FeedsRoutes.str(author, "profile_pic") : "");
        item.put("colorCode", "");
        List<JsonObject> reports = store.findAll("news_comment_reports", "comment_id", Store.str(comment, "id"));
        JsonObject mine = FeedsRoutes.find(reports, "user_id", me);
        item.put("reported", !reports.isEmpty());
        item.put("reportedUser", mine != null ? Integer.valueOf(me) : null);
        return item;
    }

    /** "just now", "5 minutes ago", ... from a time in seconds. */
    static String elapsed(long seconds) {
        long ago = Math.max(0, System.currentTimeMillis() / 1000 - seconds);
        if (ago < 60) {
            return "just now";
        } else if (ago < 3600) {
            return ago / 60 + " minutes ago";
        } else if (ago < 86400) {
            return ago / 3600 + " hours ago";
        }
        return ago / 86400 + " days ago";
    }

    // ---------------------------------------------------------------- explore

    /** The video posts, newest first. */
    private static List<JsonObject> videoPosts(Store store) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject post : store.rows("posts")) {
            if ("videoFeed".equals(Store.str(post, "feed_type")) && FeedsRoutes.array(post, "videos").size() > 0) {
                videos.add(post);
            }
        }
        videos.sort(Comparator.comparingLong((JsonObject p) -> FeedsRoutes.parseLong(Store.str(p, "time"))).reversed());
        return videos;
    }

    /** user_id, page_load (offset) -> ExploreVideo: a tile per video post, 30 a page. */
    static Object getAllExploreVideos(Request request) {
        List<JsonObject> videos = videoPosts(request.store);
        int from = (int) Math.min(videos.size(), Math.max(0, FeedsRoutes.parseLong(request.param("page_load", "0"))));
        int to = Math.min(videos.size(), from + EXPLORE_PAGE);
        List<Object> tiles = new ArrayList<>();
        for (JsonObject post : videos.subList(from, to)) {
            JsonObject first = FeedsRoutes.array(post, "videos").get(0).getAsJsonObject();
            Map<String, Object> tile = new LinkedHashMap<>();
            tile.put("thumbnail", Store.str(first, "videoThumbnail"));
            tile.put("userId", Store.str(post, "user_id"));
            tile.put("postId", Store.str(post, "id"));
            tile.put("type_of_post", "videoFeed");
            tiles.add(tile);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", tiles);
        return answer;
    }

    /**
     * user_id, page_load, posted_user_id, post_id, post_type -> Explore: the chosen video first,
     * then the other video posts (feed items), 10 a page after the first.
     */
    static Object getExploreVideoByType(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String postId = request.param("post_id", "");
        List<JsonObject> ordered = new ArrayList<>();
        JsonObject chosen = store.byId("posts", postId);
        if (chosen != null) {
            ordered.add(chosen);
        }
        for (JsonObject post : videoPosts(store)) {
            if (!Store.str(post, "id").equals(postId)) {
                ordered.add(post);
            }
        }
        int from = (int) Math.min(ordered.size(), Math.max(0, FeedsRoutes.parseLong(request.param("page_load", "0"))));
        int to = Math.min(ordered.size(), from + NEWS_PAGE);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject post : ordered.subList(from, to)) {
            items.add(withAuthorRating(store, FeedsRoutes.feedItem(store, post, me)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", items);
        return answer;
    }

    /** totalReview and avgRating of a feed item: the reviews of the post's author. */
    static JsonObject withAuthorRating(Store store, JsonObject item) {
        List<JsonObject> reviews = store.findAll("profile_reviews", "profile_id", Store.str(item, "postedUserId"));
        double sum = 0;
        for (JsonObject review : reviews) {
            try {
                sum += Double.parseDouble(FeedsRoutes.str(review, "rating"));
            } catch (NumberFormatException e) {
                // a review without a number counts as 0
            }
        }
        item.addProperty("totalReview", String.valueOf(reviews.size()));
        item.addProperty("avgRating", reviews.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / reviews.size()));
        return item;
    }

    // ---------------------------------------------------------------- top 100

    /** -> TopRecyclersResponse: the recyclers and the recycling firms, by rank. */
    static Object getTopRecyclers(Request request) {
        List<Object> persons = new ArrayList<>();
        List<Object> companies = new ArrayList<>();
        List<JsonObject> rows = request.store.rows("top_recyclers");
        rows.sort(Comparator.comparingLong(r -> FeedsRoutes.parseLong(Store.str(r, "list_id"))));
        for (JsonObject row : rows) {
            ("company".equals(Store.str(row, "kind")) ? companies : persons).add(topItem(row));
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("title", "Top 100");
        answer.put("topRecyclers", persons);
        answer.put("topRecyclingCompanies", companies);
        return answer;
    }

    /** company_id or recycler_id (the other "0") -> DetailTopRecyclersResponse. */
    static Object getDetailsTopRecyclers(Request request) {
        String companyId = request.param("company_id", "0");
        String recyclerId = request.param("recycler_id", "0");
        boolean company = !"0".equals(companyId);
        JsonObject row = request.store.byId("top_recyclers", company ? companyId : recyclerId);
        if (row == null) {
            // A shared link names the entry by its slug (/ms/top100-person-detail/<slug>).
            row = FeedsRoutes.find(request.store.rows("top_recyclers"), "slug", company ? companyId : recyclerId);
        }
        if (row == null || company != "company".equals(Store.str(row, "kind"))) {
            return Backend.error("Not found");
        }
        Map<String, Object> answer = Backend.ok("Success");
        List<Object> data = new ArrayList<>();
        data.add(topItem(row));
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> topItem(JsonObject row) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("listId", (int) FeedsRoutes.parseLong(Store.str(row, "list_id")));
        item.put("id", Store.str(row, "id"));
        item.put("connectId", (int) FeedsRoutes.parseLong(Store.str(row, "connect_id")));
        item.put("name", FeedsRoutes.str(row, "name"));
        item.put("designation", FeedsRoutes.str(row, "designation"));
        item.put("headquarter", FeedsRoutes.str(row, "headquarter"));
        item.put("companyName", FeedsRoutes.str(row, "company_name"));
        item.put("industry", FeedsRoutes.str(row, "industry"));
        item.put("slug", FeedsRoutes.str(row, "slug"));
        item.put("images", FeedsRoutes.str(row, "images"));
        List<String> images = new ArrayList<>();
        for (JsonElement url : FeedsRoutes.array(row, "multi_images")) {
            images.add(url.getAsString());
        }
        item.put("multiImages", images);
        String[][] fields = {{"companyDescV2", "company_desc"}, {"uniqueSellingPointV2", "selling_point"},
                {"salesRegionV2", "sales_region"}, {"areaOfOperationV2", "area_of_operation"},
                {"commoditiesV2", "commodities"}, {"employeesV2", "employees"}, {"areaOfExpertiseV2", "expertise"},
                {"strengthV2", "strength"}, {"experienceV2", "experience"}, {"trunOverV2", "turnover"},
                {"sinceV2", "since"}};
        for (String[] field : fields) {
            item.put(field[0], FeedsRoutes.str(row, field[1]));
        }
        return item;
    }

    // ---------------------------------------------------------------- tutorials

    /** api_key -> TutorialResponse: the tutorial videos. */
    static Object getTutorialsList(Request request) {
        List<Object> data = new ArrayList<>();
        for (JsonObject row : request.store.rows("tutorials")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Store.str(row, "id"));
            item.put("title", FeedsRoutes.str(row, "title"));
            item.put("sub_title", FeedsRoutes.str(row, "sub_title"));
            item.put("thumbnail", FeedsRoutes.str(row, "thumbnail"));
            item.put("video", FeedsRoutes.str(row, "video"));
            item.put("videoType", FeedsRoutes.str(row, "video_type"));
            data.add(item);
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", data);
        return answer;
    }
}
