/*
 * Binds layout activity_on_boarding_new. inflate turns the layout into a view tree, and bind looks
 * up the required OnBoardingView in it. The result is a binding whose getRoot is the layout's
 * FrameLayout root.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingView;

/**
 * View binding of layout/activity_on_boarding_new (written by hand, as the view-binding generator
 * would): the onboarding screen, an OnBoardingView filling a FrameLayout.
 */
public final class ActivityOnBoardingNewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final OnBoardingView onBoardingView;

    private ActivityOnBoardingNewBinding(@NonNull FrameLayout rootView, @NonNull OnBoardingView onBoardingView) {
        this.rootView = rootView;
        this.onBoardingView = onBoardingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnBoardingNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnBoardingNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false even when attaching. Inflating with attach true returns the
        // parent instead of the layout root, and bind needs the root.
        View root = inflater.inflate(R.layout.activity_on_boarding_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnBoardingNewBinding bind(@NonNull View rootView) {
        int id = R.id.onBoardingView;
        // A missing child throws with the resource name of the id instead of returning a binding
        // with a null field.
        OnBoardingView onBoardingView = ViewBindings.findChildViewById(rootView, id);
        if (onBoardingView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root must be a FrameLayout; any other root type fails this cast.
        return new ActivityOnBoardingNewBinding((FrameLayout) rootView, onBoardingView);
    }
}
