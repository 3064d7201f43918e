package com.ys.changeskin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ys.changeskin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  /**
   * 包的生成日期
   */
  public static final String PAGKAGE_DATE = "2020-10-15";
  /**
   * 包的英文名称
   */
  public static final String PAGKAGE_NAME = "com.mivarex.mira";
  public static final int CUSTOM_NO = 3000124;
  public static final boolean IS_HAVE_SERVICE_STATE = true;
  public static final boolean IS_HAVE_PRIVACY_STATE = true;
  public static final int APP_TYPE = 3124;
  /**
   * 推送类型
   */
  public static final String PUSH_TYPE = "MivaRex";
  /**
   * app对外scheme值 例如：xxxx://xxxx
   */
  public static final String APP_SCHEME = "mivarex";
  /**
   * 加密算法类型
   */
  public static final String ENCRYPT_TYPE = "NORMAL";
}
