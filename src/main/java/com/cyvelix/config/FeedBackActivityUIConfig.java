/*
 * Declares no fields or methods; only its type is defined.
 */
package com.cyvelix.config;

public class FeedBackActivityUIConfig {
}
