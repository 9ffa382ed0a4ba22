/*
 * A configuration row that implements Serializable, so it can be put into a Bundle; its type value
 * decides how name and value are read.
 */
package io.dcloud.yphc.response;

import java.io.Serializable;

/**
 * One row of a car's configuration list: type 0 = group title, 1 = name/value row.
 */
public class ConfigBean implements Serializable {
    private String name;
    private String value;
    /**
     * An int defaulting to 0, so a row whose type is never set falls into the group-title case.
     */
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
