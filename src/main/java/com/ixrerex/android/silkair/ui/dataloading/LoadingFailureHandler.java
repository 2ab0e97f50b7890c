/*
 * Failure listener assembled from two strategies: a MessageGenerator turns the throwable into text
 * and a Visualiser presents that text, with the context passed to both. An optional second
 * listener is then told of the same failure, so extra handling can be chained behind the visual
 * one. The three-argument constructor leaves that relay out.
 */
package com.ixrerex.android.silkair.ui.dataloading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ViewStubCompat;

public class LoadingFailureHandler implements DataLoadingComponent.OnDataLoadingFailedListener {

    private Context context;
    private MessageGenerator messageGenerator;
    private Visualiser visualiser;
    private DataLoadingComponent.OnDataLoadingFailedListener relayFailureListener;

    public LoadingFailureHandler(@NonNull Context context,
                                 @NonNull MessageGenerator messageGenerator,
                                 @NonNull Visualiser visualiser) {
        this(context, messageGenerator, visualiser, null);
    }

    public LoadingFailureHandler(@NonNull Context context,
                                 @NonNull MessageGenerator messageGenerator,
                                 @NonNull Visualiser visualiser,
                                 @Nullable DataLoadingComponent.OnDataLoadingFailedListener relayFailureListener) {
        this.context = context;
        this.messageGenerator = messageGenerator;
        this.visualiser = visualiser;
        this.relayFailureListener = relayFailureListener;
    }

    @Override public void onDataLoadingFailed(Throwable throwable, ViewStubCompat errorViewStub) {
        // The message is built before visualising, and the relay runs only after the visualiser
        // returns, receiving the same throwable and error stub.
        visualiser.visualise(context, messageGenerator.generate(context, throwable), throwable, errorViewStub);
        if (relayFailureListener != null) {
            relayFailureListener.onDataLoadingFailed(throwable, errorViewStub);
        }
    }

    public interface MessageGenerator {
        String generate(Context context, Throwable throwable);
    }

    public interface Visualiser {
        void visualise(Context context, String failureMessage, Throwable throwable, ViewStubCompat errorViewStub);
    }
}
