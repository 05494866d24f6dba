package com.tkd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The timer jobs scheduled on this host, so that their triggers can be found again to reschedule them.
 */
public class RescheduleTimerTriggers {

	/** job group of each scheduled timer job, by job name (both carry the tenant) */
	public static final Map<String, String> scheduledJobsMap = new ConcurrentHashMap<>();
}
