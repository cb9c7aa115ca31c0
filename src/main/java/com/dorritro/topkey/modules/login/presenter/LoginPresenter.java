/*
 * Validates form input for login, password reset, registration, verification codes and third-party
 * account binding. Each request is put into a body map, converted with fastjson into a JSONObject,
 * and the call built by the shared LoginRepository goes to the inherited execute with an int tag.
 * A blank required field stops the call early with a toast, and no request is made. Some calls
 * also send signed common query parameters from ParamsUtil. Password fields are encrypted with
 * AesHelper in login (email accounts only), resetPwd and register, and image uploads compress
 * files with Compressor before sending them as multipart form parts.
 */
package com.dorritro.topkey.modules.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.ModulesManager;
import com.dorritro.topkey.modules.HermesBasePresenter;
import com.dorritro.topkey.modules.login.data.LoginRepository;
import com.dorritro.topkey.utils.ParamsUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dorritro.topkey.utils.AppToastUtils;
import id.zelory.compressor.Compressor;

public class LoginPresenter extends HermesBasePresenter {

    /**
     * Created with the presenter and used by every request method below to build the call that
     * execute or subscribe runs.
     */
    LoginRepository loginRepository = new LoginRepository();

    /**
     * Checks account first, then password, so with both blank only the email prompt shows. The
     * from value goes unchanged to execute as the tag, while the other request methods pass a
     * fixed tag or the caller's resultCode.
     */
    public void login(String account, String pwd, int from) {
        if (TextUtils.isEmpty(account)) {
            AppToastUtils.showToast(R.string.please_input_email);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppToastUtils.showToast(R.string.please_input_password);
            return;
        }
        try {
            String password;
            if (account.contains("@")) {
                password = AesHelper.encryptPass(pwd);
            } else {
                password = pwd;
            }
            // A failed encryption gives "" (AesHelper), so the request goes out with it.
            execute(loginRepository.login(password, "password", "server", account), from);
        } catch (Exception e) {
            // An exception from encryption or from building the call is only printed, and the user
            // gets no toast.
            e.printStackTrace();
        }
    }

    /**
     * Runs five checks in order and stops at the first failure. The match check uses equals, so
     * "abc" and "abc " count as different. Each password field is encrypted separately. Signed
     * common params go in the query string, and the JSON goes in the body.
     */
    public void resetPwd(String emailPhone, String code, String newPassword, String confirmPassword) {
        if (TextUtils.isEmpty(emailPhone)) {
            AppToastUtils.showToast(R.string.please_input_email);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AppToastUtils.showToast(R.string.please_enter_the_verification_code);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            AppToastUtils.showToast(R.string.please_input_password);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            AppToastUtils.showToast(R.string.please_enter_the_password_again);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            AppToastUtils.showToast(R.string.the_two_passwords_are_inconsistent);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", emailPhone);
        body.put("password", AesHelper.encryptPass(newPassword));
        body.put("confirmPassword", AesHelper.encryptPass(confirmPassword));
        body.put("validateCode", code);
        String stringMap = ParamsUtil.addCommonSignQueryParams();
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        // Uses tag 4, the same tag register uses.
        execute(loginRepository.resetPwd(stringMap, ModulesManager.getRequestBody(signedParams)), 4);
    }

    /**
     * Runs the same checks as resetPwd, but the encryption sits in a try and no signed query
     * params are sent. The body keys are code, pwd and repwd rather than validateCode, password
     * and confirmPassword.
     */
    public void register(String emailPhone, String code, String newPassword, String confirmPassword) {
        if (TextUtils.isEmpty(emailPhone)) {
            AppToastUtils.showToast(R.string.please_input_email);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AppToastUtils.showToast(R.string.please_enter_the_verification_code);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            AppToastUtils.showToast(R.string.please_input_password);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            AppToastUtils.showToast(R.string.please_enter_the_password_again);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            AppToastUtils.showToast(R.string.the_two_passwords_are_inconsistent);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", emailPhone);
        body.put("code", code);
        // A failed encryption gives "" (AesHelper) for pwd and repwd.
        try {
            String pwd = AesHelper.encryptPass(newPassword);
            String repwd = AesHelper.encryptPass(confirmPassword);
            // Both puts come after both encryptions. An exception from either call therefore
            // leaves pwd and repwd out of the body altogether, and the request still goes.
            body.put("pwd", pwd);
            body.put("repwd", repwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.register(ModulesManager.getRequestBody(signedParams)), 4);
    }

    /**
     * 获取验证码
     */
    public void sendVerifyCode(String emailPhone, int type) {
        if (TextUtils.isEmpty(emailPhone)) {
            AppToastUtils.showToast(R.string.please_input_email);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", emailPhone);
        body.put("type", type);
        // Signed common params go in the query string as in resetPwd, and the call is tagged 3,
        // which bingUser also uses.
        String stringMap = ParamsUtil.addCommonSignQueryParams();
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.sendVerifyCode(stringMap, ModulesManager.getRequestBody(signedParams)), 3);
    }

    /**
     * Only email and code are checked. The password may be empty and is sent as given, without
     * encryptPass, under both pwd and repwd, so the two always match.
     */
    public void bindAndRegister(String emailPhone, String verifyCode, int openType, String openId, String password) {
        if (TextUtils.isEmpty(emailPhone)) {
            AppToastUtils.showToast(R.string.please_input_email);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppToastUtils.showToast(R.string.please_enter_the_verification_code);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", emailPhone);
        body.put("code", verifyCode);
        body.put("pwd", password);
        body.put("repwd", password);
        body.put("bindType", openType);
        body.put("openid", openId);
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.bindAndRegister(ModulesManager.getRequestBody(signedParams)), -1);
    }

    /**
     * 绑定第三方登录方式
     */
    public void bingUser(String openId, String emailPhone, String verifyCode) {
        if (TextUtils.isEmpty(emailPhone)) {
            AppToastUtils.showToast(R.string.please_input_email);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppToastUtils.showToast(R.string.please_enter_the_verification_code);
            return;
        }
        // The third-party id goes under the key openId here, while bindAndRegister writes it as
        // openid.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", emailPhone);
        body.put("code", verifyCode);
        body.put("openId", openId);
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.bingUser(ModulesManager.getRequestBody(signedParams)), 3);
    }



    /**
     * Sends the open type and id with no input checks, tagged -1 like bindAndRegister and
     * setUploadCos.
     */
    public void getEmailByThirdKey(int openType, String openId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("openType", openType);
        body.put("openId", openId);
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.getEmailByThirdKey(ModulesManager.getRequestBody(signedParams)), -1);
    }

    public void getStatementPage(int statementType) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statementType", statementType);
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.getStatementPage(ModulesManager.getRequestBody(signedParams)), 2);
    }

    /**
     * Asks for the device list with current 0, size 100 and a fixed name filter under snOrNameEn,
     * signed like resetPwd. The caller picks the tag.
     */
    public void getNewDeviceList(int resultCode) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("current", 0);
        body.put("size", 100);
        body.put("snOrNameEn", "Dorritro Automotive Key Programming Tool");
        String stringMap = ParamsUtil.addCommonSignQueryParams();
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.getNewDeviceList(stringMap, ModulesManager.getRequestBody(signedParams)), resultCode);
    }

    /**
     * Sends an empty JSON object as the body, and the caller picks the tag.
     */
    public void getUserDevice(int resultCode) {
        Map<String, Object> body = new LinkedHashMap<>();
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.getUserDevice(ModulesManager.getRequestBody(signedParams)), resultCode);
    }

    /**
     * Passes all four fields through unchecked and tags the call -2, a tag no other method here
     * uses.
     */
    public void setUserInfo(String nick, int sex, String birthday, String faceUrl) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", nick);
        body.put("sex", sex);
        body.put("birthday", birthday);
        body.put("faceUrl", faceUrl);
        JSONObject signedParams = (JSONObject) JSON.toJSON(body);
        execute(loginRepository.setUserInfo(ModulesManager.getRequestBody(signedParams)), -2);
    }

    public void setUploadCos(Context context, String filePath) {
        try {
            File file = new Compressor(context).compressToFile(new File(filePath));
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            execute(loginRepository.setUploadCos(body), -1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses each path in list order and adds every result as a part named file with type
     * multipart/form-data. It then subscribes to the upload directly instead of going through
     * execute, so no tag is attached.
     */
    public void upload(Context context, List<String> path) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A single failing file aborts the whole upload, because the IOException leaves the
            // loop before build runs.
            for (int i = 0; i < path.size(); i++) {
                File file = new Compressor(context).compressToFile(new File(path.get(i)));
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("file", file.getName(), fileBody);
            }
            // With an empty list, OkHttp's build throws IllegalStateException for a body with no
            // parts, and the IOException catch does not handle it.
            MultipartBody body =  builder.build();
            loginRepository.setUploadCos(body).subscribe();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
