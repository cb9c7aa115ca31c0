package com.dorritro.lms.sdk.bean;

import serialization.FieldOrdinal;

/**
 * Field names match the keys LmsInfoActivity maps to display labels. Ordinals run from 1 to 16 in
 * declaration order with no gaps.
 */
public class MobileInfoBean {
    @FieldOrdinal(ordinal = 1)
    public String sdkVersion;
    @FieldOrdinal(ordinal = 2)
    public String versionName;
    /**
     * The only field that is not a String.
     */
    @FieldOrdinal(ordinal = 3)
    public long versionCode;
    @FieldOrdinal(ordinal = 4)
    public String brand;
    @FieldOrdinal(ordinal = 5)
    public String model;
    @FieldOrdinal(ordinal = 6)
    public String phoneVersion;
    @FieldOrdinal(ordinal = 7)
    public String display;
    @FieldOrdinal(ordinal = 8)
    public String availExternalStorage;
    @FieldOrdinal(ordinal = 9)
    public String availMemory;
    @FieldOrdinal(ordinal = 10)
    public String currentTime;
    @FieldOrdinal(ordinal = 11)
    public String timeZone;
    @FieldOrdinal(ordinal = 12)
    public String language;
    @FieldOrdinal(ordinal = 13)
    public String systemLanguage;//系统语言
    @FieldOrdinal(ordinal = 14)
    public String email;
    @FieldOrdinal(ordinal = 15)
    public String userId;
    @FieldOrdinal(ordinal = 16)
    public String dorritroId;
}
