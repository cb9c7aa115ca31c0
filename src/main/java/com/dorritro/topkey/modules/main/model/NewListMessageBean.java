/*
 * Holder for a list of RecordsListBean together with two ints, total and current.
 */
package com.dorritro.topkey.modules.main.model;

import java.util.List;

public class NewListMessageBean {

    private int total;
    private int current;
    private List<RecordsListBean> records;

    public int getCurrent() {
        return current;
    }

    public List<RecordsListBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * The list is stored by reference, and nothing ties total or current to its size.
     */
    public void setRecords(List<RecordsListBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
