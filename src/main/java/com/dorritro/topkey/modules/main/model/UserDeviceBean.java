/*
 * Holder for an ArrayList of device entries. Each UserDeviceListBean carries binding, effective
 * and warranty-expiry times as text, nameEn, a connect value, a picture URL, a product model, sn
 * and a transfer type. The outer bean only stores and returns the list.
 */
package com.dorritro.topkey.modules.main.model;

import java.util.ArrayList;

public class UserDeviceBean {
    private ArrayList<UserDeviceListBean> records;

    public ArrayList<UserDeviceListBean> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<UserDeviceListBean> records) {
        this.records = records;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing UserDeviceBean and has
     * to be created as outer.new UserDeviceListBean(); it cannot be built without an outer object.
     */
    public  class  UserDeviceListBean{
        /**
         * The three time fields are kept as Strings, so no format or time zone is applied or
         * checked here.
         */
        private String bindingTime;
        private String effectiveTime;
        private String nameEn;
        //连接设备
        private int connect;
        private String pictureUrl;
        private String productModel;
        private String sn;
        private String transferType;
        private String warrantyExpiresTime;

        public String getBindingTime() {
            return bindingTime;
        }

        public int getConnect() {
            return connect;
        }

        public String getEffectiveTime() {
            return effectiveTime;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getProductModel() {
            return productModel;
        }

        public String getSn() {
            return sn;
        }

        public String getTransferType() {
            return transferType;
        }

        public String getWarrantyExpiresTime() {
            return warrantyExpiresTime;
        }

        public void setBindingTime(String bindingTime) {
            this.bindingTime = bindingTime;
        }

        /**
         * Any int is stored; this class does not limit the value to 0 or 1.
         */
        public void setConnect(int connect) {
            this.connect = connect;
        }

        public void setEffectiveTime(String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setTransferType(String transferType) {
            this.transferType = transferType;
        }

        public void setWarrantyExpiresTime(String warrantyExpiresTime) {
            this.warrantyExpiresTime = warrantyExpiresTime;
        }
    }
}
