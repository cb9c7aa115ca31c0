/*
 * Holds the user record that getEmailByThirdKey emits from a successful response's data. Every
 * field is kept as a String and exposed only through plain getters and setters, with no parsing or
 * checks.
 */
package com.dorritro.topkey.modules.login.model;

public class EmailByThirdKeyBean {

	private String birthday;
	/**
	 * createTime and updateTime stay raw strings, since this class does no date parsing.
	 */
	private String createTime;
	private String createUserId;
	/**
	 * delFlag and lockFlag are strings rather than booleans, so callers must compare their text
	 * values.
	 */
	private String delFlag;
	private String email;
	private String faceUrl;
	/**
	 * fbBindKey, twitterBindKey and wxBindKey are independent fields, so any number of them can be
	 * set on one record at the same time.
	 */
	private String fbBindKey;
	/**
	 * id is a String here, unlike the int userId in UserBean, so the two cannot be compared
	 * directly without conversion.
	 */
	private String id;
	private String lockFlag;
	private String name;
	private String pwd;
	private String remark;
	private String sex;
	private String twitterBindKey;
	private String updateTime;
	private String updateUserId;
	private String wxBindKey;


	public String getBirthday() {
		return birthday;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public String getEmail() {
		return email;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getFbBindKey() {
		return fbBindKey;
	}

	public String getId() {
		return id;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRemark() {
		return remark;
	}

	public String getSex() {
		return sex;
	}

	public String getTwitterBindKey() {
		return twitterBindKey;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUpdateUserId() {
		return updateUserId;
	}

	public String getWxBindKey() {
		return wxBindKey;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public void setFbBindKey(String fbBindKey) {
		this.fbBindKey = fbBindKey;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTwitterBindKey(String twitterBindKey) {
		this.twitterBindKey = twitterBindKey;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}

	public void setWxBindKey(String wxBindKey) {
		this.wxBindKey = wxBindKey;
	}
}
