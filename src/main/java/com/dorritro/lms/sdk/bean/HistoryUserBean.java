/*
 * Pairs an email with its encoded password; a no-argument constructor sits beside the two-argument
 * one.
 */
package com.dorritro.lms.sdk.bean;

/**
 * One user who logged in on this device: the email and the password in its encoded form
 * (Encryption.encodeKey).
 */
public class HistoryUserBean {
    public String email;
    public String password;

    public HistoryUserBean() {
    }

    /**
     * Stores the password as given, so encoding it first is the caller's job.
     */
    public HistoryUserBean(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
