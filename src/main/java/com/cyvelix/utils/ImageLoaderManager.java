package com.cyvelix.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through the image loader that CYVELIXInitializer sets up.
 */
public class ImageLoaderManager {
	private static final ImageLoaderManager instance = new ImageLoaderManager();

	public static ImageLoaderManager getInstance() {
		return instance;
	}

	public void displayImageWithUrl(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}
}
