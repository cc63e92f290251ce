/*
 * Sets up the global Universal Image Loader once, with placeholder drawables looked up by name and
 * with memory plus disk caching, so later image loads share these defaults.
 */
package com.cyvelix.init;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvelix.utils.ResourceIDFinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CYVELIXInitializer {
	
	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	public static void initialize(Context context) {	
		// Must run first: the drawable IDs for the placeholders below are resolved through it.
		ResourceIDFinder.init(context);
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving bitmap memory at
		// the cost of transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(ResourceIDFinder.getResDrawableID("kf5_image_loading")) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(ResourceIDFinder.getResDrawableID("kf5_image_loading_failed")) // 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(ResourceIDFinder.getResDrawableID("kf5_image_loading")) // 设置图片下载期间显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过的DisplayImageOption对象
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).diskCacheSize(10 * 1024 * 1024) // 10 MiB
				.diskCacheFileCount(30) // 缓存的文件数量
				.build();
		// Initialises the process-wide ImageLoader singleton, so later loads anywhere use this
		// configuration.
		ImageLoader.getInstance().init(config);
	}

}
