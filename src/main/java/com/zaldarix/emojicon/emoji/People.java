package com.zaldarix.emojicon.emoji;

/**
 * The people emoji of the panel: the faces and gestures U+1F600 to U+1F64F and U+1F910 to U+1F923.
 */
public class People {
	public static final Emojicon[] DATA = new Emojicon[100];

	static {
		for (int i = 0; i < DATA.length; i++) {
			int codePoint = i < 80 ? 0x1F600 + i : 0x1F910 + i - 80;
			DATA[i] = new Emojicon(0, '0', new String(Character.toChars(codePoint)));
		}
	}
}
