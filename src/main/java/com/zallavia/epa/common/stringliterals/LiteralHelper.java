/*
 * Reads literals for the JVM default locale through UniversalLiteralFactory and substitutes the
 * caller's default when the result is null or empty. Any Throwable from the lookup, including an
 * Error, is logged at debug level and swallowed, so callers never see an exception from these
 * methods.
 */
package com.zallavia.epa.common.stringliterals;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thin convenience wrapper around UniversalLiteralFactory to fetch literals by (classSimpleName, fieldName)
 * with optional default values. Prevents direct dependency / crash if a language module is absent.
 */
public final class LiteralHelper {
    private static final Logger logger = LoggerFactory.getLogger(LiteralHelper.class);

    private LiteralHelper() {}

    public static String getString(String classSimpleName, String fieldName, String defaultValue) {
        try {
            String v = UniversalLiteralFactory.getStaticString(Locale.getDefault(), classSimpleName, fieldName);
            // getStaticString already replaces a missing literal with fieldName, so defaultValue
            // comes back only when fieldName is null or empty or a Throwable escapes; e.g.
            // getString("GeneralLiterals", "NOPE", "x") yields "NOPE", not "x".
            return (v == null || v.isEmpty()) ? defaultValue : v;
        } catch (Throwable t) {
            logger.debug("LiteralHelper getString error: {}", t.getMessage());
            return defaultValue;
        }
    }

    public static String getString(String classSimpleName, String fieldName) {
        return getString(classSimpleName, fieldName, "");
    }

    public static Integer getInt(String classSimpleName, String fieldName, Integer defaultValue) {
        try {
            Integer v = UniversalLiteralFactory.getStaticInt(Locale.getDefault(), classSimpleName, fieldName);
            // getStaticInt returns 0 rather than null when nothing is found, so defaultValue is
            // returned here only after a Throwable.
            return (v != null) ? v : defaultValue;
        } catch (Throwable t) {
            logger.debug("LiteralHelper getInt error: {}", t.getMessage());
            return defaultValue;
        }
    }

    public static Integer getInt(String classSimpleName, String fieldName) {
        return getInt(classSimpleName, fieldName, 0);
    }
}
