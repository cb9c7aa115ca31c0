package com.dorritro.topkey.manager;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModulesManager {


    /**
     * Sends json's toString() text as a JSON request body marked as UTF-8. json must render itself as
     * JSON text.
     */
    public static RequestBody getRequestBody(JSONObject json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
    }
}
