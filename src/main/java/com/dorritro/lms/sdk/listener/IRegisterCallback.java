/*
 * Single-method callback that hands back the RegisterBean of a registration.
 */
package com.dorritro.lms.sdk.listener;

import com.dorritro.lms.sdk.bean.RegisterBean;

public interface IRegisterCallback {
    void callback(RegisterBean registerBean);
}
