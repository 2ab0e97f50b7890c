package com.ixrerex.android.messageinbox.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An inbox of the Engage service: the address messages go to (a GCM registration id or a user
 * uuid) on one channel of one application, the language of its messages, and metadata such as
 * its owner.
 */
public class Inbox {

    public enum ChannelType {
        GCM,
        MC
    }

    private String address;
    private String application;
    private ChannelType channel;
    private String locale;
    private Map<String, String> metadata;

    /**
     * Never null: an inbox read without metadata gets an empty map here.
     */
    public Map<String, String> getMetadata() {
        if (metadata == null) {
            metadata = new HashMap<>();
        }
        return metadata;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public static class Builder {

        private final Inbox inbox = new Inbox();

        public static Builder get() {
            return new Builder();
        }

        public Builder address(String address) {
            inbox.address = address;
            return this;
        }

        public Builder application(String application) {
            inbox.application = application;
            return this;
        }

        public Builder channel(ChannelType channel) {
            inbox.channel = channel;
            return this;
        }

        public Builder locale(String locale) {
            inbox.locale = locale;
            return this;
        }

        public Builder metadata(Map<String, String> metadata) {
            inbox.metadata = metadata;
            return this;
        }

        public Inbox build() {
            return inbox;
        }
    }
}
