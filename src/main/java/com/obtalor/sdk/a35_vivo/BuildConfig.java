package com.obtalor.sdk.a35_vivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.obtalor.legendhero.wq";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "4.8.7.0";
  public static final int VERSION_CODE = 189;
}
