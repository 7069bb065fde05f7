package com.torvato.channel.bingchuan;

import com.torvato.sdk.TorvatoApplication;
import com.q1.sdk.Advertiser;

public class BingchuanApplication extends TorvatoApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        TorvatoApplication.initApplication(this);
        // Advertiser starts only after both base application setup steps have run.
        Advertiser.getInstance().init(this);
    }
}
