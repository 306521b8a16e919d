/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat: the files that chat messages carry (the messages themselves live in the Firebase Realtime
 * Database). Uploaded files go to the "media" table (served by the "media" route, see FeedsRoutes);
 * "chat_uploads" (id, user_id, chat_id, media_url, type "image"/"video", time_token) records which
 * chat or group each belongs to; "chat_deletions" (url, user_id) records each message file the app
 * asked to delete.
 */
public class ChatRoutes {

    public static void register(Backend backend) {
        backend.route("uploadAttachMessage", ChatRoutes::uploadAttachMessage);
        backend.route("uploadAttachGroupMessage", ChatRoutes::uploadAttachGroupMessage);
        backend.route("deleteMessage", ChatRoutes::deleteMessage);
        backend.route("deleteAllMessage", ChatRoutes::deleteAllMessage);
    }

    /** user_id, api_key, file_path (a base64 JPEG) -> Attachment: data[0].photos is its URL. */
    static Object uploadAttachMessage(Request request) {
        String userId = request.param("user_id", "");
        String base64 = request.param("file_path", "");
        if (request.store.byId("users", userId) == null) {
            return Backend.error("Invalid user");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return Backend.error("Invalid image");
        }
        if (bytes.length == 0) {
            return Backend.error("Invalid image");
        }
        String url = FeedsRoutes.saveMedia(request.store, new Upload("file_path", "chat.jpg", "image/jpeg", bytes));
        JsonObject upload = new JsonObject();
        upload.addProperty("user_id", userId);
        upload.addProperty("chat_id", "");
        upload.addProperty("media_url", url);
        upload.addProperty("type", "image");
        request.store.insert("chat_uploads", upload);
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("photos", url);
        Map<String, Object> answer = Backend.ok("Uploaded");
        answer.put("data", List.of(photo));
        return answer;
    }

    /**
     * Multipart user_id, api_key, time_token, chat_id and the files "feedVideoContent[]" ->
     * UploadResponse: one entry per file, in order, with its type (image/video) and URL (an image's
     * thumbnail is the image itself).
     */
    static Object uploadAttachGroupMessage(Request request) {
        String userId = request.param("user_id", "");
        if (request.store.byId("users", userId) == null) {
            return Backend.error("Invalid user");
        }
        List<Upload> files = request.files("feedVideoContent[]");
        if (files.isEmpty()) {
            return Backend.error("No file");
        }
        String chatId = request.param("chat_id", "");
        String timeToken = request.param("time_token", "");
        List<Object> data = new ArrayList<>();
        for (Upload file : files) {
            String type = file.contentType != null && file.contentType.startsWith("video") ? "video" : "image";
            String url = FeedsRoutes.saveMedia(request.store, file);
            JsonObject upload = new JsonObject();
            upload.addProperty("user_id", userId);
            upload.addProperty("chat_id", chatId);
            upload.addProperty("media_url", url);
            upload.addProperty("type", type);
            upload.addProperty("time_token", timeToken);
            request.store.insert("chat_uploads", upload);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", Store.str(upload, "id"));
            entry.put("user_id", userId);
            entry.put("groupId", chatId);
            entry.put("video", type.equals("video") ? url : "");
            entry.put("type", type);
            entry.put("thumbnail", url);
            entry.put("time_upload", timeToken);
            data.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", "false");
        answer.put("status", "Uploaded");
        answer.put("data", data);
        return answer;
    }

    /** url (the message: a file URL or text), api_key -> the file it names is deleted. */
    static Object deleteMessage(Request request) {
        String url = request.param("url", "");
        JsonObject deletion = new JsonObject();
        deletion.addProperty("url", url);
        request.store.insert("chat_deletions", deletion);
        JsonObject upload = request.store.find("chat_uploads", "media_url", url);
        if (upload != null) {
            request.store.delete("chat_uploads", Store.str(upload, "id"));
            String prefix = FeedsRoutes.MEDIA_URL;
            if (url.startsWith(prefix)) {
                request.store.delete("media", url.substring(prefix.length()));
            }
        }
        return Backend.ok("Deleted");
    }

    /** group_id, api_key -> every file sent to the group is deleted. */
    static Object deleteAllMessage(Request request) {
        String groupId = request.param("group_id", "");
        if (groupId.isEmpty()) {
            return Backend.error("Invalid group");
        }
        for (JsonObject upload : request.store.findAll("chat_uploads", "chat_id", groupId)) {
            String url = Store.str(upload, "media_url");
            JsonObject deletion = new JsonObject();
            deletion.addProperty("url", url);
            request.store.insert("chat_deletions", deletion);
            request.store.delete("chat_uploads", Store.str(upload, "id"));
            if (url != null && url.startsWith(FeedsRoutes.MEDIA_URL)) {
                request.store.delete("media", url.substring(FeedsRoutes.MEDIA_URL.length()));
            }
        }
        return Backend.ok("Deleted");
    }
}
