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
 * Search: the global search over what the store holds (companies, products, members and posts)
 * and the lead ads (the ad, and the leads that its form sends: table "leads" with company_id,
 * company_name, first_name, last_name, email, phone_code, phone_number, sponsor, ad_id, time).
 */
public class SearchRoutes {

    public static void register(Backend backend) {
        backend.route("msSearchApi", SearchRoutes::msSearchApi);
        backend.route("getAd", SearchRoutes::getAd);
        backend.route("leadsAds", SearchRoutes::leadsAds);
    }

    /**
     * user_id, search_text, page_load (offset), load_type -> GlobalSearch: the companies (name,
     * industry, country), products (product, ISRI code, description), members (name, company,
     * designation) and posts (text) that hold the text, ignoring case and any '#'. load_type ""
     * answers the first page of every list; "0" companies, "1" members, "2" posts and "3"
     * products answer that list's page only. Pages are 20 long; posts are newest first.
     */
    static Object msSearchApi(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        if (store.byId("users", me) == null) {
            return Backend.error("No account found");
        }
        String text = request.param("search_text", "").replace("#", "").trim().toLowerCase(Locale.ROOT);
        String loadType = request.param("load_type", "");
        String pageLoad = loadType.isEmpty() ? "0" : request.param("page_load", "0");

        List<Object> companies = new ArrayList<>();
        List<Object> products = new ArrayList<>();
        List<Object> members = new ArrayList<>();
        List<JsonObject> posts = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonObject company : store.rows("companies")) {
                if (holds(text, FeedsRoutes.str(company, "name"), FeedsRoutes.str(company, "industry"),
                        FeedsRoutes.str(company, "country"))) {
                    companies.add(marker(company));
                }
            }
            for (JsonObject product : store.rows("products")) {
                if (holds(text, FeedsRoutes.str(product, "product"), FeedsRoutes.str(product, "isri_code"),
                        FeedsRoutes.str(product, "description"))) {
                    products.add(CompaniesRoutes.product(store, product, me));
                }
            }
            for (JsonObject user : store.rows("users")) {
                if (!me.equals(Store.str(user, "id")) && holds(text, FeedsRoutes.name(user),
                        FeedsRoutes.str(user, "company"), FeedsRoutes.str(user, "designation"))) {
                    members.add(ProfilesRoutes.contactData(store, user, me));
                }
            }
            for (JsonObject post : store.rows("posts")) {
                if (holds(text, FeedsRoutes.str(post, "status"))) {
                    posts.add(FeedsRoutes.feedItem(store, post, me));
                }
            }
            posts.sort(Comparator.comparingLong((JsonObject p) -> FeedsRoutes.parseLong(Store.str(p, "timeStamp"))).reversed());
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("company_data", loadType.isEmpty() || "0".equals(loadType) ? ProfilesRoutes.page(companies, pageLoad) : new ArrayList<>());
        answer.put("add_contacts_data", loadType.isEmpty() || "1".equals(loadType) ? ProfilesRoutes.page(members, pageLoad) : new ArrayList<>());
        answer.put("feeds_data", loadType.isEmpty() || "2".equals(loadType) ? ProfilesRoutes.page(posts, pageLoad) : new ArrayList<>());
        answer.put("products", loadType.isEmpty() || "3".equals(loadType) ? ProfilesRoutes.page(products, pageLoad) : new ArrayList<>());
        return answer;
    }

    private static boolean holds(String text, String... values) {
        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A company as the app's Markers.MarkerData. */
    static Map<String, Object> marker(JsonObject company) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", Store.str(company, "id"));
        data.put("name", FeedsRoutes.str(company, "name"));
        data.put("image", FeedsRoutes.str(company, "logo"));
        data.put("companyType", FeedsRoutes.str(company, "industry"));
        data.put("country", FeedsRoutes.str(company, "country"));
        data.put("verified", FeedsRoutes.str(company, "verified").isEmpty() ? "0" : FeedsRoutes.str(company, "verified"));
        data.put("isNew", "0");
        return data;
    }

    /** user_id, ad_id -> AdModel: the ad (table "ads") with its sponsor company. */
    static Object getAd(Request request) {
        Store store = request.store;
        JsonObject ad = store.byId("ads", request.param("ad_id"));
        if (ad == null) {
            return Backend.error("No ad found");
        }
        JsonObject company = store.byId("companies", Store.str(ad, "company_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isSponsored", true);
        data.put("id", Store.str(ad, "id"));
        data.put("colorCode", "#1B5E20");
        data.put("title", FeedsRoutes.str(ad, "title"));
        data.put("more", FeedsRoutes.str(ad, "more"));
        data.put("sponserLogo", company != null ? FeedsRoutes.str(company, "logo") : "");
        data.put("adImage", "");
        List<String> pictures = new ArrayList<>();
        for (JsonElement url : FeedsRoutes.array(ad, "pictures")) {
            pictures.add(url.getAsString());
        }
        data.put("adsPictureUrl", pictures);
        data.put("feedType", "ads");
        data.put("adsType", "lead");
        data.put("redirectURL", FeedsRoutes.str(ad, "visit_link"));
        data.put("visitMoreLink", FeedsRoutes.str(ad, "visit_link"));
        data.put("date", FeedsRoutes.str(ad, "date"));
        data.put("leadtype", "1");
        data.put("description", FeedsRoutes.str(ad, "description"));
        data.put("streetAddress", company != null ? FeedsRoutes.str(company, "address") : "");
        data.put("address", company != null ? FeedsRoutes.str(company, "country") : "");
        data.put("briefDescription", FeedsRoutes.str(ad, "brief"));
        data.put("bannerCountry", "");
        data.put("bannerTitle", "");
        data.put("sponserShortName", company != null ? FeedsRoutes.str(company, "name") : FeedsRoutes.str(ad, "sponsor"));
        data.put("sponserBy", company != null ? FeedsRoutes.str(company, "name") : FeedsRoutes.str(ad, "sponsor"));
        List<Object> list = new ArrayList<>();
        list.add(data);
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", list);
        return answer;
    }

    /**
     * The lead form of an ad: company_id, company_name, first_name, last_name, email, phone_code,
     * phone_number, sponsor_email, ad_id -> InviteFollowing. Stores the lead; the names, e-mail
     * and phone number are required and the ad must exist.
     */
    static Object leadsAds(Request request) {
        Store store = request.store;
        if (store.byId("ads", request.param("ad_id")) == null) {
            return Backend.error("No ad found");
        }
        String[] required = {"first_name", "last_name", "email", "phone_number"};
        for (String field : required) {
            if (request.param(field, "").trim().isEmpty()) {
                return Backend.error("Missing " + field);
            }
        }
        JsonObject lead = new JsonObject();
        for (String field : new String[]{"company_id", "company_name", "first_name", "last_name", "email",
                "phone_code", "phone_number", "ad_id"}) {
            lead.addProperty(field, request.param(field, "").trim());
        }
        lead.addProperty("sponsor", request.param("sponsor_email", ""));
        lead.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("leads", lead);
        Map<String, Object> answer = Backend.ok("Lead sent");
        answer.put("message", "Thank you! The advertiser will contact you.");
        return answer;
    }
}
