/*
 * Builds TableMetaData records, either from a MySQL DESC of a table or from field names sampled
 * from asset and ticket documents, and stores them in MongoDB. Saving goes through one
 * synchronized method that skips names already stored and assigns the next id after the highest
 * one present, so both paths share the same uniqueness and numbering rules.
 */
package com.mivivik.reports.repository.mongodb.service;

import com.mivivik.reports.repository.mongodb.model.tablemetadata.Columns;
import com.mivivik.reports.repository.mongodb.model.tablemetadata.TableMetaData;
import com.mivivik.reports.repository.mongodb.repository.TableMetaDataRepository;
import com.mivivik.reports.repository.mysql.utils.TableMetaDataGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TableMetaDataServiceImpl implements TableMetaDataService {

    private TableMetaDataGenerator tableMetaDataGenerator;
    private TableMetaDataRepository tableMetaDataRepository;
    private AssetService assetService;
    private TicketService ticketService;

    public TableMetaDataServiceImpl(TableMetaDataGenerator tableMetaDataGenerator, TableMetaDataRepository tableMetaDataRepository, AssetService assetService, TicketService ticketService) {
        this.tableMetaDataGenerator = tableMetaDataGenerator;
        this.tableMetaDataRepository = tableMetaDataRepository;
        this.assetService = assetService;
        this.ticketService = ticketService;
    }

    /**
     * Maps each row of the DESC result to a Columns entry; the generator's map must hold a
     * "columns" list, and only a missing Default is allowed, since any other absent field throws
     * on toString.
     */
    @Override
    public TableMetaData getMySqlTableFields(String table) {
        TableMetaData tableMetaData = new TableMetaData();
        Map<String, List<Map<String, Object>>> map = tableMetaDataGenerator.getTableFields("desc "+quoteIdentifier(table) +";");
        List<Columns> columnsList = new ArrayList<>();
        map.get("columns").forEach(l ->{
            Columns columns = new Columns();
            columns.setColumnName(l.get("Field").toString());
            columns.setColumnType(l.get("Type").toString());
            columns.setIsNullable(l.get("Null").toString());
            columns.setColumnKey(l.get("Key").toString());
            columns.setColumnDefault(l.get("Default") != null ? l.get("Default").toString() : null);
            columns.setExtra(l.get("Extra").toString());
            columnsList.add(columns);
        });
        tableMetaData.setTableName(table);
        tableMetaData.setColumns(columnsList);
        return  tableMetaData;
    }

    /**
     * Quotes each dot-separated part in backticks and doubles any backtick inside, so db.my`t
     * becomes `db`.`my``t`; the -1 limit keeps empty parts, so a..b gives `a`.``.`b`.
     */
    private static String quoteIdentifier(String name) {
        StringBuilder quoted = new StringBuilder();
        for (String part : name.split("\\.", -1)) {
            if (quoted.length() > 0) {
                quoted.append('.');
            }
            quoted.append('`').append(part.replace("`", "``")).append('`');
        }
        return quoted.toString();
    }

    /**
     * Inserts only when no document has this table name, numbering it one past the current highest
     * id (1 on an empty collection); otherwise returns null. Synchronized so the lookup, id choice
     * and insert don't interleave within this instance.
     */
    @Override
    public synchronized TableMetaData save(TableMetaData document) {
        if (tableMetaDataRepository.getByTableName(document.getTableName())==null) {
            TableMetaData last = tableMetaDataRepository.findTopByOrderByIdDesc();
            document.setId(last == null ? 1 : last.getId() + 1);
            return tableMetaDataRepository.save(document);
        }
        return null;
    }

    @Override
    public TableMetaData getByTableName(String tableName) {
        return tableMetaDataRepository.getByTableName(tableName);
    }

    @Override
    public long getCount(){
        return tableMetaDataRepository.count();
    }

    /**
     * Only "asset" and "ticket" are recognised, in any case; columns get names only, sampled from
     * ids 1 to 10, and any other name, or one already stored, yields null.
     */
    @Override
    public TableMetaData saveNoSql(String table){
        if  (table.equalsIgnoreCase("asset")) {
            TableMetaData tableMetaData = new TableMetaData();
            tableMetaData.setTableName(table);
            List<Columns> list = new ArrayList<>();
            assetService.getAssetFields(10).forEach(l -> {
                        Columns columns = new Columns();
                        columns.setColumnName(l);
                        list.add(columns);
                    }
            );
            tableMetaData.setColumns(list);
            // save replaces this id with its own highest-id-plus-one value when it inserts.
            tableMetaData.setId(getCount()+1);
            return save(tableMetaData);
        }
        else if (table.equalsIgnoreCase("ticket")) {
            TableMetaData tableMetaData = new TableMetaData();
            tableMetaData.setTableName(table);
            List<Columns> list = new ArrayList<>();
            ticketService.getTicketFields(10).forEach(l -> {
                        Columns columns = new Columns();
                        columns.setColumnName(l);
                        list.add(columns);
                    }
            );
            tableMetaData.setColumns(list);
            tableMetaData.setId(getCount()+1);
            return save(tableMetaData);
        }

        return null;
    }
}
