/*
 * Simple XML reads each IOOutputPort element into this bean. strict=false ignores unknown children
 * of the element. clone gives the caller a copy to edit without touching the instance in the list.
 */
package com.videogo.pre.http.bean.device.alarm;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One alarm output of a device as its ISAPI answers it (/ISAPI/System/IO/outputs): the output's
 * number, its name and whether it is switched on.
 */
@Root(name = "IOOutputPort", strict = false)
public class AlarmIOOutputPort implements Cloneable {

    /**
     * Without required=false, Simple XML fails the whole parse when an output has no id element.
     */
    @Element(name = "id")
    public int id;

    @Element(name = "name", required = false)
    public String name;

    /**
     * When the element is absent, enabled keeps its default of false.
     */
    @Element(name = "enabled", required = false)
    public boolean enabled;

    /** The output's name; empty when the device gave none (callers then show its number). */
    public String getDisplayName() {
        return name == null ? "" : name;
    }

    @Override
    public AlarmIOOutputPort clone() {
        try {
            // Object.clone makes a shallow copy of id, enabled and the name reference. Because
            // String is immutable, the copy can still be edited on its own.
            return (AlarmIOOutputPort) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable. Rethrowing it unchecked lets
            // clone() do without a throws clause.
            throw new AssertionError(e);
        }
    }
}
