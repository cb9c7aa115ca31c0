/*
 * Wraps calls on the shared ProApplication.hermesApi service in RxJava 1 Observables, turning each
 * server envelope (ObjectResponse or ListResponse) into a plain result through flatMap. Each
 * request method compares response.code with the value it treats as success, either 0 or 2000, and
 * emits the data or a fixed "success" string. On other codes a method does one of three things:
 * emits a message that StringUtils resolves from the code against the top activity, posts a toast
 * of that message and returns null, or returns null silently. Methods that take a query build
 * their endpoint path by appending it.
 */
package com.dorritro.topkey.modules.main.data;

import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.modules.base.model.ListResponse;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.login.model.FileIdBean;
import com.dorritro.topkey.modules.main.model.AlgorithmInformationBean;
import com.dorritro.topkey.modules.main.model.AlgorithmResultBean;
import com.dorritro.topkey.modules.main.model.BannerListBean;
import com.dorritro.topkey.modules.main.model.LastestVCIVersonBean;
import com.dorritro.topkey.modules.main.model.MessageDetailsBean;
import com.dorritro.topkey.modules.main.model.NewListMessageBean;
import com.dorritro.topkey.modules.main.model.RecordsListBean;
import com.dorritro.topkey.modules.main.model.UnreadCountBean;
import com.dorritro.topkey.modules.main.model.UserDeviceBean;
import com.dorritro.topkey.modules.main.model.UserInfoBean;
import com.dorritro.topkey.modules.main.model.VCIVersonBean;
import com.dorritro.topkey.modules.main.model.ValidateCodeBean;

import okhttp3.RequestBody;

import rx.functions.Func1;

import java.util.List;

import com.dorritro.topkey.utils.AppToastUtils;

import rx.Observable;

/**
 * Declares no fields, so requests share nothing but the static hermesApi.
 */
public class MainRepository {


    /**
     * 查询算法结果
     */
    public Observable<AlgorithmResultBean> queryAlgorithmResult(int algorithmId) {
        // Success here is code 0. Any other code makes the mapping function return null without
        // showing a message.
        return ProApplication.hermesApi.queryAlgorithmResult(algorithmId).flatMap(new Func1<ObjectResponse<AlgorithmResultBean>, Observable<AlgorithmResultBean>>() {

            @Override
            public Observable<AlgorithmResultBean> call(ObjectResponse<AlgorithmResultBean> response) {
                if (response.code == 0) {
                    // Logs the result's device serial number under the tag getDeviceSerialNum
                    // before the data is emitted.
                    Log.i("getDeviceSerialNum",response.data.getDeviceSerialNum());
                    return Observable.just(response.data);
                }
                return null;
            }
        });
    }





    /**
     * 获取最新VCI版本
     */
    public Observable<VCIVersonBean> getLastestVCIVerson(RequestBody params) {
        // Code 0 emits the version data. Other codes return null with no toast, so a subscriber
        // gets no error text.
        return ProApplication.hermesApi.getLastestVCIVerson(params).flatMap(new Func1<ObjectResponse<VCIVersonBean>, Observable<VCIVersonBean>>() {

            @Override
            public Observable<VCIVersonBean> call(ObjectResponse<VCIVersonBean> response) {
                if (response.code == 0) {
                    return Observable.just(response.data);
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public Observable<ValidateCodeBean> getValidateCode(String query, RequestBody params) {
        // query is appended verbatim after "?", so it must already be a query string. The same holds
        // for every path built this way below.
        return ProApplication.hermesApi.getValidateCode("api/v1/user/validateCode/get?" + query).flatMap(new Func1<ObjectResponse<ValidateCodeBean>, Observable<ValidateCodeBean>>() {

            @Override
            public Observable<ValidateCodeBean> call(ObjectResponse<ValidateCodeBean> response) {
                // Unlike the two methods above, this endpoint counts 2000 as success.
                if (response.code == 2000) {
                    return Observable.just(response.data);
                } else {
                    return null;
                }
            }
        });
    }

    public static void showShort() {
    }

    /**
     * 获取banner列表
     */
    public Observable<List<BannerListBean>> getBannerList(RequestBody params) {
        // Code 2000 emits the banner list. Any other code shows a toast with the message mapped
        // from the code, then returns null.
        return ProApplication.hermesApi.getBannerList(params).flatMap(new Func1<ListResponse<BannerListBean>, Observable<List<BannerListBean>>>() {

            @Override
            public Observable<List<BannerListBean>> call(ListResponse<com.dorritro.topkey.modules.main.model.BannerListBean> response) {
                if (response.code == 2000) {
                    return Observable.just(response.data);
                } else {
                    // The toast is posted to the top activity's UI thread because this function
                    // can run on the thread that delivered the response. The message text is
                    // resolved only when the Runnable runs.
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                        }
                    });

                }
                return null;
            }
        });
    }


    /**
     * 发送验证码
     */
    public Observable<String> sendVerifyCode(String query, RequestBody params) {
        // Emits a status string instead of data: "success" for 2000, otherwise the localized
        // message for the code. Failures therefore arrive through onNext, and a subscriber tells
        // the two apart by comparing with "success".
        return ProApplication.hermesApi.sendVerifyCode("api/v1/user/platUser/verificationCode?" + query, params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    public Observable<UserInfoBean> getUserInfo(RequestBody params) {
        // Code 2000 emits the user profile. Other codes toast the mapped message and return null.
        return ProApplication.hermesApi.getUserInfo(params).flatMap(new Func1<ObjectResponse<UserInfoBean>, Observable<UserInfoBean>>() {

            @Override
            public Observable<UserInfoBean> call(ObjectResponse<UserInfoBean> response) {
                if (response.code == 2000) {
                    return Observable.just(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                        }
                    });

                }
                return null;
            }
        });
    }

    /**
     * 获取用户设备列表
     */
    public Observable<List<UserDeviceBean>> getUserDevice(RequestBody params) {
        return ProApplication.hermesApi.getUserDevice(params).flatMap(new Func1<ListResponse<UserDeviceBean>, Observable<List<UserDeviceBean>>>() {

            @Override
            public Observable<List<UserDeviceBean>> call(ListResponse<UserDeviceBean> response) {
                // Code 0 emits response.data as received, which may be null or empty. Other codes
                // toast the mapped message and return null.
                if (response.code == 0) {
                    if (response.data != null && response.data.size() > 0) {
                        for (int i = 0; i < response.data.size(); i++) {

                        }
                    }
                    return Observable.just(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                        }
                    });

                }
                return null;
            }
        });
    }

    /**
     * 添加设备
     */
    public Observable<String> addDevice(RequestBody params) {
        // Three string outcomes: "success" on 0, "error" on -204, and the mapped message text for
        // any other code.
        return ProApplication.hermesApi.addDevice(params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 0) {
                    return Observable.just("success");
                } else if (response.code == -204) {
                    return Observable.just("error");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 添加设备
     */
    public Observable<String> addDevice(String query, RequestBody params) {
        // Same mapping as the one-argument addDevice, but it posts to the bind path with the query
        // and counts 2000 as success. -204 still gives "error".
        return ProApplication.hermesApi.addDevice("api/v1/user/userDeviceApi/bind?" + query, params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return Observable.just("success");
                } else if (response.code == -204) {
                    return Observable.just("error");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取APP最新版本
     */
    public Observable<LastestVCIVersonBean> getAppLatestVersion(String query, RequestBody params) {
        // Unlike the other query-path methods, success here is code 0. Other codes toast the
        // mapped message and return null.
        return ProApplication.hermesApi.getAppLatestVersion("api/v1/user/baseinfo/app/getAppLatestVersion?" + query, params).flatMap(new Func1<ObjectResponse<LastestVCIVersonBean>, Observable<LastestVCIVersonBean>>() {

            @Override
            public Observable<LastestVCIVersonBean> call(ObjectResponse<LastestVCIVersonBean> response) {
                if (response.code == 0) {
                    return Observable.just(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                        }
                    });

                }
                return null;
            }
        });
    }

    /**
     * 修改用户信息
     */
    public Observable<String> setUserInfo(RequestBody params) {
        // Code 0 yields "success"; any other code yields the mapped message text.
        return ProApplication.hermesApi.setUserInfo(params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 0) {
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 已读未读
     */
    public Observable<String> setMessageStatus(RequestBody params) {
        // Code 2000 yields "success"; any other code yields the mapped message.
        return ProApplication.hermesApi.setMessageStatus(params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取字典
     */
    public Observable<String> getDic(String query, RequestBody params) {
        // Only the outcome reaches subscribers: on 2000 the emitted value is "success", not the
        // response data.
        return ProApplication.hermesApi.getDic("api/v1/user/dic/getDic?" + query, params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取语言列表
     */
    public Observable<String> getLanguageList(String query, RequestBody params) {
        // Like getDic, a 2000 response emits "success" in place of the response data.
        return ProApplication.hermesApi.getLanguageList("api/v1/user/dic/getLanguageList?" + query, params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 新修改密码
     */
    public Observable<String> updatePassword(String query, RequestBody params) {
        // Code 2000 yields "success"; any other code yields the localized message for that code.
        return ProApplication.hermesApi.updatePassword("api/v1/user/platUser/updatePassword?" + query, params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 未读消息数
     */
    public Observable<UnreadCountBean> unreadcount(String query, RequestBody params) {
        // Code 2000 emits the unread-count bean. Other codes toast the mapped message and return
        // null.
        return ProApplication.hermesApi.unreadcount("api/v1/msg/msgSendLog/getUnread?" + query, params).flatMap(new Func1<ObjectResponse<UnreadCountBean>, Observable<UnreadCountBean>>() {

            @Override
            public Observable<UnreadCountBean> call(ObjectResponse<UnreadCountBean> response) {
                if (response.code == 2000) {
                    return Observable.just(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                        }
                    });

                }
                return null;
            }
        });
    }

    /**
     * 消息列表
     */
    public Observable<List<RecordsListBean>> getNewList(String query, RequestBody params) {
        // Unwraps one level further than the others: on 2000 it emits the records list taken from
        // the page bean. Other codes return null with no toast.
        return ProApplication.hermesApi.getNewList("api/v1/msg/msgSendLog/getMsg?" + query, params).flatMap(new Func1<ObjectResponse<NewListMessageBean>, Observable<List<RecordsListBean>>>() {

            @Override
            public Observable<List<RecordsListBean>> call(ObjectResponse<NewListMessageBean> response) {
                if (response.code == 2000) {
                    return Observable.just(response.data.getRecords());
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * 消息详情
     */
    public Observable<MessageDetailsBean> getMessageDetails(RequestBody params) {
        // Success here is code 0. Other codes toast the mapped message and return null.
        return ProApplication.hermesApi.getMessageDetails(params).flatMap(new Func1<ObjectResponse<MessageDetailsBean>, Observable<MessageDetailsBean>>() {

            @Override
            public Observable<MessageDetailsBean> call(ObjectResponse<MessageDetailsBean> response) {
                if (response.code == 0) {
                    return Observable.just(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                        }
                    });

                }
                return null;
            }
        });
    }

    /**
     * 获取更新日志上传的文件ID
     */
    public Observable<FileIdBean> setUploadCos(String query, RequestBody params) {
        // Calls hermesApi.setuploadCos on the uploading path. Code 2000 emits the FileIdBean;
        // other codes toast the mapped message and return null.
        return ProApplication.hermesApi.setuploadCos("api/v1/user/logFileUpload/uploading?" + query, params).flatMap(new Func1<ObjectResponse<FileIdBean>, Observable<FileIdBean>>() {

            @Override
            public Observable<FileIdBean> call(ObjectResponse<FileIdBean> response) {
                if (response.code == 2000) {
                    return Observable.just(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                        }
                    });

                }
                return null;
            }
        });
    }

    /**
     * 个人中心-新增我的问题
     */
    public Observable<String> askQuestion(RequestBody params) {
        // Code 2000 yields "success"; any other code yields the mapped message text.
        return ProApplication.hermesApi.askQuestion(params).flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {

            @Override
            public Observable<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return Observable.just("success");
                } else {
                    return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取用户设备列表
     */
    public Observable<UserDeviceBean> getNewDeviceList(String query, RequestBody params) {
        // Unlike getUserDevice, this reads the page endpoint and emits one UserDeviceBean rather
        // than a list. Success is 2000, and failure returns null with no toast.
        return ProApplication.hermesApi.getNewDeviceList("api/v1/user/userDeviceApi/page?" + query, params).flatMap(new Func1<ObjectResponse<UserDeviceBean>, Observable<UserDeviceBean>>() {

            @Override
            public Observable<UserDeviceBean> call(ObjectResponse<UserDeviceBean> response) {
                if (response.code == 2000) {
                    return Observable.just(response.data);
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * 发送算法提供的参数
     */
    public Observable<AlgorithmInformationBean> sendAlgorithmInformation(RequestBody params) {
        return ProApplication.hermesApi.sendAlgorithmInformation(params).flatMap(new Func1<ObjectResponse<AlgorithmInformationBean>, Observable<AlgorithmInformationBean>>() {

            @Override
            public Observable<AlgorithmInformationBean> call(ObjectResponse<AlgorithmInformationBean> response) {
                // Code 0 emits the returned bean. As in queryAlgorithmResult, any other code
                // returns null with no toast.
                if (response.code == 0) {
                    return Observable.just(response.data);
                } else {
                    return null;
                }
            }
        });
    }


}
