/*
 * Holds one input's fields and flattens it into an Android Parcel. The two optional parts,
 * areaList and areaReference, are each preceded by a marker byte, 1 when present and 0 when
 * absent. The Parcel constructor reads that byte to decide whether the part follows, so writer and
 * reader must keep the same order.
 */
package com.videogo.pyronix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One input (zone) of an evbeza panel: its state (0 normal, 1 open, 2 in alarm), the areas it
 * belongs to, and its bypass (bypassEnable 0: cannot be bypassed; bypassState/bypassStatus 1:
 * bypassed).
 */
public class PyroInputBean implements Parcelable {
    public int id;
    public String name;
    public String location;
    public int status;
    public int bypassEnable;
    public int bypassState;
    public int bypassStatus;
    public AreaList areaList;
    public AreaReference areaReference;

    public static class AreaList {
        public List<Integer> ids;
    }

    public PyroInputBean() {
    }

    /** Read back in the order writeToParcel wrote (the input settings screen gets it as an extra). */
    protected PyroInputBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        location = in.readString();
        status = in.readInt();
        bypassEnable = in.readInt();
        bypassState = in.readInt();
        bypassStatus = in.readInt();
        // A marker of 0 leaves areaList null, so a sender whose AreaList had null ids arrives with
        // no AreaList at all.
        if (in.readByte() == 1) {
            areaList = new AreaList();
            areaList.ids = new ArrayList<Integer>();
            // The list is created before reading because readList fills an existing list; the
            // Integer class loader resolves the boxed elements.
            in.readList(areaList.ids, Integer.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            areaReference = new AreaReference();
            // createIntArray returns null when writeIntArray was given null, so an AreaReference
            // with null areaNos comes back as one with null areaNos.
            areaReference.areaNos = in.createIntArray();
        }
    }

    public static final Creator<PyroInputBean> CREATOR = new Creator<PyroInputBean>() {
        @Override
        public PyroInputBean createFromParcel(Parcel in) {
            return new PyroInputBean(in);
        }

        @Override
        public PyroInputBean[] newArray(int size) {
            return new PyroInputBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeInt(status);
        dest.writeInt(bypassEnable);
        dest.writeInt(bypassState);
        dest.writeInt(bypassStatus);
        dest.writeByte((byte) (areaList != null && areaList.ids != null ? 1 : 0));
        if (areaList != null && areaList.ids != null) {
            dest.writeList(areaList.ids);
        }
        dest.writeByte((byte) (areaReference != null ? 1 : 0));
        if (areaReference != null) {
            dest.writeIntArray(areaReference.areaNos);
        }
    }
}
