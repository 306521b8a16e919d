package com.solroren.Live.chat;

import android.util.Log;

import com.solroren.model.LiveComment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A message of a live stream's chat as it travels through the messaging channel: JSON with the
 * message id, its time, the text and the sender's part (LiveComment's xm fields: name, id,
 * picture, body, stanza and type). createJsonTextMessage writes it; parseJson reads it back.
 */
public class Message {

    private String id;
    private Date date;
    private String text;

    /** The JSON text sent to the channel for text, with the sender's part from comment (may be null). */
    public static String createJsonTextMessage(String id, Date date, String text, LiveComment comment) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("date", date == null ? 0 : date.getTime());
            json.put("text", text);
            json.put("messageBody", text);
            if (comment != null) {
                json.put("xmfromImageUrl", comment.getXmfromImageUrl());
                json.put("xmfromUserId", comment.getXmfromUserId());
                json.put("xmfromUserName", comment.getXmfromUserName());
                json.put("xmbody", comment.getXmbody());
                json.put("xmchatStanza", comment.getXmchatStanza());
                json.put("xmmessageType", comment.getXmmessageType());
                json.put("xmStanzaType", comment.getXmStanzaType());
            }
        } catch (JSONException e) {
            Log.e("Message", "createJsonTextMessage: " + e.getMessage());
        }
        return json.toString();
    }

    /** Reads the values of a message sent with createJsonTextMessage; invalid JSON changes nothing. */
    public void parseJson(String s) {
        try {
            getValuesFromJson(new JSONObject(s));
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /** Sets this message's values (and a LiveComment's sender part) from json. */
    public void getValuesFromJson(JSONObject json) throws JSONException {
        id = json.optString("id", null);
        date = new Date(json.optLong("date"));
        text = json.optString("text", null);
        if (this instanceof LiveComment) {
            LiveComment comment = (LiveComment) this;
            comment.setXmfromImageUrl(json.optString("xmfromImageUrl", null));
            comment.setXmfromUserId(json.optString("xmfromUserId", null));
            comment.setXmfromUserName(json.optString("xmfromUserName", null));
            comment.setXmbody(json.optString("xmbody", null));
            comment.setXmchatStanza(json.optString("xmchatStanza", null));
            comment.setXmmessageType(json.optString("xmmessageType", null));
            comment.setXmStanzaType(json.optString("xmStanzaType", null));
        }
    }

    /** This message as the chat list's item: itself when it is a LiveComment, else a copy of its values. */
    public LiveComment getLiveComment() {
        if (this instanceof LiveComment) {
            return (LiveComment) this;
        }
        LiveComment comment = new LiveComment();
        Message copy = comment;
        copy.id = id;
        copy.date = date;
        copy.text = text;
        comment.setMessageBody(text);
        comment.setXmbody(text);
        return comment;
    }

    public String getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }
}
