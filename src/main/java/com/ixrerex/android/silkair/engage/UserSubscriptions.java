/*
 * Holds one user's subscription settings as a UUID plus the set of disabled types, and saves them
 * in SharedPreferences as a set of string ids under fixed keys. serialize and deserialize mirror
 * each other: saving null clears both keys, and reading back needs both keys to be present. The
 * settling flag is kept only in memory and is neither written nor read by the two persistence
 * methods.
 */
package com.ixrerex.android.silkair.engage;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class UserSubscriptions {

    public static enum Type {

        FLIGHT_ALERTS("flight"),
        MARKETING("broadcast"),
        REMINDERS("checkin");

        private String subscriptionId;

        public String getStringId() {
            return subscriptionId;
        }

        Type(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        /**
         * Searches the three ids in turn; an unknown or null id returns null, which deserialize
         * uses to skip entries it cannot map.
         */
        public static Type fromStringId(String subscriptionId) {
            for (Type type : Type.values()) {
                if (type.getStringId().equals(subscriptionId)) {
                    return type;
                }
            }
            return null;
        }

    }

    private static final String SUBSCRIPTION_STATUSES_KEY = "subscriptions";
    private static final String UUID_KEY = "uuid";

    private String uuid;

    /**
     * Only the disabled subscriptions are kept; every other type counts as enabled.
     */
    private Set<Type> disabledSubscriptions = new HashSet<>();

    private boolean isSettling;

    public UserSubscriptions(String uuid) {
        this.uuid = uuid;
    }

    public boolean isSettling() {
        return isSettling;
    }

    public String getUuid() {
        return uuid;
    }


    public boolean isSubscriptionEnabled(Type subscriptionType) {
        return !disabledSubscriptions.contains(subscriptionType);
    }

    void setSettling(boolean isSettling) {
        this.isSettling = isSettling;
    }

    /**
     * Returns true only when the set changed; for example, disabling a type that is already
     * disabled returns false.
     */
    boolean setSubEnabled(Type subscriptionType, boolean enabled) {
        return enabled ? disabledSubscriptions.remove(subscriptionType) : disabledSubscriptions.add(subscriptionType);
    }

    void clearDisabledSubs() {
        disabledSubscriptions.clear();
    }

    /**
     * Flips the type's state, so an enabled type becomes disabled and a disabled one becomes
     * enabled.
     */
    void changeSubAvailability(Type subscriptionType) {
        setSubEnabled(subscriptionType, !isSubscriptionEnabled(subscriptionType));
    }

    Set<String> getDisabledSubsIds() {
        final Set<String> res = new HashSet<>();
        for (Type t : disabledSubscriptions) {
            res.add(t.getStringId());
        }
        return res;
    }

    /**
     * commit writes synchronously, so the values are saved by the time this returns; storing
     * disabled {REMINDERS} writes the set {"checkin"} together with the UUID.
     */
    static void serialize(SharedPreferences storage, UserSubscriptions subs) {
        if (subs != null) {
            final Set<String> statuses = new HashSet<>();
            for (Type s : subs.disabledSubscriptions) {
                statuses.add(s.getStringId());
            }
            storage.edit()
                    .putStringSet(SUBSCRIPTION_STATUSES_KEY, statuses)
                    .putString(UUID_KEY, subs.getUuid())
                    .commit();
        } else {
            storage.edit().remove(SUBSCRIPTION_STATUSES_KEY)
                    .remove(UUID_KEY)
                    .commit();
        }
    }

    static UserSubscriptions deserialize(SharedPreferences storage) {
        UserSubscriptions subs = null;

        // Returns null unless both keys exist, so a user with nothing stored gets no object at all
        // rather than one with every type enabled.
        if (storage.contains(SUBSCRIPTION_STATUSES_KEY) && storage.contains(UUID_KEY)) {
            subs = new UserSubscriptions(storage.getString(UUID_KEY, null));
            final Set<String> statusesSet = storage.getStringSet(SUBSCRIPTION_STATUSES_KEY, new HashSet<String>());
            for (String s : statusesSet) {
                final Type statusType = Type.fromStringId(s);
                if (statusType != null) {
                    subs.disabledSubscriptions.add(statusType);
                }
            }
        }

        return subs;
    }
}
