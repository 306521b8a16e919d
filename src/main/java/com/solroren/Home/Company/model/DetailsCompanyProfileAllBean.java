/*
 * Wraps a company profile response: Gson fills companyData, TopProducts, error and status from the
 * JSON envelope. The class also implements Parcelable so it can travel in an Intent or Bundle. The
 * parcel form carries only error and status, so an instance rebuilt from a Parcel has companyData
 * and topProducts null. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.solroren.Home.Company.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solroren.model.Product;

import java.io.Serializable;
import java.util.List;

public class DetailsCompanyProfileAllBean implements Serializable, Parcelable {

    @Expose
    @SerializedName("companyData")
    private CompanyAllProfileData companyData;
    /**
     * The key starts with a capital letter; the explicit null means an absent key leaves no list.
     */
    @Expose
    @SerializedName("TopProducts")
    private List<Product> topProducts = null;
    @Expose
    @SerializedName("error")
    private Boolean error;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, such as the 2
     * that writeToParcel writes for false, gives false.
     */
    protected DetailsCompanyProfileAllBean(Parcel in) {
        byte tmpError = in.readByte();
        error = tmpError == 0 ? null : tmpError == 1;
        status = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<DetailsCompanyProfileAllBean> CREATOR = new Creator<DetailsCompanyProfileAllBean>() {
        @Override
        public DetailsCompanyProfileAllBean createFromParcel(Parcel in) {
            return new DetailsCompanyProfileAllBean(in);
        }

        @Override
        public DetailsCompanyProfileAllBean[] newArray(int size) {
            return new DetailsCompanyProfileAllBean[size];
        }
    };

    public List<Product> getTopProducts() {
        return topProducts;
    }

    public void setTopProducts(List<Product> topProducts) {
        this.topProducts = topProducts;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CompanyAllProfileData getCompanyData() {
        return companyData;
    }

    public void setCompanyData(CompanyAllProfileData companyData) {
        this.companyData = companyData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Packs the nullable Boolean into one byte (null is 0, true is 1, false is 2), then writes
        // status. The order matches the reads in the Parcel constructor.
        dest.writeByte((byte) (error == null ? 0 : error ? 1 : 2));
        dest.writeString(status);
    }
}
