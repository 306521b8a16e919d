package com.solroren.Home.Company.model;

import java.io.Serializable;

/**
 * The "interest" object of a company profile. Nothing reads its fields; serializable so it
 * travels with CompanyAllProfileData.
 */
public class InterestCompany implements Serializable {
}
