/*
 * Holds one user's presence and profile record read from JSON with Gson. Each annotated field
 * takes the value of the key named in its annotation, and plain getters and setters expose it. A
 * field whose key is missing keeps its Java default, so booleans read false and object fields,
 * including the boxed online time, stay null.
 */
package com.solroren.model;

import com.google.gson.annotations.SerializedName;

public class NewOnline{

	/**
	 * Filled from the key onlineStatus, not chatOnlineStatus, because the annotation decides which
	 * key Gson reads.
	 */
	@SerializedName("onlineStatus")
	private String chatOnlineStatus;


	@SerializedName("company")
	private String company;

	/**
	 * Primitive, so a reply without an error key reads false.
	 */
	@SerializedName("error")
	private boolean errorStatus;

	@SerializedName("status")
	private String status;

	@SerializedName("country")
	private String country;

	@SerializedName("userId")
	private String userId;

	@SerializedName("JID")
	private String jID;


	@SerializedName("first_name")
	private String first_name;

	/**
	 * These three flags carry no annotation, so Gson matches them by field name (isBlock,
	 * isOwnBlock, isDeactivate), and renaming a field changes the key it reads.
	 */
	private boolean isBlock;
	private boolean isOwnBlock;
	private boolean isDeactivate;



	/**
	 * Gson matches the annotation text, not the field name, so this string must stay spelled
	 * exactly as the payload sends it.
	 */
	@SerializedName("isCompanyVerfied")
	private boolean isCompanyVerified;

	@SerializedName("companyId")
	private String companyId;


	/**
	 * Boxed Long, so a missing key leaves null; unboxing that, as in long t =
	 * getOnlineStatusInMili(), throws NullPointerException.
	 */
	@SerializedName("onlineStatusInMili")
	private Long onlineStatusInMili;


	public boolean isDeactivate() {
		return isDeactivate;
	}

	public void setDeactivate(boolean deactivate) {
		isDeactivate = deactivate;
	}

	public boolean isOwnBlock() {
		return isOwnBlock;
	}

	public void setOwnBlock(boolean ownBlock) {
		isOwnBlock = ownBlock;
	}

	public boolean isBlock() {
		return isBlock;
	}

	public void setBlock(boolean block) {
		isBlock = block;
	}

	public boolean isCompanyVerified() {
		return isCompanyVerified;
	}

	public void setCompanyVerified(boolean companyVerified) {
		isCompanyVerified = companyVerified;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getjID() {
		return jID;
	}

	public void setjID(String jID) {
		this.jID = jID;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}


	public boolean isErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(boolean errorStatus) {
		this.errorStatus = errorStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}


	public Long getOnlineStatusInMili() {
		return onlineStatusInMili;
	}

	public void setOnlineStatusInMili(Long onlineStatusInMili) {
		this.onlineStatusInMili = onlineStatusInMili;
	}

	public String getChatOnlineStatus() {
		return chatOnlineStatus;
	}

	public void setChatOnlineStatus(String chatOnlineStatus) {
		this.chatOnlineStatus = chatOnlineStatus;
	}
}
