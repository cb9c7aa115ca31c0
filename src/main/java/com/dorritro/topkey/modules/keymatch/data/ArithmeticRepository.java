/*
 * Static helpers that send algorithm requests through ProApplication.hermesApi and relay each
 * onResponse or onFailure unchanged to the caller's callback. queryAlgorithmResult sends only the
 * serial id. sendAlgorithmInformation builds a JSON body from its arguments and sends it to a
 * relative path that carries a signed query string. Neither method unwraps or checks the response,
 * so the caller gets Retrofit's raw Response and its callback thread.
 */
package com.dorritro.topkey.modules.keymatch.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.manager.ModulesManager;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.main.model.AlgorithmInformationBean;
import com.dorritro.topkey.modules.main.model.AlgorithmResultBean;
import com.dorritro.topkey.utils.ParamsUtil;

import okhttp3.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArithmeticRepository {

    /**
     * 查询算法结果
     * @param serialId 编号
     * @param callback 回调
     */
    public static void queryAlgorithmResult(int serialId, Callback<ObjectResponse<AlgorithmResultBean>> callback){
        // A non-success HTTP status still arrives through onResponse, because Retrofit calls
        // onFailure only for network or conversion errors.
        ProApplication.hermesApi.queryAlgorithmResultCall(serialId).enqueue(new Callback<ObjectResponse<AlgorithmResultBean>>() {
            @Override
            public void onResponse(Call<ObjectResponse<AlgorithmResultBean>> call, Response<ObjectResponse<AlgorithmResultBean>> response) {
                callback.onResponse(call,response);
            }

            @Override
            public void onFailure(Call<ObjectResponse<AlgorithmResultBean>> call, Throwable t) {
                callback.onFailure(call,t);
            }
        });
    }

    /**
     * 发送算法数据
     * @param sn 设备序列号
     * @param data 内容
     * @param length 长度
     * @param phoneNumber 手机号码
     * @param callback 回调
     */
    public static void sendAlgorithmInformation(String sn, String productId, byte[] data, int length,
                                                int language, String phoneNumber, String email,
                                                Callback<ObjectResponse<AlgorithmInformationBean>> callback){
        // The argument names differ from the wire keys: productId goes out as uuid, language as
        // type and email as msg. length is sent as given and is not computed from data.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sn", sn);
        params.put("algorithmData", data);
        params.put("uuid", productId);
        params.put("algorithmDataLen", length);
        params.put("type", language);
        params.put("phoneNum", phoneNumber);
        params.put("msg", email);

        // fastjson turns a Map into a JSONObject, which is why this cast holds.
        RequestBody requestBody = ModulesManager.getRequestBody((JSONObject) JSON.toJSON(params));

        // The signed common parameters are appended after '?' to the endpoint path, so the path
        // handed to the API already includes its query string.
        String commonSignQuery = ParamsUtil.addCommonSignQueryParams();
        StringBuilder stringBuilder = new StringBuilder()
                .append("api/v1/user/out/client/sendAlgorithmInformation")
                .append("?")
                .append(commonSignQuery)
                ;

        ProApplication.hermesApi.sendAlgorithmInformationCall(stringBuilder.toString(),requestBody).enqueue(new Callback<ObjectResponse<AlgorithmInformationBean>>() {
            @Override
            public void onResponse(Call<ObjectResponse<AlgorithmInformationBean>> call, Response<ObjectResponse<AlgorithmInformationBean>> response) {
                callback.onResponse(call,response);
            }

            @Override
            public void onFailure(Call<ObjectResponse<AlgorithmInformationBean>> call, Throwable t) {
                callback.onFailure(call,t);
            }
        });
    }

}
