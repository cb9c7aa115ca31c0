/*
 * Holds a list of software package records. Each record describes one matched package: its
 * language, times, newest versions and their soft ids, product model and series, matched sku and
 * sn, code, name, a SoftConfigBean and one OtherExplainBean. The outer bean only owns the list,
 * and each RecordsListBean is an inner class tied to an outer instance. Both classes are
 * Serializable, so a whole result, nested beans included, can be serialized at once. No field is
 * checked or converted, and values come back exactly as set.
 */
package com.dorritro.topkey.modules.keymatch.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SoftwarePackageBean implements Serializable {

    /**
     * Null until setRecords runs, so callers must check for null as well as for an empty list.
     */
    private ArrayList<RecordsListBean> records;

    /**
     * A non-static inner class, so every instance holds a hidden reference to an enclosing
     * SoftwarePackageBean and can only be created through one (outer.new RecordsListBean()).
     * Serializing a record therefore serializes its outer bean and the whole list too.
     */
    public class RecordsListBean implements Serializable {

        /**
         * 升级包安装包语言
         */
        private String downloadLanguage;
        /**
         * 升级系统生效时间
         */
        private String effectiveTime;
        /**
         * 最新版本
         */
        private String maxUpdateVersion;
        /**
         * 最大版本id
         */
        private int maxUpdateVersionSoftId;
        /**
         * Paired with maxVersionSoftId below, as maxUpdateVersion is with maxUpdateVersionSoftId;
         * the two pairs are stored independently, and nothing here keeps them in step.
         */
        private String maxVersion;
        /**
         * An int, so an id that was never set reads as 0 and cannot be told apart from a real 0;
         * the same holds for maxUpdateVersionSoftId and smallSeriesId.
         */
        private int maxVersionSoftId;
        /**
         * 其他说明
         */
        private OtherExplainBean otherExplain;
        private String productModel;
        /**
         * 发布时间
         */
        private String publishTime;
        /**
         * 查询时间
         */
        private String queryTime;
        /**
         * 匹配的sku
         */
        private String sku;
        /**
         * A name string kept next to smallSeriesId; nothing here checks that the two refer to the
         * same series.
         */
        private String smallSeries;
        private int smallSeriesId;
        /**
         * 匹配的sn
         */
        private String sn;
        /**
         * 软件代码
         */
        private String softCode;
        /**
         * 软件配置信息
         */
        private SoftConfigBean softConfig;
        /**
         * 软件名称
         */
        private String softName;

        public String getDownloadLanguage() {
            return downloadLanguage;
        }

        public String getEffectiveTime() {
            return effectiveTime;
        }

        public String getMaxUpdateVersion() {
            return maxUpdateVersion;
        }

        public int getMaxUpdateVersionSoftId() {
            return maxUpdateVersionSoftId;
        }

        public String getMaxVersion() {
            return maxVersion;
        }

        public int getMaxVersionSoftId() {
            return maxVersionSoftId;
        }

        public OtherExplainBean getOtherExplain() {
            return otherExplain;
        }

        public String getProductModel() {
            return productModel;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getQueryTime() {
            return queryTime;
        }

        public String getSku() {
            return sku;
        }

        public String getSmallSeries() {
            return smallSeries;
        }

        public int getSmallSeriesId() {
            return smallSeriesId;
        }

        public String getSn() {
            return sn;
        }

        public String getSoftCode() {
            return softCode;
        }

        public SoftConfigBean getSoftConfig() {
            return softConfig;
        }

        public String getSoftName() {
            return softName;
        }

        public void setDownloadLanguage(String downloadLanguage) {
            this.downloadLanguage = downloadLanguage;
        }

        public void setEffectiveTime(String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setMaxUpdateVersion(String maxUpdateVersion) {
            this.maxUpdateVersion = maxUpdateVersion;
        }

        public void setMaxUpdateVersionSoftId(int maxUpdateVersionSoftId) {
            this.maxUpdateVersionSoftId = maxUpdateVersionSoftId;
        }

        public void setMaxVersion(String maxVersion) {
            this.maxVersion = maxVersion;
        }

        public void setMaxVersionSoftId(int maxVersionSoftId) {
            this.maxVersionSoftId = maxVersionSoftId;
        }

        public void setOtherExplain(OtherExplainBean otherExplain) {
            this.otherExplain = otherExplain;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setQueryTime(String queryTime) {
            this.queryTime = queryTime;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setSmallSeries(String smallSeries) {
            this.smallSeries = smallSeries;
        }

        public void setSmallSeriesId(int smallSeriesId) {
            this.smallSeriesId = smallSeriesId;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSoftCode(String softCode) {
            this.softCode = softCode;
        }

        public void setSoftConfig(SoftConfigBean softConfig) {
            this.softConfig = softConfig;
        }

        public void setSoftName(String softName) {
            this.softName = softName;
        }
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this bean.
     */
    public ArrayList<RecordsListBean> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<RecordsListBean> records) {
        this.records = records;
    }
}
