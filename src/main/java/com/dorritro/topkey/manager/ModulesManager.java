package com.dorritro.topkey.manager;

import json.JsonParams;

import http.ContentType;
import http.RequestParams2;

public class ModulesManager {


    /**
     * Sends xe's toString() text as a JSON request body marked as UTF-8. xe must render itself as
     * JSON text.
     */
    public static RequestParams2 getRequestBody(JsonParams xe) {
        RequestParams2 body = RequestParams2.create(ContentType.parse("application/json;charset=UTF-8"), xe.toString());
        return body;
    }
}
