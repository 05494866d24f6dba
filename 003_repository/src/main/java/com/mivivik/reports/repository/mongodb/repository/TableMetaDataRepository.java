/*
 * Spring Data MongoDB repository for TableMetaData documents with Long ids.
 */
package com.mivivik.reports.repository.mongodb.repository;

import com.mivivik.reports.repository.mongodb.model.tablemetadata.TableMetaData;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TableMetaDataRepository extends MongoRepository<TableMetaData, Long> {

    TableMetaData getByTableName(String tableName);

    /**
     * Document with the highest id, or null when none exist.
     */
    TableMetaData findTopByOrderByIdDesc();

}
