/*
 * Maps a JSON response holding an error flag, status, title and two lists that share the nested
 * TopRecyclers entry type. Gson-style @SerializedName annotations bind several entry fields to
 * JSON keys ending in "V2". Entries sort naturally by listId, and three nested comparators order
 * them by name, headquarter or company name.
 */
package com.solroren.Home.Top10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TopRecyclersResponse {

    private boolean error;
    private String status;
    private String title;
    /**
     * Both lists use the same entry type, so an entry may hold company fields, person fields or
     * both; fields absent from the JSON stay null, or 0 or false for primitives.
     */
    private List<TopRecyclers> topRecyclingCompanies;
    private List<TopRecyclers> topRecyclers;


    public boolean isError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public List<TopRecyclers> getTopRecyclingCompanies() {
        return topRecyclingCompanies;
    }

    public List<TopRecyclers> getTopRecyclers() {
        return topRecyclers;
    }

    public static class TopRecyclers implements Comparable<TopRecyclers> {

        private int listId;

        /**
         * The JSON key is "companyDescV2", not the field name, so a payload that only sends
         * "companyDesc" leaves this null; the same applies to every annotated field below.
         */
        @SerializedName("companyDescV2")
        private String companyDesc;
        @SerializedName("uniqueSellingPointV2")
        private String uniqueSellingPoint;
        @SerializedName("salesRegionV2")
        private String salesRegion;
        @SerializedName("areaOfOperationV2")
        private String areaOfOperation;
        /**
         * Unannotated fields such as industry, revenue, deals, rop and images are matched by their
         * own field names.
         */
        private String industry;
        @SerializedName("commoditiesV2")
        private String commodities;
        @SerializedName("employeesV2")
        private String employees;
        private String revenue;
        @SerializedName("areaOfExpertiseV2")
        private String expertise;
        @SerializedName("strengthV2")
        private String strength;
        @SerializedName("experienceV2")
        private String experience;
        /**
         * The annotated key must match the server's spelling exactly, including "trun".
         */
        @SerializedName("trunOverV2")
        private String trunOver;
        @SerializedName("sinceV2")
        private String since;
        private boolean bulletPoint;
        private String deals;
        private String rop;

        private String images;
        /**
         * The getter hands back this list itself, so a caller that edits it changes the entry.
         */
        private ArrayList<String> multiImages;

        public String getExpertise() {
            return expertise;
        }

        public String getStrength() {
            return strength;
        }

        public String getExperience() {
            return experience;
        }

        public String getSince() {
            return since;
        }

        public String getAreaOfOperation() {
            return areaOfOperation;
        }

        public String getSalesRegion() {
            return salesRegion;
        }

        public String getCommodities() {
            return commodities;
        }

        public String getEmployees() {
            return employees;
        }

        public String getTrunOver() {
            return trunOver;
        }

        public String getUniqueSellingPoint() {
            return uniqueSellingPoint;
        }

        public int getListId() {
            return listId;
        }

        public String getIndustry() {
            return industry;
        }

        public boolean isBulletPoint() {
            return bulletPoint;
        }

        public String getCompanyDesc() {
            return companyDesc;
        }

        public String getRevenue() {
            return revenue;
        }

        public String getDeals() {
            return deals;
        }

        public String getRop() {
            return rop;
        }

        public String getImages() {
            return images;
        }

        public ArrayList<String> getMultiImages() {
            return multiImages;
        }

        /**
         * These fields are declared after the getters but are mapped the same way; declaration
         * order has no effect on deserialization.
         */
        private int connectId;
        private String id;
        private String name, designation, headquarter, slug;
        private String companyName;

        public int getConnectId() {
            return connectId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesignation() {
            return designation;
        }

        public String getHeadquarter() {
            return headquarter;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getSlug() {
            return slug;
        }

        /**
         * Slug is the only field with a setter, so it can be overwritten after parsing.
         */
        public void setSlug(String slug) {
            this.slug = slug;
        }

        @Override
        public int compareTo(TopRecyclers o) {
            // A negative result puts this entry first: listId 3 against 7 gives -4, so 3 sorts
            // before 7.
            return this.getListId() - o.getListId();
        }


        /**
         * Orders entries by name using String.compareTo, which compares UTF-16 code units and is
         * case-sensitive, so "Zed" sorts before "alpha".
         */
        public static class NameComparator implements Comparator<TopRecyclers> {
            @Override
            public int compare(TopRecyclers p1, TopRecyclers p2) {
                if (p1 != null && p2 != null) {
                    String personsName1 = p1.getName();
                    String personsName2 = p2.getName();
                    if (personsName1 != null && personsName2 != null) {
                        return personsName1.compareTo(personsName2);
                    }
                }
                // Reached when either entry or either name is null, and the pair is then treated
                // as equal.
                return 0;
            }
        }

        /**
         * Orders entries by headquarter text with the same case-sensitive comparison and returns 0
         * when an entry or a headquarter is null.
         */
        public static class CountryComparator implements Comparator<TopRecyclers> {
            @Override
            public int compare(TopRecyclers p1, TopRecyclers p2) {
                if (p1 != null && p2 != null) {
                    String personsLocation1 = p1.getHeadquarter();
                    String personsLocation2 = p2.getHeadquarter();
                    if (personsLocation1 != null && personsLocation2 != null) {
                        return personsLocation1.compareTo(personsLocation2);
                    }
                }
                return 0;
            }
        }

        /**
         * Orders entries by company name. Null entries and null names are handled the same way as
         * in the other two comparators.
         */
        public static class CompanyComparator implements Comparator<TopRecyclers> {
            @Override
            public int compare(TopRecyclers p1, TopRecyclers p2) {
                if (p1 != null && p2 != null) {
                    String personsCompanyName1 = p1.getCompanyName();
                    String personsCompanyName2 = p2.getCompanyName();
                    if (personsCompanyName1 != null && personsCompanyName2 != null) {
                        return personsCompanyName1.compareTo(personsCompanyName2);
                    }
                }
                return 0;
            }
        }
    }
}
