/*
 * Contract for aggregate-function lookups: every function, the names for a given type, and a
 * custom name for a display name.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.model.AggregateFunction;

import java.util.List;

public interface AggregateFunctionService {
	List<AggregateFunction> getAll();

	List<String> getAggregateFunctionNames(String type);

	String getCustomAggregateFunctionName(String displayName);

}
