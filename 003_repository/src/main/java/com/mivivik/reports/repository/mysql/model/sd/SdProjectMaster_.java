/*
 * Provides the JPA static metamodel for `SdProjectMaster`, with seven typed attributes and a
 * matching name constant for each. The provider fills the attributes at startup so Criteria
 * queries can refer to fields by type rather than by string.
 */
package com.mivivik.reports.repository.mysql.model.sd;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SdProjectMaster.class)
public abstract class SdProjectMaster_ {

	public static volatile SingularAttribute<SdProjectMaster, String> image;
	public static volatile SingularAttribute<SdProjectMaster, String> color;
	public static volatile SingularAttribute<SdProjectMaster, String> projectDescription;
	public static volatile SingularAttribute<SdProjectMaster, String> projectName;
	public static volatile SingularAttribute<SdProjectMaster, String> shortName;
	/**
	 * Typed as Integer, so Criteria comparisons against `projectID` must use Integer values.
	 */
	public static volatile SingularAttribute<SdProjectMaster, Integer> projectID;
	public static volatile SingularAttribute<SdProjectMaster, Integer> status;

	public static final String IMAGE = "image";
	public static final String COLOR = "color";
	public static final String PROJECT_DESCRIPTION = "projectDescription";
	public static final String PROJECT_NAME = "projectName";
	public static final String SHORT_NAME = "shortName";
	/**
	 * The value keeps the upper-case "ID", because attribute names are matched case-sensitively.
	 */
	public static final String PROJECT_ID = "projectID";
	public static final String STATUS = "status";

}
