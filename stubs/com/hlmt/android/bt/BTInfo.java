/*
 * Plain stand-in for the device SDK's Bluetooth device description: name, address and kind of a
 * device found by a search, handed between screens.
 */
package com.hlmt.android.bt;

import android.os.Parcel;
import android.os.Parcelable;

public class BTInfo implements Parcelable {
    private String deviceName;
    private String deviceAddress;
    private int type;

    public BTInfo() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceName);
        out.writeString(deviceAddress);
        out.writeInt(type);
    }

    public static final Creator<BTInfo> CREATOR = new Creator<BTInfo>() {
        @Override
        public BTInfo createFromParcel(Parcel in) {
            BTInfo info = new BTInfo();
            info.deviceName = in.readString();
            info.deviceAddress = in.readString();
            info.type = in.readInt();
            return info;
        }

        @Override
        public BTInfo[] newArray(int size) {
            return new BTInfo[size];
        }
    };
}
