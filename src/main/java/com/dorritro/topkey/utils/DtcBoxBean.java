/*
 * Plain holder for one trouble code's four text fields. It is filled through its setters and read
 * back through its getters, with no checks, and every field stays null until it is set.
 */
package com.dorritro.topkey.utils;

/**
 * One fault code of the engine's trouble-code screen: code, description, freeze-frame label and state.
 */
public class DtcBoxBean {

    private String name;
    private String value;
    private String freeze;
    private String state;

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

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
