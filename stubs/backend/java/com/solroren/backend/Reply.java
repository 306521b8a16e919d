/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import java.nio.charset.StandardCharsets;

/**
 * An answer of the backend stand-in with its own status or content type.
 */
public class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** value as JSON, status 200. */
    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8",
                Backend.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** Raw bytes, e.g. an uploaded file. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}
