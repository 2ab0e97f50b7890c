/*
 * Pairs a registration ID with an inbox channel type. The ID can only be set through the
 * constructor because its setter is private, while the channel can be changed later.
 */
package com.ixrerex.android.messageinbox.model;

public class InboxRegistrationModel {
    private String registrationId;


    private Inbox.ChannelType channel;

    public InboxRegistrationModel(String registrationId, Inbox.ChannelType channel) {
        this.registrationId = registrationId;
        this.channel = channel;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    private void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public Inbox.ChannelType getChannel() {
        return channel;
    }

    public void setChannel(Inbox.ChannelType channel) {
        this.channel = channel;
    }
}
