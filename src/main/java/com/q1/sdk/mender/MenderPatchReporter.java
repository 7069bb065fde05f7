/*
 * Every callback goes through the one private report method, which logs the action and extra and
 * sends them as a single EventParams. Success callbacks send no extra. Failure and update-check
 * callbacks send the result code as their extra. All callers share one eagerly created instance.
 */
package com.q1.sdk.mender;

import android.util.Log;

import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.tracking.TrackingManager;

/**
 * Maps each patch lifecycle callback to a tracking event name and reports it through TrackingManager.
 */
public class MenderPatchReporter implements PatchReporter {

    private static final String DOWNLOAD_SUCCEED = "sdkDownloadPatch";
    private static final String DOWNLOAD_FAILED = "sdkDownloadPatchFailed";
    private static final String PARSE_SUCCEED = "sdkParsePatch";
    private static final String PARSE_FAILED = "sdkParsePatchFailed";
    private static final String INSTALL_SUCCEED = "sdkInstallPatch";
    private static final String INSTALL_FAILED = "sdkInstallPatchFailed";
    private static final String UPDATE_CHECK = "sdkUpdateCheck";

    /**
     * Created when the class loads, so getInstance returns this same object on every call.
     */
    private static final MenderPatchReporter sInstance = new MenderPatchReporter();

    public static MenderPatchReporter getInstance() {
        return sInstance;
    }

    /**
     * A null extra goes to the builder unchanged, and the debug log shows it as the text null.
     */
    private void report(String action, String extra) {
        Log.d("MenderPatchReporter",action + ", " + extra);
        EventParams params = new EventParams.Builder()
                .action(action)
                .extra(extra)
                .build();
        TrackingManager.getInstance().track(params);
    }

    @Override
    public void onDownloadFailed(ReportParams params) {
        String action = DOWNLOAD_FAILED;
        // With params.code of 3 the extra is code=3. A null params throws here, before anything is
        // reported.
        String extra = "code=" + params.code;
        report(action, extra);
    }

    @Override
    public void onDownloadSucceed(ReportParams params) {
        String action = DOWNLOAD_SUCCEED;
        // Success events carry no extra, so the code in params is not reported.
        String extra = null;
        report(action, extra);
    }

    @Override
    public void onInstallFailed(ReportParams params) {
        String action = INSTALL_FAILED;
        String extra = "code=" + params.code;
        report(action, extra);
    }

    @Override
    public void onInstallSucceed(ReportParams params) {
        String action = INSTALL_SUCCEED;
        String extra = null;
        report(action, extra);
    }

    @Override
    public void onParseFailed(ReportParams params) {
        String action = PARSE_FAILED;
        String extra = "code=" + params.code;
        report(action, extra);
    }

    @Override
    public void onParseSucceed(ReportParams params) {
        String action = PARSE_SUCCEED;
        String extra = null;
        report(action, extra);
    }

    @Override
    public void onUpdateCheck(ReportParams params) {
        String action = UPDATE_CHECK;
        // The update check reports its code no matter what the outcome was.
        String extra = "code=" + params.code;
        report(action, extra);

    }
}
