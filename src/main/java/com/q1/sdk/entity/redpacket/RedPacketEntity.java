/*
 * Serializable description of a red-packet campaign: a describe URL, an int id, two app ids, a
 * prize pool and wallet amount kept as floats, a deadline as a long, an H5 exchange URL and a list
 * of task entries. Each RedPacketTasksBean holds a mode, a sort value, a type id and a type name.
 * Both classes are plain mutable holders, so reading back any value gives exactly what the last
 * setter stored.
 */
package com.q1.sdk.entity.redpacket;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable but declares no serialVersionUID, so the JVM computes one from the class shape and
 * any field change breaks stored data.
 */
public class RedPacketEntity implements Serializable {

    private String describeUrl;
    private int redpacketid;
    private String alipayAppId;
    private String weixinAppId;
    /**
     * Float, so amounts such as 0.1 are held only approximately; prizePool and virtualWalletAmount
     * use the same type.
     */
    private float prizePool;
    private long deadLineTime;
    private float virtualWalletAmount;
    /**
     * Serializing this object also serializes the list and each element. The list instance
     * therefore has to be a serializable class such as ArrayList, and the element type has to
     * implement Serializable, which RedPacketTasksBean does.
     */
    private List<RedPacketTasksBean> redPacketTasks;
    private String redPacketExchangeH5Url;

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public long getDeadLineTime() {
        return deadLineTime;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public float getPrizePool() {
        return prizePool;
    }

    public String getRedPacketExchangeH5Url() {
        return redPacketExchangeH5Url;
    }

    public List<RedPacketTasksBean> getRedPacketTasks() {
        return redPacketTasks;
    }

    public int getRedpacketid() {
        return redpacketid;
    }

    public float getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public void setDeadLineTime(long deadLineTime) {
        this.deadLineTime = deadLineTime;
    }

    public void setDescribeUrl(String describeUrl) {
        this.describeUrl = describeUrl;
    }

    public void setPrizePool(float prizePool) {
        this.prizePool = prizePool;
    }

    public void setRedPacketExchangeH5Url(String redPacketExchangeH5Url) {
        this.redPacketExchangeH5Url = redPacketExchangeH5Url;
    }

    public void setRedPacketTasks(List<RedPacketTasksBean> redPacketTasks) {
        this.redPacketTasks = redPacketTasks;
    }

    public void setRedpacketid(int redpacketid) {
        this.redpacketid = redpacketid;
    }

    public void setVirtualWalletAmount(float virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    @Override
    public String toString() {
        // The two float amounts are wrapped in single quotes, so a prize pool of 12.5 prints as
        // prizePool='12.5'. The task list prints through the list's own toString, and because
        // RedPacketTasksBean has no toString, each element appears as its class name and hash.
        return "RedPacketEntity{" + "describeUrl='" + describeUrl + '\'' + ", redpacketid=" + redpacketid + ", alipayAppId='" + alipayAppId + '\'' + ", weixinAppId='" + weixinAppId + '\'' + ", prizePool='" + prizePool + '\'' + ", deadLineTime=" + deadLineTime + ", virtualWalletAmount='" + virtualWalletAmount + '\'' + ", redPacketTasks=" + redPacketTasks + '}';
    }

    /**
     * Declares Serializable itself so that the enclosing entity's task list can be serialized.
     * Neither class sorts the list by the sort field.
     */
    public static class RedPacketTasksBean implements Serializable {

        private int mode;
        private int sort;
        private int typeId;
        private String typeName;

        public int getMode() {
            return mode;
        }

        public int getSort() {
            return sort;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
