/*
 * Registers one primary CommonConfig bean, so that injection picks this instance whenever several
 * CommonConfig candidates exist.
 */
package com.mivivik.reports.scheduler.config;

import com.mivivik.reports.scheduler.model.CommonConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class ConfigBean {

	@Bean
	@Primary
	public CommonConfig getCommonConfig() {
		return new CommonConfig();
	}

}
