/*
 * Pairs an AccountInfo.Account with a SlideView. Both fields are public, so code can set them
 * directly as well as through the accessors, and both start out null.
 */
package com.q1.sdk.entity;

import com.q1.sdk.widget.slidinglist.SlideView;

public class HistoryAccountEntity {
    public AccountInfo.Account historyAccount;
    public SlideView slideView;


    public AccountInfo.Account getHistoryAccount() {
        return historyAccount;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setHistoryAccount(AccountInfo.Account historyAccount) {
        this.historyAccount = historyAccount;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
