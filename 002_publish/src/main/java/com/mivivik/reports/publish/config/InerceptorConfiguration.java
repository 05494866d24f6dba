package com.mivivik.reports.publish.config;

import com.mivivik.reports.publish.utils.InterceptorPublish;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
/**
 * Configures the interceptor
 */
public class InerceptorConfiguration implements WebMvcConfigurer {
    @Autowired
    InterceptorPublish interceptorPublish;
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(interceptorPublish);
    }
}
