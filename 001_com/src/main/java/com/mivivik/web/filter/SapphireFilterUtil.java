package com.mivivik.web.filter;

/**
 * Web application settings that the request filters and the timers share.
 */
public class SapphireFilterUtil {

	public static String sapphireContextPath;
	public static int installType;
}
