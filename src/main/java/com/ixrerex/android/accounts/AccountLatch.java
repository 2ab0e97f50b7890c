/*
 * Runs a stored task once countDown has been called as many times as the starting count, with each
 * call synchronized so concurrent decrements do not interleave.
 */
package com.ixrerex.android.accounts;

public class AccountLatch {

    private int count;
    private Runnable runnable;

    public AccountLatch(int count, Runnable runnable) {
        this.count = count;
        this.runnable = runnable;
    }

    public synchronized void countDown() {
        count--;
        if (count == 0 && runnable != null) {
            runnable.run();
        }
    }

}
