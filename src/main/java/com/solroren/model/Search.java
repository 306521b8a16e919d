/*
 * Maps a Gson-parsed member search reply through two nested levels: the root holds searchData, and
 * searchData holds the list of found members. Callers reach a member through
 * getSearchData().getUser(). Either step may be null when the reply lacks that key, so each level
 * needs a null check before the next.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Member search for tagging.
 */
public class Search {

    @SerializedName("searchData")
    @Expose
    private SearchData searchData;

    public SearchData getSearchData() {
        return searchData;
    }

    /**
     * The found members.
     */
    public static class SearchData {

        @SerializedName("user")
        @Expose
        private List<Users> user;

        public List<Users> getUser() {
            return user;
        }

        /**
         * One member; two are equal when their ids are.
         */
        public static class Users implements Serializable {

            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("profilePic")
            @Expose
            private String profilePic;
            @SerializedName("colorCode")
            @Expose
            private String colorCode;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePic() {
                return profilePic;
            }

            public String getColorCode() {
                return colorCode;
            }

            /**
             * Equality rests on id alone, so two entries with id "7" but different names or
             * pictures count as one in a HashSet or in List.contains. A member whose id is null
             * equals only itself, and a null argument fails the instanceof test.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof Users)) return false;
                return id != null && id.equals(((Users) o).id);
            }

            @Override
            public int hashCode() {
                // Kept in step with equals: equal ids give equal hashes, and a null id hashes to 0
                // instead of throwing.
                return id != null ? id.hashCode() : 0;
            }
        }
    }
}
