package com.cyvelix.model;

import android.os.Environment;

import java.io.File;

public class GlobalVariable {
	/**
	 * The folder that downloaded files are saved in, ending in a separator.
	 */
	public static String SAVE = Environment.getExternalStorageDirectory() + File.separator + "kf5" + File.separator + "download" + File.separator;
}
