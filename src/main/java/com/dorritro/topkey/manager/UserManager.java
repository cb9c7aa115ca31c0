/*
 * Keeps the signed-in user's session and a set of device and app values in the SPUtils store named
 * "user", with one key per value. get() creates the single UserManager on its first call and
 * returns that same instance afterwards. saveUser writes the whole UserLoginBean as JSON under
 * user_info and also writes its token fields under their own keys. getUser parses user_info back
 * into a bean, and getToken reads token directly. logout blanks only token and user_info, so
 * afterwards getUser returns null and getToken returns an empty string, while refresh_token,
 * user_id and the other keys stay as they were.
 */
package com.dorritro.topkey.manager;

import com.alibaba.fastjson.JSON;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dorritro.topkey.modules.login.model.UserLoginBean;
import com.dorritro.topkey.modules.main.model.UserInfoBean;

public class UserManager {


    /**
     * Null until the first get() call creates the instance.
     */
    private static UserManager userManager;
    public static UserManager get() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }




    /**
     * 用户暂存到本地SP中
     */
    public void saveUser(UserLoginBean userInfo) {
        // Each put is a separate write to the same "user" store. getUser reads back the full bean
        // stored under user_info, while the split keys let callers such as getToken read one value
        // without parsing JSON.
        SPUtils.getInstance("user").put("user_info", JSON.toJSONString(userInfo));
        SPUtils.getInstance("user").put("token", userInfo.getAccess_token());
        SPUtils.getInstance("user").put("token_type", userInfo.getToken_type());
        SPUtils.getInstance("user").put("refresh_token", userInfo.getRefresh_token());
        SPUtils.getInstance("user").put("scope", userInfo.getScope());
        SPUtils.getInstance("user").put("license", userInfo.getLicense());
        SPUtils.getInstance("user").put("user_id", userInfo.getUser_id());
    }

    public void logout() {
        // Only these two keys are blanked. An empty user_info is what makes getUserFromSdf return
        // null.
        SPUtils.getInstance("user").put("token", "");
        SPUtils.getInstance("user").put("user_info", "");
    }



    /**
     * 获取当前使用的语言
     */
    public String getLanguage() {
        return SPUtils.getInstance("user").getString("language");
    }

    /**
     * 保存当前页面
     */
    public void saveCurrentPage(int current) {
        // Stored under the fixed key current. Read it back with getCurrentPage("current") or
        // getIntData("current"), because getCurrentPage takes whatever key it is given.
        SPUtils.getInstance("user").put("current", current);
    }

    public int getCurrentPage(String key) {
        return SPUtils.getInstance("user").getInt(key);
    }

    /**
     * 保存当前使用的语言
     */
    public void saveLanguage(String language) {
        SPUtils.getInstance("user").put("language", language);
    }

    /**
     * Reads the string stored under key. getLanguage and getToken are this same lookup with fixed
     * keys.
     */
    public String getData(String key) {
        return SPUtils.getInstance("user").getString(key);
    }

    public long getDataLong(String key) {
        return SPUtils.getInstance("user").getLong(key);
    }

    /**
     * 获取用户信息
     */
    public UserLoginBean getUser() {
        return getUserFromSdf();
    }

    public String getToken() {
        return SPUtils.getInstance("user").getString("token");
    }

    /**
     * Returns null when StringUtils.isEmpty accepts the stored text. Otherwise the text is parsed back into a
     * UserLoginBean.
     */
    private UserLoginBean getUserFromSdf() {
        String user_info = SPUtils.getInstance("user").getString("user_info");
        if (StringUtils.isEmpty(user_info)) return null;
        return JSON.parseObject(user_info, UserLoginBean.class);
    }


    public void saveUserName(String userName) {
        SPUtils.getInstance("user").put("saveUserName", userName);
    }

    public void saveVol(String vol) {
        SPUtils.getInstance("user").put("vol", vol);
    }

    public void saveAliasName(String aliasName) {
        SPUtils.getInstance("user").put("aliasName", aliasName);
    }

    /**
     * Writes three keys in one call. They are read back separately, for example with
     * getData("appboot") and getData("randomCode").
     */
    public void saveSn(String sn, String appboot, String randomCode) {
        SPUtils.getInstance("user").put("sn", sn);
        SPUtils.getInstance("user").put("appboot", appboot);
        SPUtils.getInstance("user").put("randomCode", randomCode);
    }

    public void saveVCIVerson(String verson){
        SPUtils.getInstance("user").put("verson", verson);
    }

    public void savePublicPackage(String publicpackage){
        SPUtils.getInstance("user").put("publicpackage", publicpackage);
    }

    public void saveFirmwareVersion(String firmwareversion){
        SPUtils.getInstance("user").put("firmwareversion", firmwareversion);
    }

    public void saveDeciveName(String devicename){
        SPUtils.getInstance("user").put("devicename", devicename);
    }

    public void saveMAC(String mac){
        SPUtils.getInstance("user").put("mac", mac);
    }

    public void saveErrorDisplay(String error){
        SPUtils.getInstance("user").put("errordisplay", error);
    }

    public void saveAffirm(String affirm){
        SPUtils.getInstance("user").put("affirm", affirm);
    }

    public void saveMsg(String msg){
        SPUtils.getInstance("user").put("msg", msg);
    }

    /**
     * Both values are stored as longs under time and localtime, so read them with getDataLong
     * rather than getData.
     */
    public void saveTime(long time, long localTime){
        SPUtils.getInstance("user").put("time", time);
        SPUtils.getInstance("user").put("localtime", localTime);
    }

    public int getIntData(String key){
        return SPUtils.getInstance("user").getInt(key);
    }



    /**
     * 暂存用户个人信息
     */
    public void saveUserData(UserInfoBean userData) {
        // Writes only these four separate keys. The JSON under user_info is not rewritten, so
        // getUser still returns the bean that saveUser stored.
        SPUtils.getInstance("user").put("name", userData.getName());
        SPUtils.getInstance("user").put("sex", userData.getSex());
        SPUtils.getInstance("user").put("email", userData.getEmail());
        SPUtils.getInstance("user").put("birthday", userData.getBirthday());
    }

}
