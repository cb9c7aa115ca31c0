/*
 * Carries the text fields of one log upload plus the path of the file to send, as private fields
 * behind getters and setters. Every field is a String with no default and no check, so each stays
 * null until its setter runs.
 */
package com.dorritro.lms.sdk.bean;

/**
 * Fields of a log-file upload (LMS.uploadLogFile); filePath names the file sent.
 */
public class LogFileParamsBean {
    private String sn;
    private String carType;
    /**
     * A path on the device; nothing here checks that the file exists or can be read.
     */
    private String filePath;
    private String problem;
    private String otherDescription;
    /**
     * Kept as text in whatever format the caller sets.
     */
    private String logGenerationTime;
    private String submitUserName;
    private String remark;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    public String getLogGenerationTime() {
        return logGenerationTime;
    }

    public void setLogGenerationTime(String logGenerationTime) {
        this.logGenerationTime = logGenerationTime;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
