/*
 * Carries one message between bus addresses across processes as an Android Parcelable: a fixed
 * header of ids, addresses, timestamp, type, action and request fields, then a body whose shape
 * the type chooses. writeToParcel and the private Parcel constructor must stay in step field by
 * field. CREATOR is what Android uses to rebuild an instance from a Parcel. In both directions the
 * body switch handles types 100 to 103. dataLength is recomputed on each write rather than taken
 * from the field.
 */
package com.galmelix.iot.iapp.bcs.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

public final class BusMessage implements Parcelable {

    /**
     * 消息编号
     */
    public long msgId;
    /**
     * 进程ID
     */
    public int pid;
    /**
     * 源消息总线地址，创建此消息的消息总线地址
     */
    public String sourceAddr;
    /**
     * 此消息的目的总线地址
     */
    public String targetAddr;
    /**
     * 消息创建的时间戳
     */
    public long timestamp;
    /**
     * 消息类型，决定序列化哪些数据
     * 100-字符串content
     * 101-二进制数组payload
     * 102-字符串textPayload
     * 103-字符串content加二进制数组payload
     */
    public int type;
    /**
     * 对应的请求id
     */
    public String requestId;
    /**
     * 是否需要对应的响应
     */
    public String needResponse;
    /**
     * 数据长度
     */
    public int dataLength;
    /**
     * 消息内容
     */
    public String content;
    /**
     * 额外的二进制数据
     */
    public byte[] payload;
    /**
     * The service listener reads 1 here as a request to cancel a continuous listen; 0 is the
     * default.
     */
    public int action = 0;
    public String textPayload;
    /**
     * 是否可用状态
     */
    public boolean enabled;

    public BusMessage() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgId);
        // The pid is stamped at write time, so any value assigned earlier is replaced with the
        // writing process's id.
        pid = Process.myPid();
        dest.writeInt(this.pid);
        dest.writeString(this.sourceAddr);
        dest.writeString(this.targetAddr);
        dest.writeLong(timestamp);
        dest.writeInt(type);
        dest.writeInt(action);
        dest.writeString(requestId);
        dest.writeString(needResponse);
        switch (type) {
            case 100:
                // Counts UTF-16 chars of the string, not encoded bytes.
                dataLength = content.length();
                dest.writeInt(dataLength);
                dest.writeString(content);
                break;
            case 102:
                dataLength = textPayload.length();
                dest.writeInt(dataLength);
                dest.writeString(textPayload);
                break;
            case 101:
                dataLength = payload.length;
                dest.writeInt(dataLength);
                dest.writeByteArray(payload);
                break;
            case 103:
                // Sums a char count and a byte count, e.g. content "abc" with a 4-byte payload
                // gives 7; the constructor stores this number but sizes nothing by it.
                dataLength = content.length() + payload.length;
                dest.writeInt(dataLength);
                dest.writeString(content);
                dest.writeByteArray(payload);
            default:
                break;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    private BusMessage(Parcel in) {
        msgId = in.readLong();
        pid = in.readInt();
        sourceAddr = in.readString();
        targetAddr = in.readString();
        timestamp = in.readLong();
        type = in.readInt();
        action = in.readInt();
        requestId = in.readString();
        needResponse = in.readString();
        // Read before the body switch, matching the length each body case writes first.
        dataLength = in.readInt();
        switch (type) {
            case 100:
                content = in.readString();
                break;
            case 102:
                textPayload = in.readString();
                break;
            case 101:
                payload = in.createByteArray();
                break;
            case 103:
                content = in.readString();
                payload = in.createByteArray();
            default:
                break;
        }
    }

    public static final Creator<BusMessage> CREATOR = new Creator<BusMessage>() {
        @Override
        public BusMessage createFromParcel(Parcel in) {
            return new BusMessage(in);
        }

        @Override
        public BusMessage[] newArray(int size) {
            return new BusMessage[size];
        }
    };
}
