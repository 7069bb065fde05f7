package com.torvato.sdk.main;

import com.torvato.open.utils.IiCc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = IiCc.ee("");
  public static final String BUILD_TYPE = IiCc.ee("");
  public final static String VERSION_NAME = IiCc.ee("");
  public final static int    VERSION_CODE = 358;
  public final static String FLAVOR = "";
  public final static String buildConfig = IiCc.ee("");
}
