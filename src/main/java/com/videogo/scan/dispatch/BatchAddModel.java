/*
 * Carries the device list of a batch code between screens as a Parcelable. writeToParcel writes
 * the count and then three strings per device. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two must always change together.
 */
package com.videogo.scan.dispatch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of one batch code (a code that lists several devices to add at once): for each its
 * serial, verify code and model. Passed to the batch-add screen as the "key_raw_data" extra.
 */
public class BatchAddModel implements Parcelable {

    /** One device of the batch. */
    public static class Item {
        public String serialNo;
        public String verifyCode;
        public String deviceType;

        public Item() {
        }

        public Item(String serialNo, String verifyCode, String deviceType) {
            this.serialNo = serialNo;
            this.verifyCode = verifyCode;
            this.deviceType = deviceType;
        }
    }

    /**
     * Starts empty, and is public and mutable: the list must be filled before the model is put
     * into an Intent.
     */
    public List<Item> devices = new ArrayList<>();

    public BatchAddModel() {
    }

    protected BatchAddModel(Parcel in) {
        // The count written first tells how many three-string groups follow; for example, 2
        // devices are written as 1 int and 6 strings.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so the three reads match the write order
            // serialNo, verifyCode, deviceType.
            devices.add(new Item(in.readString(), in.readString(), in.readString()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(devices.size());
        for (Item item : devices) {
            dest.writeString(item.serialNo);
            dest.writeString(item.verifyCode);
            dest.writeString(item.deviceType);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BatchAddModel> CREATOR = new Creator<BatchAddModel>() {
        @Override
        public BatchAddModel createFromParcel(Parcel in) {
            return new BatchAddModel(in);
        }

        @Override
        public BatchAddModel[] newArray(int size) {
            return new BatchAddModel[size];
        }
    };
}
