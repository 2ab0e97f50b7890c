/*
 * Base for fragments that must live in a FragmentHostActivity. Top-level, added instances forward
 * config, menu invalidation, finish and result calls to the host, and calls from nested ones are
 * ignored. Activity and permission results are routed down to nested fragments by unpacking a
 * child index from the request code. Children are numbered breadth-first by iterateOverChildren,
 * with this fragment as 0. PermissionsCompat does the request side for permissions, issuing each
 * request from the nearest HostedFragment ancestor with the index packed into the code.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.util.AndroidRuntimeException;

import com.ixrerex.android.silkair.R;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class HostedFragment extends ComponentsFragment implements BackPressedEventActivity.Listener {

    /**
     * Returns theme to use with activity hosting this fragment at the moment of adding. Default implementation returns
     * {@link R.style#AppTheme}. May be overriden to dynamically modify the theme used.
     *
     * @param context activity context at the moment of fragment addition
     * @return theme to use for activity hosting this fragment
     */
    public @StyleRes int getActivityTheme(Context context) {
        return R.style.AppTheme;
    }

    /**
     * Builders are Serializable; MultiPaneComponent hands one to DedicatedFragmentActivity.start
     * when it cannot show the fragment in a side pane.
     */
    public static abstract class Builder implements Serializable {

        public abstract HostedFragment build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time guarantees that the casts to FragmentHostActivity in the methods
        // below hold.
        if (!(context instanceof FragmentHostActivity)) {
            throw new AndroidRuntimeException("HostedFragment could be attached just to FragmentHostActivity and its subclasses");
        }
    }

    protected void setActivityConfig(FragmentHostActivity.Config config) {
        // Only a top-level, added fragment may change the host's config. Calls from nested
        // fragments or from a detached fragment are silently dropped, and the same guard is used
        // by the methods below.
        if (getParentFragment() == null && isAdded()) {
            ((FragmentHostActivity) getActivity()).setActivityConfig(config);
        }
    }

    @NonNull
    protected FragmentHostActivity.Config getActivityConfig() {
        // Outside the top-level, added case a freshly built default config is returned, so callers
        // never get null.
        return getParentFragment() == null && isAdded() ?
                ((FragmentHostActivity) getActivity()).getActivityConfig() : new FragmentHostActivity.ConfigBuilder().build();
    }

    protected void invalidateOptionsMenu() {
        if (getParentFragment() == null && isAdded()) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected void requestFinish() {
        if (getParentFragment() == null && isAdded()) {
            ((FragmentHostActivity) getActivity()).requestFinish();
        }
    }

    protected void setActivityResult(int resultCode, Intent data) {
        if (getParentFragment() == null && isAdded()) {
            getActivity().setResult(resultCode, data);
        }
    }
    protected void setActivityResult(int resultCode) {
        if (getParentFragment() == null && isAdded()) {
            getActivity().setResult(resultCode);
        }
    }

    // The second byte of the request code holds the nested child index, the low byte the child's own code
    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: requestCode 0x0305 gives child index 3 and code 5. Index 0 is this fragment
        // itself, so a code with no index bits is not forwarded anywhere.
        int childFragmentIndex = (requestCode & 0xff00) >> 8;
        int issuedRequestCode = requestCode & 0xff;
        Fragment child = childAt(childFragmentIndex);
        if (child != null && child != this) {
            child.onActivityResult(issuedRequestCode, resultCode, data);
        }
    }

    // Bits 4-7 of the request code hold the nested child index, bits 0-3 the child's own code
    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The mask and shift mirror the encoding in PermissionsCompat, so both the index and the
        // code can only range from 0 to 15.
        int childFragmentIndex = (requestCode & 0xf0) >> 4;
        int issuedRequestCode = requestCode & 0xf;
        Fragment child = childAt(childFragmentIndex);
        if (child != null && child != this) {
            child.onRequestPermissionsResult(issuedRequestCode, permissions, grantResults);
        }
    }

    /**
     * Returns the fragment at the given breadth-first index, or null when the tree holds fewer
     * fragments than that.
     */
    protected Fragment childAt(final int index) {
        return iterateOverChildren(new ChildOperation<Fragment>() {
            @Override
            public Fragment operate(Fragment child, int childIndex) {
                return childIndex != index ? null : child;
            }
        }, null);
    }

    /**
     * Inverse of childAt: returns 0 for this fragment, the breadth-first index of a descendant, or
     * -1 if the fragment is not found.
     */
    protected int indexOfChild(final Fragment fragment) {
        return iterateOverChildren(new ChildOperation<Integer>() {
            @Override
            public Integer operate(Fragment child, int childIndex) {
                return fragment != child ? -1 : childIndex;
            }
        }, -1);
    }

    private interface ChildOperation<T> {
        T operate(Fragment child, int childIndex);
    }

    /**
     * Walks breadth-first, counting this fragment as index 0, and stops at the first operation
     * result that differs from the default by reference. Only HostedFragment nodes have their
     * children enqueued, so fragments below a plain Fragment are neither visited nor counted.
     */
    private <T> T iterateOverChildren(ChildOperation<T> operation, T defaultValue) {
        Queue<Fragment> queue = new LinkedList<>();
        queue.offer(this);

        int currentIndex = -1;
        while (!queue.isEmpty()) {
            Fragment currentFragment = queue.poll();
            currentIndex++;
            T result = operation.operate(currentFragment, currentIndex);
            if (result != defaultValue) {
                return result;
            }
            if (currentFragment instanceof HostedFragment) {
                List<Fragment> fragments = currentFragment.getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment frg : fragments) {
                        queue.offer(frg);
                    }
                }
            }
        }
        return defaultValue;
    }


    public static final class PermissionsCompat {

        public static void requestPermissions(Fragment fragment, @NonNull String[] permissions, int requestCode) {
            // The search starts with the fragment itself, so a HostedFragment requests through
            // itself at index 0. That leaves a code from 0 to 15 unchanged.
            HostedFragment ancestor = findHostedFragmentAncestor(fragment);
            if (ancestor == null) {
                // With no HostedFragment on the parent chain, the request goes out directly with
                // the caller's code.
                fragment.requestPermissions(permissions, requestCode);
            } else {
                requestPermissionsFromHostedFragment(ancestor, fragment, permissions, requestCode);
            }
        }

        private static HostedFragment findHostedFragmentAncestor(Fragment fragment) {
            Fragment tempFragment = fragment;
            while (tempFragment != null) {
                if (tempFragment instanceof HostedFragment) {
                    break;
                }
                tempFragment = tempFragment.getParentFragment();
            }
            return (HostedFragment) tempFragment;
        }

        private static void requestPermissionsFromHostedFragment(HostedFragment hostedFragment, Fragment childFragment,@NonNull String[] permissions, int requestCode) {
            int effectiveRequestCode = requestCode;
            int indexOfChildFragment = hostedFragment.indexOfChild(childFragment);
            // The index gets only four bits in the encoded code, so only indices 0 to 15 can be
            // represented.
            if (indexOfChildFragment > 0xf) {
                throw new IllegalStateException("HostedFragment can not have more than 0xf(15) nested fragments");
            }
            // A code of -1, or a fragment not found in the tree, is passed through without
            // encoding.
            if (requestCode != -1 && indexOfChildFragment != -1) {
                if ((requestCode & ~0xf) != 0) {
                    throw new IllegalArgumentException("Can only use lower 8 bits for requestCode, max value is 0xf(15)");
                }
                // Example: child index 2 with code 5 gives (2 << 4) + 5 = 37, which
                // onRequestPermissionsResult splits back into 2 and 5.
                effectiveRequestCode = (indexOfChildFragment << 4) + (requestCode & 0xf);
            }
            // The request is issued by the ancestor, so the result arrives there and is routed
            // down through onRequestPermissionsResult.
            hostedFragment.requestPermissions(permissions, effectiveRequestCode);
        }

        private PermissionsCompat() {
        }

    }
}
