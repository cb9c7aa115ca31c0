/*
 * Wraps each account request on the shared ProApplication.hermesApi client in an RxJava Observable
 * and turns the server's status code into the value callers receive. Most methods map a success
 * code to the string "success" and any other code to a localized message looked up by
 * StringUtils.getResString with the top activity as context, so failures usually arrive through
 * onNext rather than onError. Only login parses raw JSON, and on success it stores the user name
 * and tokens in UserManager before emitting. Some endpoints treat 0 as success and others 2000;
 * methods returning beans emit the response's data field, and three of them toast failures on the
 * UI thread.
 */
package com.dorritro.topkey.modules.login.data;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.base.model.ListResponse;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.login.model.EmailByThirdKeyBean;
import com.dorritro.topkey.modules.login.model.FileIdBean;
import com.dorritro.topkey.modules.login.model.StatementPageBean;
import com.dorritro.topkey.modules.login.model.UserLoginBean;
import com.dorritro.topkey.modules.main.model.UserDeviceBean;

import okhttp3.RequestBody;

import rx.functions.Func1;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorritro.topkey.utils.AppToastUtils;

import rx.Observable;

public class LoginRepository {
    /**
     * Emits "success" when the server code is 0 and otherwise the server's msg text. A body that
     * is not valid JSON ends the stream with the JSONException instead.
     */
    public Observable<String> login(String account, String password, String type, String username) {
        return ProApplication.hermesApi.loginAccout(account,password,type,username)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code==0){
                                // The name saved is the username argument passed by the caller,
                                // not a value read from the response.
                                UserManager.get().saveUserName(username);
                                JSONObject object = jsonObject.optJSONObject("data");
                                UserLoginBean bean = new UserLoginBean();
                                // optString returns an empty string for any key missing from data,
                                // so absent token fields are stored as "" rather than null.
                                bean.setAccess_token(object.optString("access_token"));
                                bean.setToken_type(object.optString("token_type"));
                                bean.setRefresh_token(object.optString("refresh_token"));
                                bean.setScope(object.optString("scope"));
                                bean.setLicense(object.optString("license"));
                                bean.setUser_id(object.optString("user_id"));
                                // The session is persisted before "success" is emitted, so a
                                // subscriber reacting to "success" can already read it from
                                // UserManager.
                                UserManager.get().saveUser(bean);
                                return Observable.just("success");
                            }
                            return Observable.just(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                });
    }

    /**
     * Emits the page bean held in data when the response code is 0.
     */
    public Observable<StatementPageBean> getStatementPage(RequestBody kv){
        return ProApplication.hermesApi.getStatementPage(kv).flatMap(new Func1<ObjectResponse<StatementPageBean>, Observable<StatementPageBean>>() {
            @Override
            public Observable<StatementPageBean> call(ObjectResponse<StatementPageBean> statementPageBeanObjectResponse) {
                if (statementPageBeanObjectResponse.code==0){
                    return Observable.just(statementPageBeanObjectResponse.data);
                }
                return null;
            }
        });
    }

    /**
     * Code 0 maps to "success"; any other code is turned into its localized message, so the caller
     * must compare the emitted string to tell the two apart.
     */
    public Observable<String> setUserInfo(RequestBody kv){
        return ProApplication.hermesApi.setUserInfo(kv).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
            @Override
            public Observable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code==0){
                    return Observable.just("success");
                }
                return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  stringObjectResponse.code));
            }
        });
    }

    /**
     * The request URL is built here by appending query to a fixed path, e.g. query "a=1" gives
     * "api/v1/user/platUser/forgetPassword?a=1". Unlike setUserInfo, this endpoint reports success
     * with code 2000.
     */
    public Observable<String> resetPwd(String query,RequestBody kv){
        return ProApplication.hermesApi.resetPwd("api/v1/user/platUser/forgetPassword?" + query,kv).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
            @Override
            public Observable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code==2000){
                    return Observable.just("success");
                }
                return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  stringObjectResponse.code));
            }
        });
    }

    /**
     * Uses the same URL building and the same success code 2000 as resetPwd, only with the
     * verificationCode path.
     */
    public Observable<String> sendVerifyCode(String query, RequestBody kv) {
        return ProApplication.hermesApi.sendVerifyCode("api/v1/user/platUser/verificationCode?" + query,kv).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
            @Override
            public Observable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code==2000){
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  stringObjectResponse.code));
                }

            }
        });
    }


    /**
     * On code 0 emits the bean from data. For any other code the localized message is shown as a
     * toast instead of being emitted.
     */
    public Observable<EmailByThirdKeyBean> getEmailByThirdKey(RequestBody body) {
        return ProApplication.hermesApi.getEmailByThirdKey(body).flatMap(new Func1<ObjectResponse<EmailByThirdKeyBean>, Observable<EmailByThirdKeyBean>>() {
            @Override
            public Observable<EmailByThirdKeyBean> call(final ObjectResponse<EmailByThirdKeyBean> jsonObject) {
                if (jsonObject.code==0){
                    return Observable.just(jsonObject.data);

                } else {
                    // Toasts have to be shown on the UI thread, and this mapping function may run
                    // elsewhere, so the message is posted to the top activity and resolved inside
                    // the Runnable.
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    });
                    return null;
                }

            }
        });
    }

    /**
     * Besides 0 for success, code -107 is passed on as the plain string "107", so the caller can
     * tell that case apart from the other localized error messages.
     */
    public Observable<String> register(RequestBody kv) {
        return ProApplication.hermesApi.register(kv).flatMap(new Func1<ObjectResponse<UserLoginBean>, Observable<String>>() {
            @Override
            public Observable<String> call(ObjectResponse<UserLoginBean> objectResponse) {
                int code = objectResponse.code;
                if (code==0){
                    return Observable.just("success");
                } else if (code==-107){
                    return Observable.just("107");
                }
                return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  objectResponse.code));
            }
        });
    }

    /**
     * Code 0 maps to "success"; anything else becomes the localized message for that code.
     */
    public Observable<String> bindAndRegister(RequestBody kv) {
        return ProApplication.hermesApi.bindAndRegister(kv).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
            @Override
            public Observable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code == 0) {
                    return Observable.just("success");
                }
                return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), stringObjectResponse.code));
            }
        });
    }

    /**
     * Applies the same code mapping as bindAndRegister to the request in body.
     */
    public Observable<String> bingUser(RequestBody body) {
        return ProApplication.hermesApi.bingUser(body).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
            @Override
            public Observable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code == 0) {
                    return Observable.just("success");
                }
                return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), stringObjectResponse.code));
            }
        });
    }


    /**
     * Emits the FileIdBean from data, with its id and fileSecret, on code 0. Other codes get the
     * same UI-thread toast as getEmailByThirdKey.
     */
    public Observable<FileIdBean> setUploadCos(RequestBody body) {
        return ProApplication.hermesApi.setuploadCos(body).flatMap(new Func1<ObjectResponse<FileIdBean>, Observable<FileIdBean>>() {
            @Override
            public Observable<FileIdBean> call(final ObjectResponse<FileIdBean> jsonObject) {

                if (jsonObject.code==0){
                    return Observable.just(jsonObject.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    });
                    return null;
                }


            }
        });
    }

    /**
     * On code 0 emits data exactly as the server sent it, so the list may be empty or null. Other
     * codes show the localized message as a toast.
     */
    public Observable<List<UserDeviceBean>> getUserDevice(RequestBody body) {
        return ProApplication.hermesApi.getUserDevice(body).flatMap(new Func1<ListResponse<UserDeviceBean>, Observable<List<UserDeviceBean>>>() {
            @Override
            public Observable<List<UserDeviceBean>> call(final ListResponse<UserDeviceBean> jsonObject) {
                if (jsonObject.code==0){
                    if (jsonObject.data!=null&&jsonObject.data.size()>0){
                        for (int i = 0;i<jsonObject.data.size();i++){

                        }
                    }

                    return Observable.just(jsonObject.data);

                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    });
                    return null;
                }

            }
        });
    }


    /**
     * Builds the paging URL from query the same way resetPwd does and emits data when the code is
     * 2000. Here data is a single UserDeviceBean, not a list as in getUserDevice.
     */
    public Observable<UserDeviceBean> getNewDeviceList(String query, RequestBody body) {
        return ProApplication.hermesApi.getNewDeviceList("api/v1/user/userDeviceApi/page?" + query,body).flatMap(new Func1<ObjectResponse<UserDeviceBean>, Observable<UserDeviceBean>>() {
            @Override
            public Observable<UserDeviceBean> call(ObjectResponse<UserDeviceBean> jsonObject) {
                if (jsonObject.code==2000){
                    return Observable.just(jsonObject.data);
                } else {
                    return null;
                }

            }
        });
    }
}
