/*
 * Maps the server's code/msg/data envelope with fastjson and copies it into a CommonBean for
 * callbacks. convertCommonBean never throws: a null parse and any parse error both end as code
 * LMS.ERROR with a message.
 */
package com.dorritro.lms.sdk.network;

import com.alibaba.fastjson.JSON;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.bean.CommonBean;

/**
 * The envelope of every answer of the server: {"code": 2000, "msg": "...", "data": ...}.
 */
public class ResponseBean {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Copies the envelope of json into bean (a new bean when null): code, msg, and data as JSON
     * text (null when absent). A body that is not an envelope gives code LMS.ERROR with the
     * parser's message.
     */
    public static CommonBean convertCommonBean(String json, CommonBean bean) {
        if (bean == null) {
            bean = new CommonBean();
        }
        try {
            // Unknown keys are ignored, and a missing code leaves 0.
            ResponseBean response = JSON.parseObject(json, ResponseBean.class);
            // fastjson gives null for null or empty text.
            if (response == null) {
                bean.code = LMS.ERROR;
                bean.msg = "empty response";
                // On this path and the error path data is not touched, so a reused bean keeps its
                // earlier data.
                return bean;
            }
            bean.code = response.getCode();
            bean.msg = response.getMsg();
            // data parses as a fastjson object, array, string or number; toString gives JSON text
            // for the first two, e.g. {"a":1}, and the plain value otherwise, e.g. "5".
            bean.data = response.getData() == null ? null : response.getData().toString();
        } catch (Exception e) {
            // Also reached when the text is not JSON or a field does not fit its type, e.g. a
            // non-numeric code.
            bean.code = LMS.ERROR;
            bean.msg = e.getMessage();
        }
        return bean;
    }
}
