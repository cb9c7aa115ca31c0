package com.dorritro.topkey.manager;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModulesManager {


    /**
     * Sends xe's toString() text as a JSON request body marked as UTF-8. xe must render itself as
     * JSON text.
     */
    public static RequestBody getRequestBody(JSONObject xe) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), xe.toString());
        return body;
    }
}
