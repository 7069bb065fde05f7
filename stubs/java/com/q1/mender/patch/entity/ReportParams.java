// Stand-in for the patch library's ReportParams (com.q1.mender, not on Maven Central): result of a patch step.
package com.q1.mender.patch.entity;

public class ReportParams {
    public int code;
}
