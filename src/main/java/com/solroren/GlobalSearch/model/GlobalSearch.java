/*
 * Holds one global-search response as Gson maps it from JSON. There is an error flag and four
 * result lists, each bound to its JSON key by @SerializedName. They are read only through the
 * getters, since the class has no setters.
 */
package com.solroren.GlobalSearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.Contact;
import com.solroren.model.Feed;
import com.solroren.model.Markers;
import com.solroren.model.Product;

import java.util.List;

/**
 * Response of the global search. One call fills the list of the tab that asked (load type), the
 * other lists may be null.
 */
public class GlobalSearch {

    /**
     * A missing "error" key leaves this at false, the primitive default.
     */
    @SerializedName("error")
    @Expose
    private boolean errorStatus;
    @SerializedName("company_data")
    @Expose
    private List<Markers.MarkerData> companyData;
    @SerializedName("products")
    @Expose
    private List<Product> products;
    @SerializedName("feeds_data")
    @Expose
    private List<Feed.FeedItem> feedsData;
    @SerializedName("add_contacts_data")
    @Expose
    private List<Contact.ContactData> addContactsData;

    public boolean getErrorStatus() {
        return errorStatus;
    }

    /**
     * Each list getter returns the list exactly as parsed, so it is null when its key was absent
     * from the response.
     */
    public List<Markers.MarkerData> getCompanyData() {
        return companyData;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Feed.FeedItem> getFeedsData() {
        return feedsData;
    }

    public List<Contact.ContactData> getAddContactsData() {
        return addContactsData;
    }
}
