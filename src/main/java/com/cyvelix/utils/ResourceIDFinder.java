/*
 * Looks up resource ids by name and type through Resources.getIdentifier in the app's own package.
 * init must run before any lookup, because getResID reads the static context.
 */
package com.cyvelix.utils;

import android.content.Context;

/**
 * Finds resource ids by name in the app's package; 0 means not found.
 */
public class ResourceIDFinder {
	private static Context context;

	public static void init(Context context) {
		// Keeps the application context instead of the one passed in, so the static field does not
		// hold on to an activity.
		ResourceIDFinder.context = context.getApplicationContext();
	}

	private static int getResID(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	public static int getResDrawableID(String name) {
		return getResID(name, "drawable");
	}

	public static int getResStringID(String name) {
		return getResID(name, "string");
	}

	public static int getResStyleID(String name) {
		return getResID(name, "style");
	}
}
