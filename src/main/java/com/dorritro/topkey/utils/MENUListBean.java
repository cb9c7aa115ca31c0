/*
 * Plain holder for a menu entry's text and selection flag; the flag is 0 until setSelect is
 * called.
 */
package com.dorritro.topkey.utils;

/**
 * One entry of the engine's menu screen; select is 1 for the chosen entry, 2 for the others.
 */
public class MENUListBean {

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
