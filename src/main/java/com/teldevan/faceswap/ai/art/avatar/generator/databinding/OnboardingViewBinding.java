/*
 * Binds layout onboarding_view under its RelativeLayout root. bind looks up the pager slider, its
 * DotsIndicator and the nextBtn and skipBtn texts. It returns a binding only when all four are
 * present.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

/**
 * View binding of layout/onboarding_view (written by hand, as the view-binding generator would):
 * the pager of OnBoardingView with its dots and the next and skip buttons.
 */
public final class OnboardingViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ViewPager2 slider;
    @NonNull
    public final DotsIndicator pageIndicator;
    @NonNull
    public final TextView nextBtn;
    @NonNull
    public final TextView skipBtn;

    private OnboardingViewBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager2 slider,
                                  @NonNull DotsIndicator pageIndicator, @NonNull TextView nextBtn, @NonNull TextView skipBtn) {
        this.rootView = rootView;
        this.slider = slider;
        this.pageIndicator = pageIndicator;
        this.nextBtn = nextBtn;
        this.skipBtn = skipBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind gets the layout root. When asked, the root is
        // added to parent afterwards.
        View root = inflater.inflate(R.layout.onboarding_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingViewBinding bind(@NonNull View rootView) {
        int id = R.id.slider;
        // Lookups run in the order slider, pageIndicator, nextBtn, skipBtn, and id is reassigned
        // before each one. If slider and pageIndicator exist but nextBtn does not, the break
        // leaves id at R.id.nextBtn, and the throw below names that view. skipBtn is then not
        // looked up.
        missing:
        {
            ViewPager2 slider = ViewBindings.findChildViewById(rootView, id);
            if (slider == null) break missing;
            id = R.id.pageIndicator;
            DotsIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) break missing;
            id = R.id.nextBtn;
            TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) break missing;
            id = R.id.skipBtn;
            TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
            if (skipBtn == null) break missing;
            // The cast needs the layout root to be a RelativeLayout.
            return new OnboardingViewBinding((RelativeLayout) rootView, slider, pageIndicator, nextBtn, skipBtn);
        }
        // Only reached through a break, and the message carries the full resource name of the id.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
