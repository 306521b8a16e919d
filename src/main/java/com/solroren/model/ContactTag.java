/*
 * Only the nested ContactTagData holds data. Its equality rests on userId alone, so hash-based
 * collections of entries keep one entry per member id.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Response of the members that can be tagged in a post.
 */
public class ContactTag {

    /**
     * One member that can be tagged; two entries are equal when they are the same member.
     */
    public static class ContactTagData {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        @SerializedName("designation")
        @Expose
        private String designation;
        @SerializedName("userCompany")
        @Expose
        private String userCompany;

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getDesignation() {
            return designation;
        }

        public String getUserCompany() {
            return userCompany;
        }

        /**
         * The same userId means equal even when name, picture or company differ. Two entries whose
         * userId are both null are also equal. Because the check is instanceof, a subclass
         * instance can match too.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ContactTagData)) return false;
            return Objects.equals(userId, ((ContactTagData) o).userId);
        }

        /**
         * Hashes userId only, matching equals, so a HashSet or HashMap keeps one entry per member.
         * A null id hashes to 0.
         */
        @Override
        public int hashCode() {
            return Objects.hashCode(userId);
        }
    }
}
