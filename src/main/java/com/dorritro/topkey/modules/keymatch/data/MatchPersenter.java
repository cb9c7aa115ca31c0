/*
 * Builds JSON request bodies for the vehicle, key-list, firmware and support endpoints, and
 * submits each Call from MatchRepository through the inherited execute with an int tag. Most
 * methods follow one pattern: they fill an ordered map, convert it to a JSONObject, wrap it with
 * ModulesManager.getRequestBody, and for many endpoints also compute a signed query with
 * ParamsUtil.addCommonSignQueryParams. Car lookups keyed by string ids send categoryId with no
 * signed query, while those keyed by int detail ids send languageId 7 with one.
 * getDeviceSoftOutFileUrl is the exception: it is static, calls ProApplication.hermesApi directly
 * and reports to a callback.
 */
package com.dorritro.topkey.modules.keymatch.data;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.dorritro.topkey.R;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.manager.ModulesManager;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.HermesBasePresenter;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.keymatch.model.DeviceSoftOutFileUrlBean;
import com.dorritro.topkey.utils.ParamsUtil;
import com.dorritro.topkey.utils.TimeToTranslateUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.dorritro.topkey.utils.AppToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchPersenter extends HermesBasePresenter {
    /**
     * These are the fixed tags handed to execute. Methods that take a type parameter pass that
     * value instead, so for those calls the caller chooses the tag.
     */
    public static final int getCarBrand = 1;
    public static final int getCarModle = 2;
    public static final int getCarYear = 3;
    public static final int searchCar = 5;
    public static final int addCar = 6;
    public static final int delCar = 7;
    public static final int editeCar = 8;
    public static final int getEasyKeyList = 9;
    public static final int getUserCar = 10;
    public static final int getLastestVCIVerson = 11;
    public static final int getCarArea = 12;
    /**
     * One repository per presenter; every instance method here gets the Call it submits from this
     * object.
     */
    MatchRepository mainRepository = new MatchRepository();




    /**
     * This is the string-id brand lookup, sending the fixed category plus areaId and no signed
     * query. The int overload below is the signed form.
     */
    public void getCarBrand(String areaId,int type) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("categoryId", "CarType_04");
        params.put("areaId", areaId);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getCarBrand(ModulesManager.getRequestBody(data)), type);
    }

    public void getCarModle(String areaId, String modelId,int type) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("categoryId", "CarType_04");
        params.put("areaId", areaId);
        // The modelId argument is sent under the key brandId.
        params.put("brandId", modelId);
        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getCarModle(ModulesManager.getRequestBody(data)), type);
    }

    /**
     * 获取车系地区列表
     */
    public void getCarArea(int type){
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("languageId", 7);
        JSONObject data = (JSONObject) JSON.toJSON(params);
        // The body carries only the fixed languageId; the signed query goes to the repository as a
        // separate argument.
        execute(mainRepository.getCarArea(commonSignQuery,ModulesManager.getRequestBody(data)), type);
    }

    /**
     * 获取车品牌类型
     * @param carCategoryDetailId carCategoryDetailId
     */
    public void getCarBrand(int carCategoryDetailId,int type){
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("languageId", 7);
        // This int-keyed chain runs brand, then model, then year, then car. Each step sends the
        // detail ids picked at the earlier steps.
        params.put("carCategoryDetailId", carCategoryDetailId);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getCarBrand(commonSignQuery, ModulesManager.getRequestBody(data)), type);
    }

    /**
     * 获取车型列表
     * @param carBrandDetailId carBrandDetailId
     */
    public void getCarModel(int carBrandDetailId,int type){
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("languageId", 7);
        params.put("carBrandDetailId", carBrandDetailId);
        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getCarModel(commonSignQuery, ModulesManager.getRequestBody(data)), type);
    }


    public void getCarEditUser(String originalCarSerialNo, String intenryId,int type){
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        Map<String, Object> params = new LinkedHashMap<>();
        // The old serial goes out as originalCarSerialNo and intenryId as newCarSerialNo.
        params.put("originalCarSerialNo", originalCarSerialNo);
        params.put("newCarSerialNo", intenryId);
        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getCarEditUser(commonSignQuery, ModulesManager.getRequestBody(data)), type);
    }

    /**
     * 获取车年份
     */

    public void getCarYear(String areaId, String brandId, String brandDetailId,int type) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("categoryId", "CarType_04");
        params.put("areaId", areaId);
        params.put("brandId", brandId);
        // brandDetailId is sent under the key modelId.
        params.put("modelId", brandDetailId);
        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getCarYear(ModulesManager.getRequestBody(data)), type);
    }
    /**
     * 获取车年份
     * @param carBrandDetailId carBrandDetailId
     * @param carModelDetailId carModelDetailId
     */

    public void getCarYear(int carBrandDetailId, int carModelDetailId,int type){
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("languageId", 7);
        params.put("carBrandDetailId", carBrandDetailId);
        params.put("carModelDetailId", carModelDetailId);
        JSONObject data = (JSONObject) JSON.toJSON(params);

        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        // The signed year lookup goes to getCarYear1, not to getCarYear, which takes the unsigned
        // string-id body.
        execute(mainRepository.getCarYear1(commonSignQuery, ModulesManager.getRequestBody(data)), type);
    }


    //将车加入我的车辆列表
    public void addCar(int carSerialNo) {
        Map<String, Object> params = new LinkedHashMap<>();
        // The id is sent as a single value, unlike delCar, which wraps its serial in an array. The
        // tag is always addCar.
        params.put("id", carSerialNo);


        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.addCar(ModulesManager.getRequestBody(data)), addCar);
    }

    //提交问题
    public void askQuestion(String commonSignQuery,String email_title, String email_content, String[] fileurl) {
        // Validation runs before anything is built. An empty or null title or content shows a
        // toast and returns, so execute is never called.
        if (TextUtils.isEmpty(email_title)) {
            AppToastUtils.show(R.string.emial_title);
            return;
        }
        if (TextUtils.isEmpty(email_content)) {
            AppToastUtils.show(R.string.emial_content);
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        // The commonSignQuery argument is stored in the body as logId and is not appended to a
        // URL.
        params.put("logId", commonSignQuery);
        params.put("title", email_title);
        params.put("content", email_content);
        // The key is left out entirely when fileurl is null. An empty array is still sent.
        if (fileurl != null)
            params.put("fileurl", fileurl);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        // Tag -2 is not one of the named constants.
        execute(mainRepository.askQuestion(ModulesManager.getRequestBody(data)), -2);
    }

    //移除用户车辆
    public void delCar(String carSerialNo) {
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();

        Map<String, Object> params = new LinkedHashMap<>();
        // The single serial is sent as a one-element carSerialNos array, so "A1" becomes ["A1"].
        // getCarSave builds the same body.
        String[] carSerialNos = new String[]{carSerialNo};
        params.put("carSerialNos", carSerialNos);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.delCar(commonSignQuery, ModulesManager.getRequestBody(data)), delCar);
    }

    //编辑,用新车替代旧车
    public void editeCar(int carSerialNo, int newCarSerialNo) {
        Map<String, Object> params = new LinkedHashMap<>();
        // The old id travels as id and its replacement as newId.
        params.put("id", carSerialNo);
        params.put("newId", newCarSerialNo);


        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.editeCar(ModulesManager.getRequestBody(data)), editeCar);
    }

    public void getCar(int carBrandDetailId, int carModelDetailId, String carYear,int type) {
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("languageId", 7);
        params.put("carBrandDetailId", carBrandDetailId);
        params.put("carModelDetailId", carModelDetailId);
        // carYear stays a string here, while the brand and model detail ids are ints.
        params.put("carYear", carYear);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getCar(commonSignQuery, ModulesManager.getRequestBody(data)), type);
    }

    //搜索车俩
    public void searchCar(String areaId, String brandId, String modelId, String yearId) {
        // All four ids are strings, sent with the fixed category and no signed query.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("categoryId", "CarType_04");
        params.put("areaId", areaId);
        params.put("brandId", brandId);
        params.put("modelId", modelId);
        params.put("yearId", yearId);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.searchCar(ModulesManager.getRequestBody(data)), searchCar);
    }

    public void getCarSave(String serialno,int type) {
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        Map<String, Object> params = new LinkedHashMap<>();
        String[] carSerialNos = new String[]{serialno};
        params.put("carSerialNos", carSerialNos);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        // The body has the same shape as delCar's, but it goes to getCarSave under the caller's
        // tag.
        execute(mainRepository.getCarSave(commonSignQuery, ModulesManager.getRequestBody(data)), type);
    }
    //获取车辆列表
    public void getEasyKeyList(String sn){
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("serialnum", sn);
        // This call sends platformType 1 and remeberFlag 0, while the two-argument
        // getLastestVCIVerson sends 0 and 1.
        params.put("platformType", 1);
        params.put("remeberFlag", 0);

        JSONObject data = (JSONObject) JSON.toJSON(params);


        execute(mainRepository.getEasyKeyList(ModulesManager.getRequestBody(data)), getEasyKeyList);
    }
    public void setUploadFile(Context context,String filePath) {
        try {
            // new File does not check that the path exists. Any exception thrown while building or
            // submitting the form is printed and swallowed, so the caller gets no error back.
            File file = new File(filePath);
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();

            // Tag -1 is not one of the named constants.
            execute(mainRepository.setUploadCos(multipartBody), -1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //获取最新vci固件版本号
    public void getLastestVCIVerson(String serialNum) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("serialnum", serialNum);
        // type is fixed at 0 and no platform or remember flags are sent. The overload below sends
        // the caller's type, yet its result goes under the same getLastestVCIVerson tag.
        params.put("type", 0);
        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getLastestVCIVerson(ModulesManager.getRequestBody(data)), getLastestVCIVerson);
    }
    public void getLastestVCIVerson(String serialNum,int type) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("serialnum", serialNum);
        params.put("type", type);
        params.put("platformType", 0);
        params.put("remeberFlag", 1);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getLastestVCIVerson(ModulesManager.getRequestBody(data)), getLastestVCIVerson);
    }
    public void getUserCar() {
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        Map<String, Object> params = new LinkedHashMap<>();

        // An empty map serializes to {}, so the request carries an empty JSON object plus the
        // signed query.
        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getUserCar(commonSignQuery, ModulesManager.getRequestBody(data)), getUserCar);
    }

    public void getSoftwareFirmwarePackage(){
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        List<Integer> softTypeList = new ArrayList<>();
        // softTypeList [1] together with softCode is what separates this request from
        // getSoftwarePackage, which sends [0] and no softCode.
        softTypeList.add(1);
        long serveTimeStamp = UserManager.get().getDataLong("time");
        long tag = UserManager.get().getDataLong("localtime");
        // This estimates the current server time. It adds to the stored server timestamp how far
        // SystemClock.elapsedRealtime has moved past the stored localtime mark. For example, time
        // 5,000,000, localtime 2,000 and elapsedRealtime 9,500 give 5,007,500 ms.
        long time = serveTimeStamp+SystemClock.elapsedRealtime() - tag;
        Date date = new Date(time);
        // Formatting in UTC with an English locale keeps queryTime's digits and layout the same
        // whatever the device's zone and language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = sdf.format(date);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("softCode", "TOP_KEY_FirmwareSW_VCI");
        params.put("sn", UserManager.get().getData("sn"));
        params.put("downloadLanguageId", 7);
        params.put("downloadPlatformId", 2);
        params.put("softTypeList", softTypeList);
        params.put("queryTime", format);
        TimeToTranslateUtils.utc2Local(format);
        JSONObject data = (JSONObject) JSON.toJSON(params);

        // The result is reported under the getLastestVCIVerson tag.
        execute(mainRepository.getSoftwarePackage(commonSignQuery, ModulesManager.getRequestBody(data)), getLastestVCIVerson);
    }
    public void getSoftwarePackage(){
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        List<Integer> softTypeList = new ArrayList<>();
        softTypeList.add(0);
        long serveTimeStamp = UserManager.get().getDataLong("time");
        long tag = UserManager.get().getDataLong("localtime");
        // This uses the same server-time estimate as getSoftwareFirmwarePackage.
        long time = serveTimeStamp+SystemClock.elapsedRealtime() - tag;
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = sdf.format(date);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sn", UserManager.get().getData("sn"));
        params.put("downloadLanguageId", 7);
        params.put("downloadPlatformId", 2);
        params.put("softTypeList", softTypeList);
        params.put("queryTime", format);

        JSONObject data = (JSONObject) JSON.toJSON(params);

        // The result is reported under the getEasyKeyList tag, the same tag that getEasyKeyList()
        // uses.
        execute(mainRepository.getSoftwarePackage(commonSignQuery, ModulesManager.getRequestBody(data)), getEasyKeyList);
    }


    public void getSoftwarePackageDetail(int languageType,int type) {
        // languageType and the fixed 7 go into the signed query itself; the body is an empty JSON
        // object.
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams(languageType, 7);
        Map<String, Object> params = new LinkedHashMap<>();

        JSONObject data = (JSONObject) JSON.toJSON(params);

        execute(mainRepository.getSoftwarePackageDetail(commonSignQuery, ModulesManager.getRequestBody(data)), type);
    }

    //获取设备软件包下载链接
    public static void getDeviceSoftOutFileUrl(int packageId,Callback<ObjectResponse<DeviceSoftOutFileUrlBean>> callback){
        // This method is static and does not go through execute. It posts directly through
        // hermesApi and relays each onResponse or onFailure unchanged to callback.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("businessId", packageId);
        params.put("businessType", 20);
        params.put("productType",20);
        params.put("isCheckPoint",0);
        // The device serial is read from the stored user data when the method is called, not taken
        // from the caller.
        params.put("sn", UserManager.get().getData("sn"));

        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        RequestBody requestBody = ModulesManager.getRequestBody((JSONObject) JSON.toJSON(params));
        // The path and the signed query are joined here into one relative URL.
        ProApplication.hermesApi.getDeviceSoftOutFileUrl("api/v1/user/deviceSoftOut/getFileUrl" +
                "?" + commonSignQuery, requestBody)
                .enqueue(
                        new Callback<ObjectResponse<DeviceSoftOutFileUrlBean>>() {
                            @Override
                            public void onFailure(Call<ObjectResponse<DeviceSoftOutFileUrlBean>> call, Throwable t) {
                                callback.onFailure(call, t);
                            }

                            @Override
                            public void onResponse(Call<ObjectResponse<DeviceSoftOutFileUrlBean>> call, Response<ObjectResponse<DeviceSoftOutFileUrlBean>> response) {
                                callback.onResponse(call, response);
                            }
                        }
                );
    }

}
