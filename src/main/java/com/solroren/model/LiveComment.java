/*
 * Represents one live comment as a Message subclass. parseJson turns a JSON string into an object,
 * lets the parent class read its own values from it, then reads the messageBody key. The
 * xm-prefixed fields are never touched by parseJson and are filled only through their setters.
 */
package com.solroren.model;

import android.util.Log;

import com.solroren.Live.chat.Message;

import org.json.JSONObject;

public class LiveComment extends Message {
    private String messageBody;
    private String xmfromImageUrl;
    private String xmfromUserId;
    private String xmfromUserName;
    private String xmbody;
    private String xmchatStanza;
    private String xmmessageType;
    private String xmStanzaType;


    /**
     * Any failure is caught and logged, not rethrown, so a caller can't tell from the call whether
     * parsing worked. The parent reads first, so if messageBody is absent, whatever the parent
     * read stays in place. messageBody then keeps its previous value, which is null on a fresh
     * object.
     */
    @Override
    public void parseJson(String s) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
            super.getValuesFromJson(jsonObject);
            messageBody = jsonObject.getString("messageBody");
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }


    public String getXmfromUserId() {
        return xmfromUserId;
    }

    public void setXmfromUserId(String xmfromUserId) {
        this.xmfromUserId = xmfromUserId;
    }

    public String getXmfromImageUrl() {
        return xmfromImageUrl;
    }

    public void setXmfromImageUrl(String xmfromImageUrl) {
        this.xmfromImageUrl = xmfromImageUrl;
    }

    public String getXmfromUserName() {
        return xmfromUserName;
    }

    public void setXmfromUserName(String xmfromUserName) {
        this.xmfromUserName = xmfromUserName;
    }

    public String getXmbody() {
        return xmbody;
    }

    public void setXmbody(String xmbody) {
        this.xmbody = xmbody;
    }

    public String getXmchatStanza() {
        return xmchatStanza;
    }

    public void setXmchatStanza(String xmchatStanza) {
        this.xmchatStanza = xmchatStanza;
    }

    public String getXmmessageType() {
        return xmmessageType;
    }

    public void setXmmessageType(String xmmessageType) {
        this.xmmessageType = xmmessageType;
    }

    public String getXmStanzaType() {
        return xmStanzaType;
    }

    public void setXmStanzaType(String xmStanzaType) {
        this.xmStanzaType = xmStanzaType;
    }
}
