package com.hihonor.mcs.connect;

/**
 * The class of build config.
 *
 */
public final class BuildConfig {
    /**
     * The flag of debug log.
     */
    public static final boolean DEBUG = false;

    /**
     * app build type.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The name of library package.
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.hihonor.mcs.connect";

    /**
     * The code of version.
     */
    public static final int VERSION_CODE = 10001019;
    /**
     * The name of version.
     */
    public static final String VERSION_NAME = "1.0.1.019";

    /**
     * The api level for auto open sdk.
     */
    public static final int AUTO_OPEN_SDK_API_LEVEL = 1;
}
