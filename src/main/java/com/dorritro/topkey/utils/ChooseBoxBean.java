/*
 * Plain holder of a name and an int select flag; only setSelect changes the flag, and nothing here
 * checks its value.
 */
package com.dorritro.topkey.utils;

/**
 * One entry of the engine's multiple-choice screen; select is 1 when ticked, 2 (or 0 before any tick) when not.
 */
public class ChooseBoxBean {

    private String name;
    private int select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
