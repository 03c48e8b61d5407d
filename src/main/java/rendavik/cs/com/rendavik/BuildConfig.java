package rendavik.cs.com.rendavik;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.h5.dwby2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bscqh5";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
