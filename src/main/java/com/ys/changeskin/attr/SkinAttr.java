/*
 * An immutable record of one view attribute the inflater found skinnable. apply passes the stored
 * resource name and type to its SkinAttrType, and it can run again at every skin change because
 * nothing is consumed.
 */
package com.ys.changeskin.attr;

import android.view.View;

/**
 * One skinnable attribute of a view: which attribute, and the name and type of the resource it
 * refers to (looked up by name in the skin).
 */
public class SkinAttr {

    private final SkinAttrType attrType;
    private final String resName;
    private final String resTypeName;

    public SkinAttr(SkinAttrType attrType, String resName, String resTypeName) {
        this.attrType = attrType;
        this.resName = resName;
        this.resTypeName = resTypeName;
    }

    public SkinAttrType getAttrType() {
        return attrType;
    }

    public String getResName() {
        return resName;
    }

    public String getResTypeName() {
        return resTypeName;
    }

    public void apply(View view) {
        attrType.apply(view, resName, resTypeName);
    }
}
