package cn.com.obmenix.pdk;

public final class BuildConfig {
  /**
   * 应用包名
   */
  public static final String APPLICATION_ID = "cn.com.obmenix.pdk";
  public static final boolean DEBUG = false;
  /**
   * Content provider的authority
   */
  public static final String AUTHORITY = "cn.com.obmenix.pstore.provider";
  public static final String PLATFORM_ID = "cn.com.obmenix.pstore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pstore";
  /**
   * 版本号
   */
  public static final int VERSION_CODE = 205007;
  /**
   * 版本名
   */
  public static final String VERSION_NAME = "2.5.7";
}
