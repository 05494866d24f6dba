/*
 * Component bound to the info prefix, holding five message strings for schedule, trigger and reset
 * outcomes. Spring fills each field through its setter at startup, and other beans read them
 * through the getters. A property missing from the configuration leaves its field null.
 */
package com.mivivik.reports.scheduler.model;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "info")
public class InfoYAMLConfig {
	private String scheduleSuccess;
	private String scheduleFail;
	private String triggerSuccess;
	private String resetSuccess;
	private String resetFailure;

	public String getScheduleSuccess() {
		return scheduleSuccess;
	}

	public void setScheduleSuccess(String scheduleSuccess) {
		this.scheduleSuccess = scheduleSuccess;
	}

	public String getScheduleFail() {
		return scheduleFail;
	}

	public void setScheduleFail(String scheduleFail) {
		this.scheduleFail = scheduleFail;
	}

	public String getTriggerSuccess() {
		return triggerSuccess;
	}

	public void setTriggerSuccess(String triggerSuccess) {
		this.triggerSuccess = triggerSuccess;
	}

	public String getResetSuccess() {
		return resetSuccess;
	}

	public void setResetSuccess(String resetSuccess) {
		this.resetSuccess = resetSuccess;
	}

	public String getResetFailure() {
		return resetFailure;
	}

	public void setResetFailure(String resetFailure) {
		this.resetFailure = resetFailure;
	}

}
