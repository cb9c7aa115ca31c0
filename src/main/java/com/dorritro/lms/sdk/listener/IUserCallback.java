/*
 * Single-method callback that hands back a UserInfoBean with its result and profile.
 */
package com.dorritro.lms.sdk.listener;

import com.dorritro.lms.sdk.bean.UserInfoBean;

public interface IUserCallback {
    void callback(UserInfoBean userInfoBean);
}
