/*
 * Holds the endpoint, GCM sender id, application name and logging flag that the message inbox code
 * needs. It can only be created through its Builder, since the constructor and setters are
 * private. The Builder collects values without checks, and build() passes them to the setters,
 * which throw NullPointerException for a null or empty string. newDefaultConfigInstance fills the
 * Builder from Android string resources and always turns logging off.
 */
package com.ixrerex.android.messageinbox;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Configuration Object
 */
public class Config {

    private String endpoint;
    private String gcmSenderId;
    private String applicationName;
    private boolean loggingEnabled;

    private Config() {

    }

    public String getEndpoint() {
        return endpoint;
    }

    private void setEndpoint(String endpoint) {
        // TextUtils.isEmpty covers both null and empty, so an empty endpoint also gets a
        // NullPointerException rather than an IllegalArgumentException.
        if (TextUtils.isEmpty(endpoint)) {
            throw new NullPointerException("Endpoint is null");
        }
        this.endpoint = endpoint;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    private void setGcmSenderId(String gcmSenderId) {
        if (TextUtils.isEmpty(gcmSenderId)) {
            throw new NullPointerException("GCM Sender ID is null");
        }
        this.gcmSenderId = gcmSenderId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    private void setApplicationName(String applicationName) {
        if (TextUtils.isEmpty(applicationName)) {
            throw new NullPointerException("Application Name is null");
        }
        this.applicationName = applicationName;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    private void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Reads the three strings from the context's resources, and if any of them is empty, build()
     * throws.
     */
    public static Config newDefaultConfigInstance(Context context) {

        final Resources res = context.getResources();

        final Builder b = new Builder();

        b.endPoint(res.getString(R.string.message_inbox_engage_endpoint));
        b.appName(res.getString(R.string.message_inbox_application_name));
        b.senderId(res.getString(R.string.message_inbox_gcm_sender_id));
        b.logging(false);

        return b.build();

    }

    /**
     * build() rejects a null or empty endpoint, sender id or application name.
     */
    public static class Builder {

        /**
         * Unchecked until build(), and null until the matching Builder method is called.
         */
        private String mEndPoint;
        private String mSenderId;
        private String mAppName;
        /**
         * Defaults to false when logging() is never called.
         */
        private boolean mLog;

        public Builder endPoint(String endPoint) {
            this.mEndPoint = endPoint;
            return this;
        }

        public Builder senderId(String senderId) {
            this.mSenderId = senderId;
            return this;
        }

        public Builder appName(String appName) {
            this.mAppName = appName;
            return this;
        }

        public Builder logging(boolean log) {
            this.mLog = log;
            return this;
        }

        public Config build() {

            final Config config = new Config();

            // The checks run in this order, so with both endpoint and sender id missing, the
            // exception names the endpoint.
            config.setEndpoint(mEndPoint);
            config.setGcmSenderId(mSenderId);
            config.setApplicationName(mAppName);
            config.setLoggingEnabled(mLog);

            return config;

        }

    }

}
