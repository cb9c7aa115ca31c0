/*
 * Holds one int, id, with plain accessors; it reads 0 until set, as int fields start at 0.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * The server's receipt for algorithm data sent to it: the id its result is asked for under.
 */
public class AlgorithmInformationBean {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
