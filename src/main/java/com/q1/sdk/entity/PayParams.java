/*
 * Carries one payment request's order, product and role details between screens as an Android
 * Parcelable. writeToParcel flattens all 26 public fields into a Parcel, and
 * CREATOR.createFromParcel builds a new instance by reading them back in the same order and with
 * the same primitive types, because a Parcel stores no field names. Any field that is added,
 * removed or moved must change in both methods together; otherwise every later read picks up the
 * wrong value. toString prints the fields for logging and leaves out notifyurl.
 */
package com.q1.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于支付界面传递数据所用的支付Bean
 */
public class PayParams implements Parcelable {

    /**
     * 角色所在区
     */
    public int serverId;
    /**
     * 用户id，即 UID
     */
    public String userId;
    /**
     * 角色id
     */
    public String roleId;
    /**
     * 金额
     */
    public String money;
    /**
     * 商品id
     */
    public String orderItem;
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 订单签名
     */
    public String orderSign;
    /**
     * Starts as an empty string on a new instance, but createFromParcel overwrites it with
     * whatever was written, which is null if the sender held null.
     */
    public String developerPayload = "";
    /**
     * 货币单位
     */
    public String currencyType;
    /**
     * 优惠券ID
     */
    public long couponID;
    /**
     * 折扣减免的金额
     */
    public int deductionAmount;
    /**
     * 支付成功之后回调地址
     */
    public String notifyurl;
    /**
     * 商品ID
     */
    public String productId;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 商品描述
     */
    public String productDesc;
    /**
     * 虚拟货币比率
     */
    public int ratio;
    /**
     * 购买该商品的数量
     */
    public int buyNum = 1;
    /**
     * 游戏币数量
     */
    public int coinNum;
    /**
     * 服务器名称
     */
    public String serverName;
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * 角色等级
     */
    public int roleLevel;
    /**
     * 支付给的服务器通知地址
     */
    public String payNotifyUrl;
    /**
     * VIP 等级
     */
    public String vip;
    /**
     * 透传参数
     */
    public String extension;
    /**
     * 渠道支付成功的订单号
     */
    public String channelOrderID;
    /**
     * 支付状态
     */
    public int state;

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PayParams{" +
                "serverId=" + serverId +
                ", userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", money='" + money + '\'' +
                ", orderItem='" + orderItem + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderSign='" + orderSign + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", currencyType='" + currencyType + '\'' +
                ", couponID=" + couponID +
                ", deductionAmount=" + deductionAmount +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", channelOrderID='" + channelOrderID + '\'' +
                ", state=" + state +
                '}';
    }

    /**
     * Rebuilds a PayParams from a Parcel. It starts from a fresh instance, so a declared default
     * such as buyNum = 1 survives only if the writer sent that same value.
     */
    public static final Creator<PayParams> CREATOR = new Parcelable.Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel source) {
            PayParams info = new PayParams();
            info.serverId = source.readInt();
            info.userId = source.readString();
            info.roleId = source.readString();
            info.money = source.readString();
            info.orderItem = source.readString();
            info.orderNo = source.readString();
            info.orderSign = source.readString();
            info.developerPayload = source.readString();
            info.currencyType = source.readString();

            // couponID is the only long field. It must be read here with readLong to match
            // writeLong in writeToParcel; reading an int at this spot would shift every field
            // after it.
            info.couponID = source.readLong();
            info.deductionAmount = source.readInt();
            info.notifyurl = source.readString();
            info.productId = source.readString();
            info.productName = source.readString();
            info.productDesc = source.readString();
            info.ratio = source.readInt();
            // Overwrites the declared default of 1 with the written value, so a sender that set
            // buyNum to 0 delivers 0.
            info.buyNum = source.readInt();
            info.coinNum = source.readInt();

            info.serverName = source.readString();
            info.roleName = source.readString();
            info.roleLevel = source.readInt();
            info.payNotifyUrl = source.readString();
            info.vip = source.readString();
            info.extension = source.readString();
            info.channelOrderID = source.readString();
            info.state = source.readInt();
            return info;
        }

        // Lets the platform allocate typed arrays when an array of PayParams is unparceled; every
        // slot starts as null.
        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };

    /**
     * Writes in the exact order createFromParcel reads: serverId, then the strings up to
     * currencyType, then couponID and the product block, then the role block ending with state.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(serverId);
        dest.writeString(userId);
        dest.writeString(roleId);
        dest.writeString(money);
        dest.writeString(orderItem);
        dest.writeString(orderNo);
        dest.writeString(orderSign);
        dest.writeString(developerPayload);
        dest.writeString(currencyType);

        // Must stay writeLong to match readLong in createFromParcel, since both sides count bytes
        // by type and not by name.
        dest.writeLong(couponID);
        dest.writeInt(deductionAmount);
        dest.writeString(notifyurl);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeInt(ratio);
        dest.writeInt(buyNum);
        dest.writeInt(coinNum);

        dest.writeString(serverName);
        dest.writeString(roleName);
        dest.writeInt(roleLevel);
        dest.writeString(payNotifyUrl);
        dest.writeString(vip);
        dest.writeString(extension);
        dest.writeString(channelOrderID);
        dest.writeInt(state);

    }
}
