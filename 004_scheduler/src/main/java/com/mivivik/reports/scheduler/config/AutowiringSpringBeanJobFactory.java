package com.mivivik.reports.scheduler.config;

import org.springframework.scheduling.quartz.SpringBeanJobFactory;

/**
 * Creates the Quartz jobs with their fields autowired from the application context
 * (SpringBeanJobFactory autowires once the context is set).
 */
public class AutowiringSpringBeanJobFactory extends SpringBeanJobFactory {
}
