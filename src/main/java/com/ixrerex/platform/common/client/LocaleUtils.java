package com.ixrerex.platform.common.client;

import java.util.Locale;

/**
 * Locale helpers for HTTP headers, written out by hand because Locale.toLanguageTag needs API 21.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The BCP 47 tag of a locale for Accept-Language, language and region only: en_US gives
     * "en-US", French gives "fr". Locale keeps the old ISO codes iw, in and ji, which are sent as
     * he, id and yi; a locale without language gives "und".
     */
    public static String toLanguageTag(Locale locale) {
        String language = locale.getLanguage();
        if ("iw".equals(language)) {
            language = "he";
        } else if ("in".equals(language)) {
            language = "id";
        } else if ("ji".equals(language)) {
            language = "yi";
        } else if (language.isEmpty()) {
            language = "und";
        }
        String country = locale.getCountry();
        return country.isEmpty() ? language : language + "-" + country;
    }
}
