package net.landarex.dictionary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.landarex.dictionary";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "1.3.0";
  // Fields from build type: release
  public static final String dbKey = "YOUR_DB_KEY";
}
