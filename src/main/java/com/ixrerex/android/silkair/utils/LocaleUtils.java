/*
 * Maps the device's default language and country to codes the app uses, falling back to "GB" and
 * "SG". A language is first turned into a short code through SUPPORTED_LANGUAGES. That code is
 * then turned into a locale string through SUPPORTED_LOCALES. Every code getLanguageCode can
 * return is a key of SUPPORTED_LOCALES, so getLocale never returns null.
 */
package com.ixrerex.android.silkair.utils;

import android.content.Context;

import com.ixrerex.android.silkair.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocaleUtils {

    private static final String DEFAULT_LANGUAGE = "GB";
    private static final String DEFAULT_COUNTRY = "SG";

    /**
     * Keys are lowercase language codes; a language not listed here, "en" among them, falls back
     * to DEFAULT_LANGUAGE.
     */
    private static final Map<String, String> SUPPORTED_LANGUAGES = new HashMap<>();
    private static final Map<String, String> SUPPORTED_LOCALES;

    static {
        SUPPORTED_LANGUAGES.put("gb", "GB");
        SUPPORTED_LANGUAGES.put("de", "DE");
        SUPPORTED_LANGUAGES.put("es", "ES");
        SUPPORTED_LANGUAGES.put("fr", "FR");
        SUPPORTED_LANGUAGES.put("ja", "JP");
        SUPPORTED_LANGUAGES.put("ko", "KO");
        SUPPORTED_LANGUAGES.put("ru", "RU");
        SUPPORTED_LANGUAGES.put("pt", "PO");
        SUPPORTED_LANGUAGES.put("zh", "CN");

        SUPPORTED_LOCALES = new HashMap<>();
        SUPPORTED_LOCALES.put("GB", "en_UK");
        SUPPORTED_LOCALES.put("TW", "zh_TW");
        SUPPORTED_LOCALES.put("DE", "de_DE");
        SUPPORTED_LOCALES.put("ES", "es_ES");
        SUPPORTED_LOCALES.put("FR", "fr_FR");
        SUPPORTED_LOCALES.put("JP", "ja_JP");
        SUPPORTED_LOCALES.put("KO", "ko_KR");
        SUPPORTED_LOCALES.put("RU", "ru_RU");
        SUPPORTED_LOCALES.put("CN", "zh_CN");
        SUPPORTED_LOCALES.put("PO", "pt_BR");
    }

    private LocaleUtils() {
    }

    public static String getLocale() {
        // For example, a device language of "ja" gives "JP", which gives "ja_JP".
        return SUPPORTED_LOCALES.get(getLanguageCode());
    }

    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        if (language == null || language.isEmpty()) {
            return DEFAULT_LANGUAGE;
        }

        language = language.toLowerCase();

        if (SUPPORTED_LANGUAGES.containsKey(language)) {
            return SUPPORTED_LANGUAGES.get(language);
        }
        return DEFAULT_LANGUAGE;
    }

    public static String getCountryCode() {
        String result = Locale.getDefault().getCountry();
        if (result == null || result.isEmpty()) {
            return DEFAULT_COUNTRY;
        }
        // The country is uppercased, but it is not checked against any list.
        return result.toUpperCase();
    }

    public static boolean isAppInEnglish(Context context) {
        // The check is made against the app's own string resource, not against the device locale.
        return context.getResources().getString(R.string.language).equals("English");
    }

}
