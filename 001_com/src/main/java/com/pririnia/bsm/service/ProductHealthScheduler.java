package com.pririnia.bsm.service;

/**
 * Product health state shared by the timers: the install type and whether this host runs the scheduled jobs.
 */
public class ProductHealthScheduler {

	public static int installType;
	public static boolean schduledEnabled;
}
