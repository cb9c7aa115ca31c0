/*
 * Profile data held mostly in public fields, with accessors only for email and headLocalPath.
 */
package com.dorritro.lms.sdk.bean;

/**
 * The user's profile as the server returns it; stored as JSON under USER_INFO of the logged-in
 * account. countryId and province are -1 when unset.
 */
public class PersonInfoBean {
    public String dorritroId;
    public String profilePicture;
    public String userName;
    public String lastName;
    public String firstName;
    /**
     * -1 rather than 0 marks unset, so a real id of 0 stays distinct.
     */
    public int countryId = -1;
    public String industry;
    public int province = -1;
    public String city;
    public String address;
    public String postcode;
    public String contactNumber;
    /**
     * Private with accessors, unlike the profile fields above.
     */
    private String email;
    /**
     * Kept beside profilePicture; nothing here fills one from the other.
     */
    private String headLocalPath;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadLocalPath() {
        return headLocalPath;
    }

    public void setHeadLocalPath(String headLocalPath) {
        this.headLocalPath = headLocalPath;
    }
}
