/*
 * Holds the car screen description returned by a display query: pixel size, dpi, dock side, dock
 * size and status bar height, on top of the error code and description kept by Response. A success
 * result comes from one of the two pixel constructors with error code 0. A failure comes from the
 * error constructor, which leaves every number at 0 and the dock at LEFT. Fields are set only in
 * constructors and read through getters.
 */
package com.huawei.hicarsdk.capability.display;

import com.huawei.hicarsdk.capability.response.Response;

public class CarDisplayInfo extends Response {

	private int mWidthPixels;

	private int mHeightPixels;

	private int mDpi;

	/**
	 * Defaults to LEFT so that a null dock argument, or the error constructor, still leaves a
	 * usable value.
	 */
	private DockPosition mDockPosition = DockPosition.LEFT;

    private int mDockSizePixels;

    private int mStatusBarHeightPixels;

	/**
	 * Leaves dock size and status bar height at 0.
	 */
	public CarDisplayInfo(int widthPixels, int heightPixels, int dpi, DockPosition dockPosition) {
		super(0, "");
		mWidthPixels = widthPixels;
		mHeightPixels = heightPixels;
		mDpi = dpi;
		if (dockPosition != null) {
			mDockPosition = dockPosition;
		}
	}

	public CarDisplayInfo(int errorCode, String errorDes) {
		super(errorCode, errorDes);
	}

    public CarDisplayInfo(ScreenSize screenSize, int dpi, DockPosition dockPosition, int dockSizePixels, int statusBarHeightPixels) {
        super(0, "");
        // A null size gives a 0 by 0 screen instead of throwing.
        if (screenSize == null) {
            mWidthPixels = 0;
            mHeightPixels = 0;
        } else {
        mWidthPixels = screenSize.getWidth();
        mHeightPixels = screenSize.getHeight();
        }
        mDpi = dpi;

        mDockSizePixels = dockSizePixels;
        mStatusBarHeightPixels = statusBarHeightPixels;

        if (dockPosition != null) {
            mDockPosition = dockPosition;
		}
	}

	public DockPosition getDockPosition() {
		return mDockPosition;
	}

    public int getDockSizePixels() {
        return mDockSizePixels;
    }

    public int getDpi() {
		return mDpi;
	}

	public int getHeightPixels() {
		return mHeightPixels;
	}

    public int getStatusBarHeightPixels() {
        return mStatusBarHeightPixels;
    }

	public int getWidthPixels() {
		return mWidthPixels;
	}

	public static enum DockPosition {
		LEFT(0),
		BOTTOM(1);
		
		private int mValue;
		
		private DockPosition(int value) {
			mValue = value;
		}
		
		public int getValue() {
			return mValue;
		}

		/**
		 * Maps a raw value back to a position; any value with no match, such as -1, yields LEFT.
		 */
		public static DockPosition getEnum(int value) {
			for (DockPosition dockPosition : values()) {
				if (dockPosition.getValue() == value) {
					return dockPosition;
				}
			}
			return LEFT;
		}
	}

    public static class ScreenSize {

        private int mWidth = 0;

        private int mHeight = 0;

        public ScreenSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }
}
