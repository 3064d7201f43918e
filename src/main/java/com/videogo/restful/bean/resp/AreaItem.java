/*
 * Serializable bean of three fields with a no-argument constructor; id is 0 and the texts are null
 * until set.
 */
package com.videogo.restful.bean.resp;

import java.io.Serializable;

/**
 * One area (country or region) of the area list in area.xml: its id, its name and its telephone
 * code. Passed between screens in intents.
 */
public class AreaItem implements Serializable {

    /**
     * A fixed serial version, so a serialized AreaItem stays readable only while the set of fields
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String telephoneCode;

    public AreaItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephoneCode() {
        return telephoneCode;
    }

    public void setTelephoneCode(String telephoneCode) {
        this.telephoneCode = telephoneCode;
    }
}
