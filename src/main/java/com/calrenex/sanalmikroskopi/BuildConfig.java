package com.calrenex.sanalmikroskopi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calrenex.sanalmikroskopi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "2.0.1";
  public static final String API_URL = "https://www.service.example";
  public static final boolean PUT_ID_END_OF_CASES = false;
  public static final boolean PUT_PREDEFINED_USER_INFO = false;
  public static final boolean QUICK_FILE_ADD_BUTTON_VISIBLE = false;
  public static final boolean SHOW_NO_USER_POPUP = true;
  public static final boolean USER_FILTERING_ON = false;
}
