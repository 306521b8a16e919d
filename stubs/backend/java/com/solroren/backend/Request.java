/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the backend stand-in. Query parameters, form fields (url-encoded or multipart)
 * and the top-level values of a JSON object body are one view of parameters; multipart files
 * are {@link #files(String)}.
 */
public class Request {

    /** The first path segment: the host that the app named, e.g. "app.example". */
    public final String host;
    /** The rest of the path: the route, e.g. "doLogin". */
    public final String path;
    public final String method;
    /** The store behind the answers. */
    public final Store store;

    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<Upload> files = new ArrayList<>();

    Request(String method, String host, String path, String rawQuery, String contentType,
            byte[] body, Store store) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.store = store;
        if (rawQuery != null) {
            parseUrlEncoded(rawQuery);
        }
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, boundary(contentType));
        } else if (type.startsWith("application/json")) {
            parseJson(new String(body, StandardCharsets.UTF_8));
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The first value of name, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value of name, or def when it is missing or empty. */
    public String param(String name, String def) {
        String value = param(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** Every value of name (e.g. repeated "ids[]" fields). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.emptyList() : Collections.unmodifiableList(values);
    }

    /** All parameters by name. */
    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The files sent under name. */
    public List<Upload> files(String name) {
        List<Upload> named = new ArrayList<>();
        for (Upload upload : files) {
            if (upload.name.equals(name)) {
                named.add(upload);
            }
        }
        return named;
    }

    /** All files of a multipart request. */
    public List<Upload> files() {
        return Collections.unmodifiableList(files);
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parseUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseJson(String text) {
        JsonElement root = JsonParser.parseString(text);
        if (!root.isJsonObject()) {
            return;
        }
        JsonObject object = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            add(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    // Parts are "--boundary CRLF headers CRLF CRLF content CRLF", closed by "--boundary--".
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            addPart(headers, content);
            start = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (header.equals("content-disposition")) {
                name = attribute(value, "name");
                fileName = attribute(value, "filename");
            } else if (header.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.add(new Upload(name, fileName, type, content));
        } else {
            add(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    // The value of attribute in 'form-data; name="a"; filename="b"'.
    private static String attribute(String disposition, String attribute) {
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(attribute)) {
                String v = p.substring(eq + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
