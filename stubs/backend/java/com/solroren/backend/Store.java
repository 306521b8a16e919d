/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory data of the backend stand-in: named tables of JSON rows, each with a string
 * "id". It starts from the class path resources seed.json ({"users": [...], "companies": [...]})
 * and seed-<part>.json.
 * Rows are live: a route changes a row by setting its fields (routes run one at a time).
 */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /** Each part's seed rows are in seed-<part>.json beside seed.json (when it has any). */
    private static final String[] PARTS = {"accounts", "feeds", "profiles", "companies", "chat", "live",
            "market", "news", "prices", "moderator", "search"};

    /** A store with the rows of seed.json and of each part's seed file. */
    public static Store seeded() throws IOException {
        Store store = new Store();
        store.load(read("seed.json"));
        for (String part : PARTS) {
            String json = read("seed-" + part + ".json");
            if (json != null) {
                store.load(json);
            }
        }
        return store;
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                insert(table.getKey(), row.getAsJsonObject());
            }
        }
    }

    /** The rows of table, in insertion order (a copy of the list; the rows are live). */
    public synchronized List<JsonObject> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /** Adds row to table; a row without "id" gets the next number. Returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        if (str(row, "id") == null) {
            long max = 0;
            for (JsonObject r : rows) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, "id")));
                } catch (NumberFormatException | NullPointerException e) {
                    // ids that are not numbers take no part in numbering
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        rows.add(row);
        return row;
    }

    /** The row of table whose "id" is id, or null. */
    public synchronized JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** The first row of table whose field equals value (as a string), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Every row of table whose field equals value (as a string). */
    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Removes the row of table whose "id" is id; true when there was one. */
    public synchronized boolean delete(String table, String id) {
        return table(table).removeIf(row -> id != null && id.equals(str(row, "id")));
    }

    /** The whole store as JSON, in the form of seed.json. */
    public synchronized JsonObject toJson() {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> table : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            table.getValue().forEach(rows::add);
            root.add(table.getKey(), rows);
        }
        return root;
    }

    /**
     * Marks the user as paid (subscription, coupon and membership pass). Only test code calls
     * this: the app has no way to pay here, so every paid check refuses the app's users.
     */
    public synchronized void markPaid(String userId) {
        JsonObject user = byId("users", userId);
        if (user != null) {
            user.addProperty("paid", true);
        }
    }

    /** True when test code marked the user as paid. */
    public synchronized boolean isPaid(String userId) {
        JsonObject user = byId("users", userId);
        return user != null && user.has("paid") && user.get("paid").getAsBoolean();
    }

    /**
     * Marks the company as verified (bought on the web portal). Only test code calls this: the
     * app has no way to pay here, so no company of the app's users is verified.
     */
    public synchronized void markCompanyVerified(String companyId) {
        JsonObject company = byId("companies", companyId);
        if (company != null) {
            company.addProperty("portal_verified", true);
        }
    }

    /** True when test code marked the company as verified. */
    public synchronized boolean isCompanyVerified(String companyId) {
        JsonObject company = byId("companies", companyId);
        return company != null && company.has("portal_verified") && company.get("portal_verified").getAsBoolean();
    }

    /** The field of row as a string, or null when it is missing or null. */
    public static String str(JsonObject row, String field) {
        if (row == null) {
            return null;
        }
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }
}
