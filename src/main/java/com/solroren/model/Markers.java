/*
 * Serves as both a Gson model and a Room entity: the JSON "id" becomes the table's primary key,
 * and "data" becomes the list of MarkerData companies. id and data have setters so the row can be
 * filled. Each MarkerData is read-only except its checked flag.
 */
package com.solroren.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Company list for tagging and search; Room keeps one row (id 1) of it.
 */
@Entity(tableName = "markers")
public class Markers {

    /**
     * This is a primitive int key, so a missing JSON "id" reads as 0. Two objects with the same id
     * map to the same row.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * This is null when the JSON has no "data", and setData replaces the whole list reference.
     */
    @SerializedName("data")
    @Expose
    private List<MarkerData> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<MarkerData> getData() {
        return data;
    }

    public void setData(List<MarkerData> data) {
        this.data = data;
    }

    /**
     * One company.
     */
    public static class MarkerData implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("companyType")
        @Expose
        private String companyType;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * verified and isNew are strings, not booleans, so callers compare their text.
         */
        @SerializedName("verified")
        @Expose
        private String verified;
        @SerializedName("isNew")
        @Expose
        private String isNew;
        /**
         * Set by the tagging list when the row is ticked.
         */
        @SerializedName("checked")
        @Expose
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCompanyType() {
            return companyType;
        }

        public String getCountry() {
            return country;
        }

        public String getVerified() {
            return verified;
        }

        public String getIsNew() {
            return isNew;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Company count row per country.
     */
    public static class CountryDatum {

    }
}
