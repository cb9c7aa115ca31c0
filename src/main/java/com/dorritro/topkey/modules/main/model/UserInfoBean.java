/*
 * Mutable holder for one account's data: id, name, pwd, email, birthday, faceUrl, sex, three bind
 * keys, lock and delete flags, create and update times and user ids, and a remark. Getters and
 * setters check nothing, so every field holds exactly what was last set.
 */
package com.dorritro.topkey.modules.main.model;

public class UserInfoBean {

    private int id;
    private String name;
    private String pwd;
    private String email;
    /**
     * Birthday is text while createTime and updateTime are longs, so no shared date format applies
     * across them.
     */
    private String birthday;
    private String faceUrl;
    /**
     * sex, lockFlag and delFlag are ints, so any value is accepted and their meaning is fixed only
     * by whoever sets them.
     */
    private int sex;
    /**
     * The three bind keys are independent Strings, and any of them is null until set.
     */
    private String wxBindKey;
    private String fbBindKey;
    private String twitterBindKey;
    private int lockFlag;
    /**
     * Both times default to 0, so an unset time reads as 0.
     */
    private long createTime;
    private long updateTime;
    /**
     * createUserId is an int but updateUserId is a String, so comparing the two needs a
     * conversion.
     */
    private int createUserId;
    private String updateUserId;
    private int delFlag;
    private String remark;

    public String getBirthday() {
        return birthday;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public int getDelFlag() {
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

    public int getId() {
        return id;
    }

    public int getLockFlag() {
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

    public int getSex() {
        return sex;
    }

    public String getTwitterBindKey() {
        return twitterBindKey;
    }

    public long getUpdateTime() {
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setDelFlag(int delFlag) {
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

    public void setId(int id) {
        this.id = id;
    }

    public void setLockFlag(int lockFlag) {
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

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTwitterBindKey(String twitterBindKey) {
        this.twitterBindKey = twitterBindKey;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setWxBindKey(String wxBindKey) {
        this.wxBindKey = wxBindKey;
    }
}
