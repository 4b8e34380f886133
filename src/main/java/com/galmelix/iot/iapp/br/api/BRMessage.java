/*
 * Parcelable carrier for a result reply: the call id, params already encoded as one string, and
 * the sender's pid, built by BCenter.notifyResult and broadcast on the return bus. writeToParcel
 * writes the fields in the order the Parcel constructor reads them. CREATOR is what Android uses
 * to rebuild it.
 */
package com.galmelix.iot.iapp.br.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组件间调用的消息流转对象。
 */
public class BRMessage implements Parcelable {
    public String callId;
    public String params;
    public int fromPid;

    public BRMessage(String callId, String params, int pid) {
        this.callId = callId;
        this.params = params;
        this.fromPid = pid;
    }

    public BRMessage(Parcel in) {
        // A null parcel leaves callId and params null and fromPid at 0.
        if (in == null) return;

        this.callId = in.readString();
        this.params = in.readString();
        this.fromPid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callId);
        dest.writeString(this.params);
        dest.writeInt(this.fromPid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<BRMessage> CREATOR = new Creator<BRMessage>() {
        @Override
        public BRMessage createFromParcel(Parcel source) {
            return new BRMessage(source);
        }

        @Override
        public BRMessage[] newArray(int size) {
            return new BRMessage[size];
        }
    };
}
