/*
 * Builds MD5-based request signatures from a fixed set of common parameters. Every public builder
 * takes a fresh millisecond timestamp and a random UUID nonce, puts them with the app key into a
 * map, and passes that map to getNewSignToken. getNewSignToken sorts the keys and hashes the
 * joined string with the app secret appended. getSignToken applies the same format to a list of
 * KeyValue pairs. The builders either write the result back into the caller's map or return a
 * ready query string.
 */
package com.dorritro.topkey.utils;

import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.utils.MD5Util;
import com.dorritro.lms.sdk.xutils.common.util.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParamsUtil {
    /**
     * Mutates and returns the caller's map. Only appkey, nonceStr and timestamp go into the
     * signature, so any other entries already in queryParams are sent but not signed.
     */
    public static Map<String,Object> addCommonSignQueryParams(Map<String,Object> queryParams) {
        Long timestamp = System.currentTimeMillis();
        String nonceStr = UUID.randomUUID().toString();
        queryParams.put("appkey", Config.APP_KEY);
        queryParams.put("nonceStr", nonceStr);
        queryParams.put("timestamp", timestamp);
        // A separate map keeps the signed set limited to these three keys, whatever else
        // queryParams holds.
        Map<String,Object> newMap = new HashMap<>();
        newMap.put("appkey", Config.APP_KEY);
        newMap.put("nonceStr", nonceStr);
        newMap.put("timestamp", timestamp);
        String sign = getNewSignToken(newMap);
        queryParams.put("sign", sign);
        return queryParams;
    }

    /**
     * Joins key=value pairs sorted by key with '&', appends "&appSecret=" plus the secret, and
     * hashes the result with MD5Util. For {timestamp=5, appkey=k, nonceStr=n} the input is
     * "appkey=k&nonceStr=n&timestamp=5&appSecret=...". Any exception makes this return null.
     */
    public static String getNewSignToken(Map<String, Object> map) {
        try {
            List<Map.Entry<String, Object>> infoIds = new ArrayList<>(
                    map.entrySet());
            Collections.sort(infoIds,
                    (o1, o2) -> (o1.getKey()).compareTo(o2.getKey()));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : infoIds) {
                if (entry.getKey() == null && entry.getKey() == "") {
                    continue;
                }
                String key = entry.getKey();
                // A null value makes toString throw inside the try, so the whole method returns
                // null instead of a sign.
                String val = entry.getValue().toString();
                if (val == "" || val == null) {
                    continue;
                }
                if (infoIds.indexOf(entry) == infoIds.size() - 1) {
                    sb.append(key + "=" + val);
                } else {
                    sb.append(key + "=" + val + "&");
                }
            }
            String str = sb.toString() + "&appSecret=" + Config.APP_SECRET;
            return MD5Util.encryption(str);
        } catch (Exception e) {
            return null;
        }

    }
    /**
     * 验签方法
     */
    public static String getSignToken(List<KeyValue> params) {
        // A null list yields an empty string, while an exception below yields null, so callers can
        // see two different failure values.
        if (params == null) {
            return "";
        }
        try {
            HashMap<Object, Object> map = new HashMap<>();
            for (KeyValue keyValue : params) {
                // Keys pass through a HashMap, so when a key repeats, the value of the later
                // KeyValue wins.
                map.put(keyValue.key, keyValue.value);
            }
            List<Map.Entry<Object, Object>> infoIds = new ArrayList<>(map.entrySet());
            // Keys are cast to String for sorting. A non-String key throws ClassCastException,
            // which is caught below and gives null.
            Collections.sort(infoIds, (o1, o2) -> ((String) (o1.getKey())).compareTo((String) o2.getKey()));
            StringBuilder sbs = new StringBuilder();
            for (Map.Entry<Object, Object> entry : infoIds) {
                if (entry.getKey() == null && entry.getKey() == "") {
                    continue;
                }
                String key = (String) entry.getKey();
                String val = entry.getValue().toString();
                if (val == "" || val == null) {
                    continue;
                }
                if (infoIds.indexOf(entry) == infoIds.size() - 1) {
                    sbs.append(key + "=" + val);
                } else {
                    sbs.append(key + "=" + val + "&");
                }
            }
            // Uses the same layout as getNewSignToken: the sorted pairs joined by '&', then the
            // secret suffix, hashed by MD5Util.
            return MD5Util.encryption(sbs + "&appSecret=" + Config.APP_SECRET);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a ready query string with sign placed second. The signature itself covers only
     * appkey, nonceStr and timestamp, sorted by key.
     */
    public static String addCommonSignQueryParams() {
        Long timestamp = System.currentTimeMillis();
        String nonceStr = UUID.randomUUID().toString();
        Map<String,Object> newMap = new HashMap<>();
        newMap.put("appkey", Config.APP_KEY);
        newMap.put("nonceStr", nonceStr);
        newMap.put("timestamp", timestamp);
        String sign = getNewSignToken(newMap);
        return "appkey=" + Config.APP_KEY + "&sign=" + sign + "&nonceStr=" + nonceStr + "&timestamp=" + timestamp ;
    }
    public static String addCommonSignQueryParams( int id,int languageId) {
        Long timestamp = System.currentTimeMillis();
        String nonceStr = UUID.randomUUID().toString();
        Map<String,Object> newMap = new HashMap<>();
        newMap.put("appkey", Config.APP_KEY);
        newMap.put("nonceStr", nonceStr);
        newMap.put("timestamp", timestamp);
        // With id and languageId added, the signed keys sort as appkey, id, languageId, nonceStr,
        // timestamp. For id=3 and languageId=1 the hashed input is
        // "appkey=<key>&id=3&languageId=1&nonceStr=<uuid>&timestamp=<ms>&appSecret=<secret>".
        newMap.put("id", id);
        newMap.put("languageId", languageId);
        String sign = getNewSignToken(newMap);
        return "appkey=" + Config.APP_KEY + "&sign=" + sign + "&nonceStr=" + nonceStr + "&timestamp=" + timestamp + "&id=" + id + "&languageId=" + languageId;
    }
}
