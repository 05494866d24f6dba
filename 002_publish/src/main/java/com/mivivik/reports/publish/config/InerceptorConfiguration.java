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
    /**
     * The interceptor runs for every handler path; only the exact path /error is left out.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // the error page of a refused request keeps that request's status (e.g. MethodFilter's 405)
        registry.addInterceptor(interceptorPublish).excludePathPatterns("/error");
    }
}
