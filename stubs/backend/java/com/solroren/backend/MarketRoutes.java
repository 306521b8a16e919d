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
 * The market: the products of the companies (landing, market page, details, search, favourites,
 * categories) and the buy and sell listings (browse, search, one listing, favourites, reports,
 * e-mail to the lister, add, edit and delete).
 * <p>
 * Tables: "products" (see CompaniesRoutes); "market_categories" (name, image, isri_codes [code]:
 * a product is in a category when its isri_code is one of them); "product_favourites" (user_id,
 * product_id); "ports" (port_name, country_id, country_name, iso, flagcode: the ports of the app's
 * country_port.json); "listings" (user_id, listing_type "0" sell / "1" buy, isri_id (an
 * "isri_codes" id), port_id, description, quantity (MT), packaging and price_terms (the codes of
 * the app's PackingTerms and PricingTerms), shipment_term, rate, duration (expiry, s), anonymous,
 * images [url], contact_chat "1"/"0", contact_email, contact_phone_code, contact_phone, views,
 * time); "listing_favourites" (user_id, listing_id); "listing_reports" (user_id, listing_id,
 * reason); "listing_seen" (user_id, listing_id); "market_emails" (user_id, to_user_id,
 * listing_id, subject, message, time).
 * <p>
 * A listing picture's URL is the media URL with "&file=/id/original" after it: the app names a
 * picture to delete by the second-to-last part of its path, and asks for "small_thumb" in place
 * of "original".
 */
public class MarketRoutes {

    /** Products a page of the market page's grid. */
    static final int MAIN_PAGE = 20;
    /** Products a page of the search. */
    static final int SEARCH_PAGE = 10;
    /** Products of the landing rows. */
    static final int ROW = 10;
    /** Days of each ExpiryTerms code of the app (1: 30 days, 4: 90 days, 5: 365 days). */
    private static final Map<String, Integer> EXPIRY_DAYS = Map.of("1", 30, "4", 90, "5", 365);

    public static void register(Backend backend) {
        backend.route("getAllMarketProduct", MarketRoutes::getAllMarketProduct);
        backend.route("getAllSearchProduct", MarketRoutes::getAllSearchProduct);
        backend.route("getCategoryProduct", MarketRoutes::getCategoryProduct);
        backend.route("getFeaturedProducts", MarketRoutes::getFeaturedProducts);
        backend.route("getNewProduct", MarketRoutes::getNewProduct);
        backend.route("getGroupCategoryProducts", MarketRoutes::getGroupCategoryProducts);
        backend.route("getMarketMainListing", MarketRoutes::getMarketMainListing);
        backend.route("getProductDetail", MarketRoutes::getProductDetail);
        backend.route("getSimilarProducts", MarketRoutes::getSimilarProducts);
        backend.route("getFavoriteProducts", MarketRoutes::getFavoriteProducts);
        backend.route("getKeywordSuggestions", MarketRoutes::getKeywordSuggestions);
        backend.route("addToFavouritesListing", MarketRoutes::addToFavouritesListing);
        backend.route("getIsFavrouite", MarketRoutes::getIsFavrouite);
        backend.route("getMarkeetListing", MarketRoutes::getMarkeetListing);
        backend.route("getMarkeetListingSearch", MarketRoutes::getMarkeetListingSearch);
        backend.route("getMarketListingItem", MarketRoutes::getMarketListingItem);
        backend.route("msMarketPostReport", MarketRoutes::msMarketPostReport);
        backend.route("deleteListing", MarketRoutes::deleteListing);
        backend.route("sendEmail", MarketRoutes::sendEmail);
        backend.route("addListing", MarketRoutes::addListing);
    }

    // ---------------------------------------------------------------- products

    /**
     * user_id -> landingMarket MarketProduct: the featured products (of the companies' featured
     * choice), the newest ones, the categories, and whether the user may add products (an admin
     * of a company, whose id comes along).
     */
    static Object getAllMarketProduct(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        JsonObject company = adminCompany(store, me);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("isAdmin", company != null);
        answer.put("companyId", company == null ? "" : Store.str(company, "id"));
        answer.put("feature_product", items(store, featured(store), me));
        answer.put("new_product", items(store, first(newest(store), ROW), me));
        answer.put("top_category", categories(store));
        return answer;
    }

    /** user_id, search_text, page_load (rows already shown) -> MarketProduct: the found products in "data". */
    static Object getAllSearchProduct(Request request) {
        String me = request.param("user_id", "");
        List<JsonObject> found = search(request.store, request.param("search_text", ""));
        int from = (int) Math.min(found.size(), Math.max(0, FeedsRoutes.parseLong(request.param("page_load", "0"))));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("data", items(request.store, found.subList(from, Math.min(found.size(), from + SEARCH_PAGE)), me));
        return answer;
    }

    /** user_id -> CategoryProduct: the categories, each with its picture. */
    static Object getCategoryProduct(Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("allCategory", categories(request.store));
        return answer;
    }

    /** user_id -> FeaturedProduct: the featured products with their filters. */
    static Object getFeaturedProducts(Request request) {
        return featuredProduct(request.store, featured(request.store), request.param("user_id", ""));
    }

    /** user_id -> FeaturedProduct: the newest products with their filters. */
    static Object getNewProduct(Request request) {
        return featuredProduct(request.store, first(newest(request.store), ROW), request.param("user_id", ""));
    }

    /** user_id, category_name -> FeaturedProduct: the products of one category. */
    static Object getGroupCategoryProducts(Request request) {
        JsonObject category = request.store.find("market_categories", "name", request.param("category_name", ""));
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : newest(request.store)) {
            if (category != null && inCategory(category, product)) {
                products.add(product);
            }
        }
        return featuredProduct(request.store, products, request.param("user_id", ""));
    }

    /**
     * user_id, page_load (products already shown) -> MarketResponse: a page of all products, the
     * newest products, the categories, and the user's company (0: none) when an admin of it.
     */
    static Object getMarketMainListing(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        List<JsonObject> all = newest(store);
        int from = (int) Math.min(all.size(), Math.max(0, FeedsRoutes.parseLong(request.param("page_load", "0"))));
        JsonObject company = adminCompany(store, me);
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("isAdmin", company != null);
        answer.put("companyId", company == null ? 0 : FeedsRoutes.parseLong(Store.str(company, "id")));
        List<Object> categories = new ArrayList<>();
        for (JsonObject category : store.rows("market_categories")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("categoryName", FeedsRoutes.str(category, "name"));
            row.put("images", FeedsRoutes.str(category, "image"));
            categories.add(row);
        }
        answer.put("allCategory", categories);
        answer.put("newProducts", items(store, first(all, ROW), me));
        answer.put("products", items(store, all.subList(from, Math.min(all.size(), from + MAIN_PAGE)), me));
        return answer;
    }

    /**
     * user_id, product_id -> ProductDetailResponse: the product (owner: an admin of its company;
     * the user's favourite), its company with the average of its reviews, the company's other
     * products and the similar ones.
     */
    static Object getProductDetail(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        JsonObject product = store.byId("products", request.param("product_id"));
        if (product == null) {
            return Reply.json(404, Backend.error("Product not found"));
        }
        JsonObject company = store.byId("companies", Store.str(product, "company_id"));
        JsonObject user = store.byId("users", FeedsRoutes.str(product, "user_id"));
        JsonObject detail = item(store, product, me);
        detail.addProperty("isOwner", company != null
                && CompaniesRoutes.list(CompaniesRoutes.field(store, company, "admin_ids")).contains(me));
        detail.addProperty("isFavorite", isFavourite(store, "product_favourites", "product_id", me, Store.str(product, "id")));
        detail.addProperty("username", user == null ? "" : FeedsRoutes.name(user));
        detail.addProperty("user_photo", user == null ? "" : FeedsRoutes.str(user, "profile_pic"));
        detail.addProperty("jid", user == null ? "" : FeedsRoutes.str(user, "jid"));
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("productDetail", detail);
        answer.put("companyDetail", company == null ? null : companyDetail(store, company));
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject row : newest(store)) {
            if (!Store.str(row, "id").equals(Store.str(product, "id"))
                    && Store.str(product, "company_id").equals(Store.str(row, "company_id"))) {
                others.add(row);
            }
        }
        answer.put("companyProducts", items(store, others, me));
        answer.put("allProducts", items(store, similar(store, product), me));
        return answer;
    }

    /** user_id, product_id -> SimilarProductsResponse: the products of the same category. */
    static Object getSimilarProducts(Request request) {
        JsonObject product = request.store.byId("products", request.param("product_id"));
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("allProducts", product == null ? new ArrayList<>()
                : items(request.store, similar(request.store, product), request.param("user_id", "")));
        return answer;
    }

    /** user_id -> FavoriteProductsResponse: the user's favourite products, last added first. */
    static Object getFavoriteProducts(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        List<JsonObject> favourites = new ArrayList<>();
        List<JsonObject> marks = store.findAll("product_favourites", "user_id", me);
        for (int i = marks.size() - 1; i >= 0; i--) {
            JsonObject product = store.byId("products", Store.str(marks.get(i), "product_id"));
            if (product != null) {
                favourites.add(product);
            }
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("favourite", items(store, favourites, me));
        return answer;
    }

    /** user_id -> KeywordSuggestionsResponse: the categories, products and ISRI codes on sale. */
    static Object getKeywordSuggestions(Request request) {
        List<String> words = new ArrayList<>();
        for (JsonObject category : request.store.rows("market_categories")) {
            addOnce(words, FeedsRoutes.str(category, "name"));
        }
        for (JsonObject product : request.store.rows("products")) {
            addOnce(words, FeedsRoutes.str(product, "product"));
            addOnce(words, FeedsRoutes.str(product, "isri_code"));
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", words);
        return answer;
    }

    /**
     * user_id, product_id -> a product's favourite mark switched on or off; or user_id,
     * listing_id, device -> the same for a listing. Answers isFav, the mark after the switch.
     */
    static Object addToFavouritesListing(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String productId = request.param("product_id");
        boolean product = productId != null;
        String table = product ? "product_favourites" : "listing_favourites";
        String field = product ? "product_id" : "listing_id";
        String id = product ? productId : request.param("listing_id", "");
        if (product ? store.byId("products", id) == null : store.byId("listings", id) == null) {
            return Backend.error(product ? "Product not found" : "Listing not found");
        }
        JsonObject mark = favourite(store, table, field, me, id);
        if (mark != null) {
            store.delete(table, Store.str(mark, "id"));
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty(field, id);
            store.insert(table, row);
        }
        Map<String, Object> answer = Backend.ok(mark != null ? "Removed from favourites" : "Added to favourites");
        answer.put("isFav", mark == null);
        return answer;
    }

    /** user_id, listing_id -> whether the listing is one of the user's favourites (isFav). */
    static Object getIsFavrouite(Request request) {
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("isFav", isFavourite(request.store, "listing_favourites", "listing_id",
                request.param("user_id", ""), request.param("listing_id", "")));
        return answer;
    }

    // ---------------------------------------------------------------- listings

    /** user_id, listing_type ("0" sell, "1" buy), country ("" all) -> MarkeetResult. */
    static Object getMarkeetListing(Request request) {
        return listings(request, "");
    }

    /** user_id, listing_type, keyword, country -> MarkeetResult: the listings that hold the keyword. */
    static Object getMarkeetListingSearch(Request request) {
        return listings(request, request.param("keyword", ""));
    }

    /**
     * user_id, listing_id, not_id -> MarkeetItemListingResult: one listing (a view is counted when
     * another user opens it; 404 when it is gone).
     */
    static Object getMarketListingItem(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        JsonObject listing = store.byId("listings", request.param("listing_id"));
        if (listing == null) {
            return Reply.json(404, Backend.error("This market list has been removed"));
        }
        if (!me.equals(Store.str(listing, "user_id"))) {
            listing.addProperty("views", String.valueOf(FeedsRoutes.parseLong(Store.str(listing, "views")) + 1));
            if (favourite(store, "listing_seen", "listing_id", me, Store.str(listing, "id")) == null) {
                JsonObject seen = new JsonObject();
                seen.addProperty("user_id", me);
                seen.addProperty("listing_id", Store.str(listing, "id"));
                store.insert("listing_seen", seen);
            }
        }
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", dataMarket(store, listing, me));
        return answer;
    }

    /**
     * user_id, listing_id, reason -> ReportMarket: a reason reports the listing, an empty reason
     * takes the user's report back; isReported tells which holds now.
     */
    static Object msMarketPostReport(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String listingId = request.param("listing_id", "");
        if (store.byId("listings", listingId) == null) {
            return Backend.error("Listing not found");
        }
        String reason = request.param("reason", "").trim();
        JsonObject report = favourite(store, "listing_reports", "listing_id", me, listingId);
        Map<String, Object> answer;
        if (reason.isEmpty()) {
            if (report == null) {
                return Backend.error("You have not reported this listing");
            }
            store.delete("listing_reports", Store.str(report, "id"));
            answer = Backend.ok("Success");
            answer.put("data", "Report taken back");
            answer.put("isReported", false);
        } else {
            if (report == null) {
                report = new JsonObject();
                report.addProperty("user_id", me);
                report.addProperty("listing_id", listingId);
                store.insert("listing_reports", report);
            }
            report.addProperty("reason", reason);
            answer = Backend.ok("Success");
            answer.put("data", "Listing reported");
            answer.put("isReported", true);
        }
        return answer;
    }

    /** user_id, listing_id -> the lister's listing deleted (others are refused). */
    static Object deleteListing(Request request) {
        JsonObject listing = request.store.byId("listings", request.param("listing_id"));
        if (listing == null) {
            return Backend.error("Listing not found");
        }
        if (!request.param("user_id", "").equals(Store.str(listing, "user_id"))) {
            return Backend.error("Only the lister can delete this listing");
        }
        request.store.delete("listings", Store.str(listing, "id"));
        return Backend.ok("Listing deleted");
    }

    /** user_id, to_user_id, listing_id, subject, message -> the e-mail kept for the lister. */
    static Object sendEmail(Request request) {
        Store store = request.store;
        JsonObject listing = store.byId("listings", request.param("listing_id"));
        if (listing == null || !request.param("to_user_id", "").equals(Store.str(listing, "user_id"))) {
            return Backend.error("Listing not found");
        }
        if (request.param("subject", "").trim().isEmpty() || request.param("message", "").trim().isEmpty()) {
            return Backend.error("Subject and message are required");
        }
        JsonObject mail = new JsonObject();
        for (String field : new String[]{"user_id", "to_user_id", "listing_id", "subject", "message"}) {
            mail.addProperty(field, request.param(field, ""));
        }
        mail.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("market_emails", mail);
        return Backend.ok("Mail sent");
    }

    /**
     * Multipart: user_id, port_id, isri_code (an "isri_codes" id), product_name (the description),
     * packaging, price_term, delivery_term, quantity, unit, edit_listing_id ("" adds one),
     * expiry_date (an ExpiryTerms code; "" keeps an edited listing's), listing_type, rate,
     * deleted_images ("||" between the names of removed pictures), contact_price (the anonymous
     * mode), contact_verified (chat "1"/"0"), contact_email, contact_mobile (the phone code),
     * contact_phone and the uploadfile[] pictures. A new listing needs three pictures at least.
     */
    static Object addListing(Request request) {
        Store store = request.store;
        String me = request.param("user_id", "");
        if (store.byId("users", me) == null) {
            return Backend.error("User not found");
        }
        String editId = request.param("edit_listing_id", "").trim();
        JsonObject listing = editId.isEmpty() ? new JsonObject() : store.byId("listings", editId);
        if (listing == null || (!editId.isEmpty() && !me.equals(Store.str(listing, "user_id")))) {
            return Backend.error("Listing not found");
        }
        if (store.byId("ports", request.param("port_id")) == null) {
            return Backend.error("Select port");
        }
        if (store.byId("isri_codes", request.param("isri_code")) == null) {
            return Backend.error("Select commodity");
        }
        if (request.param("quantity", "").trim().isEmpty() || request.param("rate", "").trim().isEmpty()) {
            return Backend.error("Quantity and rate are required");
        }
        JsonArray images = editId.isEmpty() ? new JsonArray() : FeedsRoutes.array(listing, "images").deepCopy();
        List<String> deleted = List.of(request.param("deleted_images", "").split("\\|\\|"));
        JsonArray kept = new JsonArray();
        for (JsonElement image : images) {
            String[] parts = image.getAsString().split("/");
            if (!deleted.contains(parts[parts.length - 2])) {
                kept.add(image);
            }
        }
        for (Upload upload : request.files("uploadfile[]")) {
            String url = FeedsRoutes.saveMedia(store, upload);
            String id = url.substring(FeedsRoutes.MEDIA_URL.length());
            kept.add(url + "&file=/" + id + "/original");
        }
        if (editId.isEmpty() && kept.size() < 3) {
            return Backend.error("Choose three pictures at least");
        }
        listing.addProperty("user_id", me);
        listing.addProperty("listing_type", "1".equals(request.param("listing_type")) ? "1" : "0");
        listing.addProperty("isri_id", request.param("isri_code"));
        listing.addProperty("port_id", request.param("port_id"));
        listing.addProperty("description", request.param("product_name", ""));
        listing.addProperty("quantity", request.param("quantity", "").trim());
        listing.addProperty("packaging", request.param("packaging", ""));
        listing.addProperty("price_terms", request.param("price_term", ""));
        listing.addProperty("shipment_term", request.param("delivery_term", ""));
        listing.addProperty("rate", request.param("rate", "").trim());
        Integer days = EXPIRY_DAYS.get(request.param("expiry_date", ""));
        if (days != null) {
            listing.addProperty("duration", String.valueOf(System.currentTimeMillis() / 1000 + days * 86400L));
        } else if (editId.isEmpty()) {
            return Backend.error("Select expiry");
        }
        listing.addProperty("anonymous", "1".equals(request.param("contact_price")) ? "1" : "0");
        listing.add("images", kept);
        listing.addProperty("contact_chat", "1".equals(request.param("contact_verified")) ? "1" : "0");
        listing.addProperty("contact_email", request.param("contact_email", ""));
        listing.addProperty("contact_phone_code", request.param("contact_mobile", ""));
        listing.addProperty("contact_phone", request.param("contact_phone", ""));
        listing.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (editId.isEmpty()) {
            listing.addProperty("views", "0");
            store.insert("listings", listing);
        }
        Map<String, Object> answer = Backend.ok(editId.isEmpty() ? "Listing added" : "Listing updated");
        answer.put("listing_id", Store.str(listing, "id"));
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    /** The listings of one type and country holding the keyword, newest first, with their filters. */
    private static Object listings(Request request, String keyword) {
        Store store = request.store;
        String me = request.param("user_id", "");
        String type = request.param("listing_type", "0");
        String country = request.param("country", "");
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = store.rows("listings");
        rows.sort(Comparator.comparingLong((JsonObject row) -> FeedsRoutes.parseLong(Store.str(row, "time"))).reversed());
        List<Object> found = new ArrayList<>();
        Map<String, Map<String, Object>> countries = new LinkedHashMap<>();
        Map<String, Map<String, Object>> products = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            JsonObject port = store.byId("ports", Store.str(row, "port_id"));
            JsonObject isri = store.byId("isri_codes", Store.str(row, "isri_id"));
            if (!type.equals(Store.str(row, "listing_type")) || port == null || isri == null
                    || (!country.isEmpty() && !country.equalsIgnoreCase(FeedsRoutes.str(port, "country_name")))) {
                continue;
            }
            String text = (FeedsRoutes.str(isri, "isri_code") + " " + FeedsRoutes.str(isri, "product") + " "
                    + FeedsRoutes.str(row, "description") + " " + FeedsRoutes.str(port, "country_name") + " "
                    + FeedsRoutes.str(port, "port_name")).toLowerCase(Locale.ROOT);
            if (!word.isEmpty() && !text.contains(word)) {
                continue;
            }
            found.add(listing(store, row, port, isri, me));
            Map<String, Object> place = countries.computeIfAbsent(FeedsRoutes.str(port, "country_id"), k -> {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("country_name", FeedsRoutes.str(port, "country_name"));
                c.put("total_listing", "0");
                c.put("total_products", "");
                c.put("country_id", FeedsRoutes.str(port, "country_id"));
                c.put("flagcode", FeedsRoutes.str(port, "flagcode"));
                c.put("iso", FeedsRoutes.str(port, "iso"));
                return c;
            });
            place.put("total_listing", String.valueOf(Integer.parseInt((String) place.get("total_listing")) + 1));
            Map<String, Object> product = products.computeIfAbsent(FeedsRoutes.str(isri, "isri_code"), k -> {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("total_product", "0");
                p.put("total_products", "");
                p.put("product", FeedsRoutes.str(isri, "product"));
                p.put("isriCodeAndroid", FeedsRoutes.str(isri, "isri_code"));
                p.put("isri_code", FeedsRoutes.str(isri, "isri_code"));
                p.put("productId", Store.str(isri, "id"));
                return p;
            });
            product.put("total_product", String.valueOf(Integer.parseInt((String) product.get("total_product")) + 1));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("listingCountryCount", new ArrayList<>(countries.values()));
        data.put("productFilter", new ArrayList<>(products.values()));
        data.put("data", found);
        Map<String, Object> answer = Backend.ok("Success");
        answer.put("data", data);
        return answer;
    }

    /** A listing in the form of the app's Listing (the rows of the lists). */
    private static JsonObject listing(Store store, JsonObject row, JsonObject port, JsonObject isri, String me) {
        JsonObject item = common(store, row, port, isri, me);
        JsonArray images = FeedsRoutes.array(row, "images");
        item.addProperty("listingID", Store.str(row, "id"));
        item.addProperty("imageUrl", images.size() > 0 ? images.get(0).getAsString() : "");
        item.addProperty("listingCode", "L" + Store.str(row, "id"));
        item.addProperty("isriCode", FeedsRoutes.str(isri, "isri_code"));
        item.addProperty("isriProduct", FeedsRoutes.str(isri, "product"));
        item.addProperty("countryFlagCode", FeedsRoutes.str(port, "flagcode"));
        item.addProperty("place", FeedsRoutes.str(port, "country_name"));
        item.addProperty("expiry", FeedsRoutes.str(row, "duration"));
        item.addProperty("views", FeedsRoutes.str(row, "views"));
        item.addProperty("chat_status", FeedsRoutes.str(row, "contact_chat"));
        JsonObject user = store.byId("users", Store.str(row, "user_id"));
        JsonObject userData = new JsonObject();
        userData.addProperty("user_id", Store.str(row, "user_id"));
        userData.addProperty("email", FeedsRoutes.str(user, "email"));
        userData.addProperty("profile_img", FeedsRoutes.str(user, "profile_pic"));
        userData.addProperty("jid", FeedsRoutes.str(user, "jid"));
        userData.addProperty("first_name", FeedsRoutes.str(user, "first_name"));
        userData.addProperty("last_name", FeedsRoutes.str(user, "last_name"));
        userData.addProperty("colorcode", "");
        item.add("user_data", userData);
        JsonArray pictures = new JsonArray();
        for (JsonElement image : images) {
            JsonObject picture = new JsonObject();
            picture.addProperty("images", image.getAsString());
            picture.addProperty("isDeleted", false);
            pictures.add(picture);
        }
        item.add("listingImg", pictures);
        item.addProperty("userSeen", String.valueOf(favourite(store, "listing_seen", "listing_id", me, Store.str(row, "id")) != null));
        return item;
    }

    /** A listing in the form of the app's DataMarket (one listing). */
    private static JsonObject dataMarket(Store store, JsonObject row, String me) {
        JsonObject port = store.byId("ports", Store.str(row, "port_id"));
        JsonObject isri = store.byId("isri_codes", Store.str(row, "isri_id"));
        JsonObject item = common(store, row, port, isri, me);
        item.addProperty("listingId", Store.str(row, "id"));
        item.addProperty("userId", Store.str(row, "user_id"));
        item.addProperty("timeDuration", FeedsRoutes.str(row, "duration"));
        JsonObject user = store.byId("users", Store.str(row, "user_id"));
        JsonObject userData = new JsonObject();
        userData.addProperty("user_id", Store.str(row, "user_id"));
        userData.addProperty("email", FeedsRoutes.str(user, "email"));
        userData.addProperty("profile_img", FeedsRoutes.str(user, "profile_pic"));
        userData.addProperty("jid", FeedsRoutes.str(user, "jid"));
        userData.addProperty("first_name", FeedsRoutes.str(user, "first_name"));
        userData.addProperty("last_name", FeedsRoutes.str(user, "last_name"));
        userData.addProperty("colorcode", "");
        userData.addProperty("company", FeedsRoutes.str(user, "company"));
        userData.addProperty("designation", FeedsRoutes.str(user, "designation"));
        userData.addProperty("contactMeChat", FeedsRoutes.str(row, "contact_chat"));
        userData.addProperty("contactMeEmail", FeedsRoutes.str(row, "contact_email"));
        userData.addProperty("contactMePhoneCode", FeedsRoutes.str(row, "contact_phone_code"));
        userData.addProperty("countryShortName", FeedsRoutes.str(port, "iso"));
        userData.addProperty("contactMePhoneNo", FeedsRoutes.str(row, "contact_phone"));
        item.add("user_data", userData);
        item.add("listingImg", FeedsRoutes.array(row, "images").deepCopy());
        return item;
    }

    /** The fields that Listing and DataMarket share. */
    private static JsonObject common(Store store, JsonObject row, JsonObject port, JsonObject isri, String me) {
        String id = Store.str(row, "id");
        JsonObject report = favourite(store, "listing_reports", "listing_id", me, id);
        JsonObject item = new JsonObject();
        item.addProperty("listingTitle", FeedsRoutes.str(isri, "product"));
        item.addProperty("listingType", FeedsRoutes.str(row, "listing_type"));
        item.addProperty("description", FeedsRoutes.str(row, "description"));
        item.addProperty("listingProductName", FeedsRoutes.str(isri, "product"));
        item.addProperty("listingIsriCodeID", Store.str(isri, "id"));
        item.addProperty("listingIsriCode", FeedsRoutes.str(isri, "isri_code"));
        item.addProperty("totalView", FeedsRoutes.str(row, "views"));
        item.addProperty("paymentTerms", "");
        item.addProperty("quantity", FeedsRoutes.str(row, "quantity"));
        item.addProperty("portID", Store.str(port, "id"));
        item.addProperty("isFav", isFavourite(store, "listing_favourites", "listing_id", me, id));
        item.addProperty("portName", FeedsRoutes.str(port, "port_name"));
        item.addProperty("priceTerms", FeedsRoutes.str(row, "price_terms"));
        item.addProperty("commodity", FeedsRoutes.str(isri, "product"));
        item.addProperty("packaging", FeedsRoutes.str(row, "packaging"));
        item.addProperty("countryID", FeedsRoutes.str(port, "country_id"));
        item.addProperty("countryName", FeedsRoutes.str(port, "country_name"));
        item.addProperty("flagCode", FeedsRoutes.str(port, "flagcode"));
        item.addProperty("duration", FeedsRoutes.str(row, "duration"));
        item.addProperty("rate", FeedsRoutes.str(row, "rate"));
        item.addProperty("anonymous", FeedsRoutes.str(row, "anonymous"));
        item.addProperty("countryShortName", FeedsRoutes.str(port, "iso"));
        item.addProperty("shipmentTerm", FeedsRoutes.str(row, "shipment_term"));
        item.addProperty("reportedByUserId", report == null ? "" : me);
        item.addProperty("reportedId", report == null ? "" : Store.str(report, "id"));
        item.addProperty("isReported", report != null);
        item.addProperty("postStatusExpire",
                FeedsRoutes.parseLong(Store.str(row, "duration")) < System.currentTimeMillis() / 1000);
        return item;
    }

    /** The products in the form of the app's Product (also MarketResponse.Products). */
    private static List<Object> items(Store store, List<JsonObject> products, String me) {
        List<Object> items = new ArrayList<>();
        for (JsonObject product : products) {
            items.add(item(store, product, me));
        }
        return items;
    }

    private static JsonObject item(Store store, JsonObject product, String me) {
        JsonObject item = CompaniesRoutes.product(store, product, me);
        JsonObject company = store.byId("companies", Store.str(product, "company_id"));
        JsonObject port = store.find("ports", "country_name", FeedsRoutes.str(product, "country"));
        item.addProperty("countryCode", port == null ? "" : FeedsRoutes.str(port, "iso"));
        item.addProperty("CountryCode", port == null ? "" : FeedsRoutes.str(port, "iso"));
        item.addProperty("avgRating", company == null ? "0" : averageRating(store, Store.str(company, "id")));
        item.addProperty("AvgRating", company == null ? "0" : averageRating(store, Store.str(company, "id")));
        item.addProperty("date", FeedsRoutes.str(product, "time"));
        JsonObject category = categoryOf(store, product);
        item.addProperty("categoryName", category == null ? "" : FeedsRoutes.str(category, "name"));
        return item;
    }

    /** A FeaturedProduct: the products, and how many there are of each ISRI code and each country. */
    private static Object featuredProduct(Store store, List<JsonObject> products, String me) {
        Map<String, Map<String, Object>> codes = new LinkedHashMap<>();
        Map<String, Map<String, Object>> countries = new LinkedHashMap<>();
        for (JsonObject product : products) {
            String code = FeedsRoutes.str(product, "isri_code");
            Map<String, Object> filter = codes.computeIfAbsent(code, k -> {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("total_product", "0");
                p.put("total_products", "");
                p.put("product", FeedsRoutes.str(product, "product"));
                p.put("isriCodeAndroid", code);
                p.put("isri_code", code);
                p.put("productId", FeedsRoutes.str(product, "isri_id"));
                return p;
            });
            filter.put("total_product", String.valueOf(Integer.parseInt((String) filter.get("total_product")) + 1));
            String name = FeedsRoutes.str(product, "country");
            JsonObject port = store.find("ports", "country_name", name);
            Map<String, Object> country = countries.computeIfAbsent(name, k -> {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("country_name", name);
                c.put("total_listing", "");
                c.put("total_products", "0");
                c.put("country_id", port == null ? "" : FeedsRoutes.str(port, "country_id"));
                c.put("flagcode", port == null ? "" : FeedsRoutes.str(port, "flagcode"));
                c.put("iso", port == null ? "" : FeedsRoutes.str(port, "iso"));
                return c;
            });
            country.put("total_products", String.valueOf(Integer.parseInt((String) country.get("total_products")) + 1));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("products", items(store, products, me));
        answer.put("productFilter", new ArrayList<>(codes.values()));
        answer.put("product_country_count", new ArrayList<>(countries.values()));
        return answer;
    }

    /** The categories in the form of the app's Product (categoryName, images). */
    private static List<Object> categories(Store store) {
        List<Object> categories = new ArrayList<>();
        for (JsonObject category : store.rows("market_categories")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("categoryName", FeedsRoutes.str(category, "name"));
            row.put("images", FeedsRoutes.str(category, "image"));
            categories.add(row);
        }
        return categories;
    }

    private static boolean inCategory(JsonObject category, JsonObject product) {
        for (JsonElement code : FeedsRoutes.array(category, "isri_codes")) {
            if (code.getAsString().equals(FeedsRoutes.str(product, "isri_code"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject categoryOf(Store store, JsonObject product) {
        for (JsonObject category : store.rows("market_categories")) {
            if (inCategory(category, product)) {
                return category;
            }
        }
        return null;
    }

    /** The products whose text (product, code, category, company, country) holds the words. */
    private static List<JsonObject> search(Store store, String text) {
        String word = text.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : newest(store)) {
            JsonObject company = store.byId("companies", Store.str(product, "company_id"));
            JsonObject category = categoryOf(store, product);
            String all = (FeedsRoutes.str(product, "product") + " " + FeedsRoutes.str(product, "isri_code") + " "
                    + FeedsRoutes.str(product, "description") + " " + FeedsRoutes.str(product, "country") + " "
                    + (company == null ? "" : FeedsRoutes.str(company, "name")) + " "
                    + (category == null ? "" : FeedsRoutes.str(category, "name"))).toLowerCase(Locale.ROOT);
            if (!word.isEmpty() && all.contains(word)) {
                found.add(product);
            }
        }
        return found;
    }

    /** The other products of the product's category (of its ISRI code when it has none). */
    private static List<JsonObject> similar(Store store, JsonObject product) {
        JsonObject category = categoryOf(store, product);
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject row : newest(store)) {
            if (!Store.str(row, "id").equals(Store.str(product, "id"))
                    && (category != null ? inCategory(category, row)
                    : FeedsRoutes.str(row, "isri_code").equals(FeedsRoutes.str(product, "isri_code")))) {
                similar.add(row);
            }
        }
        return similar;
    }

    /** The company in the form of ProductDetailResponse.CompanyDetail. */
    private static Map<String, Object> companyDetail(Store store, JsonObject company) {
        String id = Store.str(company, "id");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", id);
        detail.put("name", CompaniesRoutes.field(store, company, "name"));
        detail.put("description", CompaniesRoutes.field(store, company, "about"));
        detail.put("countryName", CompaniesRoutes.field(store, company, "country"));
        detail.put("company_image", CompaniesRoutes.field(store, company, "logo"));
        detail.put("companyEmail", CompaniesRoutes.field(store, company, "email"));
        detail.put("AvgRating", averageRating(store, id));
        detail.put("totalReview", String.valueOf(store.findAll("company_reviews", "company_id", id).size()));
        return detail;
    }

    /** The average rating of the company's reviews, "0" without any, e.g. "4.0". */
    private static String averageRating(Store store, String companyId) {
        List<JsonObject> reviews = store.findAll("company_reviews", "company_id", companyId);
        double sum = 0;
        for (JsonObject review : reviews) {
            try {
                sum += Double.parseDouble(FeedsRoutes.str(review, "rating"));
            } catch (NumberFormatException e) {
                // a review without a number counts as 0
            }
        }
        return reviews.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / reviews.size());
    }

    /** The company that the user is an admin of, or null. */
    private static JsonObject adminCompany(Store store, String userId) {
        for (JsonObject company : store.rows("companies")) {
            if (CompaniesRoutes.list(CompaniesRoutes.field(store, company, "admin_ids")).contains(userId)) {
                return company;
            }
        }
        return null;
    }

    private static List<JsonObject> featured(Store store) {
        List<JsonObject> featured = new ArrayList<>();
        for (JsonObject product : newest(store)) {
            if (product.has("top") && product.get("top").getAsBoolean()) {
                featured.add(product);
            }
        }
        return featured;
    }

    private static List<JsonObject> newest(Store store) {
        List<JsonObject> products = store.rows("products");
        products.sort(Comparator.comparingLong((JsonObject row) -> FeedsRoutes.parseLong(Store.str(row, "time"))).reversed());
        return products;
    }

    private static List<JsonObject> first(List<JsonObject> rows, int count) {
        return rows.subList(0, Math.min(count, rows.size()));
    }

    /** The user's mark (favourite, report, seen) on one row of table, or null. */
    private static JsonObject favourite(Store store, String table, String field, String userId, String id) {
        for (JsonObject row : store.findAll(table, field, id)) {
            if (userId.equals(Store.str(row, "user_id"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean isFavourite(Store store, String table, String field, String userId, String id) {
        return favourite(store, table, field, userId, id) != null;
    }

    private static void addOnce(List<String> words, String word) {
        if (!word.isEmpty() && !words.contains(word)) {
            words.add(word);
        }
    }
}
