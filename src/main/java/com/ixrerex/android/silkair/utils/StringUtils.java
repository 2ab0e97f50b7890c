package com.ixrerex.android.silkair.utils;

import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest: "JOHN SMITH" gives
     * "John Smith". Null stays null.
     */
    public static String capitalize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toLowerCase(Locale.getDefault()).toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c) || c == '-';
        }
        return result.toString();
    }

    /**
     * The parts with the separator between them; a null part counts as empty.
     */
    public static String join(String separator, String... parts) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(nullToEmpty(parts[i]));
        }
        return result.toString();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
