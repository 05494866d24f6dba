/*
 * JPA entity for the publish_audit_log table. Each row records a class/method, an operation, a
 * date-time string and a user name. The four-argument constructor fills everything except id,
 * which the database assigns on insert. The no-argument constructor serves JPA. equals, hashCode
 * and toString cover all five fields, id included.
 */
package com.mivivik.reports.publish.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

/**
 * AuditLog master details captures
 */
@Entity
@Table(name = "publish_audit_log")
public class AuditLog {

    /**
     * Identity column: the id stays null on a new instance until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    @Schema(description = "Serialized auto generated id", name = "id", required = true, defaultValue = "0 - infinite")
    private Integer id;

    @Schema(description = "Class Method name", name = "classMethod", required = true, defaultValue = "XYZ")
    @Column(name= "class_method")
    @NotEmpty
    private String classMethod;

    @Schema(description = "Operation performing on rest api", name = "operation", required = true, defaultValue = "Method")
    @NotEmpty
    @Column(name= "operation")
    private String operation;

    /**
     * Stored as plain text, not a temporal type, so its format is whatever the caller passes in.
     * The database cannot sort or compare these values as dates.
     */
    @Schema(description = "Date and time of log", name = "dateTime", required = true, defaultValue = "DD-MM-YYYY HH-mm-ss:SS")
    @NotEmpty
    @Column(name= "date_time")
    private String dateTime;

    @Schema(description = "User Details", name = "userName", required = true, defaultValue = "Requested User")
    @NotEmpty
    @Column(name= "user_name")
    private String userName;

    public AuditLog() {
    }

    /**
     * Leaves id null so that the database generates it.
     */
    public AuditLog(String classMethod, String operation, String dateTime, String userName) {
        this.classMethod = classMethod;
        this.operation = operation;
        this.dateTime = dateTime;
        this.userName = userName;
    }

    /**
     * @return Integer Returns the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The "id" to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return String Returns the classMethod
     */
    public String getClassMethod() {
        return classMethod;
    }

    /**
     * @param classMethod The "classMethod" to set
     */
    public void setClassMethod(String classMethod) {
        this.classMethod = classMethod;
    }

    /**
     * @return String Returns the operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     * @param operation The "operation" to set
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * @return String Returns the dateTime
     */
    public String getDateTime() {
        return dateTime;
    }

    /**
     * @param dateTime The "dateTime" to set
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
    
    /**
     * @return String Returns the userName
     */
    public String getUser() {
        return userName;
    }

    /**
     * @param userName The "userName" to set
     */
    public void setUser(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of AuditLog, not only the exact class.
        if (!(o instanceof AuditLog)) return false;
        AuditLog auditLog = (AuditLog) o;
        // Two unsaved logs with identical values are equal, since both ids are null. Once the ids
        // differ, the logs are unequal even if every other field matches.
        return Objects.equals(getId(), auditLog.getId()) && Objects.equals(getClassMethod(), auditLog.getClassMethod()) && Objects.equals(getOperation(), auditLog.getOperation()) && Objects.equals(getDateTime(), auditLog.getDateTime()) && Objects.equals(getUser(), auditLog.getUser());
    }

    @Override
    public int hashCode() {
        // The hash includes id, so it changes when the database assigns one. An instance put in a
        // HashSet before saving may not be found there afterwards.
        return Objects.hash(getId(), getClassMethod(), getOperation(), getDateTime(), getUser());
    }

    @Override
    public String toString() {
        return "AuditLog{" + "id=" + id + ", classMethod='" + classMethod + '\'' + ", operation='" + operation + '\'' + ", dateTime='" + dateTime + '\'' + ", userName='" + userName + '\'' + '}';
    }


}
