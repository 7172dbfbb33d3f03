package archery.clash.tournament;

/**
 * Automatic build configuration for this package only.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "archery.clash.tournament";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1033;
  public static final String VERSION_NAME = "0.35.0";
}
