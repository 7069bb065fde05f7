package com.q1.sdk.callback;

import com.q1.sdk.entity.CouponListEntity;

/**
 * Coupon picker to pay page: number of usable coupons, the chosen coupon, and a refresh request.
 */
public interface CouponUseInfoCallback {

    /**
     * CouponAdater passes its whole list size when a tap clears the selection.
     */
    void couponUseNumber(int couponNumber);

    void couponDeductionAmount(CouponListEntity couponListEntity);

    void refresh();
}
