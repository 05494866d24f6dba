/*
 * Looks up aggregate functions in two steps: first the display names offered for a type, then the
 * function name behind a chosen display name.
 */
package com.mivivik.reports.publish.repository;

import com.mivivik.reports.publish.model.AggregateFunction;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface AggregateFunctionRepository extends JpaRepository<AggregateFunction, Integer> {

	/**
	 * Returns every display name for the type, or an empty list when none match.
	 */
	@Query("select af.DisplayName from AggregateFunction af where af.type = :type")
	List<String> displayName(@Param("type") String type);

	/**
	 * A single String result means no match gives null and more than one matching row makes the
	 * query fail.
	 */
	@Query("select af.functionName from AggregateFunction af where af.DisplayName = :displayName")
	String functionName(@Param("displayName") String displayName);
}
