/*
 * Holds the SDK's endpoint addresses as mutable static strings, each formed by appending a fixed
 * path to BASE_URL, or for two of them to BASE_OAUTH_URL. Field initializers fill them from the
 * default base when the class loads. setBaseUrl later reassigns every one from a new base and
 * picks the login, register and verification-code paths by project mode. Callers read the fields
 * directly, so they see new values only in reads made after setBaseUrl returns.
 */
package com.dorritro.lms.sdk;

import android.text.TextUtils;

public class UrlConstant {
    public final static String KEY_BASE_URL = "KEY_BASE_URL";

    /**
     * Candidate base addresses, each ending in a slash because every path below is appended
     * without a leading one. Only URL_RELEASE_NEW is used unless setBaseUrl is given another base.
     */
    public final static String URL_DEV = "http://devapi.vendortest.example:8012/";
    public final static String URL_OTHER = "http://172.16.50.92:8762/";
    public static final String URL_RELEASE = "https://api.brand.example/";
    public static final String URL_TEST = "http://api.vendortest.example:8022/";
    public static final String URL_RELEASE_NEW = "https://api.vendor.example/";


    /**
     * Static initializers run in textual order, so every field below is built from this value at
     * class load. Assigning BASE_URL directly changes none of them; only setBaseUrl rebuilds them.
     */
    public static String BASE_URL = URL_RELEASE_NEW;
    /**
     * Sub-base for the auth service. BIND_URL and OAUTH_LOGIN_URL are appended to it rather than
     * to BASE_URL, so it must be set before them.
     */
    public static String BASE_OAUTH_URL = BASE_URL+"brand-app-auth/";
    //    用户中心
    public static String OLD_BASE_URL = BASE_URL + "brand-app-user/";
    public static String URL_LOGIN = BASE_URL + "api/v1/auth/oauth/token";
    public static String URL_GET_USERINFO = BASE_URL + "api/v1/user/platUser/queryNew";
    public static String URL_SET_USERINFO = BASE_URL + "api/v1/user/platUser/updateNew";
    /**
     * URL_LOGIN, URL_REGISTER and URL_SEND_VERCODE start with the same paths that setBaseUrl
     * assigns when isOtherProject is false.
     */
    public static String URL_REGISTER = BASE_URL + "api/v1/user/platUser/register";
    public static String URL_SEND_VERCODE = BASE_URL + "api/v1/user/platUser/verificationCode";
    public static String URL_RESET_PASS = BASE_URL + "api/v1/user/platUser/updatePassword";
    public static String URL_FORGET_PASS = BASE_URL + "api/v1/user/platUser/forgetPassword";
    public static String URL_DELETE_USER = BASE_URL + "api/v1/user/platUser/delete";
    /**
     * This is the same path as URL_LOGIN. setBaseUrl keeps it there even when isOtherProject switches
     * URL_LOGIN to "auth/login".
     */
    public static String URL_REFRESH_TOKEN = BASE_URL + "api/v1/auth/oauth/token";
    public static String URL_GET_GRAPHICAL_CODE = BASE_URL + "api/v1/user/validateCode/get";//获取图验接口
    public static String URL_CHECK_GRAPHICAL_CODE = BASE_URL + "api/v1/user/validateCode/check";//验证图验
    public static String URL_QUERY_COUNTRY_LIST = BASE_URL + "api/v1/user/platCountry/query";//查询国家列表数据
    public static String URL_QUERY_AREA_LIST = BASE_URL + "api/v1/user/platZone/query";//查询地区数据
    public static String URL_UPLOAD_LOG_FILE = BASE_URL + "api/v1/user/logFileUpload/uploading";//上传日志文件

    /**
     * Device binding and transfer endpoints, rebuilt by setBaseUrl with identical paths in either
     * mode.
     */
    public static String URL_BIND_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/bind";
    public static String URL_GET_USER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/page";
    public static String URL_UNBIND_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/unbind";
    public static String URL_TRANSFER_DEVICE_CODE = BASE_URL + "api/v1/user/userDeviceApi/transferCode";
    public static String URL_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/transfer";
    public static String URL_WAIT_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/pageTransfer";
    public static String URL_RECEIVE_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/receiveTransfer";
    public static String URL_REJECT_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/rejectTransfer";

    public static String URL_UPLOAD_FILE = BASE_URL + "api/v1/oss/file/uploadFile";
    public static String URL_USER_STATEMENT = BASE_URL + "api/v1/user/baseinfo/platDic/getStatementPage";

    //业务接口 广告等
    public static String URL_GET_AD = BASE_URL + "api/v1/user/banner/getBanners";
    public static String URL_FEEDBACK = BASE_URL + "api/v1/user/feedBack/askQuestion";
    public static String URL_APP_VERSION_UPDATE = BASE_URL + "api/v1/user/baseinfo/app/getAppLatestVersion";


    //绑定账号
    public static String BIND_URL = BASE_OAUTH_URL + "api/client/bingUser";
    //第三方登录
    public static String OAUTH_LOGIN_URL = BASE_OAUTH_URL + "api/client/oauthLogin";

    //获取车列表
    public static String GET_USER_CAR_URL = BASE_URL + "api/client/getUserCar";
    //添加车列表
    public static String ADD_USER_CAR_URL = BASE_URL + "api/client/addCar";
    /**
     * The car endpoints use the same api/client prefix as the bind and third-party login URLs, but
     * are appended to BASE_URL, not BASE_OAUTH_URL.
     */
    public static String EDIT_USER_CAR_URL = BASE_URL + "api/client/editeCar";
    //删除车
    public static String DEL_USER_CAR_URL = BASE_URL + "api/client/delCar";



    /**
     * Paths are appended without a separator, so a new base must end in a slash. For example, base
     * "B/" with isOtherProject true gives URL_LOGIN "B/auth/login", while base "B" would give
     * "Bauth/login". Calling it twice with the same arguments yields the same values. Strings a
     * caller copied out before the call keep the old base.
     */
    public static void setBaseUrl(String baseUrlNew,boolean isOtherProject) {
        // An empty, null or literal "null" value keeps the current BASE_URL. All URLs are still
        // rebuilt, so the isOtherProject paths always take effect.
        if (!TextUtils.isEmpty(baseUrlNew)&&!TextUtils.equals("null",baseUrlNew)) {
            BASE_URL = baseUrlNew;
        }
        // isOtherProject only changes the login, register and verification-code paths. Everything else
        // uses the same paths in both modes.
        if(isOtherProject){
            // Only these three paths differ by mode; for the example base "B/", URL_REGISTER
            // becomes "B/auth/register" and URL_SEND_VERCODE "B/user/sendVerificationCode".
            URL_LOGIN = BASE_URL + "auth/login";
            URL_REGISTER = BASE_URL + "auth/register";
            URL_SEND_VERCODE = BASE_URL + "user/sendVerificationCode";
        }else {
            URL_LOGIN = BASE_URL + "api/v1/auth/oauth/token";
            URL_REGISTER = BASE_URL + "api/v1/user/platUser/register";
            URL_SEND_VERCODE = BASE_URL + "api/v1/user/platUser/verificationCode";
        }
        // BASE_OAUTH_URL must be rebuilt here, before BIND_URL and OAUTH_LOGIN_URL read it below.
        // If it were moved after them, those two would keep the previous base.
        OLD_BASE_URL = BASE_URL + "brand-app-user/";
        BASE_OAUTH_URL = BASE_URL+"brand-app-auth/";
        URL_GET_USERINFO = BASE_URL + "api/v1/user/platUser/queryNew";
        URL_SET_USERINFO = BASE_URL + "api/v1/user/platUser/updateNew";
        URL_RESET_PASS = BASE_URL + "api/v1/user/platUser/updatePassword";
        URL_FORGET_PASS = BASE_URL + "api/v1/user/platUser/forgetPassword";
        URL_DELETE_USER = BASE_URL + "api/v1/user/platUser/delete";
        URL_REFRESH_TOKEN = BASE_URL + "api/v1/auth/oauth/token";
        URL_GET_GRAPHICAL_CODE = BASE_URL + "api/v1/user/validateCode/get";//获取图验接口
        URL_CHECK_GRAPHICAL_CODE = BASE_URL + "api/v1/user/validateCode/check";//验证图验
        URL_QUERY_COUNTRY_LIST = BASE_URL + "api/v1/user/platCountry/query";//查询国家列表数据
        URL_QUERY_AREA_LIST = BASE_URL + "api/v1/user/platZone/query";//查询地区数据
        URL_UPLOAD_LOG_FILE = BASE_URL + "api/v1/user/logFileUpload/uploading";//上传日志文件
        URL_BIND_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/bind";
        URL_GET_USER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/page";
        URL_UNBIND_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/unbind";
        URL_TRANSFER_DEVICE_CODE = BASE_URL + "api/v1/user/userDeviceApi/transferCode";
        URL_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/transfer";
        URL_WAIT_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/pageTransfer";
        URL_RECEIVE_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/receiveTransfer";
        URL_REJECT_TRANSFER_DEVICE = BASE_URL + "api/v1/user/userDeviceApi/rejectTransfer";
        URL_UPLOAD_FILE = BASE_URL + "api/v1/oss/file/uploadFile";
        URL_USER_STATEMENT = BASE_URL + "api/v1/user/baseinfo/platDic/getStatementPage";
        URL_GET_AD = BASE_URL + "api/v1/user/banner/getBanners";
        URL_FEEDBACK = BASE_URL + "api/v1/user/feedBack/askQuestion";
        URL_APP_VERSION_UPDATE = BASE_URL + "api/v1/user/baseinfo/app/getAppLatestVersion";

        //绑定账号
        BIND_URL = BASE_OAUTH_URL + "api/client/bingUser";
        //第三方登录
        OAUTH_LOGIN_URL = BASE_OAUTH_URL + "api/client/oauthLogin";

        //获取车列表
        GET_USER_CAR_URL = BASE_URL + "api/client/getUserCar";
        //添加车列表
        ADD_USER_CAR_URL = BASE_URL + "api/client/addCar";
        EDIT_USER_CAR_URL = BASE_URL + "api/client/editeCar";
        //删除车
        DEL_USER_CAR_URL = BASE_URL + "api/client/delCar";
    }

}
