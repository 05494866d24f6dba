/*
 * Runs raw SQL strings on a JDBC connection through the inherited callQueryExecutor and turns each
 * result row into a map. getTableFields keeps every column, keyed by column label, and wraps the
 * rows under one key. executeQuery instead picks fixed columns by name, in one of three modes
 * chosen by its flags, and logs failures instead of throwing them. Both methods close the
 * connection they are given before returning.
 */
package com.mivivik.reports.repository.mysql.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.jdbc.ReturningWork;
import org.springframework.stereotype.Service;

@Service
public class TableMetaDataGenerator extends QueryExecutor {
	
	private static final Logger logger = LogManager.getLogger(TableMetaDataGenerator.class);
	
	public TableMetaDataGenerator(EntityManagerFactory entityManagerFactory) {
		super(entityManagerFactory);
	}
	
	/**
	 * Column labels are used as keys, so for "SELECT a AS x, b" each row becomes a map with keys x
	 * and b; JDBC columns are numbered from 1.
	 */
	public Map<String, List<Map<String, Object>>> getTableFields(String query) {
		return callQueryExecutor(new ReturningWork<Map<String, List<Map<String, Object>>>>() {
			@Override
			public Map<String, List<Map<String, Object>>> execute(Connection con) throws SQLException {
				Map<String, List<Map<String, Object>>> tableMap = new HashMap<>();
				try(Statement st = con.createStatement()) {
					try(ResultSet rs = st.executeQuery(query)) {
						 ResultSetMetaData metaData = (rs != null) ? rs.getMetaData() : null;
						 List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						 while (rs != null && rs.next()) {
							 Map<String, Object> map = new HashMap<>();
							 for (int i = 1; i <= ((metaData != null) ?metaData.getColumnCount() : 0); i++) {
					            map.put(metaData.getColumnLabel(i), rs.getObject(i));
					        }
					        list.add(map);
						 }
						 // The result's only key is "columns", holding an empty list when the
						 // query returns no rows; an SQLException skips this and propagates
						 // instead.
						 tableMap.put("columns", list);
					}
				} finally {
					con.close();
				}
				return tableMap;
			}
		});
	}
	
	
	/**
	 * Every value is read with getString, so all returned values are strings or null, whatever the
	 * column type.
	 */
	public List<Map<String, Object>> executeQuery(String query, boolean hasQueryColumn, boolean hasMacro) {
		return callQueryExecutor(new ReturningWork<List<Map<String, Object>>>() {
			@Override
			public List<Map<String, Object>> execute(Connection con) throws SQLException {
				List<Map<String, Object>> records = new ArrayList<>();
				try(Statement st = con.createStatement()) {
					try(ResultSet rs = st.executeQuery(query)) {
						if (rs != null) {
							ResultSetMetaData metaData = rs.getMetaData();
							String id = "id";
							String value = "value";
							String queryStr = "query";
							// hasQueryColumn takes precedence over hasMacro; in this mode the
							// result set needs columns labelled id, value and query, or getString
							// fails and the catch below handles it.
							if (hasQueryColumn) {
								while (rs.next()) {
									Map<String, Object> response = new HashMap<>();
									response.put(id, rs.getString(id));
									response.put(value, rs.getString(value));
									response.put(queryStr, rs.getString(queryStr));
									records.add(response);
								}
							} else if (hasMacro) {
								// Column labels are collected once, before the rows, so the
								// optional dataType column can be tested for presence.
								List<String> columnList = new ArrayList<>();
								for (int i =1 ; i <= (metaData != null ? metaData.getColumnCount() : 0); i++) {
									columnList.add(metaData.getColumnLabel(i));
								}
								String dataType = "dataType";
								while (rs.next()) {
									Map<String, Object> response = new HashMap<>();
									response.put(id, rs.getString(id));
									response.put(value, rs.getString(value));
									// dataType is copied only when a column with exactly that
									// label exists, so macro queries without it still return id
									// and value maps.
									if (columnList.contains(dataType)) {
										response.put(dataType, rs.getString(dataType));
									}
									records.add(response);
								}
							} else {
								// Used when neither flag is set; each row keeps only id and value.
								while (rs.next()) {
									Map<String, Object> response = new HashMap<>();
									response.put(id, rs.getString(id));
									response.put(value, rs.getString(value));
									records.add(response);
								}
							}
						}
					}
				} catch (Exception e) {
					// Any failure is logged together with the query text and not rethrown, so the
					// caller gets the rows collected before it, possibly an empty list.
					logger.error("Error executeQuery : " + query + " , " + e.getMessage(), e);
				} finally {
					con.close();
				}
				return records;
			}
		});
	}

}
