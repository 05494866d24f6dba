/*
 * Contract for building, storing and looking up per-table column metadata, from MySQL table
 * descriptions or from sampled asset and ticket documents.
 */
package com.mivivik.reports.repository.mongodb.service;

import com.mivivik.reports.repository.mongodb.model.tablemetadata.TableMetaData;

public interface TableMetaDataService {
    TableMetaData getMySqlTableFields(String tableName);
    TableMetaData save(TableMetaData tableMetaData);
    TableMetaData getByTableName(String tableName);
    TableMetaData saveNoSql(String tableName);
    long getCount();
}
