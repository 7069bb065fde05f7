/*
 * Supplies device identifiers, with the OAID delivered through a callback, plus an emulator check.
 */
package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

public interface DeviceService {
    String getDeviceId();

    void fetchOaid(InnerCallback<String> callback);

    String getAndroidId();

    boolean isSimulator();
}
