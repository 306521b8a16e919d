/*
 * Gson-mapped record of one friend in the online-users strip. Each JSON key matches its field
 * name, and with no setters the values come only from deserialization.
 */
package com.solroren.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A friend in the landing page's online-users strip (AllFeedsDatum.activeFriendsData).
 */
public class LandingActiveFriendsDatum implements Serializable {

    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("moderator")
    @Expose
    private int moderator;
    @SerializedName("rank")
    @Expose
    private int rank;
    /**
     * Missing keys leave the primitives at their defaults (0 for moderator and rank, false for
     * newJoined and online) and the strings null.
     */
    @SerializedName("newJoined")
    @Expose
    private boolean newJoined;
    @SerializedName("online")
    @Expose
    private boolean online;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public int getModerator() {
        return moderator;
    }

    public int getRank() {
        return rank;
    }

    public boolean getNewJoined() {
        return newJoined;
    }

    public boolean getOnline() {
        return online;
    }

}
