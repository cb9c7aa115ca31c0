/*
 * Declares the backend requests as Retrofit method signatures, which Retrofit turns into an
 * implementation at runtime; no logic lives here. A method with a fixed path sends there, while an
 * @Url method sends to whatever path or URL the caller built, and an absolute URL replaces the
 * base. Bodies arrive as prebuilt okhttp RequestBody objects. Replies come wrapped in
 * ObjectResponse for one payload or ListResponse for many. Most methods return RxJava Observables,
 * which send when subscribed; the Call variants send only when the caller executes or enqueues
 * them.
 */
package com.dorritro.topkey.app;

import com.dorritro.topkey.modules.base.model.ListResponse;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.keymatch.model.DeviceSoftOutFileUrlBean;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageDetailBean;
import com.dorritro.topkey.modules.login.model.EmailByThirdKeyBean;
import com.dorritro.topkey.modules.login.model.FileIdBean;
import com.dorritro.topkey.modules.login.model.StatementPageBean;
import com.dorritro.topkey.modules.login.model.UserLoginBean;
import com.dorritro.topkey.modules.main.model.AlgorithmInformationBean;
import com.dorritro.topkey.modules.main.model.AlgorithmResultBean;
import com.dorritro.topkey.modules.main.model.BannerListBean;
import com.dorritro.topkey.modules.main.model.CarAreaBean;
import com.dorritro.topkey.modules.main.model.CarBrandBean;
import com.dorritro.topkey.modules.main.model.CarBrandDataBean;
import com.dorritro.topkey.modules.main.model.CarModelDataBean;
import com.dorritro.topkey.modules.main.model.CarNewBean;
import com.dorritro.topkey.modules.main.model.CarSearchBean;
import com.dorritro.topkey.modules.main.model.CarYearDataBean;
import com.dorritro.topkey.modules.main.model.LastestVCIVersonBean;
import com.dorritro.topkey.modules.main.model.MessageDetailsBean;
import com.dorritro.topkey.modules.main.model.NewListMessageBean;
import com.dorritro.topkey.modules.main.model.UnreadCountBean;
import com.dorritro.topkey.modules.main.model.UserCarBean;
import com.dorritro.topkey.modules.main.model.UserDeviceBean;
import com.dorritro.topkey.modules.main.model.UserInfoBean;
import com.dorritro.topkey.modules.main.model.VCIVersonBean;
import com.dorritro.topkey.modules.main.model.ValidateCodeBean;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app's backend calls (ProApplication.hermesApi). Paths are relative to UrlConstant.BASE_URL.
 * The @Url ones take the path and signed query that the repositories build; the fixed paths are
 * UrlConstant's where it names the call (README, "Backend paths").
 */
public interface HermesApi {

    // account

    /** UrlConstant.URL_LOGIN, OAuth password grant; the body comes back as raw JSON text. */
    @POST("api/v1/auth/oauth/token")
    Observable<String> loginAccout(@Query("password") String password, @Query("grant_type") String grantType,
                                   @Query("scope") String scope, @Query("username") String username);

    /** UrlConstant.URL_REGISTER */
    @POST("api/v1/user/platUser/register")
    Observable<ObjectResponse<UserLoginBean>> register(@Body RequestBody body);

    /**
     * The caller builds both the path and the body; nothing is sent until the Observable is
     * subscribed, and each subscription sends the request again.
     */
    @POST
    Observable<ObjectResponse<String>> sendVerifyCode(@Url String url, @Body RequestBody body);

    /**
     * Same shape as sendVerifyCode: a caller-built url and body, with a String payload in
     * ObjectResponse.
     */
    @POST
    Observable<ObjectResponse<String>> resetPwd(@Url String url, @Body RequestBody body);

    /**
     * Like resetPwd, the caller supplies the url, and a url that starts with a scheme replaces the
     * base URL entirely.
     */
    @POST
    Observable<ObjectResponse<String>> updatePassword(@Url String url, @Body RequestBody body);

    /**
     * A GET has no body, so any parameters must already be in the url string, e.g. "path?x=1".
     */
    @GET
    Observable<ObjectResponse<ValidateCodeBean>> getValidateCode(@Url String url);

    /** UrlConstant.URL_GET_USERINFO */
    @POST("api/v1/user/platUser/queryNew")
    Observable<ObjectResponse<UserInfoBean>> getUserInfo(@Body RequestBody body);

    /** UrlConstant.URL_SET_USERINFO */
    @POST("api/v1/user/platUser/updateNew")
    Observable<ObjectResponse<String>> setUserInfo(@Body RequestBody body);

    /** UrlConstant.URL_USER_STATEMENT */
    @POST("api/v1/user/baseinfo/platDic/getStatementPage")
    Observable<ObjectResponse<StatementPageBean>> getStatementPage(@Body RequestBody body);

    /**
     * Fixed path, so the caller sends only the body.
     */
    @POST("api/v1/auth/client/getEmailByThirdKey")
    Observable<ObjectResponse<EmailByThirdKeyBean>> getEmailByThirdKey(@Body RequestBody body);

    /**
     * Fixed path under the same auth/client prefix as getEmailByThirdKey; the reply payload is a
     * plain String.
     */
    @POST("api/v1/auth/client/bindAndRegister")
    Observable<ObjectResponse<String>> bindAndRegister(@Body RequestBody body);

    /** UrlConstant.BIND_URL */
    @POST("brand-app-auth/api/client/bingUser")
    Observable<ObjectResponse<String>> bingUser(@Body RequestBody body);

    // files, settings, messages

    /** UrlConstant.URL_UPLOAD_FILE */
    @POST("api/v1/oss/file/uploadFile")
    Observable<ObjectResponse<FileIdBean>> setuploadCos(@Body RequestBody body);

    /**
     * An overload of the fixed-path setuploadCos that Retrofit tells apart by its arguments; this
     * one posts to a caller-given url instead.
     */
    @POST
    Observable<ObjectResponse<FileIdBean>> setuploadCos(@Url String url, @Body RequestBody body);

    /** UrlConstant.URL_FEEDBACK */
    @POST("api/v1/user/feedBack/askQuestion")
    Observable<ObjectResponse<String>> askQuestion(@Body RequestBody body);

    /** UrlConstant.URL_GET_AD */
    @POST("api/v1/user/banner/getBanners")
    Observable<ListResponse<BannerListBean>> getBannerList(@Body RequestBody body);

    /**
     * Posts to a caller-built url and returns LastestVCIVersonBean in ObjectResponse.
     */
    @POST
    Observable<ObjectResponse<LastestVCIVersonBean>> getAppLatestVersion(@Url String url, @Body RequestBody body);

    /**
     * getDic and getLanguageList both deliver their payload as a String, which the caller must
     * parse itself.
     */
    @POST
    Observable<ObjectResponse<String>> getDic(@Url String url, @Body RequestBody body);

    @POST
    Observable<ObjectResponse<String>> getLanguageList(@Url String url, @Body RequestBody body);

    /**
     * Caller-built url, with the payload parsed into UnreadCountBean.
     */
    @POST
    Observable<ObjectResponse<UnreadCountBean>> unreadcount(@Url String url, @Body RequestBody body);

    /**
     * Caller-built url, returning one NewListMessageBean in an ObjectResponse rather than a
     * ListResponse.
     */
    @POST
    Observable<ObjectResponse<NewListMessageBean>> getNewList(@Url String url, @Body RequestBody body);

    /**
     * Fixed path, so the body is the only input.
     */
    @POST("api/v1/msg/msgSendLog/getMsgDetail")
    Observable<ObjectResponse<MessageDetailsBean>> getMessageDetails(@Body RequestBody body);

    /**
     * Shares the msgSendLog prefix with getMessageDetails, and the reply carries a String payload.
     */
    @POST("api/v1/msg/msgSendLog/updateStatus")
    Observable<ObjectResponse<String>> setMessageStatus(@Body RequestBody body);

    // devices

    @POST("api/v1/user/userDeviceApi/list")
    Observable<ListResponse<UserDeviceBean>> getUserDevice(@Body RequestBody body);

    /**
     * The reply is a single UserDeviceBean in ObjectResponse, while getUserDevice returns a
     * ListResponse of them.
     */
    @POST
    Observable<ObjectResponse<UserDeviceBean>> getNewDeviceList(@Url String url, @Body RequestBody body);

    /** UrlConstant.URL_BIND_DEVICE */
    @POST("api/v1/user/userDeviceApi/bind")
    Observable<ObjectResponse<String>> addDevice(@Body RequestBody body);

    /**
     * An overload of the fixed-path addDevice: the one-argument call uses that path, and this one
     * uses the given url.
     */
    @POST
    Observable<ObjectResponse<String>> addDevice(@Url String url, @Body RequestBody body);

    /**
     * Fixed path; the VCI version reply is VCIVersonBean, a different type from the one
     * getAppLatestVersion returns.
     */
    @POST("api/v1/user/baseinfo/vci/getLatestVersion")
    Observable<ObjectResponse<VCIVersonBean>> getLastestVCIVerson(@Body RequestBody body);

    // algorithm

    @GET("api/v1/user/out/client/queryAlgorithmResult")
    Observable<ObjectResponse<AlgorithmResultBean>> queryAlgorithmResult(@Query("id") int algorithmId);

    /**
     * Same endpoint as queryAlgorithmResult, but it returns a Call, which runs once through
     * execute on the current thread or through enqueue, and must be cloned to send again. The int
     * goes into the query, so 42 gives ?id=42.
     */
    @GET("api/v1/user/out/client/queryAlgorithmResult")
    Call<ObjectResponse<AlgorithmResultBean>> queryAlgorithmResultCall(@Query("id") int serialId);

    /**
     * The fixed-path Observable form of sending algorithm information.
     */
    @POST("api/v1/user/out/client/sendAlgorithmInformation")
    Observable<ObjectResponse<AlgorithmInformationBean>> sendAlgorithmInformation(@Body RequestBody body);

    /**
     * The Call form of sendAlgorithmInformation, which posts to a caller-given url instead of the
     * fixed path.
     */
    @POST
    Call<ObjectResponse<AlgorithmInformationBean>> sendAlgorithmInformationCall(@Url String url, @Body RequestBody body);

    // vehicles

    /** UrlConstant.ADD_USER_CAR_URL */
    @POST("api/client/addCar")
    Observable<ObjectResponse<String>> addCar(@Body RequestBody body);

    /** UrlConstant.EDIT_USER_CAR_URL */
    @POST("api/client/editeCar")
    Observable<ObjectResponse<String>> editeCar(@Body RequestBody body);

    /**
     * Deletion goes to a caller-built url, while addCar and editeCar above use fixed paths.
     */
    @POST
    Observable<ObjectResponse<String>> delCar(@Url String url, @Body RequestBody body);

    /**
     * Returns a ListResponse of UserCarBean from a caller-built url.
     */
    @POST
    Observable<ListResponse<UserCarBean>> getUserCar(@Url String url, @Body RequestBody body);

    /**
     * getCarSave and getCarEditUser both post to caller-built urls and return a String payload.
     */
    @POST
    Observable<ObjectResponse<String>> getCarSave(@Url String url, @Body RequestBody body);

    @POST
    Observable<ObjectResponse<String>> getCarEditUser(@Url String url, @Body RequestBody body);

    /**
     * getCar, getCarArea, getCarBrand(url, body) and getCarModel each return a ListResponse of
     * their own bean from a caller-built url.
     */
    @POST
    Observable<ListResponse<CarNewBean>> getCar(@Url String url, @Body RequestBody body);

    @POST
    Observable<ListResponse<CarAreaBean>> getCarArea(@Url String url, @Body RequestBody body);

    @POST
    Observable<ListResponse<CarBrandDataBean>> getCarBrand(@Url String url, @Body RequestBody body);

    /**
     * Has the same name as the url overload above and is told apart by its arguments; this one
     * returns CarBrandBean items, the other CarBrandDataBean.
     */
    @POST("api/client/getCarBrand")
    Observable<ListResponse<CarBrandBean>> getCarBrand(@Body RequestBody body);

    @POST
    Observable<ListResponse<CarModelDataBean>> getCarModel(@Url String url, @Body RequestBody body);

    /**
     * getCarModle and getCarYear return raw String payloads, while getCarModel and getCarYear1
     * return typed lists.
     */
    @POST("api/client/getCarModle")
    Observable<ObjectResponse<String>> getCarModle(@Body RequestBody body);

    @POST("api/client/getCarYear")
    Observable<ObjectResponse<String>> getCarYear(@Body RequestBody body);

    /**
     * The typed-list counterpart of getCarYear, which posts to a caller-built url.
     */
    @POST
    Observable<ListResponse<CarYearDataBean>> getCarYear1(@Url String url, @Body RequestBody body);

    /**
     * Fixed path, returning one CarSearchBean.
     */
    @POST("api/client/searchCar")
    Observable<ObjectResponse<CarSearchBean>> searchCar(@Body RequestBody body);

    // key lists and software packages

    @POST("api/v1/user/easyKey/getList")
    Observable<ObjectResponse<String>> getEasyKeyList(@Body RequestBody body);

    /**
     * Same path as getEasyKeyList, returned as a Call that the caller executes or enqueues itself.
     */
    @POST("api/v1/user/easyKey/getList")
    Call<ObjectResponse<String>> getEasyKeyListTest(@Body RequestBody body);

    /**
     * getSoftwarePackage and getSoftwarePackageDetail post to caller-built urls and return typed
     * beans.
     */
    @POST
    Observable<ObjectResponse<SoftwarePackageBean>> getSoftwarePackage(@Url String url, @Body RequestBody body);

    @POST
    Observable<ObjectResponse<SoftwarePackageDetailBean>> getSoftwarePackageDetail(@Url String url, @Body RequestBody body);

    /**
     * The Call form, so the request is sent only when the caller executes or enqueues it.
     */
    @POST
    Call<ObjectResponse<DeviceSoftOutFileUrlBean>> getDeviceSoftOutFileUrl(@Url String url, @Body RequestBody body);
}
