/*
 * Builds a row with a title, a value, an optional image and an arrow that shows or hides extra
 * content below it, using a fade and an arrow rotation. Tapping the main row flips shouldExpand
 * through expand() when expandable is true, then forwards the tap to the listener given to
 * setOnClickListener. toggleExpandedView cancels any running animation and starts a new one from
 * the current alpha and rotation, so a quick second tap reverses the motion from where it stopped.
 * The alpha animator's listener makes the content VISIBLE at the start and GONE at the end,
 * according to shouldExpand.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

public class ExpandableTextLayout extends LinearLayout {

    private static final int ANIM_EXPAND_DURATION = 500;
    private boolean expandable = true;

    private TextView title, value;
    private ImageView image, expandArrow;
    private ViewGroup expandedViewGroup, mainRow;

    /**
     * Replaced on every toggle. Keeping the running set lets the next toggle cancel it.
     */
    private AnimatorSet animationSet = new AnimatorSet();

    /**
     * Holds the target state rather than what is on screen, and is flipped before each animation
     * starts.
     */
    private boolean shouldExpand;

    private OnClickListener mainRowClickListener;

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.expandable_text_layout, this, true);

        title = (TextView) findViewById(R.id.title);
        value = (TextView) findViewById(R.id.value);
        image = (ImageView) findViewById(R.id.image);
        expandedViewGroup = (ViewGroup) findViewById(R.id.expandedViewGroup);
        expandArrow = (ImageView) findViewById(R.id.expandArrow);
        mainRow = (ViewGroup) findViewById(R.id.mainRow);
        mainRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expansion runs first, then the external listener receives mainRow as the clicked
                // view, not this layout.
                if (expandable) {
                    expand();
                }
                if (mainRowClickListener != null) {
                    mainRowClickListener.onClick(mainRow);
                }
            }
        });

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setValue(String value) {
        this.value.setText(value);
    }

    public void setImage(int drawableRes) {
        image.setImageResource(drawableRes);
        image.setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier content and hides the container. shouldExpand and the arrow are left as
     * they are.
     */
    public void setExpandableContent(View content) {
        expandedViewGroup.removeAllViews();
        expandedViewGroup.addView(content);
        expandedViewGroup.setVisibility(GONE);
    }

    /**
     * Changes only the arrow icon and whether taps expand. An expanded view stays expanded.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (expandable) {
            expandArrow.setImageResource(R.drawable.ic_menu_arrow_down);
        } else {
            expandArrow.setImageResource(R.drawable.ic_menu_arrow_right);
        }
    }

    /**
     * Stores the listener for the main row's internal handler instead of attaching it to the whole
     * layout, so only taps on the main row reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mainRowClickListener = listener;
    }

    public void expand() {
        shouldExpand = !shouldExpand;
        toggleExpandedView(shouldExpand);
    }

    protected void toggleExpandedView(boolean show) {

        // Cancelling a running set also fires the old alpha animator's onAnimationEnd. Because
        // shouldExpand has already flipped, that callback checks the new target and leaves the
        // content visible when expanding.
        animationSet.cancel();
        animationSet = new AnimatorSet();
        animationSet.setDuration(ANIM_EXPAND_DURATION);

        animationSet.playTogether(getAlphaAnimation(show), getArrowAnimation(show));

        animationSet.start();
    }

    protected Animator getArrowAnimation(boolean show) {
        // Rotates from the current angle, so a tap mid-turn at -90 continues from -90 towards 0 or
        // -180.
        return ObjectAnimator.ofFloat(expandArrow,
                "rotation",
                expandArrow.getRotation(),
                show? -180 : 0);
    }

    protected Animator getAlphaAnimation(boolean appear) {
        float targetAlpha = appear ? 1f : 0f;
        // Starting from the current alpha lets a reversal mid-fade continue smoothly, though the
        // duration stays 500 ms either way.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(expandedViewGroup,
                "alpha",
                expandedViewGroup.getAlpha(),
                targetAlpha);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The content must be visible before it fades in, otherwise the fade would run on
                // a GONE view.
                if (shouldExpand && expandedViewGroup.getVisibility() != VISIBLE) {
                    expandedViewGroup.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The content is hidden only after the fade-out has played. GONE also frees its
                // space in the layout.
                if (!shouldExpand && expandedViewGroup.getVisibility() != GONE) {
                    expandedViewGroup.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return alphaAnim;
    }

}
