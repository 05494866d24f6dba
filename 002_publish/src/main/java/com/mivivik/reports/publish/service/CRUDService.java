/*
 * Generic contract to save, fetch, list and delete entities of type E, by any Serializable id or
 * by document name.
 */
package com.mivivik.reports.publish.service;

import java.io.Serializable;
import java.util.List;

public interface CRUDService<E> {

	void save(E entity);
	
	E getById(Serializable id);
	
	List<E> getAll();
	
	void delete(Serializable id);
	
	E getBy(String documentName);

}
