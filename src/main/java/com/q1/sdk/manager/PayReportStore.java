package com.q1.sdk.manager;

import com.q1.sdk.entity.PayReportEntity;

/**
 * Keeps the purchase report state between launches.
 */
public interface PayReportStore {
    /**
     * Never returns null: a fresh entity when nothing is stored.
     */
    PayReportEntity load();

    /**
     * Persists the entity so that load on the next launch returns it.
     */
    void save(PayReportEntity entity);
}
