/*
 * Single-method callback handing back the LoginBean of a login attempt.
 */
package com.dorritro.lms.sdk.listener;

import com.dorritro.lms.sdk.bean.LoginBean;

public interface ILoginCallback {
    void callback(LoginBean loginBean);
}
