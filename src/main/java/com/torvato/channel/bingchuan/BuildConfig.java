package com.torvato.channel.bingchuan;

import com.torvato.open.utils.IiCc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = IiCc.ee("");
  public static final String BUILD_TYPE = IiCc.ee("");
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = IiCc.ee("");
  public static final String LIBRARY_PACKAGE_NAME = IiCc.ee("");
}
