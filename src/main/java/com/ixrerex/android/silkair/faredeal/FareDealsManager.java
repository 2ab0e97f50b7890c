/*
 * Fetches fare deals through FareDealsApi, moves delivery to the main-thread scheduler and
 * remembers the last emitted list for later readers. Each loadDeals overload uppercases the
 * airport codes, builds the request and adds a doOnNext that stores the result in latestDeals. The
 * cache therefore changes only when a caller subscribes and a list arrives. getLatestDeals returns
 * that cached list read-only, or an empty list before any load.
 */
package com.ixrerex.android.silkair.faredeal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

@Singleton
public class FareDealsManager {

    private Scheduler uiScheduler;
    private FareDealsApi fareDealsApi;
    /**
     * Written only in doOnNext after observeOn, so updates happen on the ui scheduler's thread. It
     * stays null until the first emission.
     */
    private List<FareDeal> latestDeals;

    @Inject
    FareDealsManager(FareDealsApi fareDealsApi, @Named("MAIN") Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
        this.fareDealsApi = fareDealsApi;
    }

    public List<FareDeal> getLatestDeals() {
        return latestDeals != null ? Collections.unmodifiableList(latestDeals) : Collections.EMPTY_LIST;
    }

    /**
     * origin must not be null, because toUpperCase would throw.
     */
    public Observable<List<FareDeal>> loadDeals(String origin) {
        return fareDealsApi
                .getFareDeals(origin.toUpperCase())
                .observeOn(uiScheduler)
                .doOnNext(new Action1<List<FareDeal>>() {
                    @Override
                    public void call(List<FareDeal> fareDeals) {
                        latestDeals = fareDeals;
                    }
                });
    }

    public Observable<List<FareDeal>> loadDeals(String origin, String destination) {
        return fareDealsApi
                .getFareDeals(origin.toUpperCase(), destination.toUpperCase())
                .observeOn(uiScheduler)
                .doOnNext(new Action1<List<FareDeal>>() {
                    @Override
                    public void call(List<FareDeal> fareDeals) {
                        latestDeals = fareDeals;
                    }
                });
    }

    public Observable<List<FareDeal>> loadDeals(@NonNull Airport origin, @Nullable List<Airport> destinations) {
        Observable<List<FareDeal>> dealsObservable;

        // A null or empty destination list falls back to the origin-only request, which has no to
        // parameter.
        if (destinations != null && !destinations.isEmpty()) {
            // Maps each destination to its uppercased IATA code (sin and kul become SIN and KUL)
            // and joins the codes with a comma through StringUtils.join. toBlocking().single()
            // returns at once here because Observable.from emits on the calling thread.
            String iataString = Observable.from(destinations)
                    .map(new Func1<Airport, String>() {
                        @Override
                        public String call(Airport airport) {
                            return airport.getIata().toUpperCase();
                        }
                    })
                    .toList()
                    .map(new Func1<List<String>, String>() {
                        @Override
                        public String call(List<String> strings) {
                            return StringUtils.join(",", strings.toArray(new String[strings.size()]));
                        }
                    }).toBlocking().single();
            dealsObservable = fareDealsApi
                    .getFareDeals(origin.getIata().toUpperCase(), iataString)
                    .observeOn(uiScheduler)
                    .doOnNext(new Action1<List<FareDeal>>() {
                        @Override
                        public void call(List<FareDeal> fareDeals) {
                            latestDeals = fareDeals;
                        }
                    });
        } else {
            dealsObservable = loadDeals(origin.getIata());
        }
        return dealsObservable;
    }
}
