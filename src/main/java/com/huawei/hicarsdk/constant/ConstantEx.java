/*
 * Groups three style enums for HiCar cards. Each enum carries an int that getValue returns for
 * writing into a bundle, and each has a single constant whose value is 0.
 */
package com.huawei.hicarsdk.constant;

/**
 * Style values written into a card's bundle.
 */
public class ConstantEx {
    /**
     * Private, so the holder is never instantiated.
     */
    private ConstantEx() {
    }

    public enum BackgroundStyle {
        IMMERSIVE(0);

        private final int mValue;

        BackgroundStyle(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum ButtonStyle {
        CHIPS(0);

        private final int mValue;

        ButtonStyle(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum InfoImageStyle {
        IMAGE(0);

        private final int mValue;

        InfoImageStyle(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
