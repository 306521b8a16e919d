/*
 * Serializable holder of a single boxed error flag, which stays null when the key is absent.
 */
package com.solroren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PricesDataBean implements Serializable {

    @SerializedName("error")
    @Expose
    private Boolean error;
}
