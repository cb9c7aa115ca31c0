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

import request.RequestParams2;

import func.ResponseMapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtils2;

import observable.ApiObservable;

/**
 * Each method maps the server's status code to one value. Most endpoints treat 0 as success, but
 * resetPwd, sendVerifyCode and getNewDeviceList treat 2000 as success.
 */
public class LoginRepository {
    public ApiObservable<String> login(String account, String password, String type, String username) {
        // The body arrives as a raw string and is parsed here. Code 0 emits the literal "success",
        // and any other code emits the server's msg, so callers must compare against "success".
        return ProApplication.hermesApi.loginAccout(account,password,type,username)
                .flatMap(new ResponseMapper<String, ApiObservable<String>>() {
                    @Override
                    public ApiObservable<String> call(String s) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code==0){
                                // The user name is stored only when the code is 0, before the
                                // token fields are read.
                                UserManager.get().saveUserName(username);
                                JSONObject object = jsonObject.optJSONObject("data");
                                UserLoginBean bean = new UserLoginBean();
                                // optString yields an empty string for a missing key, so an absent
                                // field is saved as "" rather than throwing.
                                bean.setAccess_token(object.optString("access_token"));
                                bean.setToken_type(object.optString("token_type"));
                                bean.setRefresh_token(object.optString("refresh_token"));
                                bean.setScope(object.optString("scope"));
                                bean.setLicense(object.optString("license"));
                                bean.setUser_id(object.optString("user_id"));
                                // The session is persisted before "success" is emitted, so
                                // subscribers can read it straight away.
                                UserManager.get().saveUser(bean);
                                return ApiObservable.just("success");
                            }
                            // optString gives "" when msg is absent, so a failing code without a
                            // message emits an empty string.
                            return ApiObservable.just(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                });
    }

    public ApiObservable<StatementPageBean> getStatementPage(RequestParams2 kv){
        return ProApplication.hermesApi.getStatementPage(kv).flatMap(new ResponseMapper<ObjectResponse<StatementPageBean>, ApiObservable<StatementPageBean>>() {
            @Override
            public ApiObservable<StatementPageBean> call(ObjectResponse<StatementPageBean> statementPageBeanObjectResponse) {
                if (statementPageBeanObjectResponse.code==0){
                    return ApiObservable.just(statementPageBeanObjectResponse.data);
                }
                return null;
            }
        });
    }

    public ApiObservable<String> setUserInfo(RequestParams2 kv){
        return ProApplication.hermesApi.setUserInfo(kv).flatMap(new ResponseMapper<ObjectResponse<String>, ApiObservable<String>>() {
            @Override
            public ApiObservable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code==0){
                    return ApiObservable.just("success");
                }
                // The failure text is resolved from the numeric code against the top activity's
                // resources.
                return ApiObservable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  stringObjectResponse.code));
            }
        });
    }

    public ApiObservable<String> resetPwd(String query,RequestParams2 kv){
        // The query is appended verbatim after '?', so the caller must pass an already encoded
        // query string without its own '?'.
        return ProApplication.hermesApi.resetPwd("api/v1/user/platUser/forgetPassword?" + query,kv).flatMap(new ResponseMapper<ObjectResponse<String>, ApiObservable<String>>() {
            @Override
            public ApiObservable<String> call(ObjectResponse<String> stringObjectResponse) {
                // This endpoint reports success as 2000, not 0.
                if (stringObjectResponse.code==2000){
                    return ApiObservable.just("success");
                }
                return ApiObservable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  stringObjectResponse.code));
            }
        });
    }

    public ApiObservable<String> sendVerifyCode(String query, RequestParams2 kv) {
        // Like resetPwd, this appends the query after '?' and treats 2000 as success.
        return ProApplication.hermesApi.sendVerifyCode("api/v1/user/platUser/verificationCode?" + query,kv).flatMap(new ResponseMapper<ObjectResponse<String>, ApiObservable<String>>() {
            @Override
            public ApiObservable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code==2000){
                    return ApiObservable.just("success");
                } else {
                    return ApiObservable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  stringObjectResponse.code));
                }

            }
        });
    }


    public ApiObservable<EmailByThirdKeyBean> getEmailByThirdKey(RequestParams2 body) {
        return ProApplication.hermesApi.getEmailByThirdKey(body).flatMap(new ResponseMapper<ObjectResponse<EmailByThirdKeyBean>, ApiObservable<EmailByThirdKeyBean>>() {
            @Override
            public ApiObservable<EmailByThirdKeyBean> call(final ObjectResponse<EmailByThirdKeyBean> jsonObject) {
                if (jsonObject.code==0){
                    return ApiObservable.just(jsonObject.data);

                } else {
                    // The toast is posted through runOnUiThread because this mapper may run off
                    // the main thread.
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The top activity is looked up again inside the Runnable, so the
                            // message uses whichever activity is on top when it runs.
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    });
                    return null;
                }

            }
        });
    }

    public ApiObservable<String> register(RequestParams2 kv) {
        return ProApplication.hermesApi.register(kv).flatMap(new ResponseMapper<ObjectResponse<UserLoginBean>, ApiObservable<String>>() {
            @Override
            public ApiObservable<String> call(ObjectResponse<UserLoginBean> objectResponse) {
                int code = objectResponse.code;
                if (code==0){
                    return ApiObservable.just("success");
                } else if (code==-107){
                    return ApiObservable.just("107");
                }
                return ApiObservable.just(StringUtils.getResString(ActivityUtils.getTopActivity(),  objectResponse.code));
            }
        });
    }

    public ApiObservable<String> bindAndRegister(RequestParams2 kv) {
        return ProApplication.hermesApi.bindAndRegister(kv).flatMap(new ResponseMapper<ObjectResponse<String>, ApiObservable<String>>() {
            @Override
            public ApiObservable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code == 0) {
                    return ApiObservable.just("success");
                }
                return ApiObservable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), stringObjectResponse.code));
            }
        });
    }

    public ApiObservable<String> bingUser(RequestParams2 body) {
        return ProApplication.hermesApi.bingUser(body).flatMap(new ResponseMapper<ObjectResponse<String>, ApiObservable<String>>() {
            @Override
            public ApiObservable<String> call(ObjectResponse<String> stringObjectResponse) {
                if (stringObjectResponse.code == 0) {
                    return ApiObservable.just("success");
                }
                return ApiObservable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), stringObjectResponse.code));
            }
        });
    }


    /**
     * On code 0 this emits the uploaded file's id and secret, and any other code shows a toast
     * instead.
     */
    public ApiObservable<FileIdBean> setUploadCos(RequestParams2 body) {
        return ProApplication.hermesApi.setuploadCos(body).flatMap(new ResponseMapper<ObjectResponse<FileIdBean>, ApiObservable<FileIdBean>>() {
            @Override
            public ApiObservable<FileIdBean> call(final ObjectResponse<FileIdBean> jsonObject) {

                if (jsonObject.code==0){
                    return ApiObservable.just(jsonObject.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    });
                    return null;
                }


            }
        });
    }

    public ApiObservable<List<UserDeviceBean>> getUserDevice(RequestParams2 body) {
        return ProApplication.hermesApi.getUserDevice(body).flatMap(new ResponseMapper<ListResponse<UserDeviceBean>, ApiObservable<List<UserDeviceBean>>>() {
            @Override
            public ApiObservable<List<UserDeviceBean>> call(final ListResponse<UserDeviceBean> jsonObject) {
                if (jsonObject.code==0){
                    if (jsonObject.data!=null&&jsonObject.data.size()>0){
                        for (int i = 0;i<jsonObject.data.size();i++){

                        }
                    }

                    // On code 0 the list is emitted exactly as received, so it may be empty.
                    return ApiObservable.just(jsonObject.data);

                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    });
                    return null;
                }

            }
        });
    }


    public ApiObservable<UserDeviceBean> getNewDeviceList(String query, RequestParams2 body) {
        // The query is appended after '?' and success is 2000, unlike getUserDevice, which expects
        // 0.
        return ProApplication.hermesApi.getNewDeviceList("api/v1/user/userDeviceApi/page?" + query,body).flatMap(new ResponseMapper<ObjectResponse<UserDeviceBean>, ApiObservable<UserDeviceBean>>() {
            @Override
            public ApiObservable<UserDeviceBean> call(ObjectResponse<UserDeviceBean> jsonObject) {
                if (jsonObject.code==2000){
                    return ApiObservable.just(jsonObject.data);
                } else {
                    return null;
                }

            }
        });
    }
}
