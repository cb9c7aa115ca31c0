/*
 * Plain holder for one data-stream row's four text fields. It is filled through its setters with
 * no checks, and every field stays null until it is set.
 */
package com.dorritro.topkey.utils;

/**
 * One row of the engine's data-stream screen: name, current value, unit and reference value.
 */
public class ListShowBoxBean {

    private String name;
    private String value;
    private String unit;
    private String refValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRefValue() {
        return refValue;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }
}
