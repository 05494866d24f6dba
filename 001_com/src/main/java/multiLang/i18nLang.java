package multiLang;

/**
 * Anchor class of the gettext message bundles (app.i18n.Messages).
 */
public class i18nLang {
}
