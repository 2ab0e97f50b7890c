/*
 * Counts events of one kind and opens the rating prompt once the count reaches a threshold, unless
 * the rule is canceled.
 */
package com.ixrerex.android.silkair.ratingprompt;

import java.io.Serializable;

/**
 * Data object representing a rule to open rate the app popup
 */
public class PromptRule implements Serializable {

    private static final long serialVersionUID = 8498090729579416138L;

    private int numberOfEventToOpen;
    private int currentEventsCount;
    private boolean canceled;

    /**
     * Copies only the threshold, giving a count of zero and no cancellation, so the template is
     * never advanced.
     */
    public static PromptRule createFromTemplate(PromptRule rule) {
        return new PromptRule(rule.numberOfEventToOpen);
    }

    public PromptRule(int numberOfEventToOpen) {
        this.numberOfEventToOpen = numberOfEventToOpen;
        this.currentEventsCount = 0;
        this.canceled = false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        this.canceled = true;
    }

    public void eventFired() {
        this.currentEventsCount++;
    }

    /**
     * With a threshold of 3, the third eventFired makes this true; a threshold of 0 is open from
     * the start.
     */
    public boolean isOpen() {
        return currentEventsCount >= numberOfEventToOpen;
    }
}
