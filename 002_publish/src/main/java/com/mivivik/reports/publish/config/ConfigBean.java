/*
 * Registers three Spring beans, a primary CommonConfig, a ModelMapper and a MethodFilter, each
 * made with its no-argument constructor.
 */
package com.mivivik.reports.publish.config;

import com.mivivik.reports.publish.model.yamlconfig.CommonConfig;

import org.modelmapper.ModelMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class ConfigBean {

	/**
	 * Primary makes this instance the one chosen when several CommonConfig beans match.
	 */
	@Bean
	@Primary
	public CommonConfig getCommonConfig() {
		return new CommonConfig();
	}

	@Bean
	public ModelMapper modelMapper() {
		return new ModelMapper();
	}

	@Bean
	public MethodFilter methodFilter() {
		return new MethodFilter();
	}
}
