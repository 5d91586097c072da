/*
 * Holds program, goods and sharing text for one entry and passes it between Android components as
 * a Parcel. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package org.velbevik.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QiangPiao implements Parcelable {
	public long program_id;
	public int amount;
	public String pname;
	public String goodsName;
	public String goodsImg;
	public String shareContent;
	public String shareTitle;
	public String shareTitle4Moments;
	public String shareUrl;
	public String programName;

	/**
	 * Android calls createFromParcel to rebuild an instance through the private constructor, and
	 * newArray to get a typed array to fill.
	 */
	public static final Parcelable.Creator<QiangPiao> CREATOR = new Parcelable.Creator<QiangPiao>() {
		@Override
		public QiangPiao createFromParcel(final Parcel in) {
			return new QiangPiao(in);
		}

		@Override
		public QiangPiao[] newArray(final int size) {
			return new QiangPiao[size];
		}
	};

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {

		// The write order is the Parcel format: program_id, then amount, then the eight strings as
		// declared. A new field must go in at the same position here and in the Parcel
		// constructor.
		out.writeLong(program_id);
		out.writeInt(amount);
		out.writeString(pname);
		out.writeString(goodsName);
		out.writeString(goodsImg);
		out.writeString(shareContent);
		out.writeString(shareTitle);
		out.writeString(shareTitle4Moments);
		out.writeString(shareUrl);
		out.writeString(programName);
	}

	public QiangPiao() {

	}

	private QiangPiao(final Parcel in) {
		// Reads must mirror writeToParcel exactly, long then int then strings; one mismatch shifts
		// every later value.
		program_id = in.readLong();
		amount = in.readInt();
		pname = in.readString();
		goodsName = in.readString();
		goodsImg = in.readString();
		shareContent = in.readString();
		shareTitle = in.readString();
		shareTitle4Moments = in.readString();
		shareUrl = in.readString();
		programName = in.readString();
	}
}
