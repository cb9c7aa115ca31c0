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

import dd.a0_2;

import de.e_2;

import java.util.List;

import utils.ToastUtils2;

import yd.d_2;

/**
 * Wraps hermesApi calls and turns each response into a result. Endpoints do not share a success
 * code: some accept 0 and others 2000, as checked in each method. Object results give null on
 * failure. String results give "success" or the text StringUtils.getResString returns for the
 * failing code, so callers compare against "success".
 */
public class MainRepository {


    /**
     * 查询算法结果
     */
    public d_2<AlgorithmResultBean> queryAlgorithmResult(int algorithmId) {
        return ProApplication.hermesApi.queryAlgorithmResult(algorithmId).r(new e_2<ObjectResponse<AlgorithmResultBean>, d_2<AlgorithmResultBean>>() {

            @Override
            public d_2<AlgorithmResultBean> call(ObjectResponse<AlgorithmResultBean> response) {
                // Success needs code 0. The serial number is logged before returning, so a code 0
                // response with null data throws here.
                if (response.code == 0) {
                    Log.i("getDeviceSerialNum",response.data.getDeviceSerialNum());
                    return d_2.s(response.data);
                }
                return null;
            }
        });
    }





    /**
     * 获取最新VCI版本
     */
    public d_2<VCIVersonBean> getLastestVCIVerson(a0_2 params) {
        return ProApplication.hermesApi.getLastestVCIVerson(params).r(new e_2<ObjectResponse<VCIVersonBean>, d_2<VCIVersonBean>>() {

            @Override
            public d_2<VCIVersonBean> call(ObjectResponse<VCIVersonBean> response) {
                // Only code 0 counts. Any other code yields null without a toast.
                if (response.code == 0) {
                    return d_2.s(response.data);
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public d_2<ValidateCodeBean> getValidateCode(String uid, a0_2 params) {
        // uid is appended verbatim after "?", so it must already be a query string. The same holds
        // for every path built this way below.
        return ProApplication.hermesApi.getValidateCode("api/v1/user/validateCode/get?" + uid).r(new e_2<ObjectResponse<ValidateCodeBean>, d_2<ValidateCodeBean>>() {

            @Override
            public d_2<ValidateCodeBean> call(ObjectResponse<ValidateCodeBean> response) {
                // Success here is 2000, not 0.
                if (response.code == 2000) {
                    return d_2.s(response.data);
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
    public d_2<List<BannerListBean>> getBannerList(a0_2 params) {
        return ProApplication.hermesApi.getBannerList(params).r(new e_2<ListResponse<BannerListBean>, d_2<List<BannerListBean>>>() {

            @Override
            public d_2<List<BannerListBean>> call(ListResponse<com.dorritro.topkey.modules.main.model.BannerListBean> response) {
                // On failure the toast is posted through the top activity's runOnUiThread, so it
                // shows on the main thread whichever thread runs this callback. An activity must
                // be on top when a failure arrives. The method still returns null after posting.
                if (response.code == 2000) {
                    return d_2.s(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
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
    public d_2<String> sendVerifyCode(String prefix, a0_2 params) {
        return ProApplication.hermesApi.sendVerifyCode("api/v1/user/platUser/verificationCode?" + prefix, params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return d_2.s("success");
                } else {
                    // Failure also returns a value: the text for the code.
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    public d_2<UserInfoBean> getUserInfo(a0_2 params) {
        return ProApplication.hermesApi.getUserInfo(params).r(new e_2<ObjectResponse<UserInfoBean>, d_2<UserInfoBean>>() {

            @Override
            public d_2<UserInfoBean> call(ObjectResponse<UserInfoBean> response) {
                if (response.code == 2000) {
                    return d_2.s(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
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
    public d_2<List<UserDeviceBean>> getUserDevice(a0_2 params) {
        return ProApplication.hermesApi.getUserDevice(params).r(new e_2<ListResponse<UserDeviceBean>, d_2<List<UserDeviceBean>>>() {

            @Override
            public d_2<List<UserDeviceBean>> call(ListResponse<UserDeviceBean> response) {
                // Code 0 passes data through as is, including null or an empty list.
                if (response.code == 0) {
                    if (response.data != null && response.data.size() > 0) {
                        for (int i = 0; i < response.data.size(); i++) {

                        }
                    }
                    return d_2.s(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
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
    public d_2<String> addDevice(a0_2 params) {
        return ProApplication.hermesApi.addDevice(params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                // -204 is mapped to "error" so callers can tell it apart from other failures,
                // which come back as message text.
                if (response.code == 0) {
                    return d_2.s("success");
                } else if (response.code == -204) {
                    return d_2.s("error");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 添加设备
     */
    public d_2<String> addDevice(String uid, a0_2 params) {
        // Same mapping as the overload above, except that this endpoint succeeds on 2000 instead
        // of 0.
        return ProApplication.hermesApi.addDevice("api/v1/user/userDeviceApi/bind?" + uid, params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return d_2.s("success");
                } else if (response.code == -204) {
                    return d_2.s("error");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取APP最新版本
     */
    public d_2<LastestVCIVersonBean> getAppLatestVersion(String code, a0_2 params) {
        return ProApplication.hermesApi.getAppLatestVersion("api/v1/user/baseinfo/app/getAppLatestVersion?" + code, params).r(new e_2<ObjectResponse<LastestVCIVersonBean>, d_2<LastestVCIVersonBean>>() {

            @Override
            public d_2<LastestVCIVersonBean> call(ObjectResponse<LastestVCIVersonBean> response) {
                // Code 0 means success here, unlike most getters, which use 2000. Failures toast
                // and return null.
                if (response.code == 0) {
                    return d_2.s(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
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
    public d_2<String> setUserInfo(a0_2 params) {
        return ProApplication.hermesApi.setUserInfo(params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                // Uses 0 as success, while setMessageStatus and the other update calls use 2000.
                if (response.code == 0) {
                    return d_2.s("success");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 已读未读
     */
    public d_2<String> setMessageStatus(a0_2 params) {
        return ProApplication.hermesApi.setMessageStatus(params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                if (response.code == 2000) {
                    return d_2.s("success");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取字典
     */
    public d_2<String> getDic(String uid, a0_2 params) {
        return ProApplication.hermesApi.getDic("api/v1/user/dic/getDic?" + uid, params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                // Only "success" is returned; response.data is not passed on.
                if (response.code == 2000) {
                    return d_2.s("success");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取语言列表
     */
    public d_2<String> getLanguageList(String uid, a0_2 params) {
        return ProApplication.hermesApi.getLanguageList("api/v1/user/dic/getLanguageList?" + uid, params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                // Same shape as getDic: only the outcome is reported, not the payload.
                if (response.code == 2000) {
                    return d_2.s("success");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 新修改密码
     */
    public d_2<String> resetPwd1(String uid, a0_2 params) {
        return ProApplication.hermesApi.resetPwd1("api/v1/user/platUser/updatePassword?" + uid, params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                // 2000 is success. Any other code returns the text for that code, which the caller
                // shows as the reason.
                if (response.code == 2000) {
                    return d_2.s("success");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 未读消息数
     */
    public d_2<UnreadCountBean> unreadcount(String uid, a0_2 params) {
        return ProApplication.hermesApi.unreadcount("api/v1/msg/msgSendLog/getUnread?" + uid, params).r(new e_2<ObjectResponse<UnreadCountBean>, d_2<UnreadCountBean>>() {

            @Override
            public d_2<UnreadCountBean> call(ObjectResponse<UnreadCountBean> response) {
                // 2000 passes the count object on. Failures toast and return null.
                if (response.code == 2000) {
                    return d_2.s(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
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
    public d_2<List<RecordsListBean>> getNewList(String uid, a0_2 params) {
        return ProApplication.hermesApi.getNewList("api/v1/msg/msgSendLog/getMsg?" + uid, params).r(new e_2<ObjectResponse<NewListMessageBean>, d_2<List<RecordsListBean>>>() {

            @Override
            public d_2<List<RecordsListBean>> call(ObjectResponse<NewListMessageBean> response) {
                if (response.code == 2000) {
                    // On 2000 data is dereferenced, so a success without data throws. Only the
                    // records of the page are returned, not the paging fields.
                    return d_2.s(response.data.getRecords());
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * 消息详情
     */
    public d_2<MessageDetailsBean> getMessageDetails(a0_2 params) {
        return ProApplication.hermesApi.getMessageDetails(params).r(new e_2<ObjectResponse<MessageDetailsBean>, d_2<MessageDetailsBean>>() {

            @Override
            public d_2<MessageDetailsBean> call(ObjectResponse<MessageDetailsBean> response) {
                // Message details succeed on 0, not 2000, and toast on failure.
                if (response.code == 0) {
                    return d_2.s(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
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
    public d_2<FileIdBean> setUploadCos(String uid, a0_2 params) {
        return ProApplication.hermesApi.setuploadCos("api/v1/user/logFileUpload/uploading?" + uid, params).r(new e_2<ObjectResponse<FileIdBean>, d_2<FileIdBean>>() {

            @Override
            public d_2<FileIdBean> call(ObjectResponse<FileIdBean> response) {
                // 2000 returns the file ID bean. Failures toast and return null.
                if (response.code == 2000) {
                    return d_2.s(response.data);
                } else {
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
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
    public d_2<String> askQuestion(a0_2 params) {
        return ProApplication.hermesApi.askQuestion(params).r(new e_2<ObjectResponse<String>, d_2<String>>() {

            @Override
            public d_2<String> call(ObjectResponse<String> response) {
                // 2000 is success. Failures return the text for the code, with no toast.
                if (response.code == 2000) {
                    return d_2.s("success");
                } else {
                    return d_2.s(StringUtils.getResString(ActivityUtils.getTopActivity(), response.code));
                }
            }
        });
    }

    /**
     * 获取用户设备列表
     */
    public d_2<UserDeviceBean> getNewDeviceList(String uid, a0_2 params) {
        return ProApplication.hermesApi.getNewDeviceList("api/v1/user/userDeviceApi/page?" + uid, params).r(new e_2<ObjectResponse<UserDeviceBean>, d_2<UserDeviceBean>>() {

            @Override
            public d_2<UserDeviceBean> call(ObjectResponse<UserDeviceBean> response) {
                // Unlike getUserDevice, this returns one UserDeviceBean page object, succeeds on
                // 2000, and fails with null without a toast.
                if (response.code == 2000) {
                    return d_2.s(response.data);
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * 发送算法提供的参数
     */
    public d_2<AlgorithmInformationBean> sendAlgorithmInformation(a0_2 params) {
        return ProApplication.hermesApi.sendAlgorithmInformation(params).r(new e_2<ObjectResponse<AlgorithmInformationBean>, d_2<AlgorithmInformationBean>>() {

            @Override
            public d_2<AlgorithmInformationBean> call(ObjectResponse<AlgorithmInformationBean> response) {
                // Code 0 only. Any other code returns null with no toast.
                if (response.code == 0) {
                    return d_2.s(response.data);
                } else {
                    return null;
                }
            }
        });
    }


}
