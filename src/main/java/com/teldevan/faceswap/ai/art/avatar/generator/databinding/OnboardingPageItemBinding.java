/*
 * Binds layout onboarding_page_item. inflate builds the view tree, and bind finds the six required
 * children under the RelativeLayout root. It looks them up in the fixed order img, titleTv,
 * subTitleTv, descTV, swipeHint, nativeAD. The binding is built only when all six are found, so
 * its fields are never null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

/**
 * View binding of layout/onboarding_page_item (written by hand, as the view-binding generator
 * would): one onboarding page with its image, texts, swipe hint and native-ad slot.
 */
public final class OnboardingPageItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView img;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView subTitleTv;
    @NonNull
    public final TextView descTV;
    @NonNull
    public final LottieAnimationView swipeHint;
    @NonNull
    public final FrameLayout nativeAD;

    private OnboardingPageItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img, @NonNull TextView titleTv,
                                      @NonNull TextView subTitleTv, @NonNull TextView descTV,
                                      @NonNull LottieAnimationView swipeHint, @NonNull FrameLayout nativeAD) {
        this.rootView = rootView;
        this.img = img;
        this.titleTv = titleTv;
        this.subTitleTv = subTitleTv;
        this.descTV = descTV;
        this.swipeHint = swipeHint;
        this.nativeAD = nativeAD;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingPageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingPageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the layout root, not the parent, reaches bind.
        // Attaching is then done by addView.
        View root = inflater.inflate(R.layout.onboarding_page_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingPageItemBinding bind(@NonNull View rootView) {
        int id = R.id.img;
        // The labelled block takes the place of a throw per view: each failed lookup breaks out
        // with id still set to the view just looked up. For example, if img and titleTv are found
        // but subTitleTv is missing, id is R.id.subTitleTv at the break and the message names it.
        // Views after the missing one are not looked up.
        missing:
        {
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) break missing;
            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) break missing;
            id = R.id.subTitleTv;
            TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (subTitleTv == null) break missing;
            id = R.id.descTV;
            TextView descTV = ViewBindings.findChildViewById(rootView, id);
            if (descTV == null) break missing;
            id = R.id.swipeHint;
            LottieAnimationView swipeHint = ViewBindings.findChildViewById(rootView, id);
            if (swipeHint == null) break missing;
            id = R.id.nativeAD;
            FrameLayout nativeAD = ViewBindings.findChildViewById(rootView, id);
            if (nativeAD == null) break missing;
            // Only reached when all six lookups succeed, and the root must be a RelativeLayout for
            // the cast.
            return new OnboardingPageItemBinding((RelativeLayout) rootView, img, titleTv, subTitleTv, descTV, swipeHint, nativeAD);
        }
        // Reached only through a break, so id always holds the first missing view's id.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
