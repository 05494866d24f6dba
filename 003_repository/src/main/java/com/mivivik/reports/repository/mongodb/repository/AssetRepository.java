/*
 * Spring Data MongoDB repository giving standard CRUD and paging for AssetPojo documents keyed by
 * Long ids.
 */
package com.mivivik.reports.repository.mongodb.repository;

import com.mivivik.reports.repository.mongodb.model.asset.AssetPojo;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AssetRepository extends MongoRepository<AssetPojo, Long> {

}
