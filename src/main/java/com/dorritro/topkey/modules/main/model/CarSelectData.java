/*
 * Both values are set once in the constructor and have no setters, so a changed choice needs a new
 * instance.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * The choice made at one level of the vehicle selection: its display name and its id.
 */
public class CarSelectData {

    private String name;
    private String id;

    public CarSelectData(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
