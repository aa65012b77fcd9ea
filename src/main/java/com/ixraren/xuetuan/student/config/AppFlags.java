/*
 * Holds one compile-time constant DEBUG flag, fixed to false.
 */
package com.ixraren.xuetuan.student.config;

public final class AppFlags {
	public static final boolean DEBUG = false;
}
