/*
 * Gathers app-wide fixed values: string keys, two package names, a default load count of 20, a cap
 * of three images, three view-state codes and a fixed-city key. Nothing here is computed or
 * changes at run time.
 */
package org.velbevik.app;

public class Constants {

    public static final String OPEN_DAYS = "openDays";

    public static final String LAST_OPEN_DAY = "lastOpenDay";

    public static final String OPEN_SKIP_HEAD = "isOpenSkipHead";

    public static final String PACK_NAME = "org.velbevik";

    /**
     * 测试环境
     */
    public static final String PACK_NAME_TEST = "org.velbevik.test";

    public static final int DEFAULT_LOAD_COUNT = 20;

    public static final String LOCATION_PERMISSION_NO_HINT = "LocationPermissionNoHint";

    /**
     * 视图的最大达图数量
     */
    public static final int MAX_THREE_IMAGE_SIZE = 3;

    /**
     * The three view states take the distinct values 0, 1 and 2, so a caller can tell them apart
     * with == or a switch.
     */
    public static final int VIEW_COMMON = 0x0;

    public static final int VIEW_EMPTY = 0x1;

    public static final int VIEW_ERROR = 0x2;

    public static final String SETTING_COMMON_FIXED_CITY = "settingCommonFixedCity";

}
