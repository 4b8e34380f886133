/*
 * Build constants for a release, non-debug library build with no flavor, version code 22 and
 * version name 2.7.1.
 */
package unnamed;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.danikula.videocache";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "2.7.1";
}
