/*
 * Plain holder with no logic; the three fields are only set and read through their accessors.
 */
package com.dorritro.topkey.modules.keymatch.model;

/**
 * One cell of a list box row: its text, the row's position, and 1 when the row is the selected one.
 */
public class ListBoxDataBean {

    private String name;
    private int position;
    /**
     * Defaults to 0, which means not selected, until it is set.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
