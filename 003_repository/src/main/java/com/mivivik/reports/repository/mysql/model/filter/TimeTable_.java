/*
 * Provides the JPA static metamodel for `TimeTable`, one typed attribute and one name constant for
 * each of its eleven persistent fields. The persistence provider fills the `SingularAttribute`
 * fields at startup for type-safe Criteria queries. The string constants serve lookups by
 * attribute name.
 */
package com.mivivik.reports.repository.mysql.model.filter;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(TimeTable.class)
public abstract class TimeTable_ {

	/**
	 * Volatile and non-final because the provider assigns these at runtime. They stay null until
	 * the metamodel is initialised.
	 */
	public static volatile SingularAttribute<TimeTable, String> template;
	public static volatile SingularAttribute<TimeTable, String> actual;
	public static volatile SingularAttribute<TimeTable, String> timeZoneFromToTimes;
	public static volatile SingularAttribute<TimeTable, Integer> serialNum;
	public static volatile SingularAttribute<TimeTable, String> trenaTimeScale;
	public static volatile SingularAttribute<TimeTable, String> timeZoneQuery;
	public static volatile SingularAttribute<TimeTable, String> query;
	public static volatile SingularAttribute<TimeTable, String> fromAndToTimes;
	public static volatile SingularAttribute<TimeTable, String> summarized;
	public static volatile SingularAttribute<TimeTable, String> tableFrom;
	public static volatile SingularAttribute<TimeTable, Long> type;

	/**
	 * Each value must equal the `TimeTable` field name exactly, or name-based Criteria lookups
	 * fail.
	 */
	public static final String TEMPLATE = "template";
	public static final String ACTUAL = "actual";
	public static final String TIME_ZONE_FROM_TO_TIMES = "timeZoneFromToTimes";
	public static final String SERIAL_NUM = "serialNum";
	/**
	 * Keeps the field's own spelling, `trenaTimeScale`, not the column name.
	 */
	public static final String TRENA_TIME_SCALE = "trenaTimeScale";
	public static final String TIME_ZONE_QUERY = "timeZoneQuery";
	public static final String QUERY = "query";
	public static final String FROM_AND_TO_TIMES = "fromAndToTimes";
	public static final String SUMMARIZED = "summarized";
	public static final String TABLE_FROM = "tableFrom";
	public static final String TYPE = "type";

}
