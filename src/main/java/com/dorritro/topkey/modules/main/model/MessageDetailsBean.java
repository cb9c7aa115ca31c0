/*
 * Mutable holder for one message: an int id, a headline, contents text and a creation time, stored
 * without parsing or validation.
 */
package com.dorritro.topkey.modules.main.model;

public class MessageDetailsBean {

    private int id;
    private String headline;
    private String contents;
    /**
     * Kept as text, so no format or time zone is applied or checked here.
     */
    private String createTime;

    public String getContents() {
        return contents;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadline() {
        return headline;
    }

    public int getId() {
        return id;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(int id) {
        this.id = id;
    }
}
