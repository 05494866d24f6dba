/*
 * Registers CommonConfig and YAMLConfig beans marked primary, so they win when several beans of
 * those types exist, plus one shared ModelMapper.
 */
package com.mivivik.reports.repository.mysql.config;

import com.mivivik.reports.repository.mysql.model.yamlconfig.CommonConfig;
import com.mivivik.reports.repository.mysql.model.yamlconfig.YAMLConfig;

import org.modelmapper.ModelMapper;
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

    @Bean
    @Primary
    public YAMLConfig getYamlConfig() {
        return new YAMLConfig();
    }


    /**
     * A single ModelMapper instance for object-to-object mapping wherever it is injected.
     */
    @Bean
    public ModelMapper modelMapper() {
        return new ModelMapper();
    }
}
