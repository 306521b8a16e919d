/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Companies: company pages (the profile, follow, report), creating a company, admins (requests,
 * making admins, the admin page), products, and reviews of companies and of members.
 * <p>
 * Tables: "companies" (id, name, email, phone_code, phone, address, country, country_id (224 the
 * United Arab Emirates), industry,
 * company_size, logo, admin_ids and employee_ids as comma lists, and once set: about, website,
 * country_code (ISO), head_quarter, lat, long, place, verified, affiliation, commodity,
 * business_type (comma lists of codes), open_day, close_day, open_time, close_time, images and
 * commodity_images [url], licences [url], created_by); "company_profiles" (the same fields for a
 * seeded company, by its id: what "companies" lacks is read there); "company_follows" (user_id,
 * company_id); "company_reports" (user_id, company_id, type "1" the company / "0" its admin,
 * text); "admin_requests" (user_id, company_id, type "0" e-mail / "1" contact / "2" both,
 * status "pending"); "products" (id, company_id, user_id, isri_id, isri_code, product, description,
 * quantity_month, packaging, country, media [{photo, type, video, videoId}], top, time);
 * "isri_codes" (id, product, isri_code); "company_reviews" (id, company_id, user_id, review_text,
 * rating, photos [url], likes [user id], time) and "profile_reviews" (the same with profile_id);
 * "employee_declines" (user_id, company_id: an employee request that an admin declined; a request
 * is a member whose company_id names a company that does not list them among its employees).
 * Membership (featured products) is paid: a company is a member only when test code marked one of
 * its admins paid.
 */
public class CompaniesRoutes {

    private static final String[] AFFILIATIONS = {"ISRI", "BIR", "CMRA", "BMR", "MRAI", "Others"};

    public static void register(Backend backend) {
        backend.route("profileCompanyNew", CompaniesRoutes::profileCompanyNew);
        backend.route("profileCompanyNew2", CompaniesRoutes::profileCompanyNew);
        backend.route("profileCompany", CompaniesRoutes::profileCompany);
        backend.route("doFollowCompany", CompaniesRoutes::doFollowCompany);
        backend.route("companyFollowers", CompaniesRoutes::companyFollowers);
        backend.route("reportAboutCompany", CompaniesRoutes::reportAboutCompany);
        backend.route("undoReport", CompaniesRoutes::undoReport);
        backend.route("deleteReportCompany", CompaniesRoutes::deleteReportCompany);
        backend.route("companyFeedApi", CompaniesRoutes::companyFeedApi);
        backend.route("addUserCompany", CompaniesRoutes::addUserCompany);
        backend.route("createCompanyByAnonymous", CompaniesRoutes::addUserCompany);
        backend.route("requestMakeAdmin", CompaniesRoutes::requestMakeAdmin);
        backend.route("makeAdmin", CompaniesRoutes::makeAdmin);
        backend.route("addEmployee", CompaniesRoutes::addEmployee);
        backend.route("api/v1/adminViewGet", CompaniesRoutes::adminViewGet);
        backend.route("addAdminListing", CompaniesRoutes::addAdminListing);
        backend.route("deleteCompanyPhoto", CompaniesRoutes::deleteCompanyPhoto);
        backend.route("getIsriProducts", CompaniesRoutes::getIsriProducts);
        backend.route("addProduct", CompaniesRoutes::addProduct);
        backend.route("addTopProduct", CompaniesRoutes::addTopProduct);
        backend.route("productDetail", CompaniesRoutes::productDetail);
        backend.route("deleteProduct", CompaniesRoutes::deleteProduct);
        backend.route("deleteProductPhotos", CompaniesRoutes::deleteProductPhotos);
        backend.route("getReviewHistory", CompaniesRoutes::getReviewHistory);
        backend.route("getReviewsCompany", r -> reviewResponse(r, "company_reviews", "company_id", r.param("company_id")));
        backend.route("getReviewsProfile", r -> reviewResponse(r, "profile_reviews", "profile_id", r.param("profile_id")));
        backend.route("doPostReview", r -> postReview(r, "company_reviews", "company_id", r.param("company_id")));
        backend.route("doPostReviewProfile", r -> postReview(r, "profile_reviews", "profile_id", r.param("profile_id")));
        backend.route("doEditReviewCompany", r -> editReview(r, "company_reviews"));
        backend.route("doEditReviewProfile", r -> editReview(r, "profile_reviews"));
        backend.route("doLikeReviewCompany", r -> likeReview(r, "company_reviews"));
        backend.route("doLikeReviewProfile", r -> likeReview(r, "profile_reviews"));
        backend.route("deleteReviewCompany", r -> deleteReview(r, "company_reviews"));
        backend.route("deleteReviewProfile", r -> deleteReview(r, "profile_reviews"));
    }

    // ---------------------------------------------------------------- the company page

    /** user_id, company_id, api_key, not_id -> DetailsCompanyProfileAllBean, as user_id sees it. */
    static Object profileCompanyNew(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("company_id"));
        if (company == null) {
            return Backend.error("Company not found");
        }
        String me = request.param("user_id", "");
        String companyId = Store.str(company, "id");
        List<String> admins = list(field(store, company, "admin_ids"));
        List<String> employees = list(field(store, company, "employee_ids"));
        JsonObject data = new JsonObject();
        data.addProperty("compnayId", companyId);
        data.addProperty("compnayName", field(store, company, "name"));
        data.addProperty("compnayAbout", field(store, company, "about"));
        data.addProperty("companyType", field(store, company, "industry"));
        data.addProperty("industry", field(store, company, "industry"));
        data.addProperty("companySize", field(store, company, "company_size"));
        data.addProperty("headQuaters", field(store, company, "head_quarter"));
        data.addProperty("email", field(store, company, "email"));
        data.addProperty("phone", (field(store, company, "phone_code") + " " + field(store, company, "phone")).trim());
        data.addProperty("website", field(store, company, "website"));
        data.addProperty("address", field(store, company, "address"));
        data.addProperty("place", field(store, company, "country"));
        data.addProperty("CountryCode", field(store, company, "country_code"));
        data.addProperty("lat", field(store, company, "lat"));
        data.addProperty("long", field(store, company, "long"));
        data.addProperty("verified", isVerified(store, company));
        boolean member = isMember(store, company);
        data.addProperty("isMember", member);
        data.addProperty("membershipType", member ? "Member" : "");
        data.addProperty("years", member ? "1" : "");
        data.addProperty("membershipYears", member ? "1" : "");
        data.addProperty("membershipYearsCount", member ? "1" : "");
        data.addProperty("openTimingDay", timing(field(store, company, "open_day"), field(store, company, "close_day")));
        data.addProperty("openTiming", timing(field(store, company, "open_time"), field(store, company, "close_time")));
        data.addProperty("officeOpen", true);
        data.add("officeTimings", new JsonArray());
        data.addProperty("commodityInterest", field(store, company, "commodity"));
        data.addProperty("businessTypeInterest", field(store, company, "business_type"));
        data.addProperty("affiliationInterest", field(store, company, "affiliation"));
        JsonArray affiliations = affiliationNames(field(store, company, "affiliation"));
        data.add("affiliation", affiliations);
        data.add("affiliationnew", affiliations.deepCopy());
        data.add("interest", new JsonObject());
        data.add("companyUpdates", new JsonArray());

        // who the viewer is to this company
        boolean admin = admins.contains(me);
        data.addProperty("isAdminAvailable", !admins.isEmpty());
        data.addProperty("isAdminView", admin);
        data.addProperty("isEmployeeView", employees.contains(me));
        data.addProperty("isEmployee", employees.contains(me) && !admin);
        data.addProperty("ownerId", admins.isEmpty() ? "" : admins.get(0));
        data.addProperty("ownReq", hasRequest(store, me, companyId) ? "Requested" : "");
        JsonObject companyReport = report(store, me, companyId, "1");
        JsonObject adminReport = report(store, me, companyId, "0");
        data.addProperty("reportedStatus", companyReport != null ? "Reported" : "Report");
        data.addProperty("reportedCompany", companyReport != null ? me : "");
        data.addProperty("adminReport", adminReport != null ? "Reported" : "");
        data.addProperty("reportedAdmin", adminReport != null ? me : "");
        List<JsonObject> follows = store.findAll("company_follows", "company_id", companyId);
        data.addProperty("isFollowing", FeedsRoutes.has(follows, "user_id", me));
        data.addProperty("totalFollowers", follows.size());
        data.addProperty("notificationShow", false);

        // people
        JsonArray people = new JsonArray();
        List<String> everyone = new ArrayList<>(admins);
        for (String id : employees) {
            if (!everyone.contains(id)) {
                everyone.add(id);
            }
        }
        for (String id : everyone) {
            JsonObject user = store.byId("users", id);
            if (user != null) {
                people.add(employee(store, user, admins.contains(id)));
            }
        }
        data.add("employees", people);
        data.addProperty("employeeCount", people.size());

        // pictures and products
        JsonArray companyImages = photoUrls(array(store, company, "images"), "image");
        data.add("companyImages", companyImages);
        data.add("commodityAdminImage", photoUrls(array(store, company, "commodity_images"), "image"));
        data.addProperty("commodityImageCount", array(store, company, "commodity_images").size());
        data.add("employee_images", new JsonArray());
        JsonArray products = new JsonArray();
        JsonArray topProducts = new JsonArray();
        JsonArray allPhotos = companyImages.deepCopy();
        for (JsonObject product : store.findAll("products", "company_id", companyId)) {
            JsonObject item = product(store, product, me);
            products.add(item);
            if (product.has("top") && product.get("top").getAsBoolean()) {
                topProducts.add(item);
            }
            for (JsonElement media : FeedsRoutes.array(product, "media")) {
                JsonObject photo = new JsonObject();
                photo.addProperty("url", Store.str(media.getAsJsonObject(), "photo"));
                photo.addProperty("postId", Store.str(product, "id"));
                photo.addProperty("type", Store.str(media.getAsJsonObject(), "type"));
                photo.addProperty("delete", false);
                allPhotos.add(photo);
            }
        }
        data.add("allProducts", products);
        data.add("all_photos", allPhotos);
        data.add("pictureUrl", new JsonArray());

        // reviews
        List<JsonObject> reviews = store.findAll("company_reviews", "company_id", companyId);
        addRatings(data, reviews);
        data.add("reviews", reviewCompanies(store, reviews, me));

        Map<String, Object> answer = Backend.ok("Success");
        answer.put("companyData", data);
        answer.put("TopProducts", topProducts);
        return answer;
    }

    /** user_id, company_id, api_key -> DetailsCompanyProfile (the older page). */
    static Object profileCompany(Request request) {
        Object answer = profileCompanyNew(request);
        if (!(answer instanceof Map) || !((Map<?, ?>) answer).containsKey("companyData")) {
            return answer;
        }
        JsonObject data = (JsonObject) ((Map<?, ?>) answer).get("companyData");
        JsonArray images = new JsonArray();
        for (JsonElement photo : data.getAsJsonArray("companyImages")) {
            images.add(Store.str(photo.getAsJsonObject(), "url"));
        }
        data.add("companyImages", images);
        data.addProperty("employeeCount", data.get("employeeCount").getAsString());
        ((Map<?, ?>) answer).remove("TopProducts");
        return answer;
    }

    /** user_id, api_key, company_id -> LikeComment: follows the company, or stops following it. */
    static Object doFollowCompany(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String companyId = request.param("company_id", "");
        if (store.byId("companies", companyId) == null) {
            return Backend.error("Company not found");
        }
        for (JsonObject follow : store.findAll("company_follows", "company_id", companyId)) {
            if (me.equals(Store.str(follow, "user_id"))) {
                store.delete("company_follows", Store.str(follow, "id"));
                return Backend.ok("Unfollowed");
            }
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("user_id", me);
        follow.addProperty("company_id", companyId);
        store.insert("company_follows", follow);
        return Backend.ok("Following");
    }

    /** user_id, api_key, company_id -> UserFollow with the company's followers. */
    static Object companyFollowers(Request request) {
        Store store = request.store;
        if (store.byId("companies", request.param("company_id")) == null) {
            return Backend.error("Company not found");
        }
        List<Object> followers = new ArrayList<>();
        for (JsonObject follow : store.findAll("company_follows", "company_id", request.param("company_id"))) {
            JsonObject user = store.byId("users", Store.str(follow, "user_id"));
            if (user != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", Store.str(user, "id"));
                row.put("name", FeedsRoutes.name(user));
                row.put("profilePic", FeedsRoutes.str(user, "profile_pic"));
                row.put("colorCode", "");
                row.put("designation", FeedsRoutes.str(user, "designation"));
                row.put("userCompany", FeedsRoutes.str(user, "company"));
                row.put("country", FeedsRoutes.str(user, "country"));
                followers.add(row);
            }
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("followers", followers);
        answer.put("following", new ArrayList<>());
        return answer;
    }

    /** user_id, api_key, company_id, report_text, type -> DoLike; the text is required. */
    static Object reportAboutCompany(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String companyId = request.param("company_id", "");
        String type = request.param("type", "1");
        if (store.byId("companies", companyId) == null) {
            return Backend.error("Company not found");
        }
        if (request.param("report_text", "").trim().isEmpty()) {
            return Backend.error("Please describe the reason");
        }
        if (report(store, me, companyId, type) != null) {
            return Backend.error("Already reported");
        }
        JsonObject report = new JsonObject();
        report.addProperty("user_id", me);
        report.addProperty("company_id", companyId);
        report.addProperty("type", type);
        report.addProperty("text", request.param("report_text"));
        report.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("company_reports", report);
        return Backend.ok("0".equals(type) ? "Admin reported" : "Company reported");
    }

    /** user_id, api_key, company_id, type -> DoLike: withdraws the user's own report. */
    static Object undoReport(Request request) {
        JsonObject report = report(request.store, request.param("user_id", ""), request.param("company_id", ""),
                request.param("type", "1"));
        if (report == null) {
            return Backend.error("No report to undo");
        }
        request.store.delete("company_reports", Store.str(report, "id"));
        return Backend.ok("Report removed");
    }

    /**
     * reported_by, company_id, type -> CompanyReport. A moderator clears the reports of the company
     * (type "2" or "3") or of its admin ("1" or "4") that reported_by filed.
     */
    static Object deleteReportCompany(Request request) {
        String type = request.param("type", "1");
        // The app's flags: "3" un-reports and "2" deletes the company's report, "4" un-reports
        // and "1" deletes the admin's report (CompanyViewHolder, CompanyReportedAdapter).
        String reportType = "1".equals(type) || "4".equals(type) ? "0" : "1";
        JsonObject report = report(request.store, request.param("reported_by", ""), request.param("company_id", ""), reportType);
        if (report == null) {
            return Backend.error("Report not found");
        }
        request.store.delete("company_reports", Store.str(report, "id"));
        return Backend.ok("Report deleted");
    }

    /**
     * user_id, api_key, company_id, page_load -> Feed: the posts of the company's people and the
     * posts that tag the company, newest first, 20 a page.
     */
    static Object companyFeedApi(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("company_id"));
        if (company == null) {
            return Backend.error("Company not found");
        }
        String companyId = Store.str(company, "id");
        List<String> people = list(field(store, company, "admin_ids") + "," + field(store, company, "employee_ids"));
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject post : store.rows("posts")) {
            boolean tagged = false;
            for (JsonElement id : FeedsRoutes.array(post, "company_ids")) {
                tagged |= companyId.equals(id.getAsString());
            }
            if (tagged || people.contains(Store.str(post, "user_id"))) {
                entries.add(FeedsRoutes.feedItem(store, post, request.param("user_id", "")));
            }
        }
        entries.sort(Comparator.comparingLong((JsonObject e) -> FeedsRoutes.parseLong(Store.str(e, "timeStamp"))).reversed());
        int from = (int) Math.min(entries.size(), Math.max(0, FeedsRoutes.parseLong(request.param("page_load", "0"))));
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", new ArrayList<>(entries.subList(from, Math.min(entries.size(), from + FeedsRoutes.PAGE_SIZE))));
        return answer;
    }

    // ---------------------------------------------------------------- new companies and admins

    /**
     * addUserCompany (user_id, ...) and createCompanyByAnonymous: company_name, address, email,
     * phone_code, phone, image1..image4 (licences, Base64), industry, company_size, head_quarter,
     * logo (Base64, required), affiliation -> CreateCompany. The company waits for verification;
     * the user who registered it is its admin.
     */
    static Object addUserCompany(Request request) {
        Store store = request.store;
        String name = request.param("company_name", "").trim();
        if (name.isEmpty()) {
            return Backend.error("Company name is required");
        }
        if (request.param("logo", "").isEmpty()) {
            return Backend.error("Company logo is required");
        }
        for (JsonObject company : store.rows("companies")) {
            if (name.equalsIgnoreCase(Store.str(company, "name"))) {
                return Backend.error("A company with this name already exists");
            }
        }
        String userId = request.param("user_id", "");
        JsonObject company = new JsonObject();
        company.addProperty("name", name);
        company.addProperty("email", request.param("email", ""));
        company.addProperty("phone_code", request.param("phone_code", ""));
        company.addProperty("phone", request.param("phone", ""));
        company.addProperty("address", request.param("address", ""));
        company.addProperty("country", request.param("head_quarter", ""));
        company.addProperty("head_quarter", request.param("head_quarter", ""));
        company.addProperty("industry", request.param("industry", ""));
        company.addProperty("company_size", request.param("company_size", ""));
        company.addProperty("affiliation", request.param("affiliation", ""));
        company.addProperty("logo", saveBase64(store, request.param("logo"), "logo.jpg"));
        JsonArray licences = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            String image = request.param("image" + i, "");
            if (!image.isEmpty()) {
                licences.add(saveBase64(store, image, "licence" + i + ".jpg"));
            }
        }
        company.add("licences", licences);
        company.add("images", new JsonArray());
        company.add("commodity_images", new JsonArray());
        company.addProperty("verified", false);
        company.addProperty("admin_ids", userId);
        company.addProperty("employee_ids", userId);
        company.addProperty("created_by", userId);
        store.insert("companies", company);
        JsonObject user = store.byId("users", userId);
        if (user != null && FeedsRoutes.str(user, "company_id").isEmpty()) {
            user.addProperty("company_id", Store.str(company, "id"));
            user.addProperty("company", name);
        }
        Map<String, Object> answer = Backend.ok("Your company has been registered. We will verify it and send the result to "
                + request.param("email", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", Store.str(company, "id"));
        answer.put("companyData", data);
        return answer;
    }

    /** user_id, api_key, company_id, type -> RequestAdmin: a request for the moderators. */
    static Object requestMakeAdmin(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String companyId = request.param("company_id", "");
        JsonObject company = store.byId("companies", companyId);
        if (company == null) {
            return Backend.error("Company not found");
        }
        if (list(field(store, company, "admin_ids")).contains(me)) {
            return Backend.error("You are already an admin of this company");
        }
        if (hasRequest(store, me, companyId)) {
            return Backend.error("Already requested");
        }
        JsonObject adminRequest = new JsonObject();
        adminRequest.addProperty("user_id", me);
        adminRequest.addProperty("company_id", companyId);
        adminRequest.addProperty("type", request.param("type", ""));
        adminRequest.addProperty("status", "pending");
        adminRequest.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("admin_requests", adminRequest);
        return Backend.ok("Request sent");
    }

    /** user_id (the employee), api_key, company_id -> DoLike: the employee becomes an admin. */
    static Object makeAdmin(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("company_id"));
        String userId = request.param("user_id", "");
        if (company == null || store.byId("users", userId) == null) {
            return Backend.error("Company or member not found");
        }
        List<String> admins = list(field(store, company, "admin_ids"));
        if (admins.contains(userId)) {
            return Backend.error("Already an admin");
        }
        if (!list(field(store, company, "employee_ids")).contains(userId)) {
            return Backend.error("Only an employee can be made admin");
        }
        admins.add(userId);
        company.addProperty("admin_ids", String.join(",", admins));
        return Backend.ok("Admin added");
    }

    /**
     * user_id (the member asking), company_id, type "1" accept / "0" decline -> SendRequest: an
     * admin's answer to an employee request; accepted, the member is one of the employees.
     */
    static Object addEmployee(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("company_id"));
        String userId = request.param("user_id", "");
        if (company == null || !employeeRequest(store, company, userId)) {
            return Backend.error("Request not found");
        }
        if ("1".equals(request.param("type"))) {
            List<String> employees = list(field(store, company, "employee_ids"));
            employees.add(userId);
            company.addProperty("employee_ids", String.join(",", employees));
            return Backend.ok("Employee added");
        }
        JsonObject decline = new JsonObject();
        decline.addProperty("user_id", userId);
        decline.addProperty("company_id", Store.str(company, "id"));
        store.insert("employee_declines", decline);
        return Backend.ok("Request declined");
    }

    /** True when the member names the company as theirs and its admins have not answered yet. */
    static boolean employeeRequest(Store store, JsonObject company, String userId) {
        JsonObject user = store.byId("users", userId);
        String companyId = Store.str(company, "id");
        if (user == null || !companyId.equals(Store.str(user, "company_id"))
                || list(field(store, company, "employee_ids")).contains(userId)) {
            return false;
        }
        for (JsonObject decline : store.findAll("employee_declines", "user_id", userId)) {
            if (companyId.equals(Store.str(decline, "company_id"))) {
                return false;
            }
        }
        return true;
    }

    /** userId, apiKey, companyId -> CompanyAdminAllData (status "success"), for the company's admins. */
    static Object adminViewGet(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("companyId"));
        if (company == null) {
            return Backend.error("Company not found");
        }
        List<String> admins = list(field(store, company, "admin_ids"));
        if (!admins.contains(request.param("userId", ""))) {
            return Backend.error("Only the admins can edit the company");
        }
        Map<String, Object> answer = Backend.ok("success");
        answer.put("companyData", adminData(store, company));
        return answer;
    }

    /**
     * The admin page's save (multipart): user_id, company_id, company_name (not changed here),
     * company_about, commodity_type, business_type, affiliation, uploadfile[] and uploadcommodity[]
     * (new pictures), address ("" keeps it), phone, country_code, email, website, open_day,
     * close_day, open_time, close_time, employee_ids, company_size, company_industry,
     * head_quarter, api_key -> CompanyAdminAllData.
     */
    static Object addAdminListing(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("company_id"));
        if (company == null) {
            return Backend.error("Company not found");
        }
        List<String> admins = list(field(store, company, "admin_ids"));
        String me = request.param("user_id", "");
        if (!admins.contains(me)) {
            return Backend.error("Only the admins can edit the company");
        }
        company.addProperty("about", request.param("company_about", ""));
        company.addProperty("commodity", request.param("commodity_type", ""));
        company.addProperty("business_type", request.param("business_type", ""));
        company.addProperty("affiliation", request.param("affiliation", ""));
        if (!request.param("address", "").isEmpty()) {
            company.addProperty("address", request.param("address"));
        }
        company.addProperty("phone", request.param("phone", ""));
        company.addProperty("phone_code", request.param("country_code", ""));
        company.addProperty("email", request.param("email", ""));
        company.addProperty("website", request.param("website", ""));
        company.addProperty("open_day", request.param("open_day", ""));
        company.addProperty("close_day", request.param("close_day", ""));
        company.addProperty("open_time", request.param("open_time", ""));
        company.addProperty("close_time", request.param("close_time", ""));
        company.addProperty("company_size", request.param("company_size", ""));
        company.addProperty("industry", request.param("company_industry", ""));
        company.addProperty("head_quarter", request.param("head_quarter", ""));
        JsonArray images = array(store, company, "images").deepCopy();
        for (Upload upload : request.files("uploadfile[]")) {
            images.add(FeedsRoutes.saveMedia(store, upload));
        }
        company.add("images", images);
        JsonArray commodityImages = array(store, company, "commodity_images").deepCopy();
        for (Upload upload : request.files("uploadcommodity[]")) {
            commodityImages.add(FeedsRoutes.saveMedia(store, upload));
        }
        company.add("commodity_images", commodityImages);
        // The admins stay; the others are the employees listed now.
        List<String> employees = list(request.param("employee_ids", ""));
        for (String admin : admins) {
            if (!employees.contains(admin)) {
                employees.add(0, admin);
            }
        }
        company.addProperty("employee_ids", String.join(",", employees));
        Map<String, Object> answer = Backend.ok("Company updated");
        answer.put("companyData", adminData(store, company));
        return answer;
    }

    /** user_id, company_id, api_key, url -> DoLike: removes a company or commodity picture. */
    static Object deleteCompanyPhoto(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("company_id"));
        if (company == null || !list(field(store, company, "admin_ids")).contains(request.param("user_id", ""))) {
            return Backend.error("Only the admins can edit the company");
        }
        String url = request.param("url", "");
        for (String table : new String[]{"images", "commodity_images"}) {
            JsonArray kept = new JsonArray();
            boolean found = false;
            for (JsonElement image : array(store, company, table)) {
                if (url.equals(image.getAsString())) {
                    found = true;
                } else {
                    kept.add(image);
                }
            }
            if (found) {
                company.add(table, kept);
                return Backend.ok("Photo deleted");
            }
        }
        return Backend.error("Photo not found");
    }

    // ---------------------------------------------------------------- products

    /** user_id, api_key -> IsriApiResponse with the ISRI codes. */
    static Object getIsriProducts(Request request) {
        List<Object> codes = new ArrayList<>();
        for (JsonObject code : request.store.rows("isri_codes")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.str(code, "id"));
            row.put("product", FeedsRoutes.str(code, "product"));
            row.put("isri_code", FeedsRoutes.str(code, "isri_code"));
            codes.add(row);
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("isri_codes", codes);
        return answer;
    }

    /**
     * Multipart: user_id, api_key, company_id, description, commodity_name (the ISRI id),
     * quantity, packaging, origin, edit_post_id ("" adds a product), multi_image
     * ({"multiImage": [{"image": Base64}]}) and feedVideoContent[] files -> InviteFollowing. Only
     * the company's admins add or edit its products.
     */
    static Object addProduct(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        JsonObject company = store.byId("companies", request.param("company_id"));
        if (company == null) {
            return Backend.error("Company not found");
        }
        if (!list(field(store, company, "admin_ids")).contains(me)) {
            return Backend.error("Only the admins of the company can add products");
        }
        JsonObject isri = store.byId("isri_codes", request.param("commodity_name"));
        if (isri == null) {
            return Backend.error("Commodity Name is required!");
        }
        String editId = request.param("edit_post_id", "");
        JsonObject product = editId.isEmpty() ? new JsonObject() : store.byId("products", editId);
        if (product == null || (!editId.isEmpty() && !Store.str(company, "id").equals(Store.str(product, "company_id")))) {
            return Backend.error("Product not found");
        }
        JsonArray media = editId.isEmpty() ? new JsonArray() : FeedsRoutes.array(product, "media").deepCopy();
        for (String image : multiImages(request.param("multi_image", ""))) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo", image.startsWith("http") ? image : saveBase64(store, image, "product.jpg"));
            photo.addProperty("type", "image");
            photo.addProperty("video", "");
            photo.addProperty("videoId", "");
            media.add(photo);
        }
        for (Upload upload : request.files("feedVideoContent[]")) {
            String url = FeedsRoutes.saveMedia(store, upload);
            JsonObject video = new JsonObject();
            video.addProperty("photo", url);
            video.addProperty("type", "video");
            video.addProperty("video", url);
            video.addProperty("videoId", url.substring(url.lastIndexOf('=') + 1));
            media.add(video);
        }
        if (media.size() == 0) {
            return Backend.error("Commodity Photos or Videos are required!");
        }
        product.addProperty("company_id", Store.str(company, "id"));
        product.addProperty("user_id", me);
        product.addProperty("isri_id", Store.str(isri, "id"));
        product.addProperty("isri_code", FeedsRoutes.str(isri, "isri_code"));
        product.addProperty("product", FeedsRoutes.str(isri, "product"));
        product.addProperty("description", request.param("description", ""));
        product.addProperty("quantity_month", request.param("quantity", "") + " MT");
        product.addProperty("packaging", request.param("packaging", ""));
        product.addProperty("country", request.param("origin", ""));
        product.add("media", media);
        product.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (editId.isEmpty()) {
            product.addProperty("top", false);
            store.insert("products", product);
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("message", editId.isEmpty() ? "Product added" : "Product updated");
        return answer;
    }

    /**
     * user_id, api_key, company_id, product_ids (one or two, comma separated) -> InviteFollowing:
     * the featured products. For member companies only, and only their admins.
     */
    static Object addTopProduct(Request request) {
        Store store = request.store;
        JsonObject company = store.byId("companies", request.param("company_id"));
        if (company == null) {
            return Backend.error("Company not found");
        }
        if (!list(field(store, company, "admin_ids")).contains(request.param("user_id", ""))) {
            return Backend.error("Only the admins of the company can feature products");
        }
        if (!isMember(store, company)) {
            return Backend.error("Featured products are for member companies");
        }
        List<String> ids = list(request.param("product_ids", ""));
        if (ids.isEmpty() || ids.size() > 2) {
            return Backend.error("Choose one or two products");
        }
        List<JsonObject> products = store.findAll("products", "company_id", Store.str(company, "id"));
        for (String id : ids) {
            if (FeedsRoutes.find(products, "id", id) == null) {
                return Backend.error("Product not found");
            }
        }
        for (JsonObject product : products) {
            product.addProperty("top", ids.contains(Store.str(product, "id")));
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("message", "Featured products updated");
        return answer;
    }

    /** user_id, api_key, company_id, product_id -> Product. */
    static Object productDetail(Request request) {
        JsonObject product = request.store.byId("products", request.param("product_id"));
        if (product == null) {
            return Backend.error("Product not found");
        }
        return product(request.store, product, request.param("user_id", ""));
    }

    /** user_id, api_key, product_id -> InviteFollowing; an admin of the product's company only. */
    static Object deleteProduct(Request request) {
        Store store = request.store;
        JsonObject product = store.byId("products", request.param("product_id"));
        if (product == null) {
            return Backend.error("Product not found");
        }
        JsonObject company = store.byId("companies", Store.str(product, "company_id"));
        if (company == null || !list(field(store, company, "admin_ids")).contains(request.param("user_id", ""))) {
            return Backend.error("Only the admins of the company can delete its products");
        }
        store.delete("products", Store.str(product, "id"));
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("message", "Product deleted");
        return answer;
    }

    /** user_id, product_id, api_key, url -> DoLike: removes one picture or video of a product. */
    static Object deleteProductPhotos(Request request) {
        Store store = request.store;
        JsonObject product = store.byId("products", request.param("product_id"));
        if (product == null) {
            return Backend.error("Product not found");
        }
        JsonObject company = store.byId("companies", Store.str(product, "company_id"));
        if (company == null || !list(field(store, company, "admin_ids")).contains(request.param("user_id", ""))) {
            return Backend.error("Only the admins of the company can edit its products");
        }
        String url = request.param("url", "");
        JsonArray kept = new JsonArray();
        for (JsonElement media : FeedsRoutes.array(product, "media")) {
            JsonObject item = media.getAsJsonObject();
            if (!url.equals(Store.str(item, "photo")) && !url.equals(Store.str(item, "video"))) {
                kept.add(item);
            }
        }
        if (kept.size() == FeedsRoutes.array(product, "media").size()) {
            return Backend.error("Photo not found");
        }
        product.add("media", kept);
        return Backend.ok("Photo deleted");
    }

    // ---------------------------------------------------------------- reviews

    /** api_key, company_id, user_id -> CompanyReviewHistory ("No review found" when none). */
    static Object getReviewHistory(Request request) {
        Store store = request.store;
        if (store.byId("companies", request.param("company_id")) == null) {
            return Backend.error("Company not found");
        }
        List<JsonObject> reviews = store.findAll("company_reviews", "company_id", request.param("company_id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", reviews.isEmpty() ? "No review found" : "Success");
        JsonObject data = new JsonObject();
        addRatings(data, reviews);
        data.add("userReview", reviewCompanies(store, reviews, request.param("user_id", "")));
        data.addProperty("reviewCount", String.valueOf(reviews.size()));
        answer.put("data", data);
        return answer;
    }

    /** user_id, company_id / profile_id, api_key -> ReviewResponse. */
    static Object reviewResponse(Request request, String table, String field, String id) {
        Store store = request.store;
        String me = request.param("user_id", "");
        List<JsonObject> reviews = store.findAll(table, field, id);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.addProperty("status", reviews.isEmpty() ? "No review found" : "Success");
        addRatings(answer, reviews);
        JsonArray list = new JsonArray();
        JsonObject own = null;
        for (JsonObject review : newestFirst(reviews)) {
            JsonObject user = store.byId("users", Store.str(review, "user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(review, "id"));
            item.addProperty("userId", Store.str(review, "user_id"));
            item.addProperty("first_name", user == null ? "" : FeedsRoutes.str(user, "first_name"));
            item.addProperty("last_name", user == null ? "" : FeedsRoutes.str(user, "last_name"));
            item.addProperty("name", user == null ? "" : FeedsRoutes.name(user));
            item.addProperty("initials", user == null ? "" : initials(user));
            item.addProperty("profilePic", user == null ? "" : FeedsRoutes.str(user, "profile_pic"));
            item.add("photos", FeedsRoutes.array(review, "photos").deepCopy());
            item.addProperty("reviewText", FeedsRoutes.str(review, "review_text"));
            item.addProperty("ratting", FeedsRoutes.str(review, "rating"));
            item.addProperty("totalLikes", FeedsRoutes.array(review, "likes").size());
            item.addProperty("colorcode", "");
            item.addProperty("date", date(review));
            item.addProperty("reviewCount", "");
            item.addProperty("isLike", liked(review, me) ? 1 : 0);
            list.add(item);
            if (me.equals(Store.str(review, "user_id"))) {
                own = new JsonObject();
                own.addProperty("reviewId", Store.str(review, "id"));
                own.addProperty("reviewText", FeedsRoutes.str(review, "review_text"));
                own.addProperty("likeCount ", FeedsRoutes.array(review, "likes").size());
            }
        }
        answer.add("reviews", list);
        answer.addProperty("ownReviewAvailable", own != null);
        if (own != null) {
            answer.add("ownReview", own);
        }
        return answer;
    }

    /**
     * api_key, company_id / profile_id, user_id, review_text, rating, multi_image -> the success
     * form. A user has one review per company or member: posting again replaces it. Members do not
     * review themselves.
     */
    static Object postReview(Request request, String table, String field, String id) {
        Store store = request.store;
        String me = request.param("user_id", "");
        if (id == null || id.isEmpty() || store.byId("users", me) == null) {
            return Backend.error("Review not saved");
        }
        if ("company_reviews".equals(table) ? store.byId("companies", id) == null : store.byId("users", id) == null) {
            return Backend.error("Not found");
        }
        if ("profile_reviews".equals(table) && id.equals(me)) {
            return Backend.error("You cannot review yourself");
        }
        float rating = rating(request.param("rating"));
        if (rating < 1 || rating > 5) {
            return Backend.error("Please, select Rating");
        }
        JsonObject review = null;
        for (JsonObject row : store.findAll(table, field, id)) {
            if (me.equals(Store.str(row, "user_id"))) {
                review = row;
            }
        }
        boolean isNew = review == null;
        if (isNew) {
            review = new JsonObject();
            review.addProperty(field, id);
            review.addProperty("user_id", me);
            review.add("photos", new JsonArray());
            review.add("likes", new JsonArray());
        }
        review.addProperty("review_text", request.param("review_text", ""));
        review.addProperty("rating", String.valueOf(rating));
        review.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        JsonArray photos = FeedsRoutes.array(review, "photos").deepCopy();
        for (String image : multiImages(request.param("multi_image", ""))) {
            if (photos.size() < 10) {
                photos.add(image.startsWith("http") ? image : saveBase64(store, image, "review.jpg"));
            }
        }
        review.add("photos", photos);
        if (isNew) {
            store.insert(table, review);
        }
        return Backend.ok("Review submitted");
    }

    /**
     * user_id, api_key, review_id, review_text, rating, company_id / profile_id, multi_image (URLs
     * to remove and new Base64 pictures) -> LikeComment; one's own review only.
     */
    static Object editReview(Request request, String table) {
        Store store = request.store;
        JsonObject review = store.byId(table, request.param("review_id"));
        if (review == null || !request.param("user_id", "").equals(Store.str(review, "user_id"))) {
            return Backend.error("Review not found");
        }
        float rating = rating(request.param("rating"));
        if (rating < 1 || rating > 5) {
            return Backend.error("Please, rate the company");
        }
        review.addProperty("review_text", request.param("review_text", ""));
        review.addProperty("rating", String.valueOf(rating));
        JsonArray photos = FeedsRoutes.array(review, "photos").deepCopy();
        for (String image : multiImages(request.param("multi_image", ""))) {
            if (image.startsWith("http")) {
                JsonArray kept = new JsonArray();
                for (JsonElement photo : photos) {
                    if (!image.equals(photo.getAsString())) {
                        kept.add(photo);
                    }
                }
                photos = kept;
            } else if (photos.size() < 10) {
                photos.add(saveBase64(store, image, "review.jpg"));
            }
        }
        review.add("photos", photos);
        return Backend.ok("Review updated");
    }

    /** user_id, api_key, review_id -> LikeComment: likes another's review, or unlikes it. */
    static Object likeReview(Request request, String table) {
        JsonObject review = request.store.byId(table, request.param("review_id"));
        String me = request.param("user_id", "");
        if (review == null) {
            return Backend.error("Review not found");
        }
        if (me.equals(Store.str(review, "user_id"))) {
            return Backend.error("You cannot like your own review");
        }
        JsonArray likes = new JsonArray();
        boolean liked = false;
        for (JsonElement id : FeedsRoutes.array(review, "likes")) {
            if (me.equals(id.getAsString())) {
                liked = true;
            } else {
                likes.add(id);
            }
        }
        if (!liked) {
            likes.add(me);
        }
        review.add("likes", likes);
        return Backend.ok(liked ? "Unliked" : "Liked");
    }

    /** user_id, (company_id), review_id, api_key -> InviteFollowing; one's own review only. */
    static Object deleteReview(Request request, String table) {
        JsonObject review = request.store.byId(table, request.param("review_id"));
        if (review == null || !request.param("user_id", "").equals(Store.str(review, "user_id"))) {
            return Backend.error("Review not found");
        }
        request.store.delete(table, Store.str(review, "id"));
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("message", "Review deleted");
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    /** A company field: the companies row, else the seeded company_profiles row of the same id. */
    static String field(Store store, JsonObject company, String name) {
        String value = Store.str(company, name);
        if (value == null) {
            value = Store.str(store.byId("company_profiles", Store.str(company, "id")), name);
        }
        return value == null ? "" : value;
    }

    static JsonArray array(Store store, JsonObject company, String name) {
        if (company.has(name)) {
            return FeedsRoutes.array(company, name);
        }
        JsonObject profile = store.byId("company_profiles", Store.str(company, "id"));
        return profile == null ? new JsonArray() : FeedsRoutes.array(profile, name);
    }

    static List<String> list(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : FeedsRoutes.ids(commaSeparated == null ? "" : commaSeparated)) {
            if (!ids.contains(id.getAsString())) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    static boolean isVerified(Store store, JsonObject company) {
        String verified = field(store, company, "verified");
        return "true".equalsIgnoreCase(verified) || "1".equals(verified);
    }

    /** A member company: one of its admins was marked paid by test code. */
    static boolean isMember(Store store, JsonObject company) {
        for (String admin : list(field(store, company, "admin_ids"))) {
            if (store.isPaid(admin)) {
                return true;
            }
        }
        return false;
    }

    static boolean hasRequest(Store store, String userId, String companyId) {
        for (JsonObject row : store.findAll("admin_requests", "company_id", companyId)) {
            if (userId.equals(Store.str(row, "user_id")) && "pending".equals(Store.str(row, "status"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject report(Store store, String userId, String companyId, String type) {
        for (JsonObject row : store.findAll("company_reports", "company_id", companyId)) {
            if (userId.equals(Store.str(row, "user_id")) && type.equals(Store.str(row, "type"))) {
                return row;
            }
        }
        return null;
    }

    static String timing(String from, String to) {
        return from.isEmpty() && to.isEmpty() ? "" : (from + " - " + to).trim();
    }

    static JsonArray affiliationNames(String codes) {
        JsonArray names = new JsonArray();
        for (String code : list(codes)) {
            try {
                names.add(AFFILIATIONS[Integer.parseInt(code)]);
            } catch (RuntimeException e) {
                // an unknown code has no name
            }
        }
        return names;
    }

    static JsonArray photoUrls(JsonArray urls, String type) {
        JsonArray photos = new JsonArray();
        for (JsonElement url : urls) {
            JsonObject photo = new JsonObject();
            photo.addProperty("url", url.getAsString());
            photo.addProperty("postId", "");
            photo.addProperty("type", type);
            photo.addProperty("delete", false);
            photos.add(photo);
        }
        return photos;
    }

    /** A person of the company as EmployeeCompany. */
    static JsonObject employee(Store store, JsonObject user, boolean admin) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", Store.str(user, "id"));
        item.addProperty("name", FeedsRoutes.name(user));
        item.addProperty("first_name", FeedsRoutes.str(user, "first_name"));
        item.addProperty("profilePic", FeedsRoutes.str(user, "profile_pic"));
        item.addProperty("colorcode", "");
        item.addProperty("designation", FeedsRoutes.str(user, "designation"));
        item.addProperty("companyName", FeedsRoutes.str(user, "company"));
        item.addProperty("country", FeedsRoutes.str(user, "country"));
        item.addProperty("rank", "");
        item.addProperty("isAdmin", admin);
        item.addProperty("employee_view", !admin);
        return item;
    }

    /** A product as the app's Product. */
    static JsonObject product(Store store, JsonObject product, String me) {
        JsonObject company = store.byId("companies", Store.str(product, "company_id"));
        JsonObject item = new JsonObject();
        item.addProperty("product_id", Store.str(product, "id"));
        item.addProperty("company_id", Store.str(product, "company_id"));
        item.addProperty("user_id", FeedsRoutes.str(product, "user_id"));
        item.addProperty("product", FeedsRoutes.str(product, "product"));
        item.addProperty("isri_name", FeedsRoutes.str(product, "isri_code"));
        item.addProperty("isri_code", FeedsRoutes.str(product, "isri_code"));
        item.addProperty("companyName", company == null ? "" : FeedsRoutes.str(company, "name"));
        item.addProperty("country", FeedsRoutes.str(product, "country"));
        item.addProperty("countryCode", "");
        item.addProperty("quantity_month", FeedsRoutes.str(product, "quantity_month"));
        item.addProperty("description", FeedsRoutes.str(product, "description"));
        item.addProperty("packaging", FeedsRoutes.str(product, "packaging"));
        JsonArray media = FeedsRoutes.array(product, "media").deepCopy();
        item.add("mediaUrl", media);
        String photo = media.size() > 0 ? Store.str(media.get(0).getAsJsonObject(), "photo") : "";
        item.addProperty("photos", photo);
        item.addProperty("images", photo);
        item.addProperty("owner", company != null && list(field(store, company, "admin_ids")).contains(me));
        item.addProperty("top", product.has("top") && product.get("top").getAsBoolean());
        return item;
    }

    static Map<String, Object> adminData(Store store, JsonObject company) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("compnayName", field(store, company, "name"));
        data.put("compnayAbout", field(store, company, "about"));
        data.put("companySize", field(store, company, "company_size"));
        data.put("industry", field(store, company, "industry"));
        data.put("headQuaters", field(store, company, "head_quarter"));
        data.put("email", field(store, company, "email"));
        data.put("address", field(store, company, "address"));
        data.put("website", field(store, company, "website"));
        data.put("phone", field(store, company, "phone"));
        data.put("phone_country_code", field(store, company, "phone_code"));
        data.put("office_open", field(store, company, "open_time"));
        data.put("office_close", field(store, company, "close_time"));
        data.put("office_open_day", field(store, company, "open_day"));
        data.put("office_close_day", field(store, company, "close_day"));
        data.put("companyImages", array(store, company, "images"));
        data.put("commodity_images", array(store, company, "commodity_images"));
        data.put("commodity", field(store, company, "commodity"));
        data.put("affiliation", field(store, company, "affiliation"));
        data.put("business_type", field(store, company, "business_type"));
        List<String> admins = list(field(store, company, "admin_ids"));
        List<Object> employees = new ArrayList<>();
        for (String id : list(field(store, company, "employee_ids"))) {
            JsonObject user = store.byId("users", id);
            if (user != null) {
                Map<String, Object> employee = new LinkedHashMap<>();
                employee.put("userId", id);
                employee.put("name", FeedsRoutes.name(user));
                employee.put("profilePic", FeedsRoutes.str(user, "profile_pic"));
                employee.put("colorcode", "");
                employee.put("designation", FeedsRoutes.str(user, "designation"));
                employee.put("companyName", FeedsRoutes.str(user, "company"));
                employee.put("country", FeedsRoutes.str(user, "country"));
                employee.put("rank", "");
                employee.put("isAdmin", admins.contains(id));
                employees.add(employee);
            }
        }
        data.put("employees", employees);
        return data;
    }

    /** The average ("4.5"), the counts and the five star levels (5 down to 1) of reviews. */
    static void addRatings(JsonObject data, List<JsonObject> reviews) {
        int[] counts = new int[6];
        float sum = 0;
        for (JsonObject review : reviews) {
            float rating = rating(Store.str(review, "rating"));
            sum += rating;
            counts[Math.max(1, Math.min(5, Math.round(rating)))]++;
        }
        float average = reviews.isEmpty() ? 0 : sum / reviews.size();
        data.addProperty("AvgRating", String.format(Locale.ROOT, "%.1f", average));
        data.addProperty("totalRatingCount", String.valueOf(reviews.size()));
        data.addProperty("totalReview", String.valueOf(reviews.size()));
        JsonArray levels = new JsonArray();
        for (int stars = 5; stars >= 1; stars--) {
            JsonObject level = new JsonObject();
            level.addProperty("rattingLable", String.valueOf(stars));
            level.addProperty("rattingValue", String.valueOf(counts[stars]));
            level.addProperty("ratingPercentage", String.valueOf(reviews.isEmpty() ? 0 : counts[stars] * 100 / reviews.size()));
            levels.add(level);
        }
        data.add("rattingValues", levels);
    }

    /** Reviews as the app's ReviewCompany, newest first. */
    static JsonArray reviewCompanies(Store store, List<JsonObject> reviews, String me) {
        JsonArray list = new JsonArray();
        for (JsonObject review : newestFirst(reviews)) {
            JsonObject user = store.byId("users", Store.str(review, "user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(review, "id"));
            item.addProperty("userId", Store.str(review, "user_id"));
            item.addProperty("name", user == null ? "" : FeedsRoutes.name(user));
            item.addProperty("profilePic", user == null ? "" : FeedsRoutes.str(user, "profile_pic"));
            item.addProperty("colorcode", "");
            item.addProperty("reviewText", FeedsRoutes.str(review, "review_text"));
            item.addProperty("ratting", FeedsRoutes.str(review, "rating"));
            item.addProperty("date", date(review));
            item.addProperty("reviewCount", "");
            item.addProperty("totalLikes", FeedsRoutes.array(review, "likes").size());
            item.addProperty("isLike", liked(review, me) ? 1 : 0);
            JsonArray photos = new JsonArray();
            for (JsonElement url : FeedsRoutes.array(review, "photos")) {
                JsonObject photo = new JsonObject();
                photo.addProperty("url", url.getAsString());
                photos.add(photo);
            }
            item.add("photos", photos);
            list.add(item);
        }
        return list;
    }

    static List<JsonObject> newestFirst(List<JsonObject> reviews) {
        List<JsonObject> sorted = new ArrayList<>(reviews);
        sorted.sort(Comparator.comparingLong((JsonObject r) -> FeedsRoutes.parseLong(Store.str(r, "time"))).reversed());
        return sorted;
    }

    static boolean liked(JsonObject review, String me) {
        for (JsonElement id : FeedsRoutes.array(review, "likes")) {
            if (me.equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static String date(JsonObject review) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                .format(new Date(FeedsRoutes.parseLong(Store.str(review, "time")) * 1000));
    }

    static String initials(JsonObject user) {
        String first = FeedsRoutes.str(user, "first_name");
        String last = FeedsRoutes.str(user, "last_name");
        return ((first.isEmpty() ? "" : first.substring(0, 1)) + (last.isEmpty() ? "" : last.substring(0, 1))).toUpperCase(Locale.ROOT);
    }

    static float rating(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The "image" values of {"multiImage": [{"image": ...}]} ("" or bad JSON: none). */
    static List<String> multiImages(String json) {
        List<String> images = new ArrayList<>();
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root.isJsonObject() && root.getAsJsonObject().has("multiImage")) {
                for (JsonElement item : root.getAsJsonObject().getAsJsonArray("multiImage")) {
                    String image = Store.str(item.getAsJsonObject(), "image");
                    if (image != null && !image.isEmpty()) {
                        images.add(image);
                    }
                }
            }
        } catch (RuntimeException e) {
            // not the multiImage form: no pictures
        }
        return images;
    }

    /** Keeps a Base64 picture as an uploaded file; returns its URL ("" for empty or bad data). */
    static String saveBase64(Store store, String base64, String fileName) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length == 0) {
                return "";
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", fileName);
            row.addProperty("type", "image/jpeg");
            row.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            store.insert("media", row);
            return FeedsRoutes.MEDIA_URL + Store.str(row, "id");
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
