/*
 * Wraps a single int count, allUnreadRow, which reads as 0 until set.
 */
package com.dorritro.topkey.modules.main.model;

public class UnreadCountBean {
    private int allUnreadRow;

    public int getAllUnreadRow() {
        return allUnreadRow;
    }

    public void setAllUnreadRow(int allUnreadRow) {
        this.allUnreadRow = allUnreadRow;
    }
}
