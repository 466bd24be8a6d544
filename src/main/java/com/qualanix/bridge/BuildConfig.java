package com.qualanix.bridge;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.qualanix.beginacol";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "begina";
  public static final int VERSION_CODE = 6604;
  public static final String VERSION_NAME = "6.6.4-begina";
}
