package com.q1.sdk.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tracks one coupon payment from the order to the pay page's result. paymentCallbackFinish makes
 * the result one-shot.
 */
public class FreeBo implements Parcelable {

    public int code;
    public String message;
    public boolean paymentCallbackFinish;

    public FreeBo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; change both together.
     */
    protected FreeBo(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // The flag travels as one byte, 1 or 0, and any non-zero reads as true.
        paymentCallbackFinish = in.readByte() != 0;
    }

    public static final Creator<FreeBo> CREATOR = new Creator<FreeBo>() {
        @Override
        public FreeBo createFromParcel(Parcel in) {
            return new FreeBo(in);
        }

        @Override
        public FreeBo[] newArray(int size) {
            return new FreeBo[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeByte((byte) (paymentCallbackFinish ? 1 : 0));
    }

    @Override
    public String toString() {
        return "FreeBo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", paymentCallbackFinish=" + paymentCallbackFinish +
                '}';
    }
}
