/*
 * Turns screen actions into backend requests: most public methods put their fields in a
 * LinkedHashMap, convert it with fastjson into a JSONObject, wrap that with
 * ModulesManager.getRequestBody, and pass the call from the shared MainRepository to the inherited
 * execute. Each execute call also gets an integer request code, which is how responses are told
 * apart. Many calls also pass a URL built fresh by ParamsUtil.addCommonSignQueryParams for that
 * single request. Only sendVerifyCode and askQuestion check their input, showing a toast and
 * returning before anything is sent. sendLogFileUpload and queryAlgorithmResult do not send an
 * encoded map body.
 */
package com.dorritro.topkey.modules.main.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.ModulesManager;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.HermesBasePresenter;
import com.dorritro.topkey.modules.main.data.MainRepository;
import com.dorritro.topkey.utils.ParamsUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import com.dorritro.topkey.utils.AppToastUtils;

import retrofit2.http.POST;
import retrofit2.http.Path;

public class MainPersenter extends HermesBasePresenter {
        /**
         * One repository per presenter instance, shared by every request method below.
         */
        MainRepository mainRepository = new MainRepository();
    public void sendVerifyCode(String email, int type){
        // An empty or null email shows a toast and returns without calling execute, so no response
        // with code 3 arrives.
        if(TextUtils.isEmpty(email)){
            AppToastUtils.show(R.string.please_input_email);
            return ;
        }
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("email",email);
        map.put("type",type);
        String url = ParamsUtil.addCommonSignQueryParams();
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // Request code 3 is used only by this method in this class.
        execute(mainRepository.sendVerifyCode(url, ModulesManager.getRequestBody(encodedParams)), 3);
    }

    public void getValidateCode(){
        LinkedHashMap<String,Object> map = new LinkedHashMap<>();
        String url = ParamsUtil.addCommonSignQueryParams();
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // The map is empty, so the body is built from an empty JSON object; only the signed URL
        // changes between calls.
        execute(mainRepository.getValidateCode(url, ModulesManager.getRequestBody(encodedParams)), -1);
    }

    public void setUploadCos(Context context,String path){
    }
    /**
     * Two-field device registration that sends a signed URL; the seven-argument overload below
     * builds a different body and sends no URL.
     */
    public void addDevice(String sn,String randomNum){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("sn",sn);
        map.put("randomNum",randomNum);
        String url = ParamsUtil.addCommonSignQueryParams();

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.addDevice(url, ModulesManager.getRequestBody(encodedParams)), 1);
    }
    /**
     * Always asks for the first page (current 0) of up to 100 devices, filtered by the fixed name
     * string; the caller picks the request code so that several screens can share this call.
     */
    public void getNewDeviceList(int requesCode){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("current",0);
        map.put("size",100);
        map.put("snOrNameEn", "Dorritro Automotive Key Programming Tool");
        String url = ParamsUtil.addCommonSignQueryParams();

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.getNewDeviceList(url, ModulesManager.getRequestBody(encodedParams)), requesCode);
    }


    public void setMessageStatus(int id){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id",id);

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // Sent without a signed URL, unlike most calls here, and answered under code -14.
        execute(mainRepository.setMessageStatus(ModulesManager.getRequestBody(encodedParams)), -14);
    }
    /**
     * Uploads the file as a multipart form rather than an encoded map, so nothing here goes
     * through JSON.toJSON.
     */
    public void sendLogFileUpload(String fileUrl,int requestCode){
        final String url = ParamsUtil.addCommonSignQueryParams();
        // The current time is the stored "time" value plus the elapsedRealtime that has passed
        // since the stored "localtime"; for example time=1,000,000, localtime=5,000 and
        // elapsedRealtime=65,000 give 1,060,000 ms, which is 60 s after "time".
        long milliSeconds = UserManager.get().getDataLong("time");
        long milliSecondsTemp = UserManager.get().getDataLong("localtime");
        long TimeStamp = milliSeconds+SystemClock.elapsedRealtime()-milliSecondsTemp;
        Date date = new Date(TimeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting in UTC makes the string independent of the device's time zone setting.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String logGenerationTime = sdf.format(date);
        File file = new File(fileUrl);
        // OkHttp reads the file contents when the body is written during the request, not at this
        // point.
        MultipartBody requestFile =
                new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file",file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .addFormDataPart("logGenerationTime",logGenerationTime)
                        .addFormDataPart("submitUserName", LMS.getInstance().getLoginName())
                        .build();
        execute(mainRepository.setUploadCos(url, requestFile), requestCode);
    }
    public void setUserInfo(String name,int sex,String birthday){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name",name);
        // sex is sent as a string, for example 1 becomes "1".
        map.put("sex",sex+"");
        map.put("birthday",birthday);
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.setUserInfo(ModulesManager.getRequestBody(encodedParams)), -1);
    }
    public void getBannerList(){
        Map<String, Object> map = new LinkedHashMap<>();
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // No signed URL and an empty body; the response arrives under the shared code -1.
        execute(mainRepository.getBannerList(ModulesManager.getRequestBody(encodedParams)), -1);
    }
    public void getDic(){
        Map<String, Object> map = new LinkedHashMap<>();
        String url = ParamsUtil.addCommonSignQueryParams();
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);

        // Dictionary data comes back under code -16 and the language list below under -15, so each
        // has its own handler.
        execute(mainRepository.getDic(url, ModulesManager.getRequestBody(encodedParams)), -16);
    }
    public void getLanguageList(){
        Map<String, Object> map = new LinkedHashMap<>();
        String url = ParamsUtil.addCommonSignQueryParams();
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);

        execute(mainRepository.getLanguageList(url, ModulesManager.getRequestBody(encodedParams)), -15);
    }
    public void getAppLatestVersion(Double productType){
        Map<String,Object> map = new LinkedHashMap<>();
        // Both body fields are fixed strings, so every call sends the same request.
        map.put("productType","TOPKEY");
        map.put("language","en-WW");
        String url = ParamsUtil.addCommonSignQueryParams();
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);

        execute(mainRepository.getAppLatestVersion(url, ModulesManager.getRequestBody(encodedParams)), -10);
    }

    /**
     * This overload also uses request code 1, like the two-argument addDevice and updatePassword, so
     * callbacks cannot tell these responses apart by code.
     */
    public void addDevice(String sn,String name,String vciVersionName,String vciVersionNum,String bluetoothName,String bluetoothNum,String msg){
        long milliSeconds = UserManager.get().getDataLong("time");
        long milliSecondsTemp = UserManager.get().getDataLong("localtime");
        // Same time derivation as in sendLogFileUpload; the UTC string becomes the "time" body
        // field.
        long TimeStamp = milliSeconds+SystemClock.elapsedRealtime()-milliSecondsTemp;
        Date date = new Date(TimeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String sd = sdf.format(date);
        Log.e("时间" , TimeStamp + "---------" + sd);
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("serialnum",sn);
        map.put("name",name);
        map.put("vciVersionName",vciVersionName);
        map.put("vciVersionNum",vciVersionNum);
        map.put("bluetoothName",bluetoothName);
        map.put("bluetoothNum",bluetoothNum);
        map.put("msg",msg);
        map.put("time" ,sd);

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // Calls the single-argument repository addDevice, which takes no signed URL.
        execute(mainRepository.addDevice(ModulesManager.getRequestBody(encodedParams)), 1);
    }
    @POST("{algorithmId}")
    public void queryAlgorithmResult( @Path("algorithmId") int algorithmId){
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("algorithmId", algorithmId);

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // The repository receives the id itself; the response arrives under code -13.
        execute(mainRepository.queryAlgorithmResult(algorithmId), -13);
    }
    public void sendAlgorithmInformation(String sn,String data,int dataLength,int type , String phoneNumber,String msg){
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("deviceSerialNum",sn);
        map.put("algorithmData",data);
        map.put("algorithmDataLength",dataLength);
        map.put("type",type);
        map.put("phoneNum",phoneNumber);
        map.put("msg", msg);
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // dataLength is sent as its own field alongside the data string; the response arrives
        // under code -12.
        execute(mainRepository.sendAlgorithmInformation(ModulesManager.getRequestBody(encodedParams)), -12);
    }

    public void unreadcount( ){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("terminalId", 2);
        String url = ParamsUtil.addCommonSignQueryParams();

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.unreadcount(url, ModulesManager.getRequestBody(encodedParams)), -1);
    }

    public void getMessageDetails(int id) {
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("id", id);

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        // Message details share code -1 with several other calls here, so a -1 handler cannot tell
        // which request it answers.
        execute(mainRepository.getMessageDetails(ModulesManager.getRequestBody(encodedParams)), -1);
    }
    public void getUserInfo( ){
        Map<String,Object> map = new LinkedHashMap<>();


        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.getUserInfo(ModulesManager.getRequestBody(encodedParams)), -1);
    }
    public void getNewList(int current,int size,int isRead,int requesCode){
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("current",current);
        map.put("size",size);
        map.put("terminalId", 2);
        // -1 means "no read filter": isRead=0 adds "isRead":0 to the body, while -1 leaves the key
        // out.
        if(isRead!=-1)
        map.put("isRead", isRead);

        String url = ParamsUtil.addCommonSignQueryParams();

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.getNewList(url, ModulesManager.getRequestBody(encodedParams)), requesCode);
    }
    public void getUserDevice(int requesCode){
        Map<String,Object> map = new LinkedHashMap<>();

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.getUserDevice(ModulesManager.getRequestBody(encodedParams)), requesCode);
    }
    public void updatePassword(String password, String confirmPassword,String code){
        String url = ParamsUtil.addCommonSignQueryParams();
        Map<String,Object> map = new LinkedHashMap<>();
        // Both passwords go through AesHelper.encryptPass before they are put in the body; the
        // validation code is sent as given.
        map.put("password", AesHelper.encryptPass(password));
        map.put("confirmPassword",AesHelper.encryptPass(confirmPassword));
        map.put("validateCode", code);


        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.updatePassword(url , ModulesManager.getRequestBody(encodedParams)), 1);
    }
    public void getLastestVCIVerson(String sn,int type){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("serialnum",sn);
        map.put("type",type);

        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.getLastestVCIVerson(ModulesManager.getRequestBody(encodedParams)), -11);
    }

    /**
     * logId must not be null because of the equals call below; an empty logId only leaves the
     * field out.
     */
    public void askQuestion(String logId,String email,String content,String[] portraitUrl,int requestCode){
        String mailEnd = "TOPKEY_Android_";
        if(TextUtils.isEmpty(email)){
            AppToastUtils.show(R.string.emial_title);
            return ;
        }
        if(TextUtils.isEmpty(content)){
            AppToastUtils.show(R.string.emial_content);
            return ;
        }
        // The title is the fixed prefix in mailEnd followed by the email.
        String title = mailEnd + email;
        Map<String,Object> map = new LinkedHashMap<>();
        if(!logId.equals(""))
            map.put("logId",logId);
        map.put("title",title);
        map.put("content",content);

        // A null array leaves "fileurl" out; otherwise the whole array is put into the body under
        // that key.
        if(portraitUrl!=null)
        map.put("fileurl",portraitUrl);
        JSONObject encodedParams = (JSONObject) JSON.toJSON(map);
        execute(mainRepository.askQuestion(ModulesManager.getRequestBody(encodedParams)), requestCode);
    }
}
