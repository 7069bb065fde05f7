/*
 * Groups the data for choosing a withdrawal route: one WeChat account holder, one Alipay account
 * holder, the wallet amount as a string and a list of TypeListBean options. Each TypeListBean
 * carries a type id, a type name, a mode and a double amount. All four types are plain mutable
 * holders that do no checking.
 */
package com.q1.sdk.entity.redpacket;

import java.util.List;

public class WalletWayEntity {

    private WithdrawWeChatBean withdrawWeChat;
    private WithdrawAlipayBean withdrawAlipay;
    /**
     * A String here, whereas RedPacketEntity keeps its wallet amount as a float. Callers that do
     * arithmetic have to parse this value first.
     */
    private String virtualWalletAmount;
    private List<TypeListBean> typeList;

    public WithdrawWeChatBean getWithdrawWeChat() {
        return withdrawWeChat;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public String getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public WithdrawAlipayBean getWithdrawAlipay() {
        return withdrawAlipay;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public void setVirtualWalletAmount(String virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public void setWithdrawAlipay(WithdrawAlipayBean withdrawAlipay) {
        this.withdrawAlipay = withdrawAlipay;
    }

    public void setWithdrawWeChat(WithdrawWeChatBean withdrawWeChat) {
        this.withdrawWeChat = withdrawWeChat;
    }

    @Override
    public String toString() {
        // The two account beans and the list elements have no toString, so they print as their
        // class name and hash rather than their contents.
        return "WalletWayEntity{" + "withdrawWeChat=" + withdrawWeChat + ", withdrawAlipay=" + withdrawAlipay + ", typeList=" + typeList + ", virtualWalletAmount='" + virtualWalletAmount + '\'' + '}';
    }

    /**
     * Has the same single-field shape as WithdrawAlipayBean but is a separate class, so neither
     * can be passed where the other is expected.
     */
    public static class WithdrawWeChatBean {

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    public static class WithdrawAlipayBean {

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    /**
     * Shares the typeId, typeName and mode fields with RedPacketEntity.RedPacketTasksBean, adds a
     * double amount, and has no sort field.
     */
    public static class TypeListBean {

        private int typeId;
        private String typeName;
        private double amount;
        private int mode;

        public double getAmount() {
            return amount;
        }

        public int getMode() {
            return mode;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
