/*
 * Single-method callback handing back a CommonBean with code, msg and data.
 */
package com.dorritro.lms.sdk.listener;

import com.dorritro.lms.sdk.bean.CommonBean;

public interface ICommonCallback {
    void callback(CommonBean commonBean);
}
