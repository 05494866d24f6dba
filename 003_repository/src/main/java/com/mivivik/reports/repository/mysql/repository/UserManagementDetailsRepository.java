/*
 * Plain Spring Data JPA repository for UserManagementDetails with Integer ids and only the
 * inherited CRUD methods.
 */
package com.mivivik.reports.repository.mysql.repository;

import com.mivivik.reports.repository.mysql.model.user.UserManagementDetails;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserManagementDetailsRepository extends JpaRepository<UserManagementDetails, Integer>{

}
