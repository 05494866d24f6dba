/*
 * Declares default RestTemplate and RetryTemplate beans for injection elsewhere; neither sets
 * timeouts, retry policy or back-off, so library defaults apply.
 */
package com.mivivik.reports.scheduler.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.retry.support.RetryTemplate;
import org.springframework.web.client.RestTemplate;

@Configuration
public class SchedulerConfig {

	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}

	@Bean
	public RetryTemplate retryTemplate() {
		return new RetryTemplate();
	}
}
