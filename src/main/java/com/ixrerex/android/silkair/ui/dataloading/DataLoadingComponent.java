/*
 * Screen component that shows one of three views for an Rx load: a progress view while waiting, a
 * content stub on each emitted item, and an error stub on failure. startDataLoading cancels any
 * earlier subscription, shows progress and subscribes with callbacks that switch views and notify
 * optional listeners; onDestroyView cancels the active subscription. The views come from
 * onViewInflated, so loading must start after the component's view exists.
 */
package com.ixrerex.android.silkair.ui.dataloading;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class DataLoadingComponent<D> extends ComponentsFragment.Component {

    private View progressView;
    private ViewStubCompat contentView;
    private ViewStubCompat errorView;
    private Subscription subscription;

    @Inject public DataLoadingComponent() {
    }

    @Override protected int layoutResId() {
        return R.layout.data_loading_component;
    }

    @Override protected int contentViewStubResId() {
        return R.id.data_loading_content_view_stub;
    }

    @Override protected void onViewInflated(@NonNull View componentView) {
        progressView = componentView.findViewById(R.id.data_loading_progress_view);
        contentView = (ViewStubCompat) componentView.findViewById(R.id.data_loading_content_view_stub);
        errorView = (ViewStubCompat) componentView.findViewById(R.id.data_loading_error_view_stub);
    }

    public void startDataLoading(@NonNull Observable<D> loadingObservable,
                                 @Nullable final OnDataLoadingFailedListener errorListener) {
        startDataLoading(loadingObservable, null, errorListener);
    }

    public void startDataLoading(@NonNull Observable<D> loadingObservable,
                                 @Nullable final OnDataLoadingSucceededListener<D> successListener,
                                 @Nullable final OnDataLoadingFailedListener errorListener) {
        // Cancelling the previous load first keeps a slower earlier observable from later
        // overwriting the views of the newest one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        selectVisibleView(progressView);
        subscription = loadingObservable.subscribe(new Action1<D>() {
            @Override public void call(D data) {
                // Runs for every emitted item, not only the first; setting a stub visible inflates
                // its layout the first time.
                selectVisibleView(contentView);
                if (successListener != null) {
                    successListener.onDataLoadingSucceeded(data);
                }

            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                // The listener gets the error stub while it is still hidden, so it can set the
                // stub's layout before selectVisibleView shows and inflates it.
                if (errorListener != null) {
                    errorListener.onDataLoadingFailed(throwable, errorView);
                }
                selectVisibleView(errorView);
            }
        });
    }

    private void selectVisibleView(View view) {
        // Compares by reference, so exactly one view is shown only when the argument is one of
        // these three fields; anything else hides all three.
        progressView.setVisibility(progressView == view ? View.VISIBLE : View.GONE);
        contentView.setVisibility(contentView == view ? View.VISIBLE : View.GONE);
        errorView.setVisibility(errorView == view ? View.VISIBLE : View.GONE);
    }

    @Override protected void onDestroyView(@NonNull Activity activity) {
        super.onDestroyView(activity);
        // Stops callbacks once the view is destroyed, when they would otherwise still touch views
        // from the destroyed hierarchy.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public interface OnDataLoadingFailedListener {
        @MainThread void onDataLoadingFailed(final Throwable throwable, ViewStubCompat errorViewStub);
    }

    public interface OnDataLoadingSucceededListener<D> {
        @MainThread void onDataLoadingSucceeded(D data);
    }
}
