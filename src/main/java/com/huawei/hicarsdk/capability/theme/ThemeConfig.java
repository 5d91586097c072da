/*
 * Pairs each theme constant with the integer code HiCar sends: WHITE is 0 and DARK is 1.
 */
package com.huawei.hicarsdk.capability.theme;

/**
 * theme config type
 */
public enum ThemeConfig {
    WHITE(0),
    DARK(1);

    private int mValue;

    ThemeConfig(int value) {
        mValue = value;
    }

    public static ThemeConfig getEnum(int value) {
        for (ThemeConfig config : values()) {
            if (value == config.getValue()) {
                return config;
            }
        }
        // After a linear scan of values() finds no match, an unmatched code such as 7 falls back
        // to DARK.
        return DARK;
    }

    public int getValue() {
        return mValue;
    }

}
