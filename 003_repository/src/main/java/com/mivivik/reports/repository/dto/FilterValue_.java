/*
 * JPA static metamodel for FilterValue; the persistence provider populates the two volatile
 * attributes, and the constants hold their names as strings.
 */
package com.mivivik.reports.repository.dto;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(FilterValue.class)
public abstract class FilterValue_ {

	public static volatile SingularAttribute<FilterValue, String> text;
	public static volatile SingularAttribute<FilterValue, String> value;

	public static final String TEXT = "text";
	public static final String VALUE = "value";

}
