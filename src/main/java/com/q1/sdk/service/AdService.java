package com.q1.sdk.service;

import android.app.Activity;

/**
 * Talks to the ads companion app: session hand-over between games.
 */
public interface AdService {
    void init(Activity activity);

    void bindClient(String packageName);

    /**
     * Reports whether a session was restored through the companion app.
     */
    boolean tryRestoreSession();

    void unbind(Activity activity);

    void launchPackage(String packageName);

    void bind(Activity activity);

}
