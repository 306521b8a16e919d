/*
 * Holds one chat message record with its JID and stanza values, the body, and the sender's and
 * receiver's ids, names, image URLs and color codes. Gson reads and writes it as JSON, and Java
 * serialization can also pass it around. The annotated fields take their values from JSON keys
 * that often differ from the field names. Six plain fields carry offline, sync, rank, unread and
 * delivery values that no annotation maps to a key. Every value, times included, is kept as a
 * String, and toString prints them all.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives the version id from the
 * class shape; adding, removing or retyping a field changes that id, and objects serialized before
 * the change no longer deserialize.
 */
public class XmppChatDetailsBean implements Serializable {

    @SerializedName("conversationId")
    @Expose
    private String xmconversationId;
    @SerializedName("fromJID")
    @Expose
    private String xmfromJID;
    @SerializedName("toJID")
    @Expose
    private String xmtoJID;
    @SerializedName("body")
    @Expose
    private String xmbody;
    @SerializedName("stanza")
    @Expose
    private String xmchatStanza;
    /**
     * The JSON key userId fills the receiver-side field xmtoUserId, while the sender's id comes
     * from the key fromId. Below, the u-prefixed image, name and color keys fill the to fields in
     * the same way, and the f-prefixed keys fill the from fields.
     */
    @SerializedName("userId")
    @Expose
    private String xmtoUserId;
    @SerializedName("fromId")
    @Expose
    private String xmfromUserId;
    @SerializedName("uImage")
    @Expose
    private String xmtoImageUrl;
    @SerializedName("fImage")
    @Expose
    private String xmfromImageUrl;
    @SerializedName("uName")
    @Expose
    private String xmtoUserName;
    @SerializedName("fName")
    @Expose
    private String xmfromUserName;
    @SerializedName("uColor")
    @Expose
    private String xmtoColorCode;
    @SerializedName("fColor")
    @Expose
    private String xmfromColorCode;
    /**
     * The key messageID fills xmsignalId, so code looking up a message by its JSON id must use
     * getXmsignalId.
     */
    @SerializedName("messageID")
    @Expose
    private String xmsignalId;
    @SerializedName("type")
    @Expose
    private String xmmessageType;
    /**
     * messageTime and messageTimeMM arrive as two separate keys and are stored as plain strings
     * with no parsing, so any format check or conversion is left to the caller.
     */
    @SerializedName("messageTime")
    @Expose
    private String xmtimeStamp;
    @SerializedName("messageTimeMM")
    @Expose
    private String messageTimeMM;
    @SerializedName("stanzaType")
    @Expose
    private String xmStanzaType;


    /**
     * The key marketUrl fills xmMarketAdvImage, which keeps a name unlike its key.
     */
    @SerializedName("marketUrl")
    @Expose
    private String xmMarketAdvImage;

    @SerializedName("sentReceiveTimeStamp")
    @Expose
    private String xmSentReceiveTimeStamp;
    String xmofflineFlag;
    String xmsyncFlag;


    String xmmessageRank;

    /**
     * Package-private like the fields above, so any class in com.solroren.model can read and set
     * it directly without going through the setter.
     */
    String unReadTotalCount;
    String xmDeliveryReceiptId;
    String xmDeliveredFlag;

    public String getXmconversationId() {
        return xmconversationId;
    }

    public void setXmconversationId(String xmconversationId) {
        this.xmconversationId = xmconversationId;
    }

    public String getXmfromJID() {
        return xmfromJID;
    }

    public void setXmfromJID(String xmfromJID) {
        this.xmfromJID = xmfromJID;
    }

    public String getXmtoJID() {
        return xmtoJID;
    }

    public void setXmtoJID(String xmtoJID) {
        this.xmtoJID = xmtoJID;
    }

    public String getXmbody() {
        return xmbody;
    }

    public void setXmbody(String xmbody) {
        this.xmbody = xmbody;
    }

    public String getXmtimeStamp() {
        return xmtimeStamp;
    }

    public void setXmtimeStamp(String xmtimeStamp) {
        this.xmtimeStamp = xmtimeStamp;
    }

    public String getXmtoUserId() {
        return xmtoUserId;
    }

    public void setXmtoUserId(String xmtoUserId) {
        this.xmtoUserId = xmtoUserId;
    }

    public String getXmfromUserId() {
        return xmfromUserId;
    }

    public void setXmfromUserId(String xmfromUserId) {
        this.xmfromUserId = xmfromUserId;
    }

    public String getXmfromUserName() {
        return xmfromUserName;
    }

    public void setXmfromUserName(String xmfromUserName) {
        this.xmfromUserName = xmfromUserName;
    }

    public String getXmmessageType() {
        return xmmessageType;
    }

    public void setXmmessageType(String xmmessageType) {
        this.xmmessageType = xmmessageType;
    }

    public String getXmofflineFlag() {
        return xmofflineFlag;
    }

    public void setXmofflineFlag(String xmofflineFlag) {
        this.xmofflineFlag = xmofflineFlag;
    }

    public String getXmsyncFlag() {
        return xmsyncFlag;
    }

    public void setXmsyncFlag(String xmsyncFlag) {
        this.xmsyncFlag = xmsyncFlag;
    }

    public String getXmchatStanza() {
        return xmchatStanza;
    }

    public void setXmchatStanza(String xmchatStanza) {
        this.xmchatStanza = xmchatStanza;
    }

    public String getXmsignalId() {
        return xmsignalId;
    }

    public void setXmsignalId(String xmsignalId) {
        this.xmsignalId = xmsignalId;
    }

    public String getXmtoUserName() {
        return xmtoUserName;
    }

    public void setXmtoUserName(String xmtoUserName) {
        this.xmtoUserName = xmtoUserName;
    }

    public String getXmfromImageUrl() {
        return xmfromImageUrl;
    }

    public void setXmfromImageUrl(String xmfromImageUrl) {
        this.xmfromImageUrl = xmfromImageUrl;
    }

    public String getXmtoImageUrl() {
        return xmtoImageUrl;
    }

    public void setXmtoImageUrl(String xmtoImageUrl) {
        this.xmtoImageUrl = xmtoImageUrl;
    }

    public String getXmfromColorCode() {
        return xmfromColorCode;
    }

    public void setXmfromColorCode(String xmfromColorCode) {
        this.xmfromColorCode = xmfromColorCode;
    }

    public String getXmtoColorCode() {
        return xmtoColorCode;
    }

    public void setXmtoColorCode(String xmtoColorCode) {
        this.xmtoColorCode = xmtoColorCode;
    }

    public String getMessageTimeMM() {
        return messageTimeMM;
    }

    public void setMessageTimeMM(String messageTimeMM) {
        this.messageTimeMM = messageTimeMM;
    }

    public String getXmmessageRank() {
        return xmmessageRank;
    }

    public void setXmmessageRank(String xmmessageRank) {
        this.xmmessageRank = xmmessageRank;
    }

    public String getUnReadTotalCount() {
        return unReadTotalCount;
    }

    public void setUnReadTotalCount(String unReadTotalCount) {
        this.unReadTotalCount = unReadTotalCount;
    }

    public String getXmDeliveryReceiptId() {
        return xmDeliveryReceiptId;
    }

    public void setXmDeliveryReceiptId(String xmDeliveryReceiptId) {
        this.xmDeliveryReceiptId = xmDeliveryReceiptId;
    }

    public String getXmDeliveredFlag() {
        return xmDeliveredFlag;
    }

    public void setXmDeliveredFlag(String xmDeliveredFlag) {
        this.xmDeliveredFlag = xmDeliveredFlag;
    }

    public String getXmMarketAdvImage() {
        return xmMarketAdvImage;
    }

    public void setXmMarketAdvImage(String xmMarketAdvImage) {
        this.xmMarketAdvImage = xmMarketAdvImage;
    }



    public String getXmStanzaType() {
        return xmStanzaType;
    }

    public void setXmStanzaType(String xmStanzaType) {
        this.xmStanzaType = xmStanzaType;
    }

    public String getXmSentReceiveTimeStamp() {
        return xmSentReceiveTimeStamp;
    }

    public void setXmSentReceiveTimeStamp(String xmSentReceiveTimeStamp) {
        this.xmSentReceiveTimeStamp = xmSentReceiveTimeStamp;
    }

    /**
     * Builds one line listing all 26 fields in declaration order, with each value between single
     * quotes. A null value prints as 'null', so a bean with only conversationId c1 set starts
     * XmppChatDetailsBean{xmconversationId='c1', xmfromJID='null'. The message body appears in
     * full wherever this string is printed or logged.
     */
    @Override
    public String toString() {
        return "XmppChatDetailsBean{" +
                "xmconversationId='" + xmconversationId + '\'' +
                ", xmfromJID='" + xmfromJID + '\'' +
                ", xmtoJID='" + xmtoJID + '\'' +
                ", xmbody='" + xmbody + '\'' +
                ", xmchatStanza='" + xmchatStanza + '\'' +
                ", xmtoUserId='" + xmtoUserId + '\'' +
                ", xmfromUserId='" + xmfromUserId + '\'' +
                ", xmtoImageUrl='" + xmtoImageUrl + '\'' +
                ", xmfromImageUrl='" + xmfromImageUrl + '\'' +
                ", xmtoUserName='" + xmtoUserName + '\'' +
                ", xmfromUserName='" + xmfromUserName + '\'' +
                ", xmtoColorCode='" + xmtoColorCode + '\'' +
                ", xmfromColorCode='" + xmfromColorCode + '\'' +
                ", xmsignalId='" + xmsignalId + '\'' +
                ", xmmessageType='" + xmmessageType + '\'' +
                ", xmtimeStamp='" + xmtimeStamp + '\'' +
                ", messageTimeMM='" + messageTimeMM + '\'' +
                ", xmStanzaType='" + xmStanzaType + '\'' +
                ", xmMarketAdvImage='" + xmMarketAdvImage + '\'' +
                ", xmSentReceiveTimeStamp='" + xmSentReceiveTimeStamp + '\'' +
                ", xmofflineFlag='" + xmofflineFlag + '\'' +
                ", xmsyncFlag='" + xmsyncFlag + '\'' +
                ", xmmessageRank='" + xmmessageRank + '\'' +
                ", unReadTotalCount='" + unReadTotalCount + '\'' +
                ", xmDeliveryReceiptId='" + xmDeliveryReceiptId + '\'' +
                ", xmDeliveredFlag='" + xmDeliveredFlag + '\'' +
                '}';
    }
}
