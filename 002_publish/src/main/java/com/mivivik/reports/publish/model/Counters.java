/*
 * Embeddable set of service statistics: build version, request count, uptime, peak CPU and peak
 * memory. It has no table or id of its own; its columns become part of whichever entity embeds it.
 * Every value except the Long request count is free text, so nothing checks formats such as
 * percentages or durations. equals and hashCode compare all five fields with Objects.equals, so
 * two instances are equal exactly when each pair matches, with two nulls counting as a match.
 */
package com.mivivik.reports.publish.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class Counters {

    @Schema(description = "Microservice Build version number", name = "microServiceVersion", required = true, defaultValue = "0.5.1")
    @Column(name= "micro_service_version")
    private String microServiceVersion;

    /**
     * A boxed Long, so the count is null until it is set, and getRequest can return null.
     */
    @Schema(description = "Request details like get, put, detele, post", name = "request", required = true, defaultValue = "Method")
    @Column(name= "request")
    private Long request;

    /**
     * Kept as a string, so any duration format is stored unchanged and not computed here.
     */
    @Schema(description = "uptime gives details about when service started and how long it as been online from the start time ", name = "uptime",
            required = true, defaultValue = "HH-mm-ss:SS")
    @Column(name= "uptime")
    private String uptime;

    /**
     * Stored as text such as a percentage, so the database cannot take numeric maxima or
     * comparisons on it directly.
     */
    @Schema(description = "Max cpu utilized by microservice", name = "peakCpu", required = true, defaultValue = "55% cpu")
    @Column(name= "peak_cpu")
    private String peakCpu;

    @Schema(description = "Max memory used by microservice", name = "peakMem", required = true, defaultValue = "70% memory")
    @Column(name= "peak_mem")
    private String peakMem;

    /**
     * @return String Returns the microServiceVersion
     */
    public String getMicroServiceVersion() {
        return microServiceVersion;
    }

    /**
     * @param microServiceVersion The "microServiceVersion" to set
     */
    public void setMicroServiceVersion(String microServiceVersion) {
        this.microServiceVersion = microServiceVersion;
    }

    /**
     * @return Long Returns the request
     */
    public Long getRequest() {
        return request;
    }

    /**
     * @param request The "request" to set
     */
    public void setRequest(Long request) {
        this.request = request;
    }

    /**
     * @return String Returns the uptime
     */
    public String getUptime() {
        return uptime;
    }

    /**
     * @param uptime The "uptime" to set
     */
    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    /**
     * @return String Returns the peakCpu
     */
    public String getPeakCpu() {
        return peakCpu;
    }

    /**
     * @param peakCpu The "peakCpu" to set
     */
    public void setPeakCpu(String peakCpu) {
        this.peakCpu = peakCpu;
    }

    /**
     * @return String Returns the peakMem
     */
    public String getPeakMem() {
        return peakMem;
    }

    /**
     * @param peakMem The "peakMem" to set
     */
    public void setPeakMem(String peakMem) {
        this.peakMem = peakMem;
    }

    /**
     * instanceof also accepts subclasses of Counters. No id is involved, so equality is purely by
     * value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Counters)) return false;
        Counters counters = (Counters) o;
        return Objects.equals(getMicroServiceVersion(), counters.getMicroServiceVersion()) && Objects.equals(getRequest(), counters.getRequest()) && Objects.equals(getUptime(), counters.getUptime()) && Objects.equals(getPeakCpu(), counters.getPeakCpu()) && Objects.equals(getPeakMem(), counters.getPeakMem());
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, which keeps equal instances hashing alike.
        return Objects.hash(getMicroServiceVersion(), getRequest(), getUptime(), getPeakCpu(), getPeakMem());
    }

    @Override
    public String toString() {
        // Quotes the numeric request count too, so a count of 5 prints as request='5', and an
        // unset count prints as request='null'.
        return "Counters{" + "microServiceVersion='" + microServiceVersion + '\'' + ", request='" + request + '\'' + ", uptime='" + uptime + '\'' + ", peakCpu='" + peakCpu + '\'' + ", peakMem='" + peakMem + '\'' + '}';
    }
}
