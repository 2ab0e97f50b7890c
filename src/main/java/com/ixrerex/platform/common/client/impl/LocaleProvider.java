package com.ixrerex.platform.common.client.impl;

import java.util.Locale;

/**
 * Supplies the locale whose language AcceptLanguageHttpRequestInterceptor sends; null means the
 * JVM default.
 */
public interface LocaleProvider {

    Locale getLocale();
}
