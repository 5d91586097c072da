/*
 * Carries the driving or parking state reported by the car, on top of the Response error code and
 * description. The state is set after construction and stays null until setDrivingModel is called.
 */
package com.huawei.hicarsdk.capability.drivingmodel;

import com.huawei.hicarsdk.capability.response.Response;

/**
 * 车机行驶模式返回响应信息类
 * 
 */
public class DrivingModel extends Response {

	private DrivingModelEnum mDrivingModel;

	public DrivingModel(int errorCode, String errorDes) {
		super(errorCode, errorDes);
	}

	public DrivingModelEnum getDrivingModel() {
		return mDrivingModel;
	}

	public void setDrivingModel(DrivingModelEnum drivingModel) {
		mDrivingModel = drivingModel;
	}

	public static enum DrivingModelEnum {
		/**
		 * 行驶模式
		 */
		DRIVING(0),

		/**
		 * 驻车模式
		 */
		PARKING(1),

		/**
		 * 默认模式
		 */
		UNKNOWN(-1);

		private int mValue;

		private DrivingModelEnum(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		/**
		 * Maps a raw value to its constant; an unmatched value such as 2 returns UNKNOWN, the same
		 * as -1 does.
		 */
		public static DrivingModelEnum getEnum(int value) {
			for (DrivingModelEnum tempEnum : values()) {
				if (value == tempEnum.getValue()) {
					return tempEnum;
				}
			}
			return UNKNOWN;
		}
	}
}
