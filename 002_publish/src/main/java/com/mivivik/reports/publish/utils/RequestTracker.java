/*
 * Keeps the statistics record for the configured service version. When the application is ready,
 * start stores the current time in that record. On each request the interceptor passes, counter
 * adds one to the request count and recomputes uptime from that stored time. Both methods load the
 * record, change it and save it again, so counter depends on the start time that start wrote.
 */
package com.mivivik.reports.publish.utils;

import com.mivivik.reports.publish.model.Counters;
import com.mivivik.reports.publish.model.ServiceStatistics;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;
import com.mivivik.reports.publish.service.ServiceStatisticsService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class RequestTracker {
    private final Logger logger = LogManager.getLogger(RequestTracker.class);

    private final ServiceStatisticsService serviceStatisticsService;
    private final YAMLConfig yamlConfig;

    public RequestTracker(ServiceStatisticsService serviceStatisticsService, YAMLConfig yamlConfig) {
        this.serviceStatisticsService = serviceStatisticsService;
        this.yamlConfig = yamlConfig;
    }

    /** The uptime counts from this start of the service. */
    @EventListener(ApplicationReadyEvent.class)
    public void start() {
        ServiceStatistics serviceStatistics = serviceStatisticsService.getBy(yamlConfig.getVersion());
        // counter parses this value with the pattern yyyy-MM-dd HH:mm; if it is in any other form,
        // the parse fails, uptime is left unchanged and the error is logged.
        serviceStatistics.setStarttime(TimeElapseCounter.getDateTimeNow());
        serviceStatisticsService.save(serviceStatistics);
    }

    /**
     * synchronized makes the load, increment and save on the shared record run one call at a time
     * within this instance, so concurrent requests do not overwrite each other's counts.
     */
    public synchronized void counter() {
        LocalDateTime now = LocalDateTime.now();
        // Formatting now and parsing it back cuts it to the whole minute, so uptime has minute
        // resolution; for example, 10:07:59 reads as 10:07.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        String formatDateTime = now.format(formatter);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ServiceStatistics serviceStatistics = serviceStatisticsService.getBy(yamlConfig.getVersion());
        Counters counters = serviceStatistics.getCounters();
        counters.setMicroServiceVersion(serviceStatistics.getVersion());
        // The count rises even when the parse below fails, because the record is saved after the
        // catch.
        counters.setRequest(counters.getRequest() + 1L);

        Date startDate = null;
        Date nowDate = null;
        try {
            startDate = simpleDateFormat.parse(serviceStatistics.getStarttime());
            nowDate = simpleDateFormat.parse(formatDateTime);

            // TimeElapseCounter turns the two minute-precision dates into the stored uptime value.
            counters.setUptime(TimeElapseCounter.printDifference(startDate, nowDate));

        } catch (ParseException e) {
            logger.error("Exception occurred in RequestTracker.java(counter)"+ e.getMessage(),e);
        }
        serviceStatistics.setCounters(counters);
        serviceStatisticsService.save(serviceStatistics);

        logger.info("Date 1 " + startDate + " , Date 2 " + nowDate + " , Diff " + counters.getUptime());
    }
}
