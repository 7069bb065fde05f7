// Stand-in for the ads library's Q1AdsCallback (com.q1.ads, not on Maven Central): receives messages from other games.
package com.q1.ads.callback;

import com.q1.ads.Q1Msg;

public interface Q1AdsCallback {
    void msgResult(Q1Msg msg);
}
