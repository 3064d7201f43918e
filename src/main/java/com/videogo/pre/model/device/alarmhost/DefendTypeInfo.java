/*
 * A bean holding one picker row, with plain accessors and no checks. Any string field may be null,
 * and select is false until it is set.
 */
package com.videogo.pre.model.device.alarmhost;

/**
 * One entry of a legacy alarm host's zone (defend area) type list or detector type list, as the
 * type picker shows it: the host's type id, the name shown for it, an optional description, and
 * whether it is the zone's current type.
 */
public class DefendTypeInfo {

    private String id;
    private String name;
    private String detail;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
