/*
 * Serializable holder for one list entry: a numeric id and a separate string msgId, a title, a
 * send time as text, read state and type as ints, and a summary. Instances fill the records list
 * of NewListMessageBean.
 */
package com.dorritro.topkey.modules.main.model;

import java.io.Serializable;

public class RecordsListBean implements Serializable {

    private int id;
    private String msgId;
    private String title;
    private String sendGmtTime;
    /**
     * Read state is an int rather than a boolean, so any int value is accepted and the getter
     * returns it unchanged.
     */
    private int isRead;
    private int typeId;
    private String summary;

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSendGmtTime() {
        return sendGmtTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSendGmtTime(String sendGmtTime) {
        this.sendGmtTime = sendGmtTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
