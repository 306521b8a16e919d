/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Prices: the metal exchange prices, the Dubai scrap commodity prices (averages of the prices that
 * companies reported and confirmed), the reports themselves and the requests to get verified.
 * Tables (seed-prices.json):
 * <ul>
 * <li>"commodities": id, name, field (the report form's field), description, images, previous_avg
 * (the average of the day before, for the change column);</li>
 * <li>"commodity_prices": company_id, commodity_id, price, status ("confirmed", or "pending" until
 * the reporter confirms), user_id;</li>
 * <li>"exchange": one row (id "1") in the form of the app's Exchange answer;</li>
 * <li>"lme_requests" (written by PaidRoutes.subscribeForLME): user_id, email, status "0" pending,
 * "1" sent, "2" rejected; "verification_requests": user_id, status "0" pending.</li>
 * </ul>
 * Only a user that test code marked paid sees the prices; every other user gets them masked
 * (the app blurs that column) and "not subscribed" (show_scrap / lmeShow 0).
 */
public class PricesRoutes {

    /** What a user without the subscription gets instead of a price. */
    static final String MASKED = "0,000";

    public static void register(Backend backend) {
        backend.route("commodity", PricesRoutes::commodity);
        backend.route("commodityDetail", PricesRoutes::commodityDetail);
        backend.route("exchange", PricesRoutes::exchange);
        backend.route("sendVerificationRequest", PricesRoutes::sendVerificationRequest);
        backend.route("editCommodityPrice", PricesRoutes::editCommodityPrice);
        backend.route("confirmCommodityPrice", PricesRoutes::confirmCommodityPrice);
        backend.route("submitCommodityPrice", PricesRoutes::submitCommodityPrice);
    }

    /** user_id, api_key -> Commodity: the average confirmed price of each commodity. */
    static Object commodity(Request request) {
        Store store = request.store;
        String userId = request.param("user_id");
        boolean paid = store.isPaid(userId);
        List<Object> data = new ArrayList<>();
        for (JsonObject commodity : store.rows("commodities")) {
            String id = Store.str(commodity, "id");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("commodityid", id);
            row.put("commodityName", Store.str(commodity, "name"));
            long avg = average(store, id);
            long previous = number(Store.str(commodity, "previous_avg"));
            row.put("avgPrice", avg == 0 ? "-" : paid ? format(avg) : MASKED);
            row.put("change", avg == 0 || previous == 0 || avg == previous ? "" : format(Math.abs(avg - previous)));
            row.put("symbol", avg == 0 || previous == 0 || avg == previous ? "" : avg > previous ? "+" : "-");
            data.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("show_scrap", paid ? 1 : 0);
        answer.put("requested", pending(store, "lme_requests", userId) || pending(store, "verification_requests", userId));
        answer.put("rejected", rejected(store, userId));
        answer.put("dataForUae", data);
        return answer;
    }

    /** commodity_id, api_key -> CommodityDetail: the commodity and the companies that price it. */
    static Object commodityDetail(Request request) {
        Store store = request.store;
        JsonObject commodity = store.byId("commodities", request.param("commodity_id"));
        if (commodity == null) {
            return Backend.error("Commodity not found");
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("name", Store.str(commodity, "name"));
        detail.put("description", Store.str(commodity, "description"));
        List<String> images = new ArrayList<>();
        if (commodity.has("images") && commodity.get("images").isJsonArray()) {
            for (JsonElement image : commodity.getAsJsonArray("images")) {
                images.add(image.getAsString());
            }
        }
        detail.put("images", images);
        List<Object> companies = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject price : store.findAll("commodity_prices", "commodity_id", Store.str(commodity, "id"))) {
            String companyId = Store.str(price, "company_id");
            JsonObject company = store.byId("companies", companyId);
            if (!"confirmed".equals(Store.str(price, "status")) || company == null || seen.contains(companyId)) {
                continue;
            }
            seen.add(companyId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("companyid", companyId);
            row.put("name", Store.str(company, "name"));
            row.put("address", Store.str(company, "address"));
            row.put("countryCode", Store.str(company, "phone_code"));
            row.put("phoneNo", Store.str(company, "phone"));
            row.put("premimum", company.has("premium") && company.get("premium").getAsBoolean());
            companies.add(row);
        }
        Map<String, Object> answer = Backend.ok("Commodity detail");
        List<Object> details = new ArrayList<>();
        details.add(detail);
        answer.put("commodityDetail", details);
        answer.put("companyPrice", companies);
        return answer;
    }

    /** user_id, api_key -> Exchange: the stored exchange prices; LME prices masked unless paid. */
    static Object exchange(Request request) {
        Store store = request.store;
        String userId = request.param("user_id");
        JsonObject stored = store.byId("exchange", "1");
        JsonObject answer = stored == null ? new JsonObject() : stored.deepCopy();
        answer.remove("id");
        boolean paid = store.isPaid(userId);
        answer.addProperty("lmeShow", paid ? 1 : 0);
        answer.addProperty("requested", pending(store, "lme_requests", userId));
        answer.addProperty("rejected", rejected(store, userId));
        if (!paid && answer.has("lmeData")) {
            for (JsonElement row : answer.getAsJsonArray("lmeData")) {
                row.getAsJsonObject().addProperty("last", MASKED);
            }
        }
        return answer;
    }

    /** user_id, api_key -> LikeComment: stores a request to get verified (once). */
    static Object sendVerificationRequest(Request request) {
        String userId = request.param("user_id");
        if (request.store.byId("users", userId) == null) {
            return Backend.error("No account found");
        }
        if (pending(request.store, "verification_requests", userId)) {
            return Backend.ok("Already requested");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("status", "0");
        row.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        request.store.insert("verification_requests", row);
        return Backend.ok("success");
    }

    /**
     * user_id, api_key, company_id, country_id, and either price (the form asks for the company's
     * prices) or the 20 fields of the form (the user reports them; they wait for the confirmation)
     * -> CommodityPrice with the prices.
     */
    static Object editCommodityPrice(Request request) {
        Store store = request.store;
        String userId = request.param("user_id");
        String companyId = request.param("company_id");
        if (store.byId("users", userId) == null) {
            return Backend.error("No account found");
        }
        if (store.byId("companies", companyId) == null) {
            return Backend.error("Company not found");
        }
        boolean report = false;
        for (JsonObject commodity : store.rows("commodities")) {
            report |= request.param(Store.str(commodity, "field")) != null;
        }
        List<Object> data = new ArrayList<>();
        if (!report) {
            for (JsonObject commodity : store.rows("commodities")) {
                JsonObject price = companyPrice(store, companyId, Store.str(commodity, "id"), "confirmed");
                data.add(price(Store.str(commodity, "name"), price == null ? "0" : Store.str(price, "price")));
            }
            Map<String, Object> answer = Backend.ok("Prices of the company");
            answer.put("data", data);
            return answer;
        }
        // A new report replaces the user's earlier unconfirmed one for this company.
        for (JsonObject old : store.findAll("commodity_prices", "company_id", companyId)) {
            if ("pending".equals(Store.str(old, "status")) && userId.equals(Store.str(old, "user_id"))) {
                store.delete("commodity_prices", Store.str(old, "id"));
            }
        }
        for (JsonObject commodity : store.rows("commodities")) {
            String value = request.param(Store.str(commodity, "field"), "-1").replace(",", "").trim();
            if (number(value) <= 0) {
                continue; // "-1": not reported; "0": no price
            }
            JsonObject row = new JsonObject();
            row.addProperty("company_id", companyId);
            row.addProperty("commodity_id", Store.str(commodity, "id"));
            row.addProperty("price", String.valueOf(number(value)));
            row.addProperty("status", "pending");
            row.addProperty("user_id", userId);
            store.insert("commodity_prices", row);
            data.add(price(Store.str(commodity, "name"), String.valueOf(number(value))));
        }
        if (data.isEmpty()) {
            return Backend.error("Please report your price !");
        }
        Map<String, Object> answer = Backend.ok("Prices saved, please confirm them");
        answer.put("data", data);
        return answer;
    }

    /** user_id, api_key, company_id, country_id -> CommodityPrice: the user's unconfirmed report. */
    static Object confirmCommodityPrice(Request request) {
        List<Object> data = new ArrayList<>();
        for (JsonObject row : pendingReport(request)) {
            JsonObject commodity = request.store.byId("commodities", Store.str(row, "commodity_id"));
            data.add(price(commodity == null ? "" : Store.str(commodity, "name"), Store.str(row, "price")));
        }
        if (data.isEmpty()) {
            return Backend.error("No prices to confirm");
        }
        Map<String, Object> answer = Backend.ok("Prices to confirm");
        answer.put("data", data);
        return answer;
    }

    /**
     * user_id, api_key, company_id, country_id -> SubmitPrice: the user's report becomes the
     * company's confirmed prices (and counts in the averages).
     */
    static Object submitCommodityPrice(Request request) {
        Store store = request.store;
        List<JsonObject> report = pendingReport(request);
        if (report.isEmpty()) {
            return Backend.error("No prices to submit");
        }
        String companyId = request.param("company_id");
        for (JsonObject row : report) {
            JsonObject confirmed = companyPrice(store, companyId, Store.str(row, "commodity_id"), "confirmed");
            if (confirmed != null) {
                store.delete("commodity_prices", Store.str(confirmed, "id"));
            }
            row.addProperty("status", "confirmed");
        }
        return Backend.ok("Thank you, your prices were submitted");
    }

    private static List<JsonObject> pendingReport(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        String userId = request.param("user_id");
        for (JsonObject row : request.store.findAll("commodity_prices", "company_id", request.param("company_id"))) {
            if ("pending".equals(Store.str(row, "status")) && userId != null && userId.equals(Store.str(row, "user_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject companyPrice(Store store, String companyId, String commodityId, String status) {
        for (JsonObject row : store.findAll("commodity_prices", "company_id", companyId)) {
            if (commodityId.equals(Store.str(row, "commodity_id")) && status.equals(Store.str(row, "status"))) {
                return row;
            }
        }
        return null;
    }

    /** The rounded average of the confirmed prices of a commodity; 0 when nobody priced it. */
    private static long average(Store store, String commodityId) {
        long sum = 0;
        int count = 0;
        for (JsonObject row : store.findAll("commodity_prices", "commodity_id", commodityId)) {
            if ("confirmed".equals(Store.str(row, "status")) && number(Store.str(row, "price")) > 0) {
                sum += number(Store.str(row, "price"));
                count++;
            }
        }
        return count == 0 ? 0 : Math.round((double) sum / count);
    }

    private static boolean pending(Store store, String table, String userId) {
        for (JsonObject row : store.findAll(table, "user_id", userId)) {
            if ("0".equals(Store.str(row, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** True when the user's latest LME request was rejected by a moderator. */
    private static boolean rejected(Store store, String userId) {
        List<JsonObject> rows = store.findAll("lme_requests", "user_id", userId);
        return !rows.isEmpty() && "2".equals(Store.str(rows.get(rows.size() - 1), "status"));
    }

    private static Map<String, Object> price(String name, String price) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("commodityname", name);
        row.put("price", price);
        return row;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Math.round(Double.parseDouble(value.replace(",", "").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(long value) {
        return String.format(Locale.US, "%,d", value);
    }
}
