/*
 * Shows a list of strings in a ViewFlipper, one centered white TextView per string, with custom in
 * and out animations and a 1605 ms flip interval. setTexts and showTextsInActivity both remove the
 * existing children and rebuild them from the given list, which they store in texts. They differ
 * in the context used to create the views and in the width each child takes.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Processing;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Tutorial;

import java.util.List;

public class FlipTextView extends ViewFlipper {
    public final Context context;
    public List texts;

    public FlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Sets only the time between flips; flipping itself starts only through ViewFlipper's own
        // start or auto-start.
        setFlipInterval(1605);
        setPadding(dpToPx(5), dpToPx(0), dpToPx(5), dpToPx(0));
        setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.in));
        setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.out));
    }

    /**
     * Converts dp to pixels by screen density and truncates: 5 dp at density 2.625 gives 13.125,
     * returned as 13.
     */
    public final int dpToPx(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Every element must be a String, or the cast throws; text is 20 sp when the constructor's
     * context is Tutorial or Processing and 13 sp otherwise.
     */
    public final void setTexts(List texts) {
        removeAllViews();
        this.texts = texts;

        for (int i = 0; i < texts.size(); i++) {
            String text = (String) texts.get(i);
            TextView textView = new TextView(context);
            textView.setMaxLines(3);
            textView.setText(text);
            if (context != null && context instanceof Tutorial
                    || context != null && context instanceof Processing) {
                textView.setTextSize(20f);
            } else {
                textView.setTextSize(13f);
            }
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.nunito_semibold));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            // The tag holds the index of the string in texts.
            textView.setTag(i);
            addView(textView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    /**
     * Like setTexts, but the views and font come from activity and each child fills the width; the
     * 20/13 sp choice still tests the constructor's context, not activity.
     */
    public final void showTextsInActivity(AppCompatActivity activity, List texts) {
        removeAllViews();
        this.texts = texts;

        for (int i = 0; i < texts.size(); i++) {
            String text = (String) texts.get(i);
            TextView textView = new TextView(activity);
            textView.setMaxLines(3);
            textView.setText(text);
            if (context != null && context instanceof Tutorial
                    || context != null && context instanceof Processing) {
                textView.setTextSize(20f);
            } else {
                textView.setTextSize(13f);
            }
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(ResourcesCompat.getFont(activity, R.font.nunito_semibold));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            textView.setTag(i);
            addView(textView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ));
        }
    }
}
