package com.cyvelix.view.widget.api;

/**
 * Finds resource ids by name; 0 means not found.
 */
public interface ResourceFinderAPI {
	int getLayoutID(String layoutName);

	int getResDrawableID(String name);

	int getResID(String idName);

	int getResStringID(String name);
}
