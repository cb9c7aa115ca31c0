/*
 * Bundles a success flag, the profile and a list of vehicles for IUserCallback, with accessors
 * beside the public result.
 */
package com.dorritro.lms.sdk.bean;

import java.util.List;

/**
 * Result of the user-info calls: result true when the profile was had, with the profile and,
 * from getAllInfo, the user's vehicles.
 */
public class UserInfoBean {
    /**
     * Public yet also behind isResult and setResult; false until set.
     */
    public boolean result;
    private PersonInfoBean personInfoBean;
    /**
     * A list despite the singular name; it stays null until setVehicleBean is called.
     */
    private List<VehicleBean> vehicleBean;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public PersonInfoBean getPersonInfoBean() {
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }

    public List<VehicleBean> getVehicleBean() {
        return vehicleBean;
    }

    public void setVehicleBean(List<VehicleBean> vehicleBean) {
        this.vehicleBean = vehicleBean;
    }
}
