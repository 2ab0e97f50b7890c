/*
 * Keeps one PromptRule per event type, loaded from RatingPromptStorage or copied from the enum's
 * template, and saves a rule back after each change. Each event advances only its own rule's
 * count, and the prompt is due once any uncanceled rule reaches its threshold. Canceling marks and
 * saves every rule, so tracking stays stopped when the rules are loaded again.
 */
package com.ixrerex.android.silkair.ratingprompt;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decides whether the rating prompt should be shown
 * based on number of events triggered and
 * whether rating tracking was canceled
 */
@Singleton
public class RatingPromptManager {


    /**
     * Rules are configured from here
     */
    public enum EventType {

        OPEN_TRIP_DETAILS(new PromptRule(3)),
        VIEW_BOARDING_PASS(new PromptRule(2)),
        OPEN_APP(new PromptRule(5));

        /**
         * Template only; managers count on copies of it, so its count stays zero.
         */
        final PromptRule ruleTemplate;

        EventType(PromptRule ruleTemplate) {
            this.ruleTemplate = ruleTemplate;
        }
    }


    private RatingPromptStorage storage;
    private Map<EventType, PromptRule> rules;

    @Inject
    RatingPromptManager(RatingPromptStorage storage) {
        this.storage = storage;
        initRules();
    }

    private void initRules() {
        this.rules = new HashMap<>();
        // Every constant gets an entry, so rules.get in registerEvent finds a rule for any event
        // type.
        for (EventType eventType : EnumSet.allOf(EventType.class)) {
            final PromptRule rule = storage.retrieve(eventType);
            rules.put(eventType, rule != null ? rule : PromptRule.createFromTemplate(eventType.ruleTemplate));
        }
    }

    public void resetRules() {
        // Stored rules are removed before reloading, so each rule starts again from its template.
        storage.removeAll();
        initRules();
    }

    public void cancelRatingTracking() {
        for (Map.Entry<EventType, PromptRule> rulePair : rules.entrySet()) {
            rulePair.getValue().cancel();
            storage.store(rulePair.getKey(), rulePair.getValue());
        }
    }

    public void registerEvent(EventType eventType) {
        final PromptRule rule = rules.get(eventType);
        if (!rule.isCanceled()) {
            rule.eventFired();
            storage.store(eventType, rule);
        }
    }

    public boolean shouldShowRatingPrompt() {
        for (PromptRule rule : rules.values()) {
            // One rule is enough: two VIEW_BOARDING_PASS events show the prompt even if no other
            // event has fired.
            if (rule.isOpen() && !rule.isCanceled()) {
                return true;
            }
        }
        return false;
    }

}
