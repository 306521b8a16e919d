package com.solroren.model;

/**
 * The member who streams a live video: id, name and picture.
 */
public class Liver {

    private String id;
    private String name;
    private String profilePic;

    public Liver(String id, String name, String profilePic) {
        this.id = id;
        this.name = name;
        this.profilePic = profilePic;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
