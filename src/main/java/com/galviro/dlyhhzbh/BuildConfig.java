package com.galviro.dlyhhzbh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galviro.dlyhhzbh";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.68.1";
  public static final int VERSION_CODE = 2681;
}
