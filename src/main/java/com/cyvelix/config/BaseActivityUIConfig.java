package com.cyvelix.config;

import java.io.Serializable;

/**
 * Base of the screens' UI configs.
 */
public class BaseActivityUIConfig implements Serializable {
	private static final long serialVersionUID = 1L;
}
