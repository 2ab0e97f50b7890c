/*
 * Supplies app-wide singletons: the application Context and things built from it, a shared thread
 * pool, a Gson set up for identity and date types, a Picasso instance and two named RxJava
 * schedulers. Several bindings feed each other: the ExecutorService backs both Picasso's downloads
 * and the "COMP" scheduler, so image loading and that scheduler's work share the same threads.
 */
package com.ixrerex.android.silkair;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrerex.android.identity.auth.client.util.IdsGson;
import com.ixrerex.platform.common.client.impl.json.gson.DateTimeTypeConverter;
import com.ixrerex.identity.auth.client.IdentityAuthErrorCode;
import com.ixrerex.identity.auth.client.UserType;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

import org.joda.time.DateTime;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@dagger.Module
public class AppDaggerModule {

    /**
     * Twice the cores reported at class load; for example 4 cores give a pool of 8 threads.
     */
    private static final int THREADS_NUMBER = Runtime.getRuntime().availableProcessors() * 2;

    private Context appContext;

    public AppDaggerModule(Context context) {
        // Keeps the application context rather than the one passed in, so singletons holding it do
        // not pin a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    public SharedPreferences provideSharedPreferences() {
        return appContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    @Singleton
    @Provides
    public Context provideApplicationContext() {
        return appContext;
    }

    @Singleton
    @Provides
    public ExecutorService providerExecutors() {
        return Executors.newFixedThreadPool(THREADS_NUMBER);
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        // Only UserType, DateTime and IdentityAuthErrorCode get custom adapters; other types use
        // Gson's default reflective mapping.
        return new GsonBuilder()
                .registerTypeAdapter(UserType.class, new IdsGson.UserTypeAdapter())
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter())
                .registerTypeAdapter(IdentityAuthErrorCode.class, new IdsGson.IdentityAuthErrorCodeAdapter())
                .create();
    }

    @Provides
    @Singleton
    public AssetManager provideAssetManager(Context context) {
        return context.getAssets();
    }

    @Provides
    @Singleton
    public Picasso providesPicassoInstance(Context context, ExecutorService executorService) {
        return new Picasso.Builder(context)
                .executor(executorService)
                .build();
    }

    @Provides
    @Singleton
    @Named("MAIN")
    public Scheduler provideMainThreadScheduler() {
        // Work scheduled here runs on Android's main looper; UserStateManager's periodic Wi-Fi
        // scan uses this scheduler.
        return AndroidSchedulers.mainThread();
    }

    @Provides
    @Singleton
    @Named("COMP")
    public Scheduler provideComputationalThreadScheduler(ExecutorService executor) {
        return Schedulers.from(executor);
    }
}
