/*
 * Stores the signed-in member's id, name, email, password and picture. The constructor sets all
 * five once, and Gson serializes them under the same key names. Only id, name and email have
 * getters; the other two stay in the serialized JSON but cannot be read through this class.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the pref manager stores it (Gson).
 */
public class User {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    public User(String id, String name, String email, String password, String profilePic) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.password = password;
        this.profilePic = profilePic;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
