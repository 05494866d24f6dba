package com.mivivik.reports.publish.service;

/**
 * Declares no methods, so nothing is callable through this type.
 */
public interface FusionChartService {
}
