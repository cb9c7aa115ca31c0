/*
 * Holds device, app and user fields for fastjson. The ordinal values fix the serialized key order,
 * from sdkVersion first to dorritroId last. The field names match the keys that LmsInfoActivity
 * looks for when it labels mobile info.
 */
package com.dorritro.lms.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MobileInfoBean {
    @JSONField(ordinal = 1)
    public String sdkVersion;
    @JSONField(ordinal = 2)
    public String versionName;
    /**
     * versionCode is a long, so it is written as a JSON number rather than a quoted string.
     */
    @JSONField(ordinal = 3)
    public long versionCode;
    @JSONField(ordinal = 4)
    public String brand;
    @JSONField(ordinal = 5)
    public String model;
    @JSONField(ordinal = 6)
    public String phoneVersion;
    @JSONField(ordinal = 7)
    public String display;
    @JSONField(ordinal = 8)
    public String availExternalStorage;
    @JSONField(ordinal = 9)
    public String availMemory;
    @JSONField(ordinal = 10)
    public String currentTime;
    @JSONField(ordinal = 11)
    public String timeZone;
    @JSONField(ordinal = 12)
    public String language;
    @JSONField(ordinal = 13)
    public String systemLanguage;//系统语言
    @JSONField(ordinal = 14)
    public String email;
    @JSONField(ordinal = 15)
    public String userId;
    @JSONField(ordinal = 16)
    public String dorritroId;
}
