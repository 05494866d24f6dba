/*
 * Maps each row of the `time_table` table to a JPA entity. Every column except the generated key
 * is declared non-nullable. Each field therefore starts as an empty string, or 0 for `type`, so a
 * new instance can be saved without setting all of them. The getters and setters only read and
 * write the fields.
 */
package com.mivivik.reports.repository.mysql.model.filter;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "time_table")
public class TimeTable implements Serializable {

  /**
   * Needed because the entity implements Serializable; changing it breaks deserialisation of
   * previously serialised instances.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Null on a new instance until the persistence provider assigns it on save. AUTO leaves the key
   * strategy to the provider.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  @Column(name = "SNo")
  Integer serialNum;

  /**
   * The column name is spelled "Templete" and must match the database column as written.
   */
  @Column(name = "Templete", nullable = false)
  String template="";

  @Column(name = "Query", nullable = false)
  String query="";
  
  @Column(name = "Table_From", nullable = false)
  String tableFrom="";

  @Column(name = "FromandToTimes", nullable = false)
  String fromAndToTimes="";

  /**
   * Defaults to 0 rather than null so the NOT NULL column is satisfied when the setter is never
   * called.
   */
  @Column(name = "Type", nullable = false)
  Long type=0L;

  @Column(name = "Actual", nullable = false)
  String actual="";

  @Column(name = "Summarized", nullable = false)
  String summarized="";

  /**
   * The column Trend_TimeScale maps to the field `trenaTimeScale`. `TimeTable_` uses the same
   * field name, so renaming the field means updating the metamodel too.
   */
  @Column(name = "Trend_TimeScale", nullable = false)
  String trenaTimeScale="";
  
  @Column(name = "TimeZoneQuery", nullable = false)
  String timeZoneQuery="";
  
  /**
   * Calling any setter with null replaces these non-null defaults.
   */
  @Column(name = "TimeZoneFromandToTimes", nullable = false)
  String timeZoneFromToTimes="";

  public Integer getSerialNum() {
    return serialNum;
  }

  public void setSerialNum(Integer serialNum) {
    this.serialNum = serialNum;
  }

  public String getTemplate() {
    return template;
  }

  public void setTemplate(String template) {
    this.template = template;
  }

  public String getQuery() {
    return query;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public String getTableFrom() {
    return tableFrom;
  }

  public void setTableFrom(String tableFrom) {
    this.tableFrom = tableFrom;
  }

  public String getFromAndToTimes() {
    return fromAndToTimes;
  }

  public void setFromAndToTimes(String fromAndToTimes) {
    this.fromAndToTimes = fromAndToTimes;
  }

  public Long getType() {
    return type;
  }

  public void setType(Long type) {
    this.type = type;
  }

  public String getActual() {
    return actual;
  }

  public void setActual(String actual) {
    this.actual = actual;
  }

  public String getSummarized() {
    return summarized;
  }

  public void setSummarized(String summarized) {
    this.summarized = summarized;
  }

  public String getTrenaTimeScale() {
    return trenaTimeScale;
  }

  public void setTrenaTimeScale(String trenaTimeScale) {
    this.trenaTimeScale = trenaTimeScale;
  }

  public String getTimeZoneQuery() {
    return timeZoneQuery;
  }

  public void setTimeZoneQuery(String timeZoneQuery) {
    this.timeZoneQuery = timeZoneQuery;
  }

  public String getTimeZoneFromToTimes() {
    return timeZoneFromToTimes;
  }

  public void setTimeZoneFromToTimes(String timeZoneFromToTimes) {
    this.timeZoneFromToTimes = timeZoneFromToTimes;
  } 
  
  

}
