/*
 * Single-method callback that hands over a PersonInfoBean, the user's profile.
 */
package com.dorritro.lms.sdk.listener;

import com.dorritro.lms.sdk.bean.PersonInfoBean;

public interface IPersonCallback {
    void callback(PersonInfoBean personInfoBean);
}
