// Stand-in for the patch library's PatchReporter (com.q1.mender, not on Maven Central): patch lifecycle listener.
package com.q1.mender.patch.reporter;

import com.q1.mender.patch.entity.ReportParams;

public interface PatchReporter {
    void onDownloadFailed(ReportParams params);

    void onDownloadSucceed(ReportParams params);

    void onInstallFailed(ReportParams params);

    void onInstallSucceed(ReportParams params);

    void onParseFailed(ReportParams params);

    void onParseSucceed(ReportParams params);

    void onUpdateCheck(ReportParams params);
}
