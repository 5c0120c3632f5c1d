package com.obverel.showtime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "it.teatroduse.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "duse";
  public static final int VERSION_CODE = 224;
  public static final String VERSION_NAME = "1.1.1";
}
