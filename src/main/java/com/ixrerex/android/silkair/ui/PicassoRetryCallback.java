/*
 * Picasso callback that, when an image load fails, starts a second load from a fallback URI into
 * the same ImageView. A caller builds it with from(picasso, url), then toView and optionally
 * placeholder, then build, and passes the result to an into call. The builder's fields are copied
 * into the callback once, at build time.
 */
package com.ixrerex.android.silkair.ui;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class PicassoRetryCallback implements Callback {
    private ImageView imageView;
    private Picasso picasso;
    private String retryImageUri;

    @DrawableRes
    private int placeholderImage;

    public static CallbackBuilder from(Picasso picassoInstance, String retryUrl) {
        return new CallbackBuilder(picassoInstance, retryUrl);
    }

    private PicassoRetryCallback(CallbackBuilder callbackBuilder) {
        imageView = callbackBuilder.imageView;
        picasso = callbackBuilder.picasso;
        retryImageUri = callbackBuilder.retryImageUri;
        placeholderImage = callbackBuilder.placeholderImage;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // The retry request gets no callback, so a failing fallback stops here rather than
        // starting another retry.
        RequestCreator requestCreator = picasso.load(retryImageUri);
        // Zero is the int default when placeholder was never called, so it means no placeholder is
        // set.
        if (placeholderImage != 0) {
            requestCreator.placeholder(placeholderImage);
        }

        requestCreator.into(imageView);
    }

    public static final class CallbackBuilder {
        private ImageView imageView;
        private Picasso picasso;
        private String retryImageUri;

        @DrawableRes
        private int placeholderImage;

        private CallbackBuilder(Picasso picassoInstance, String retryUrl) {
            picasso = picassoInstance;
            retryImageUri = retryUrl;
        }

        public CallbackBuilder toView(ImageView val) {
            imageView = val;
            return this;
        }

        public CallbackBuilder placeholder(@DrawableRes int val) {
            placeholderImage = val;
            return this;
        }

        public PicassoRetryCallback build() {
            return new PicassoRetryCallback(this);
        }
    }
}
