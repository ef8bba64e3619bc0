package com.galtatix.ordermanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.galtatix.ordermanager";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "5.0";

  public static final String API_BASE_URL = "https://www.vendor-backend.example/ordermanager/api/v2/";

  public static final String REGISTRATION_URL = "https://www.vendor-backend.example/ordermanager/account/register/";
}
