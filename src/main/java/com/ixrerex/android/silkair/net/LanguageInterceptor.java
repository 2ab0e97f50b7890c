package com.ixrerex.android.silkair.net;

import java.util.Locale;

import javax.inject.Inject;

import retrofit.RequestInterceptor;

/**
 * Interceptor that adds HTTP header with current application language
 */
public class LanguageInterceptor implements RequestInterceptor {

    @Inject
    LanguageInterceptor() {}

    @Override
    public void intercept(RequestFacade request) {
        // Sends only the language code of the default locale, for example "en", with no region.
        request.addHeader("Accept-Language", Locale.getDefault().getLanguage());
    }
}
