/*
 * Holds one device channel's fields, bound to input keys by SerializedField, and carries them
 * across Android Parcels. writeToParcel and the Parcel constructor, reached through CREATOR, must
 * handle the same fields in the same order: subSerial, signalStatus, defencePlan, channelNo, a
 * presence byte for the switch list, then infraredLightStatus. The infrared light status is
 * derived lazily from the switch list, which is dropped once read, so parcels written afterwards
 * carry only the derived integer.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.SerializedField;

@SerializedField
public class DeviceChannelInfo implements Parcelable {
    @SerializedField(value = "subSerial")
    private String subSerial;
    @SerializedField(value = "channelNo")
    int channelNo;
    @SerializedField(value = "signalStatus")
    private int signalStatus;
    @SerializedField(value = "defencePlan")
    private DefencePlanInfo defencePlan;
    @SerializedField(value = "switchStatus")
    private List<DeviceSwitchInfo> switchStatus;
    /**
     * Starts at 0 and keeps the last derived or set value; getInfraredLightStatus overwrites it
     * only while a switch list is present.
     */
    private int infraredLightStatus = 0;

    public DeviceChannelInfo() {
    }

    protected DeviceChannelInfo(Parcel in) {
        this.subSerial = in.readString();
        this.signalStatus = in.readInt();
        this.defencePlan = (DefencePlanInfo) in.readValue(DefencePlanInfo.class.getClassLoader());
        this.channelNo = in.readInt();
        // A 0x01 tag means a list follows; any other byte leaves switchStatus null, so a null list
        // stays distinct from an empty one after the round trip.
        byte switchStatusTag = in.readByte();
        if (switchStatusTag == 0x01) {
            this.switchStatus = new ArrayList<>();
            in.readList(this.switchStatus, DeviceSwitchInfo.class.getClassLoader());
        } else {
            this.switchStatus = null;
        }
        this.infraredLightStatus = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<DeviceChannelInfo> CREATOR = new Creator<DeviceChannelInfo>() {
        @Override
        public DeviceChannelInfo createFromParcel(Parcel in) {
            return new DeviceChannelInfo(in);
        }

        @Override
        public DeviceChannelInfo[] newArray(int size) {
            return new DeviceChannelInfo[size];
        }
    };

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getSignalStatus() {
        return signalStatus;
    }

    public void setSignalStatus(int signalStatus) {
        this.signalStatus = signalStatus;
    }

    public DefencePlanInfo getDefencePlan() {
        return defencePlan;
    }

    public void setDefencePlan(DefencePlanInfo defencePlan) {
        this.defencePlan = defencePlan;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    // Takes the status from the switch entry of type 10, then discards the switch list.
    public int getInfraredLightStatus() {
        // Example: a list holding a type 10 entry with enable true yields 1; with no type 10 entry
        // the previous value stays. A null list goes straight to returning the stored value.
        if (getSwitchStatus() != null) {
            for (int i = 0; i < getSwitchStatus().size(); i++) {
                DeviceSwitchInfo switchInfo = getSwitchStatus().get(i);
                if (switchInfo.getType() == 10) {
                    infraredLightStatus = switchInfo.isEnable() ? 1 : 0;
                    break;
                }
            }
            // The list is cleared even when no type 10 entry was found, so a second call returns
            // the stored value and getSwitchStatus returns null from then on.
            setSwitchStatus(null);
        }
        return infraredLightStatus;
    }

    public void setInfraredLightStatus(int infraredLightStatus) {
        this.infraredLightStatus = infraredLightStatus;
    }

    public List<DeviceSwitchInfo> getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(List<DeviceSwitchInfo> switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subSerial);
        dest.writeInt(this.signalStatus);
        dest.writeValue(this.defencePlan);
        dest.writeInt(this.channelNo);
        // The marker byte written here is what the Parcel constructor checks before calling
        // readList.
        if (this.switchStatus == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.switchStatus);
        }
        dest.writeInt(this.infraredLightStatus);
    }
}
