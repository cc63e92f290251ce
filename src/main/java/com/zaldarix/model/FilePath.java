package com.zaldarix.model;

import android.os.Environment;

import java.io.File;

public class FilePath {
	/**
	 * The folder that the chat's images are kept in, ending in a separator.
	 */
	public static String IMAGES_PATH = Environment.getExternalStorageDirectory() + File.separator + "kf5" + File.separator + "images" + File.separator;
}
