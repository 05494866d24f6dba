/*
 * Reads one configSettings value per call through the caller's current Hibernate session, inside a
 * read-only transaction.
 */
package com.mivivik.service.impl;

import com.mivivik.service.IConfigSettingService;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the global settings from the configSettings table.
 */
@Service
@Transactional(readOnly = true)
public class ConfigSettingService implements IConfigSettingService {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public String findBySettingKey(String settingKey) {
		List<?> values = sessionFactory.getCurrentSession()
				.createNativeQuery("SELECT SettingValue FROM configSettings WHERE SettingKey = :key")
				.setParameter("key", settingKey).list();
		// Returns null for a missing key or a NULL value. With several rows for a key, the first
		// row the database returns wins, and toString turns values that are not text into text.
		return values.isEmpty() || values.get(0) == null ? null : values.get(0).toString();
	}
}
