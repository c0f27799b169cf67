/*
 * Resolves literal values by reflection from classes named by simple name. A class is sought first
 * in a per-language subpackage of BASE, chosen when the given locale's language, or else the
 * default display locale's, is one of seven codes, and then in BASE itself; each loaded class is
 * cached by qualified name. Static String or int/Integer fields are read by exact name, falling
 * back from the language class to the base class and finally to the field name or 0.
 * lastEffectiveLanguage and LOGGED_MISSING_CLASSES are shared across threads only to limit log
 * output.
 */
package com.zallavia.epa.common.stringliterals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UniversalLiteralFactory - simple language resolution
 */
public final class UniversalLiteralFactory {
    private static final Logger logger = LoggerFactory.getLogger(UniversalLiteralFactory.class);
    private static final String BASE = "com.zallavia.epa.common.stringliterals";
    /**
     * Only successful loads are stored, so a class that is absent is probed again through
     * getResource on every call.
     */
    private static final ConcurrentHashMap<String, Class<?>> CLASS_CACHE = new ConcurrentHashMap<>();
    private static final Set<String> SUPPORTED_LANGUAGES;
    static {
        // "en" is not in this set, so an English locale yields an empty language and only the
        // class directly under BASE is tried.
        Set<String> langs = new LinkedHashSet<>(Arrays.asList("de","es","fr","it","nl","pl","pt"));
        SUPPORTED_LANGUAGES = Collections.unmodifiableSet(langs);
    }
    private static final String DEFAULT_LANGUAGE = "en";
    // Track missing classes already logged to avoid noisy repeats
    private static final Set<String> LOGGED_MISSING_CLASSES = java.util.concurrent.ConcurrentHashMap.newKeySet();
    // Track last effective language to reduce log noise (only log on change)
    private static volatile String lastEffectiveLanguage = null;
    private UniversalLiteralFactory() {}

    /**
     * Skips the language choice and CLASS_CACHE and initializes the class; any Throwable, such as
     * a failing static initializer, turns into null.
     */
    private static Class<?> findBaseClass(String className) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = UniversalLiteralFactory.class.getClassLoader();
        try { return Class.forName(BASE + '.' + className, true, cl); }
        catch (Throwable t) { logger.trace("Base class not found: {} ({})", className, t.getMessage()); return null; }
    }

    /**
     * Examples: a French-Canadian locale gives "fr"; an English locale with a German default
     * display locale gives "de"; if neither language is supported the result is "".
     */
    private static String determineEffectiveLanguage(Locale locale) {
        String chosen = "";
        try {
            if (locale != null) {
                String lang = locale.getLanguage();
                if (lang != null && SUPPORTED_LANGUAGES.contains(lang.toLowerCase())) chosen = lang.toLowerCase();
            }
            if (chosen.isEmpty()) {
                Locale display = Locale.getDefault(Locale.Category.DISPLAY);
                // A display locale with no language gives "", which the set never contains.
                if (display != null && SUPPORTED_LANGUAGES.contains(display.getLanguage().toLowerCase())) chosen = display.getLanguage().toLowerCase();
            }
        } catch (Exception e) { logger.trace("Error determining effective language: {}", e.getMessage()); chosen = ""; }
        // The stored value changes only when the chosen language differs from the previous call,
        // so the debug line appears once per switch rather than per lookup.
        if (!Objects.equals(lastEffectiveLanguage, chosen)) {
            lastEffectiveLanguage = chosen;
            logger.debug("Using language '{}' (locale={})", chosen.isEmpty()?"default":chosen, locale);
        }
        return chosen;
    }

    public static Class<?> findClassForLocale(String className, Locale locale) {
        if (className == null || className.trim().isEmpty()) { logger.warn("findClassForLocale called with null/empty className"); return null; }
        String lang = determineEffectiveLanguage(locale);
        // For "GeneralLiterals" and "de" this tries BASE.de.GeneralLiterals, then
        // BASE.GeneralLiterals; with no language only the second is tried.
        String[] candidates = lang.isEmpty() ? new String[] { BASE + '.' + className }
                : new String[] { BASE + '.' + lang + '.' + className, BASE + '.' + className };
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = UniversalLiteralFactory.class.getClassLoader();
        for (String fqcn : candidates) {
            try {
                // A cached class is returned before any resource check, so the first matching
                // candidate in the cache wins.
                if (CLASS_CACHE.containsKey(fqcn)) return CLASS_CACHE.get(fqcn);
                // Checking for the .class resource first lets absent classes be skipped without
                // Class.forName throwing.
                String resourcePath = fqcn.replace('.', '/') + ".class";
                java.net.URL url = cl.getResource(resourcePath);
                if (url == null) {
                    // Set.add returns false for a path already recorded, so each missing path is
                    // traced at most once per JVM, and only when a language was chosen.
                    if (!lang.isEmpty() && LOGGED_MISSING_CLASSES.add(resourcePath)) logger.trace("Missing resource: {}", resourcePath);
                    continue;
                }
                // Loading with initialize=true runs static initializers here, so a failure is
                // caught below and the next candidate is tried.
                Class<?> cls = Class.forName(fqcn, true, cl);
                CLASS_CACHE.put(fqcn, cls);
                logger.debug("Loaded literal class {}", fqcn);
                return cls;
            } catch (Throwable t) { if (!lang.isEmpty() && LOGGED_MISSING_CLASSES.add(fqcn)) logger.trace("Class not found: {} ({})", fqcn, t.getMessage()); }
        }
        logger.warn("Literal class not found for '{}' (lang={})", className, lang.isEmpty()?"default":lang);
        return null;
    }

    public static String getStaticStringField(Class<?> cls, String fieldName) {
        if (cls == null || fieldName == null) return null;
        try {
            Field f = cls.getDeclaredField(fieldName);
            // The field must be static and declared exactly as String; otherwise null is returned,
            // which getStaticString treats as missing.
            if (!Modifier.isStatic(f.getModifiers()) || !f.getType().equals(String.class)) return null;
            f.setAccessible(true);
            Object v = f.get(null);
            return v == null ? null : v.toString();
        } catch (NoSuchFieldException nsf) { logger.trace("Field '{}' not found in {}", fieldName, cls.getName()); return null; }
        catch (Exception e) { logger.trace("Error reading '"+fieldName+"' in "+(cls==null?"null":cls.getName())+": "+e.getMessage(), e); return null; }
    }

    public static Integer getStaticIntField(Class<?> cls, String fieldName) {
        if (cls == null || fieldName == null) return null;
        try {
            Field f = cls.getDeclaredField(fieldName);
            // Accepts only int or Integer fields; the Number cast then unboxes either, while other
            // numeric types are rejected as missing.
            if (!Modifier.isStatic(f.getModifiers()) || (!f.getType().equals(int.class) && !f.getType().equals(Integer.class))) return null;
            f.setAccessible(true);
            Object v = f.get(null);
            return v == null ? null : ((Number) v).intValue();
        } catch (NoSuchFieldException nsf) { logger.trace("Int field '{}' not found in {}", fieldName, cls.getName()); return null; }
        catch (Exception e) { logger.trace("Error reading int '"+fieldName+"' in "+(cls==null?"null":cls.getName())+": "+e.getMessage(), e); return null; }
    }

    public static Map<String,String> getAllStaticStrings(Class<?> cls) {
        Map<String,String> result = new HashMap<>();
        if (cls == null) return result;
        // getDeclaredFields excludes inherited fields, and a field that fails to read is logged
        // and skipped rather than ending the loop.
        for (Field f : cls.getDeclaredFields()) {
            try {
                if (Modifier.isStatic(f.getModifiers()) && f.getType().equals(String.class)) {
                    f.setAccessible(true);
                    Object v = f.get(null);
                    // A null value is stored as "", so the returned map never holds null values.
                    result.put(f.getName(), v == null ? "" : v.toString());
                }
            } catch (Exception e) { logger.trace("Error reading {} in {}: {}", f.getName(), cls.getName(), e.getMessage()); }
        }
        return result;
    }

    /**
     * Lookup order is the locale's class, then the base class unless that was the class tried,
     * then the field name. An empty value counts as missing.
     */
    public static String getStaticString(Locale locale, String className, String fieldName) {
        try {
            Class<?> cls = findClassForLocale(className, locale);
            String value = getStaticStringField(cls, fieldName);
            if (value != null && !value.isEmpty()) return value;
            // The base class is retried unless the class already searched is the base class, e.g.
            // a language class lacking the field falls back to BASE.className; when no class was
            // found at all, findBaseClass tries again without the cache.
            if (cls == null || !cls.getName().equals(BASE + '.' + className)) {
                cls = findBaseClass(className);
                value = getStaticStringField(cls, fieldName);
                if (value != null && !value.isEmpty()) return value;
            }
        } catch (Exception e) { logger.error("Error fetching static string {}.{}: {}", className, fieldName, e.getMessage()); }
        logger.warn("Missing literal {}.{} (locale={})", className, fieldName, locale);
        // Returning the field name means a missing key such as "TITLE" yields "TITLE", never null
        // unless fieldName itself was null.
        return fieldName;
    }

    public static Integer getStaticInt(Locale locale, String className, String fieldName) {
        try {
            Class<?> cls = findClassForLocale(className, locale);
            Integer value = getStaticIntField(cls, fieldName);
            if (value != null) return value;
            if (cls == null || !cls.getName().equals(BASE + '.' + className)) {
                cls = findBaseClass(className);
                value = getStaticIntField(cls, fieldName);
                if (value != null) return value;
            }
        } catch (Exception e) { logger.error("Error fetching static int {}.{}: {}", className, fieldName, e.getMessage()); }
        logger.warn("Missing integer literal {}.{} (locale={})", className, fieldName, locale);
        // A missing integer yields 0, which a caller cannot tell apart from a stored 0.
        return 0;
    }

    /**
     * Both shortcuts use Locale.getDefault(), so the display-locale fallback applies only when
     * that default's language is unsupported.
     */
    public static String getStaticString(String className, String fieldName) { return getStaticString(Locale.getDefault(), className, fieldName); }
    public static Integer getStaticInt(String className, String fieldName) { return getStaticInt(Locale.getDefault(), className, fieldName); }
}
