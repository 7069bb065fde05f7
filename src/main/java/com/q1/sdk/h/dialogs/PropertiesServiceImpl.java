/*
 * Reads SDK settings from a properties file in the app's external cache directory and exposes the
 * log level and whether tracking logs are enabled. `load()` must run first; before it, both
 * getters return fixed defaults. A test environment overrides both values.
 */
package com.q1.sdk.h.dialogs;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.ConfigService;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * configuration service
 */
public class PropertiesServiceImpl implements ConfigService {

    public final static String TAG = "PropertiesService";

    private Properties properties;

    /**
     * read data file from the external cache dir
     */
    @Override
    public void load() {

        properties = new Properties();

        Context mContext = Q1Sdk.getInstance().getContext();

        try {
			File file = new File(mContext.getExternalCacheDir(), "q1sdk.properties");
			try (FileInputStream inputStream = new FileInputStream(file)) {
				properties.load(inputStream);
			}
        } catch (Exception e) {
            // Any failure, including a missing file, leaves an empty `Properties`, so the getters
            // fall back to their defaults instead of seeing null.
            properties = new Properties();

        }
    }


    /**
     * get log level
     */
    @Override
    public int getLogLevel() {

        if (properties == null) {
            return 1;
        }
        if(Q1Sdk.getInstance().isTestEnvironment()){
            return 1;
        }

        // Without a test environment and without the key, the level is 1024. A non-numeric value
        // makes `parseInt` throw `NumberFormatException` to the caller.
        return Integer.parseInt(properties.getProperty("q1sdk_log_level", "1024"));
    }


    /**
     * get if it is enabled tracking log
     */
    @Override
    public boolean isTrackLogEnabled() {

        if (properties == null) {
            return false;
        }

        if(Q1Sdk.getInstance().isTestEnvironment()){
            return true;
        }

        String enabled = properties.getProperty("q1sdk_enable_track_log", "");
        if (TextUtils.isEmpty(enabled)) {
            return false;
        } else {
            // `parseBoolean` is true only for "true", ignoring case; any other text gives false.
            return Boolean.parseBoolean(enabled);
        }
    }

}
