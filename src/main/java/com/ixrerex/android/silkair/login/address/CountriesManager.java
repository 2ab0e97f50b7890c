/*
 * Loads the country list from a bundled JSON asset once, shares it as an observable, and serves
 * lookups by country code and by phone code. getCountries parses on the computation scheduler,
 * moves the result to the main scheduler, fills both lookup maps and then feeds a replaying
 * subject. Every other public method reads state that this pipeline leaves behind. Callers must
 * call getCountries and wait for it to emit before using the cached list or the lookups, which
 * throw IllegalStateException otherwise.
 */
package com.ixrerex.android.silkair.login.address;

import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.ixrerex.android.silkair.utils.IOUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subjects.ReplaySubject;

@Singleton
public class CountriesManager {

    private static final String COUNTRIES_FILE = "countries.json";

    private final AssetManager assetManager;
    private final Scheduler compScheduler;
    private final Scheduler mainScheduler;

    /**
     * Filled on the main scheduler as the list arrives. A later country with the same key replaces
     * an earlier one, and the maps are never cleared, so a retry overwrites entries in place.
     */
    private Map<String, Country> countriesByCode;
    private Map<String, Country> countriesByPhoneCode;
    private ReplaySubject<List<Country>> countriesSubject;

    @Inject
    CountriesManager(
            final AssetManager assetManager,
            @Named("COMP") final Scheduler compScheduler,
            @Named("MAIN") final Scheduler mainScheduler) {
        this.assetManager = assetManager;
        this.compScheduler = compScheduler;
        this.mainScheduler = mainScheduler;
        this.countriesByCode = new HashMap<>();
        this.countriesByPhoneCode = new HashMap<>();
    }

    public Observable<List<Country>> getCountries() {
        // A subject that failed is dropped and a fresh load starts, so a later call retries. A
        // subject that is still loading or has completed is reused, so repeated calls share one
        // parse.
        if (null == countriesSubject || countriesSubject.hasThrowable()) {
            // A ReplaySubject replays the loaded list to anyone who subscribes late, so the asset
            // is parsed only once. (RxJava 1.3.8 fails getValue() on a buffer created with a
            // capacity hint of 1, so the default hint is used.)
            countriesSubject = ReplaySubject.create();

            Observable.create(new Observable.OnSubscribe<List<Country>>() {
                @Override
                public void call(final Subscriber<? super List<Country>> subscriber) {
                    Reader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(assetManager.open(COUNTRIES_FILE), "UTF-8"));
                        List<Country> countries = new ArrayList<>();
                        // Gson builds an array from the JSON, which is copied into a list and
                        // wrapped as unmodifiable, so no subscriber can alter the shared cache.
                        Collections.addAll(countries, new Gson().fromJson(reader, Country[].class));
                        subscriber.onNext(Collections.unmodifiableList(countries));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        IOUtils.closeSafely(reader);
                    }
                }
            }).subscribeOn(compScheduler)
                    .observeOn(mainScheduler)
                    .doOnNext(new Action1<List<Country>>() {
                        @Override
                        public void call(final List<Country> countries) {
                            for (Country country : countries) {
                                CountriesManager.this.countriesByCode.put(country.getCode(), country);
                                CountriesManager.this.countriesByPhoneCode.put(country.getPhoneCode(), country);
                            }
                        }
                    }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(final Throwable throwable) {
                    Log.e(CountriesManager.class.getSimpleName(), "Can not load countries", throwable);
                }
            }).subscribe(countriesSubject);
        }
        // asObservable hides the subject, so callers can only subscribe and cannot push values
        // into it.
        return countriesSubject.asObservable();
    }

    /**
     * Returns the list only after loading completed; while the load is still in flight, or after
     * an error, it throws.
     */
    public List<Country> getCachedCountries() {
        if (null != countriesSubject && countriesSubject.hasCompleted()) {
            return countriesSubject.getValue();
        } else {
            throw new IllegalStateException("GetCountries method should be requested first");
        }
    }

    /**
     * An empty map stands for not yet loaded. After loading, an unknown code returns null rather
     * than throwing.
     */
    public Country getCountryByCode(final String code) {
        if (!countriesByCode.isEmpty()) {
            return countriesByCode.get(code);
        } else {
            throw new IllegalStateException("GetCountries method should be requested first");
        }
    }

    public Country getCountryByPhoneCode(final String phoneCode) {
        if (!countriesByPhoneCode.isEmpty()) {
            return countriesByPhoneCode.get(phoneCode);
        } else {
            throw new IllegalStateException("GetCountries method should be requested first");
        }
    }
}
