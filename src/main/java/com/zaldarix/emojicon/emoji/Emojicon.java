/*
 * Holds one panel cell (an icon resource, a char value and the emoji text) and can be passed
 * through a Parcel.
 */
package com.zaldarix.emojicon.emoji;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emoji of the panel: its characters, or an icon for a cell such as delete.
 */
public class Emojicon implements Parcelable {
	private int icon;
	private char value;
	private String emoji;

	public Emojicon(int icon, char value, String emoji) {
		this.icon = icon;
		this.value = value;
		this.emoji = emoji;
	}

	public int getIcon() {
		return icon;
	}

	public String getEmoji() {
		return emoji;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(icon);
		// The char is written as an int; createFromParcel reads icon, value and emoji in this same
		// order and casts the value back to char.
		dest.writeInt(value);
		dest.writeString(emoji);
	}

	public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {
		@Override
		public Emojicon createFromParcel(Parcel in) {
			return new Emojicon(in.readInt(), (char) in.readInt(), in.readString());
		}

		@Override
		public Emojicon[] newArray(int size) {
			return new Emojicon[size];
		}
	};
}
