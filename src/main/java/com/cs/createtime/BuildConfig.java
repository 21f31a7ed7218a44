package com.cs.createtime;

public final class BuildConfig {
  /** application id*/
  public static final String APPLICATION_ID = "com.cs.createtime";
  /** build type */
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  /** version code */
  public static final int VERSION_CODE = 7;
  /** version name */
  public static final String VERSION_NAME = "1.0.6";
}
