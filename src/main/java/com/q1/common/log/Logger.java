package com.q1.common.log;

import android.util.Log;

import com.q1.common.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日志输出: 级别不低于设定值的日志写入logcat, 需要时再写入缓存文件(最多保留maxCacheLine行)
 */
public class Logger {

    /**
     * A higher value means more severe. log drops anything below the configured level, so level
     * WARN skips DEBUG and INFO.
     */
    public static final int DEBUG = 2;
    public static final int INFO = 4;
    public static final int WARN = 8;
    public static final int ERROR = 16;

    private final boolean mNeedDiskCache;
    private final String mCacheFilePath;
    private final int mMaxCacheLine;
    private final int mLevel;
    private final String mTag;
    /**
     * Stays -1 until the cache file's lines are first counted.
     */
    private int mCacheLines = -1;

    private Logger(Builder builder) {
        mNeedDiskCache = builder.needDiskCache;
        mCacheFilePath = builder.cacheFilePath;
        mMaxCacheLine = builder.maxCacheLine;
        mLevel = builder.level;
        mTag = builder.tag;
    }

    public void d(Object content) {
        log(DEBUG, "D", content);
    }

    public void i(Object content) {
        log(INFO, "I", content);
    }

    public void w(Object content) {
        log(WARN, "W", content);
    }

    public void e(Object content) {
        log(ERROR, "E", content);
    }

    private void log(int level, String mark, Object content) {
        if (level < mLevel) {
            return;
        }
        String msg = String.valueOf(content);
        Log.println(level == DEBUG ? Log.DEBUG : level == INFO ? Log.INFO : level == WARN ? Log.WARN : Log.ERROR, mTag, msg);
        // The disk cache needs both the flag and a path; without a path, output goes to logcat
        // only.
        if (mNeedDiskCache && mCacheFilePath != null) {
            writeCache(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + mark + "/" + mTag + ": " + msg);
        }
    }

    /**
     * 超过最大行数时只保留后一半, 避免每行都重写文件
     */
    private synchronized void writeCache(String line) {
        File file = new File(mCacheFilePath);
        try {
            // Counts the file once and then tracks the count in memory, so the file is not reread
            // for every line.
            if (mCacheLines < 0) {
                mCacheLines = readLines(file).size();
            }
            if (mCacheLines >= mMaxCacheLine) {
                List<String> lines = readLines(file);
                // Keeps the newest half: with a max of 10000 and 10000 lines, the last 5000
                // remain.
                List<String> kept = lines.subList(Math.max(0, lines.size() - mMaxCacheLine / 2), lines.size());
                FileWriter writer = new FileWriter(file, false);
                try {
                    for (String s : kept) {
                        writer.write(s + "\n");
                    }
                } finally {
                    ObjectUtils.closeQuietly(writer);
                }
                mCacheLines = kept.size();
            }
            FileWriter writer = new FileWriter(file, true);
            try {
                // Newlines become spaces, so each entry is one file line and the count matches the
                // file.
                writer.write(line.replace('\n', ' ') + "\n");
            } finally {
                ObjectUtils.closeQuietly(writer);
            }
            mCacheLines++;
        } catch (Exception e) {
            // Cache failures only go to logcat, so a log call never throws from here.
            Log.w(mTag, "write log cache failed: " + e.getMessage());
        }
    }

    private static List<String> readLines(File file) throws Exception {
        List<String> lines = new ArrayList<>();
        if (!file.exists()) {
            return lines;
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            ObjectUtils.closeQuietly(reader);
        }
        return lines;
    }

    public static class Builder {
        private boolean needDiskCache;
        private String cacheFilePath;
        private int maxCacheLine = 10000;
        private int level = DEBUG;
        private String tag = "Q1SDK";

        public Builder needDiskCache(boolean needDiskCache) {
            this.needDiskCache = needDiskCache;
            return this;
        }

        public Builder cacheFilePath(String cacheFilePath) {
            this.cacheFilePath = cacheFilePath;
            return this;
        }

        public Builder maxCacheLine(int maxCacheLine) {
            this.maxCacheLine = maxCacheLine;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
