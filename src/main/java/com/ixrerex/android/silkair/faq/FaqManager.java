/*
 * Fetches FAQ categories from the API and publishes the outcome as a sticky EventBus event,
 * keeping a copy for each language in FaqStorage to fall back on. Each getFaq call creates a new
 * callback with its own result wrapper tagged "faq". Both success and failure end by posting that
 * wrapper.
 */
package com.ixrerex.android.silkair.faq;

import android.content.Context;

import com.ixrerex.android.silkair.rest.response.CallbackResult;
import com.ixrerex.android.silkair.rest.response.DefaultCallbackResult;
import com.ixrerex.android.silkair.utils.LocaleUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class FaqManager {

    public static final String FAQ_TAG = "faq";
    private FaqStorage faqStorage;

    private FaqApi faqApi;

    @Inject
    FaqManager(Context context, FaqApi faqApi) {
        this.faqApi = faqApi;
        faqStorage = FaqStorage.getInstance(context);
    }

    public void getFaq() {
        faqApi.getFaq(new FaqResultCallback());
    }

    private class FaqResultCallback implements Callback<List<FaqCategory>> {
        private CallbackResult<List<FaqCategory>, Response, RetrofitError> callbackWrapper =
                new DefaultCallbackResult<>(FAQ_TAG);

        @Override
        public void success(List<FaqCategory> categoriesResponse, Response response) {
            // A null or empty body falls back to the cached list for the current language, which
            // may itself be empty; only a non-empty response replaces the cache.
            if (categoriesResponse == null || categoriesResponse.isEmpty()) {
                callbackWrapper.setResultObject(faqStorage.retrieveCategories(LocaleUtils.getLanguageCode()));
            } else {
                callbackWrapper.setResultObject(categoriesResponse);
                faqStorage.storeCategories(categoriesResponse, LocaleUtils.getLanguageCode());
            }
            callbackWrapper.setResponse(response);
            onResult();
        }

        @Override
        public void failure(RetrofitError error) {
            List<FaqCategory> faqCategories = faqStorage.retrieveCategories(LocaleUtils.getLanguageCode());
            // The error is reported only when no cached categories exist; otherwise the cached
            // list is delivered as if the call had succeeded, and no response is set on the
            // wrapper.
            if (faqCategories == null || faqCategories.isEmpty()) {
                callbackWrapper.setError(error);
            } else {
                callbackWrapper.setResultObject(faqCategories);
            }
            onResult();
        }

        public void onResult() {
            // Because the event is sticky, subscribers that register after the request completes
            // still receive the last result.
            EventBus.getDefault().postSticky(callbackWrapper);
        }
    }
}
