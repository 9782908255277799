package com.jalbemex.core;

/**
 * 自动生成的类，勿修改（Automatically generated file. DO NOT MODIFY）
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.jalbemex.core";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3313;
  public static final String VERSION_NAME = "3.3.13";
}
