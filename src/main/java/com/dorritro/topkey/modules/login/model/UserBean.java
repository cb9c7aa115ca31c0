/*
 * Holds a user's profile fields, with userId as an int and every other field as a String. Nothing
 * in LoginRepository creates or reads this class.
 */
package com.dorritro.topkey.modules.login.model;

public class UserBean {

	private String avatar;
	private String companyName;
	/**
	 * onlinestatus is stored as raw text, and this class does not interpret its values.
	 */
	private String onlinestatus;
	private String phonenumber;
	private String position;
	private String postname;
	/**
	 * userId is a primitive int, so an unset value reads as 0 rather than null. It also cannot be
	 * compared directly with the String user_id that login stores.
	 */
	private int userId;
	private String userName;


	public String getAvatar() {
		return avatar;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getOnlinestatus() {
		return onlinestatus;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getPosition() {
		return position;
	}

	public String getPostname() {
		return postname;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setOnlinestatus(String onlinestatus) {
		this.onlinestatus = onlinestatus;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setPostname(String postname) {
		this.postname = postname;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
