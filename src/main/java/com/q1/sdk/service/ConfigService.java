package com.q1.sdk.service;

/**
 * Local SDK settings read from a properties file.
 */
public interface ConfigService {
    void load();

    /**
     * Reads the log level loaded from the properties file.
     */
    int getLogLevel();

    boolean isTrackLogEnabled();
}
