package com.ixrerex.android.silkair.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;

import java.util.Collections;
import java.util.List;

/**
 * Base fragment. Provides ease of attaching {@link Component}s such as action bar or title bar to their
 * fragments.
 */
public abstract class ComponentsFragment extends InjectableFragment {

    /**
     * The outermost view: the first component layout, or the content view itself when no component
     * has a layout.
     */
    private View fragmentTopView;
    /**
     * Filled once per attach; every lifecycle loop below walks this same list, in order.
     */
    private List<Component> cachedComponents;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView, which reads cachedComponents.
        cachedComponents = applicableComponents();
        for (Component component : cachedComponents) {
            component.onAttach(getActivity());
        }
    }

    /**
     * @return list of {@link Component}s that are to be applied to the fragment
     */
    protected List<Component> applicableComponents() {
        return Collections.emptyList();
    }

    /**
     * Final so that components always wrap the content; subclasses supply their views through
     * onCreateContentView. Each component with a layout is inflated into the stub of the previous
     * one, and the content goes into a match-parent frame inside the last stub. For example, with
     * A and B: A's layout is the top view, B sits in A's stub, and the content sits in B's stub.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //if none of out components this fragment uses has its own view
        if (!areComponentsHaveView()) {
            fragmentTopView = onCreateContentView(inflater, container, savedInstanceState);
            return fragmentTopView;
        }

        // Reset because the view can be created again after onDestroyView.
        fragmentTopView = null;

        //when inflating size of the ViewStub is preserved until inflate is called on it.
        //Thus nesting stubs means stubs of children(decendants) with ids have no layout params (height/width) are 0
        //Define correct id for each inner stub (stubs  of children(decendants)) and set them on outer stub to mimic real inflated views
        ViewStubCompat contentViewStub = null;
        for (Component component : cachedComponents) {

            int componentLayoutId = component.layoutResId();
            // Components without a layout are left out of the nesting but still get every
            // lifecycle callback.
            if (componentLayoutId != 0) {
                if (fragmentTopView == null) {
                    //if no top view initialized yet (first component), inflate that component and set children id's on it
                    fragmentTopView = inflater.inflate(componentLayoutId, container, false);
                    // contentViewStubResId must name a ViewStubCompat in this layout; otherwise
                    // the next inflate has no stub to use.
                    contentViewStub = (ViewStubCompat) fragmentTopView.findViewById(component.contentViewStubResId());
                    component.onViewInflated(fragmentTopView);
                } else {
                    //if top view is already initialized, we have two stubs - reference to current one and
                    //child stub that is to be inflated.
                    //Set reference to current one on child stub and only then inflate it
                    contentViewStub.setLayoutInflater(inflater);
                    contentViewStub.setLayoutResource(componentLayoutId);
                    View componentView = contentViewStub.inflate();
                    //as in previous step, pass child view of current inflated view as reference to the new stub
                    component.onViewInflated(componentView);
                    contentViewStub = (ViewStubCompat) componentView.findViewById(component.contentViewStubResId());
                }
            }
        }

        // The stub of the last component with a layout receives the fragment content.
        contentViewStub.setLayoutInflater(inflater);
        contentViewStub.setLayoutResource(R.layout.frame_layout_match_parent);
        ViewGroup contentContainer = (ViewGroup) contentViewStub.inflate();
        View fragmentContentView = onCreateContentView(inflater, contentContainer, savedInstanceState);
        // Content already attached to a parent, or null content, is not added again; null leaves
        // the frame empty.
        if (fragmentContentView != null && fragmentContentView.getParent() == null) {
            contentContainer.addView(fragmentContentView);
        }

        return fragmentTopView;
    }

    /**
     * True as soon as any component supplies its own layout.
     */
    private boolean areComponentsHaveView() {
        for (Component component : cachedComponents) {
            if (component.layoutResId() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} to subclasses
     */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Provides entry point for subclasses to get the top view of the component,
     * that is inflated by fragment subclass
     */
    protected View getFragmentTopView() {
        return fragmentTopView;
    }

    /**
     * Each callback forwards to the components after the fragment's own super call, in list order.
     */
    @Override
    @CallSuper
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (Component component : cachedComponents) {
            component.onActivityCreated(getActivity(), savedInstanceState);
        }
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        for (Component component : cachedComponents) {
            component.onStart(getActivity());
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Component component : cachedComponents) {
            component.onSaveInstanceState(outState);
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        for (Component component : cachedComponents) {
            component.onStop(getActivity());
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Component component : cachedComponents) {
            component.onDestroyView(getActivity());
        }
    }

    /**
     * Callbacks to {@link Fragment} lifecycle methods and a way of getting a layout for this component.
     */
    public static abstract class Component {

        /**
         * Returns the layout resource ID for this component, if current component needs it
         *
         * @return the layout resource ID for this component
         */
        @LayoutRes
        protected int layoutResId() {
            // 0 means the component has no view of its own and takes no part in nesting.
            return 0;
        }

        /**
         * Method is called when component's top view is inflated and allows to get child views
         * of the component to receive callbacks from fragment
         * @param componentView top view of the component, that has just been inflated
         */
        protected void onViewInflated(@NonNull View componentView) {
        }

        /**
         * @return resource id of content holder view stub, placed on fragment's component layout which is
         * used to inflate underlying fragment content onto.
         * Return this id, if current component has layout of its own.
         */
        @IdRes
        protected int contentViewStubResId() {
            // Only read for components whose layoutResId is non-zero.
            return 0;
        }

        /**
         * Called after {@link Fragment#onAttach(Context)} of fragment to which component is added
         * @param activity hosting activity of the fragment
         */
        protected void onAttach(@NonNull Activity activity) {
        }

        /**
         * Called after {@link Fragment#onActivityCreated(Bundle)} of fragment to which component is added
         * @param activity hosting activity
         * @param savedInstanceState saved bundle
         */
        protected void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        /**
         * Called after {@link Fragment#onStart()} of fragment to which component is added
         * @param activity hosting activity
         */
        protected void onStart(@NonNull Activity activity) {
        }

        /**
         * Called after {@link Fragment#onSaveInstanceState(Bundle)} of fragment to which component is added
         * @param outState bundle to save state into
         */
        protected void onSaveInstanceState(Bundle outState) {
        }

        /**
         * Called after {@link Fragment#onStop()} of fragment to which component is added
         * @param activity hosting activity
         */
        protected void onStop(@NonNull Activity activity) {
        }

        /**
         * Called after {@link Fragment#onDestroyView()} of fragment to which component is added
         * @param activity hosting activity
         */
        protected void onDestroyView(@NonNull Activity activity) {
        }
    }
}
