/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The moderator console: the requests (admin requests and new companies of CompaniesRoutes, LME
 * promo-code requests of PaidRoutes) and the reports that the other parts store (posts, comments,
 * companies, profiles, news, news comments), with the moderator's decisions on them; and the
 * scheduled push notifications.
 * <p>
 * Tables read: "admin_requests", "companies" (verified false and created_by: a new company),
 * "lme_requests" (status "0" pending, "1" code sent, "2" rejected), "post_reports",
 * "comment_reports", "company_reports", "profile_reports", "news_reports",
 * "news_comment_reports". Tables of its own: "scheduled_notifications" (title, description,
 * device, type, time, countries, date_sent, status) and "countries" (id, nicename).
 * Every route answers only moderators (users with "moderator": 1).
 */
public class ModeratorRoutes {

    /** The size of a page of requests. */
    static final int REQUEST_PAGE = 10;
    /** The size of a page of reports. */
    static final int REPORT_PAGE = 20;

    public static void register(Backend backend) {
        backend.route("getModRequests", ModeratorRoutes::getModRequests);
        backend.route("addAdmin", ModeratorRoutes::addAdmin);
        backend.route("lmeRequestSendOrReject", ModeratorRoutes::lmeRequestSendOrReject);
        backend.route("getReportedUserPosts", ModeratorRoutes::getReportedUserPosts);
        backend.route("deleteReportPost", ModeratorRoutes::deleteReportPost);
        backend.route("actionCommentMod", ModeratorRoutes::actionCommentMod);
        backend.route("actionProfileMod", ModeratorRoutes::actionProfileMod);
        backend.route("undoReportedNews", r -> newsAction(r, false));
        backend.route("deleteReportedNews", r -> newsAction(r, true));
        backend.route("scheduleNotification", ModeratorRoutes::scheduleNotification);
        backend.route("getSchedulesNotification", ModeratorRoutes::getSchedulesNotification);
        backend.route("doDeleteNotification", ModeratorRoutes::doDeleteNotification);
        backend.route("getCountries", ModeratorRoutes::getCountries);
        backend.route("msMarketPostReport", ModeratorRoutes::msMarketPostReport);
        backend.route("msMarketDeleteReport", ModeratorRoutes::msMarketDeleteReport);
    }

    private static final Object NOT_MODERATOR = Backend.error("Only moderators can do this");

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String userName(Store store, String userId) {
        JsonObject user = store.byId("users", userId);
        return user == null ? "" : FeedsRoutes.name(user);
    }

    private static List<Object> page(List<Map<String, Object>> items, String pageLoad, int size) {
        items.sort(Comparator.comparingLong((Map<String, Object> m) -> ((Number) m.getOrDefault("sortTime", 0L)).longValue()).reversed());
        int from = (int) Math.min(items.size(), Math.max(0, FeedsRoutes.parseLong(pageLoad)));
        int to = Math.min(items.size(), from + size);
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> item : items.subList(from, to)) {
            item.remove("sortTime");
            page.add(item);
        }
        return page;
    }

    // ---------------------------------------------------------------- requests

    /** user_id (a moderator), page_load (offset) -> Reported: requestedData, 10 a page. */
    static Object getModRequests(Request request) {
        Store store = request.store;
        if (!FeedsRoutes.isModerator(store, request.param("user_id"))) {
            return NOT_MODERATOR;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject adminRequest : store.rows("admin_requests")) {
            JsonObject company = store.byId("companies", Store.str(adminRequest, "company_id"));
            if ("pending".equals(Store.str(adminRequest, "status")) && company != null) {
                items.add(employeeRequest(store, company, Store.str(adminRequest, "user_id"), "1",
                        FeedsRoutes.parseLong(Store.str(adminRequest, "time"))));
            }
        }
        for (JsonObject company : store.rows("companies")) {
            String creator = Store.str(company, "created_by");
            if (creator != null && company.has("verified") && !company.get("verified").getAsBoolean()
                    && !"rejected".equals(Store.str(company, "request_status"))) {
                items.add(employeeRequest(store, company, creator, "0", FeedsRoutes.parseLong(Store.str(company, "time"))));
            }
        }
        for (JsonObject lme : store.rows("lme_requests")) {
            if ("0".equals(Store.str(lme, "status"))) {
                items.add(lmeRequest(store, lme));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("requestedData", page(items, request.param("page_load", "0"), REQUEST_PAGE));
        return answer;
    }

    private static Map<String, Object> employeeRequest(Store store, JsonObject company, String userId,
            String requestType, long time) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", "employeeReq");
        item.put("requestType", requestType);
        item.put("userId", userId);
        item.put("senderName", userName(store, userId));
        item.put("companyId", Store.str(company, "id"));
        item.put("companyName", FeedsRoutes.str(company, "name"));
        item.put("companyPhoto", FeedsRoutes.str(company, "logo"));
        item.put("companyAffiliation", affiliation(company));
        item.put("avgRating", "0");
        item.put("totalRatingCount", "0");
        item.put("time", (int) time);
        item.put("sortTime", time);
        return item;
    }

    private static List<String> affiliation(JsonObject company) {
        List<String> list = new ArrayList<>();
        for (String a : FeedsRoutes.str(company, "affiliation").split(",")) {
            if (!a.trim().isEmpty()) {
                list.add(a.trim());
            }
        }
        return list;
    }

    private static Map<String, Object> lmeRequest(Store store, JsonObject lme) {
        String userId = Store.str(lme, "user_id");
        JsonObject user = store.byId("users", userId);
        if (Store.str(lme, "coupon_code") == null) {
            lme.addProperty("coupon_code", "LME" + (100000 + Integer.parseInt(Store.str(lme, "id"))));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", "lmeModPage");
        item.put("id", userId);
        item.put("fullName", user != null ? FeedsRoutes.name(user) : "");
        item.put("email", FeedsRoutes.str(lme, "email"));
        item.put("couponCode", Store.str(lme, "coupon_code"));
        item.put("userJid", user != null ? FeedsRoutes.str(user, "jid") : "");
        item.put("profilePic", user != null ? FeedsRoutes.str(user, "profile_pic") : "");
        item.put("colorCode", "");
        item.put("designation", user != null ? FeedsRoutes.str(user, "designation") : "");
        item.put("company", user != null ? FeedsRoutes.str(user, "company") : "");
        long time = FeedsRoutes.parseLong(Store.str(lme, "time"));
        item.put("time", (int) time);
        item.put("sortTime", time);
        return item;
    }

    /**
     * user_id (the asking member), company_id, type "1" accept / "0" reject, friend_id (the
     * moderator, or for an admin request an admin of the company) -> SendRequest. An admin
     * request makes the member an admin of the company; a new company is verified (or refused),
     * by a moderator only.
     */
    static Object addAdmin(Request request) {
        Store store = request.store;
        String userId = request.param("user_id", "");
        String companyId = request.param("company_id", "");
        boolean accept = "1".equals(request.param("type"));
        JsonObject company = store.byId("companies", companyId);
        boolean moderator = FeedsRoutes.isModerator(store, request.param("friend_id"));
        if (!moderator && (company == null || !CompaniesRoutes.list(CompaniesRoutes.field(store, company, "admin_ids"))
                .contains(request.param("friend_id", "")))) {
            return NOT_MODERATOR;
        }
        if (company == null) {
            return Backend.error("Company not found");
        }
        for (JsonObject adminRequest : store.findAll("admin_requests", "company_id", companyId)) {
            if (userId.equals(Store.str(adminRequest, "user_id")) && "pending".equals(Store.str(adminRequest, "status"))) {
                adminRequest.addProperty("status", accept ? "accepted" : "rejected");
                if (accept) {
                    List<String> admins = CompaniesRoutes.list(CompaniesRoutes.field(store, company, "admin_ids"));
                    if (!admins.contains(userId)) {
                        admins.add(userId);
                    }
                    company.addProperty("admin_ids", String.join(",", admins));
                }
                return Backend.ok(accept ? "Admin request accepted" : "Admin request rejected");
            }
        }
        if (moderator && userId.equals(Store.str(company, "created_by")) && company.has("verified")
                && !company.get("verified").getAsBoolean()) {
            if (accept) {
                company.addProperty("verified", true);
            } else {
                company.addProperty("request_status", "rejected");
            }
            return Backend.ok(accept ? "Company request accepted" : "Company request rejected");
        }
        return Backend.error("Request not found");
    }

    /**
     * email, user_id (the asking member), status "1" send the promo code / "2" reject -> 
     * InviteFollowing. The code itself grants nothing here (coupons are refused).
     */
    static Object lmeRequestSendOrReject(Request request) {
        Store store = request.store;
        String status = request.param("status", "");
        for (JsonObject lme : store.findAll("lme_requests", "user_id", request.param("user_id", ""))) {
            if ("0".equals(Store.str(lme, "status"))) {
                lme.addProperty("status", "1".equals(status) ? "1" : "2");
                Map<String, Object> answer = Backend.ok("Success");
                answer.put("message", "1".equals(status) ? "Promo code sent" : "Request rejected");
                return answer;
            }
        }
        Map<String, Object> answer = Backend.error("Request not found");
        answer.put("message", "Request not found");
        return answer;
    }

    // ---------------------------------------------------------------- reports

    /** user_id (a moderator), page_load (offset) -> Reported: reportedData, 20 a page. */
    static Object getReportedUserPosts(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        if (!FeedsRoutes.isModerator(store, me)) {
            return NOT_MODERATOR;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject report : store.rows("post_reports")) {
            JsonObject post = store.byId("posts", Store.str(report, "post_id"));
            if (post != null) {
                items.add(postReport(store, post, report, me));
            }
        }
        for (JsonObject report : store.rows("comment_reports")) {
            JsonObject comment = store.byId("post_comments", Store.str(report, "comment_id"));
            if (comment != null) {
                items.add(commentReport(store, comment, report));
            }
        }
        for (JsonObject report : store.rows("company_reports")) {
            JsonObject company = store.byId("companies", Store.str(report, "company_id"));
            if (company != null) {
                items.add(companyReport(store, company, report));
            }
        }
        for (JsonObject report : store.rows("profile_reports")) {
            JsonObject user = store.byId("users", Store.str(report, "friend_id"));
            if (user != null) {
                items.add(profileReport(store, user, report));
            }
        }
        for (JsonObject report : store.rows("listing_reports")) {
            JsonObject listing = store.byId("listings", Store.str(report, "listing_id"));
            if (listing != null) {
                items.add(marketReport(store, listing, report));
            }
        }
        for (JsonObject report : store.rows("news_reports")) {
            JsonObject news = store.byId("news", Store.str(report, "news_id"));
            if (news != null) {
                items.add(newsReport(store, news, report));
            }
        }
        for (JsonObject report : store.rows("news_comment_reports")) {
            JsonObject comment = store.byId("news_comments", Store.str(report, "comment_id"));
            if (comment != null) {
                items.add(newsCommentReport(store, comment, report));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("reportedData", page(items, request.param("page_load", "0"), REPORT_PAGE));
        return answer;
    }

    /** The report's common fields: who reported, when, why. */
    private static Map<String, Object> reportFields(Store store, String type, JsonObject report, String reasonField) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", type);
        item.put("pageName", "modReportClear");
        String reporter = Store.str(report, "user_id");
        item.put("reportId", Store.str(report, "id"));
        item.put("reportedBy", reporter);
        item.put("reportedByUserId", reporter);
        item.put("reportedByUserName", userName(store, reporter));
        item.put("reportBy", userName(store, reporter));
        item.put("reportReason", FeedsRoutes.str(report, reasonField));
        item.put("reason", FeedsRoutes.str(report, reasonField));
        item.put("description", FeedsRoutes.str(report, reasonField));
        long time = FeedsRoutes.parseLong(Store.str(report, "time"));
        item.put("time", (int) time);
        item.put("date", new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH)
                .format(new java.util.Date(time * 1000)));
        item.put("sortTime", time);
        return item;
    }

    private static Map<String, Object> postReport(Store store, JsonObject post, JsonObject report, String me) {
        JsonObject feedItem = NewsRoutes.withAuthorRating(store, FeedsRoutes.feedItem(store, post, me));
        Map<String, Object> item = reportFields(store, "feedType", report, "text");
        for (Map.Entry<String, JsonElement> field : feedItem.entrySet()) {
            if (!item.containsKey(field.getKey())) {
                item.put(field.getKey(), field.getValue());
            }
        }
        item.put("reported", true);
        item.put("reportedUserId", Store.str(report, "user_id"));
        item.put("timeStamp", (int) FeedsRoutes.parseLong(Store.str(post, "time")));
        return item;
    }

    private static Map<String, Object> commentReport(Store store, JsonObject comment, JsonObject report) {
        Map<String, Object> item = reportFields(store, "commentReport", report, "text");
        String author = Store.str(comment, "user_id");
        JsonObject user = store.byId("users", author);
        item.put("commentId", Store.str(comment, "id"));
        item.put("postId", Store.str(comment, "post_id"));
        item.put("commentType", FeedsRoutes.str(report, "type"));
        item.put("feedType", "feeds");
        item.put("comment", FeedsRoutes.str(comment, "text"));
        item.put("friendId", author);
        item.put("friendName", userName(store, author));
        item.put("profilePic", user != null ? FeedsRoutes.str(user, "profile_pic") : "");
        item.put("timeStamp", (int) FeedsRoutes.parseLong(Store.str(comment, "time")));
        return item;
    }

    private static Map<String, Object> companyReport(Store store, JsonObject company, JsonObject report) {
        Map<String, Object> item = reportFields(store, "companyData", report, "text");
        item.put("reportedtype", FeedsRoutes.str(report, "type"));
        item.put("reportedby", userName(store, Store.str(report, "user_id")));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("companyId", Store.str(company, "id"));
        detail.put("companyName", FeedsRoutes.str(company, "name"));
        detail.put("reportedUserId", Store.str(report, "user_id"));
        List<String> images = new ArrayList<>();
        if (!FeedsRoutes.str(company, "logo").isEmpty()) {
            images.add(FeedsRoutes.str(company, "logo"));
        }
        detail.put("companyImages", images);
        detail.put("affiliation", affiliation(company));
        detail.put("avgRating", "0");
        detail.put("totalRatingCount", "0");
        detail.put("employees", new ArrayList<>());
        item.put("detail", detail);
        return item;
    }

    /** A reported market listing ("market", MarketViewHolder). */
    private static Map<String, Object> marketReport(Store store, JsonObject listing, JsonObject report) {
        Map<String, Object> item = reportFields(store, "market", report, "reason");
        JsonObject port = store.byId("ports", Store.str(listing, "port_id"));
        JsonObject isri = store.byId("isri_codes", Store.str(listing, "isri_id"));
        item.put("listingID", Store.str(listing, "id"));
        item.put("listingType", FeedsRoutes.str(listing, "listing_type"));
        item.put("isriCode", FeedsRoutes.str(isri, "isri_code"));
        item.put("isriProduct", FeedsRoutes.str(isri, "product"));
        item.put("quantity", FeedsRoutes.str(listing, "quantity"));
        item.put("views", FeedsRoutes.str(listing, "views"));
        item.put("place", FeedsRoutes.str(port, "port_name"));
        item.put("countryShortName", FeedsRoutes.str(port, "iso"));
        JsonArray images = FeedsRoutes.array(listing, "images");
        item.put("imageUrl", images.size() > 0 ? images.get(0).getAsString() : "");
        item.put("postStatusExpire", FeedsRoutes.parseLong(Store.str(listing, "duration")) < now());
        item.put("userSeen", false);
        Map<String, Object> userData = new LinkedHashMap<>();
        userData.put("userId", Store.str(listing, "user_id"));
        item.put("userData", userData);
        return item;
    }

    /**
     * user_id, listing_id, reason: from a moderator with no reason, every report of the listing is
     * cleared (the console's un-report); anything else is the member's own report (MarketRoutes).
     */
    static Object msMarketPostReport(Request request) {
        Store store = request.store;
        String listingId = request.param("listing_id", "");
        if (!FeedsRoutes.isModerator(store, request.param("user_id", ""))
                || !request.param("reason", "").trim().isEmpty()
                || FeedsRoutes.find(store.findAll("listing_reports", "listing_id", listingId), "user_id", request.param("user_id", "")) != null) {
            return MarketRoutes.msMarketPostReport(request);
        }
        if (store.byId("listings", listingId) == null) {
            return Backend.error("Listing not found");
        }
        for (JsonObject report : store.findAll("listing_reports", "listing_id", listingId)) {
            store.delete("listing_reports", Store.str(report, "id"));
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", "Report taken back");
        answer.put("isReported", false);
        return answer;
    }

    /** user_id (a moderator), listing_id -> ReportMarket: the reported listing and its reports are removed. */
    static Object msMarketDeleteReport(Request request) {
        Store store = request.store;
        if (!FeedsRoutes.isModerator(store, request.param("user_id", ""))) {
            return NOT_MODERATOR;
        }
        String listingId = request.param("listing_id", "");
        if (store.byId("listings", listingId) == null) {
            return Backend.error("Listing not found");
        }
        for (JsonObject report : store.findAll("listing_reports", "listing_id", listingId)) {
            store.delete("listing_reports", Store.str(report, "id"));
        }
        store.delete("listings", listingId);
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", "Listing deleted");
        return answer;
    }

    private static Map<String, Object> profileReport(Store store, JsonObject user, JsonObject report) {
        Map<String, Object> item = reportFields(store, "profileReport", report, "report_text");
        item.put("friendId", Store.str(user, "id"));
        item.put("friendName", FeedsRoutes.name(user));
        item.put("friendCompany", FeedsRoutes.str(user, "company"));
        item.put("friendCompanyId", FeedsRoutes.str(user, "company_id"));
        item.put("company", FeedsRoutes.str(user, "company"));
        item.put("designation", FeedsRoutes.str(user, "designation"));
        item.put("country", FeedsRoutes.str(user, "country"));
        item.put("profilePic", FeedsRoutes.str(user, "profile_pic"));
        return item;
    }

    private static Map<String, Object> newsReport(Store store, JsonObject news, JsonObject report) {
        Map<String, Object> item = reportFields(store, "newsReport", report, "text");
        item.put("newsId", Store.str(news, "id"));
        item.put("newsTitle", FeedsRoutes.str(news, "title"));
        item.put("newsImageLink", FeedsRoutes.str(news, "image"));
        item.put("content", FeedsRoutes.str(report, "text"));
        return item;
    }

    private static Map<String, Object> newsCommentReport(Store store, JsonObject comment, JsonObject report) {
        Map<String, Object> item = reportFields(store, "newsCommentReport", report, "text");
        String author = Store.str(comment, "user_id");
        JsonObject user = store.byId("users", author);
        item.put("newsId", Store.str(comment, "news_id"));
        item.put("commentId", Store.str(comment, "id"));
        item.put("comment", FeedsRoutes.str(comment, "content"));
        item.put("commentDate", NewsRoutes.elapsed(FeedsRoutes.parseLong(Store.str(comment, "time"))));
        item.put("postedUserId", author);
        item.put("postedUserName", userName(store, author));
        item.put("profilePic", user != null ? FeedsRoutes.str(user, "profile_pic") : "");
        return item;
    }

    /**
     * post_id, report_id, user_id (a moderator) -> Report: the reported post is deleted, with its
     * likes, comments and reports.
     */
    static Object deleteReportPost(Request request) {
        Store store = request.store;
        if (!FeedsRoutes.isModerator(store, request.param("user_id"))) {
            return NOT_MODERATOR;
        }
        return FeedsRoutes.deletePost(request);
    }

    /**
     * user_id, action "1" un-report / "0" delete, comment_id, post_id, comment_type -> DoLike: the
     * reports of the post comment are cleared, or the comment is deleted.
     */
    static Object actionCommentMod(Request request) {
        Store store = request.store;
        String commentId = request.param("comment_id", "");
        if (store.byId("post_comments", commentId) == null) {
            return Backend.error("Comment not found");
        }
        for (JsonObject report : store.findAll("comment_reports", "comment_id", commentId)) {
            store.delete("comment_reports", Store.str(report, "id"));
        }
        if ("0".equals(request.param("action"))) {
            store.delete("post_comments", commentId);
            return Backend.ok("Comment deleted");
        }
        return Backend.ok("Comment un reported");
    }

    /**
     * user_id (who reported), profile_id, status "0" un-report / "1" delete -> DoLike: the
     * profile's reports are cleared, or the reported member is removed.
     */
    static Object actionProfileMod(Request request) {
        Store store = request.store;
        String profileId = request.param("profile_id", "");
        if (store.byId("users", profileId) == null) {
            return Backend.error("Member not found");
        }
        for (JsonObject report : store.findAll("profile_reports", "friend_id", profileId)) {
            store.delete("profile_reports", Store.str(report, "id"));
        }
        if ("1".equals(request.param("status"))) {
            store.delete("users", profileId);
            return Backend.ok("Profile deleted");
        }
        return Backend.ok("Profile un reported");
    }

    /** api_key, user_id (a moderator), news_id -> DeletePost: un-reports or deletes the news. */
    static Object newsAction(Request request, boolean delete) {
        Store store = request.store;
        if (!FeedsRoutes.isModerator(store, request.param("user_id"))) {
            return NOT_MODERATOR;
        }
        String newsId = request.param("news_id", "");
        if (store.byId("news", newsId) == null) {
            return Backend.error("News not found");
        }
        if (delete) {
            NewsRoutes.deleteNews(store, newsId);
            return Backend.ok("News deleted");
        }
        for (JsonObject report : store.findAll("news_reports", "news_id", newsId)) {
            store.delete("news_reports", Store.str(report, "id"));
        }
        return Backend.ok("News un reported");
    }

    // ---------------------------------------------------------------- push notifications

    /**
     * api_key, title, description, device "0" Android / "1" iOS / "2" both, type NOW / DAILY /
     * SCHEDULE / WEEKLY, time, countries (comma ids) -> DoLike: the push is stored (sent at once
     * for NOW, else scheduled).
     */
    static Object scheduleNotification(Request request) {
        String title = request.param("title", "").trim();
        String description = request.param("description", "").trim();
        if (title.isEmpty() || description.isEmpty()) {
            return Backend.error("Title and text are required");
        }
        String type = request.param("type", "NOW").toUpperCase(java.util.Locale.ROOT);
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("description", description);
        row.addProperty("device", request.param("device", ""));
        row.addProperty("type", type);
        row.addProperty("time", request.param("time", ""));
        row.addProperty("countries", request.param("countries", ""));
        row.addProperty("date_sent", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ENGLISH)
                .format(new java.util.Date()));
        row.addProperty("status", "NOW".equals(type) ? "Sent" : "Scheduled");
        request.store.insert("scheduled_notifications", row);
        return Backend.ok("NOW".equals(type) ? "Notification sent" : "Notification scheduled");
    }

    /** user_id (a moderator), page_load (offset) -> SendNotification: newest first, 20 a page. */
    static Object getSchedulesNotification(Request request) {
        Store store = request.store;
        if (!FeedsRoutes.isModerator(store, request.param("user_id"))) {
            return NOT_MODERATOR;
        }
        List<JsonObject> rows = store.rows("scheduled_notifications");
        java.util.Collections.reverse(rows);
        int from = (int) Math.min(rows.size(), Math.max(0, FeedsRoutes.parseLong(request.param("page_load", "0"))));
        int to = Math.min(rows.size(), from + REPORT_PAGE);
        List<Object> data = new ArrayList<>();
        for (JsonObject row : rows.subList(from, to)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Store.str(row, "id"));
            item.put("title", FeedsRoutes.str(row, "title"));
            item.put("description", FeedsRoutes.str(row, "description"));
            item.put("device", FeedsRoutes.str(row, "device"));
            item.put("type", FeedsRoutes.str(row, "type"));
            item.put("country", countryNames(store, FeedsRoutes.str(row, "countries")));
            item.put("dateSent", FeedsRoutes.str(row, "date_sent"));
            item.put("status", FeedsRoutes.str(row, "status"));
            data.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", data);
        return answer;
    }

    private static String countryNames(Store store, String ids) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : FeedsRoutes.ids(ids)) {
            JsonObject country = store.byId("countries", id.getAsString());
            names.add("0".equals(id.getAsString()) ? "All countries"
                    : country != null ? FeedsRoutes.str(country, "nicename") : id.getAsString());
        }
        return String.join(", ", names);
    }

    /** api_key, notification_id -> DoLike: the scheduled push is removed. */
    static Object doDeleteNotification(Request request) {
        if (!request.store.delete("scheduled_notifications", request.param("notification_id", ""))) {
            return Backend.error("Notification not found");
        }
        return Backend.ok("Notification deleted");
    }

    /** user_id, api_key -> CountryApi: the countries a push can go to. */
    static Object getCountries(Request request) {
        List<Object> countries = new ArrayList<>();
        // The first entry stands for every country (the app's country adapter expects it first).
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("id", 0);
        all.put("nicename", "Select All");
        all.put("selected", false);
        countries.add(all);
        for (JsonObject row : request.store.rows("countries")) {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("id", Integer.parseInt(Store.str(row, "id")));
            country.put("nicename", FeedsRoutes.str(row, "nicename"));
            country.put("selected", false);
            countries.add(country);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("countries", countries);
        return answer;
    }
}
