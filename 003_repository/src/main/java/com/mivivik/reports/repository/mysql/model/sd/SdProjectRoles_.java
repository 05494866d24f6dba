/*
 * Provides the JPA static metamodel for `SdProjectRoles`. Its four attributes and name constants
 * back Criteria queries.
 */
package com.mivivik.reports.repository.mysql.model.sd;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SdProjectRoles.class)
public abstract class SdProjectRoles_ {

	public static volatile SingularAttribute<SdProjectRoles, String> roleDisplayName;
	public static volatile SingularAttribute<SdProjectRoles, String> roleName;
	/**
	 * `projectId` is a Long while `projectRoleID` is a String. Criteria predicates must use those
	 * types.
	 */
	public static volatile SingularAttribute<SdProjectRoles, Long> projectId;
	public static volatile SingularAttribute<SdProjectRoles, String> projectRoleID;

	/**
	 * These names must match the entity's fields exactly, including the differing case of "Id" and
	 * "ID".
	 */
	public static final String ROLE_DISPLAY_NAME = "roleDisplayName";
	public static final String ROLE_NAME = "roleName";
	public static final String PROJECT_ID = "projectId";
	public static final String PROJECT_ROLE_ID = "projectRoleID";

}
