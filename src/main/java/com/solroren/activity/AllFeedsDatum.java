/*
 * Gson model for one feed entry: a feedType string and four typed lists, each bound to its JSON
 * key by @SerializedName and @Expose. Every field starts null, and a field missing from the JSON
 * stays null, so callers need null checks. Serializable lets Java serialization write the object,
 * which also needs each list's element type to be serializable.
 */
package com.solroren.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllFeedsDatum implements Serializable {

    @SerializedName("feedType")
    @Expose
    private String feedType;

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }
    /**
     * Nothing in this class links feedType to these lists, so which lists a given feed fills is
     * not decided here.
     */
    @SerializedName("activeFriendsData")
    @Expose
    private List<LandingActiveFriendsDatum> activeFriendsData = null;
    @SerializedName("dataFeeds")
    @Expose
    private List<LandingFeedsDatum> dataFeeds = null;
    @SerializedName("data")
    @Expose
    private List<LandingMarketData> data = null;
    @SerializedName("dataMenuShortcut")
    @Expose
    private List<ShortcutData> dataMenuShortcut = null;

    public List<LandingActiveFriendsDatum> getActiveFriendsData() {
        return activeFriendsData;
    }

    public void setActiveFriendsData(List<LandingActiveFriendsDatum> activeFriendsData) {
        this.activeFriendsData = activeFriendsData;
    }

    public List<LandingFeedsDatum> getDataFeeds() {
        return dataFeeds;
    }

    public void setDataFeeds(List<LandingFeedsDatum> dataFeeds) {
        this.dataFeeds = dataFeeds;
    }

    public List<LandingMarketData> getData() {
        return data;
    }

    public void setData(List<LandingMarketData> data) {
        this.data = data;
    }

    public List<ShortcutData> getDataMenuShortcut() {
        return dataMenuShortcut;
    }

    public void setDataMenuShortcut(List<ShortcutData> dataMenuShortcut) {
        this.dataMenuShortcut = dataMenuShortcut;
    }

}
