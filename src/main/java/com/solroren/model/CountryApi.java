/*
 * Parses the country list and an error flag into Country entries. Their id and nicename come from
 * the server, and their selected flag can be flipped with setSelected.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the country list for push notifications.
 */
public class CountryApi {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("countries")
    @Expose
    private List<Country> countries;

    public boolean isError() {
        return error;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * One country; selected is the local choice mark.
     */
    public static class Country {
        /**
         * A numeric id, unlike the string ids of the other responses; it is 0 if the key is
         * absent.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("nicename")
        @Expose
        private String nicename;
        /**
         * Read from the JSON when present, else false, then changed in place by setSelected on the
         * same object.
         */
        @SerializedName("selected")
        @Expose
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getNicename() {
            return nicename;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
