package com.mivivik.web.i18n;

import multiLang.i18nLang;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.xnap.commons.i18n.I18n;
import org.xnap.commons.i18n.I18nFactory;

/**
 * The languages of the web application: gettext bundles app.i18n.Messages_&lt;language&gt;, registered once per
 * language; an unregistered language is answered in English (the source texts).
 */
public final class SapphireI18nUtil {

	private static final String BUNDLE = "app.i18n.Messages";

	private static final Map<String, I18n> LANGUAGES = new ConcurrentHashMap<>();

	private SapphireI18nUtil() {
	}

	private static Locale toLocale(String language) {
		return Locale.forLanguageTag(language.replace('_', '-'));
	}

	public static I18n getI18nInstance(String language) {
		I18n i18n = language == null ? null : LANGUAGES.get(language);
		return i18n != null ? i18n : I18nFactory.getI18n(i18nLang.class, BUNDLE, Locale.ENGLISH, I18nFactory.FALLBACK);
	}

	/** Whether the translations of the language (e.g. en_gb) are on the class path. */
	public static boolean isLanguagePresent(String language) {
		try {
			ResourceBundle.getBundle(BUNDLE, toLocale(language), ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
			return true;
		} catch (MissingResourceException e) {
			return false;
		}
	}

	public static void addLanguage(String language, Class<?> anchor, String bundle) {
		LANGUAGES.computeIfAbsent(language, l -> I18nFactory.getI18n(anchor, bundle, toLocale(l), I18nFactory.FALLBACK));
	}
}
