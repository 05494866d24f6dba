/*
 * Holds one report access entry as an embeddable value, so its columns are stored inside whichever
 * entity embeds it and it has no id of its own. Equality and hashing cover all seven fields, so
 * two instances match only when every field matches.
 */
package com.mivivik.reports.publish.model;

import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Lob;

@Embeddable
public class ReportAccess {

    public String getAccessUserId() {
		return accessUserId;
	}

	public void setAccessUserId(String accessUserId) {
		this.accessUserId = accessUserId;
	}

	/**
	 * Primitive long, so an unset report id compares and hashes as 0.
	 */
	@Column
    private long reportId;

    @Column
    private String accessIDs;

    @Column
    private String userIDs;

    @Column
    private Timestamp scheduleTime;

    @Column
    private String intervalTime;
    
    /**
     * Lob maps this field to a large-text column, and emails below is mapped the same way.
     */
    @Lob
    @Column
    private String accessUserId;
    
    @Lob
    @Column
    private String emails;

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public String getAccessIDs() {
        return accessIDs;
    }

    public void setAccessIDs(String accessIDs) {
        this.accessIDs = accessIDs;
    }

    public String getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }

    public Timestamp getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(Timestamp scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    /**
     * Objects.equals compares without failing on null, so two null fields count as equal. For
     * example, the same reportId and text fields but emails null in one instance and empty text in
     * the other gives false. The instanceof test also admits subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReportAccess)) return false;
        ReportAccess that = (ReportAccess) o;
        return getReportId() == that.getReportId() && Objects.equals(getAccessIDs(), that.getAccessIDs()) && Objects.equals(getUserIDs(), that.getUserIDs()) && Objects.equals(getScheduleTime(), that.getScheduleTime()) && Objects.equals(getIntervalTime(), that.getIntervalTime()) && Objects.equals(getAccessUserId(), that.getAccessUserId()) && Objects.equals(getEmails(), that.getEmails());
    }

    /**
     * Hashes the same seven fields that equals compares, so equal instances give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getReportId(), getAccessIDs(), getUserIDs(), getScheduleTime(), getIntervalTime(), getAccessUserId(), getEmails());
    }

    @Override
    public String toString() {
        return "ReportAccess{" + "reportId=" + reportId + ", accessIDs='" + accessIDs + '\'' + ", userIDs='" + userIDs + '\'' + ", scheduleTime=" + scheduleTime + ", intervalTime='" + intervalTime + '\'' + ", accessUserId='" + accessUserId + '\'' + ", emails='" + emails + '\'' + '}';
    }
}
