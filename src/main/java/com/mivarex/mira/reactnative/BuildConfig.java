package com.mivarex.mira.reactnative;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mivarex.mira.reactnative";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String ENCRYPT_TYPE = "NORMAL";
  public static final boolean IS_HAVE_PRIVACY_STATE = true;
  public static final boolean IS_HAVE_SERVICE_STATE = true;
  public static final int CUSTOM_NO = 3000124;
  public static final int APP_TYPE = 3124;
  public static final String APP_SCHEME = "mivarex";
  public static final String PUSH_TYPE = "MivaRex";
  public static final String PAGKAGE_NAME = "com.mivarex.mira";
  public static final String PAGKAGE_DATE = "2020-10-15";
}
