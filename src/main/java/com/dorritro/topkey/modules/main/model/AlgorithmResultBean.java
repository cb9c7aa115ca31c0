/*
 * Plain holder of two String fields with accessors; nothing is decoded or checked here, and each
 * field is null until set.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * The result of an algorithm request: the device it was asked for and the result data, Base64
 * encoded (as the request's algorithmData is). The result stays empty while the server is still
 * working on it.
 */
public class AlgorithmResultBean {

    private String deviceSerialNum;
    private String algorithmResult;

    public String getDeviceSerialNum() {
        return deviceSerialNum;
    }

    public void setDeviceSerialNum(String deviceSerialNum) {
        this.deviceSerialNum = deviceSerialNum;
    }

    /**
     * Returns the text unchanged; decoding is left to the caller.
     */
    public String getAlgorithmResult() {
        return algorithmResult;
    }

    public void setAlgorithmResult(String algorithmResult) {
        this.algorithmResult = algorithmResult;
    }
}
