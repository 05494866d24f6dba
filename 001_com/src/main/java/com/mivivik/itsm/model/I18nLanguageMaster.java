/*
 * Maps i18n_language_master rows. Neither field has an accessor, so Hibernate fills them by field
 * access, as @Id sits on a field.
 */
package com.mivivik.itsm.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A language the product is translated to.
 */
@Entity
@Table(name = "i18n_language_master")
public class I18nLanguageMaster {

	@Id
	@Column(name = "LanguageID")
	private int languageId;

	@Column(name = "LanguageCode")
	private String languageCode;
}
