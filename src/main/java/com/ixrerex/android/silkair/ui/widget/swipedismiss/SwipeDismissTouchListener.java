/*
 * onTouch follows one gesture at a time through downX, downY, swiping and velocityTracker. A
 * tracker exists only when canDismiss allowed the gesture on ACTION_DOWN, so its presence decides
 * whether later events are handled at all. reset clears that state at the end of every handled
 * gesture. The slide out, the slide back and cancelDismiss all run on the view's property animator
 * and report to the callbacks only when the animation ends. updateToken can replace the token
 * while the listener stays attached to a recycled row.
 */
package com.ixrerex.android.silkair.ui.widget.swipedismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user swipe a row's view sideways out of sight. Released past half its width, or flung,
 * the view slides out and the callbacks' onDismiss gets the row and its token; otherwise it slides
 * back. cancelDismiss brings a dismissed view back and reports onAppearance.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Handed back unchanged in onDismiss.
     */
    private final RecyclerView.ViewHolder viewHolder;
    private final View view;
    private final DismissCallbacks callbacks;
    /**
     * Not final, because updateToken replaces it when the row is bound again.
     */
    private Object token;

    /**
     * How far the finger must move sideways before a swipe starts.
     */
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * System short animation duration, used for every slide in this class.
     */
    private final long animationTime;

    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Non-null only between a dismissable ACTION_DOWN and the ACTION_UP or ACTION_CANCEL that
     * follows it; doubles as the "gesture is tracked" flag.
     */
    private VelocityTracker velocityTracker;

    /**
     * What the owner of the rows is told, and asked, about swipes.
     */
    public interface DismissCallbacks {

        /**
         * Asked once on each ACTION_DOWN; false means the rest of that gesture is ignored.
         */
        boolean canDismiss(Object token);

        void onDismiss(RecyclerView.ViewHolder viewHolder, Object token);

        void onAppearance(View view, Object token);
    }

    public SwipeDismissTouchListener(RecyclerView.ViewHolder viewHolder, View view, Object token, DismissCallbacks callbacks) {
        this.viewHolder = viewHolder;
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        slop = configuration.getScaledTouchSlop();
        // A fling needs sixteen times the system minimum fling velocity to count.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * The item the row now shows; recycled rows get a new one on every bind.
     */
    public void updateToken(Object token) {
        this.token = token;
    }

    /**
     * Shows the view in place, or hides it as if dismissed, without animating.
     */
    public void setViewVisible(boolean visible) {
        // Without the listener, cancelling a running slide reports nothing.
        view.animate().setListener(null).cancel();
        // Hidden means pushed one full width to the right and made transparent, the same state a
        // rightward dismiss leaves behind.
        view.setTranslationX(visible ? 0 : view.getWidth());
        view.setAlpha(visible ? 1 : 0);
    }

    public void cancelDismiss() {
        // onAppearance gets the token current when the animation ends. Setting this listener also
        // replaces any listener left from an earlier slide.
        view.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callbacks.onAppearance(view, token);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the swipe,
                // and local coordinates would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                if (callbacks.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Not consumed, so the view still gets the down event for its own press and click
                // handling.
                return false;

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts when the sideways move is past slop and the vertical move is
                // under half of it. With slop 16 and a sideways move of 30, a vertical move of 14
                // starts the swipe, while 16 leaves the gesture to the parent.
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Stops the parent, such as a RecyclerView, from taking the rest of the
                    // gesture to scroll.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // A copy of the event marked as cancel makes the view drop its pressed state,
                    // so no click fires after the swipe.
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    view.setTranslationX(deltaX);
                    // Fades in step with the drag: half the width gives alpha 0.5, a full width
                    // gives 0, clamped at both ends.
                    view.setAlpha(Math.max(0f, Math.min(1f, 1f - Math.abs(deltaX) / viewWidth())));
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float deltaX = event.getRawX() - downX;
                float velocityX = velocityTracker.getXVelocity();
                boolean dismissRight = deltaX > 0;
                // On a 400px view, a drag of 250px passes half the width and dismisses to the side
                // it was dragged.
                boolean dismiss = Math.abs(deltaX) > viewWidth() / 2;
                // Otherwise a fast swipe that is more horizontal than vertical can still dismiss.
                // A drag of -50 with velocity -2000 dismisses left, while a drag of -50 with
                // velocity +2000 does not dismiss.
                if (!dismiss && Math.abs(velocityX) >= minFlingVelocity && Math.abs(velocityTracker.getYVelocity()) < Math.abs(velocityX)) {
                    // a fling counts only in the direction the view was dragged
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityX > 0;
                }
                // Saved before reset clears swiping, so the return value still reflects this
                // gesture.
                boolean wasSwiping = swiping;
                if (swiping && dismiss) {
                    dismiss(dismissRight);
                } else if (swiping) {
                    // Not dismissed, so the view slides back into place; the null listener drops
                    // any earlier end callback.
                    view.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                // Runs after every tracked ACTION_UP, even with no swipe, so the tracker is always
                // recycled.
                reset();
                if (wasSwiping) {
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    view.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                    reset();
                }
                break;

            default:
                break;
        }
        return false;
    }

    private void dismiss(boolean toRight) {
        // Taken now, so a rebind through updateToken during the slide does not change which item
        // is reported.
        final Object dismissedToken = token;
        // Slides a full width toward the chosen side while fading out.
        view.animate().translationX(toRight ? viewWidth() : -viewWidth()).alpha(0).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callbacks.onDismiss(viewHolder, dismissedToken);
                    }
                });
    }

    private float viewWidth() {
        // At least 1, so the alpha division and the half-width test work even before the view is
        // laid out.
        return Math.max(1, view.getWidth());
    }

    private void reset() {
        // Returns the tracker to the system pool; reset is only reached while a tracker exists.
        velocityTracker.recycle();
        velocityTracker = null;
        swiping = false;
    }
}
