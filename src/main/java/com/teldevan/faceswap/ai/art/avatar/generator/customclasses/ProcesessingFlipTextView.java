/*
 * Shows a rotating set of progress messages as a ViewFlipper. The constructor sets the timing,
 * padding and slide animations, then gathers the messages from string resources and shuffles them.
 * It adds one centred white TextView per message as a child, so the flipper cycles through them in
 * a random order fixed for that view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FlipTextLoader;

public class ProcesessingFlipTextView extends ViewFlipper {

    /**
     * Holds the shuffled messages in the same order as the child views; each child's tag is its
     * index here.
     */
    public final List flipTexts;
    public final Context context;

    public ProcesessingFlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Assigned first because dpToPx and the animation and font lookups below all read this
        // field.
        this.context = context;

        // 1605 ms between flips whenever flipping is running.
        setFlipInterval(1605);

        // 5 dp left and right, none top and bottom.
        setPadding(dpToPx(5), dpToPx(0), dpToPx(5), dpToPx(0));

        Animation inAnim = AnimationUtils.loadAnimation(this.context, R.anim.in);
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(this.context, R.anim.out);
        setOutAnimation(outAnim);

        List fliptxtList = getFlipTextData();
        // Starts from an empty child list so that index i in flipTexts matches child i.
        removeAllViews();
        this.flipTexts = fliptxtList;
        for (int i = 0; i < this.flipTexts.size(); i++) {
            String text = (String) this.flipTexts.get(i);

            TextView textView = new TextView(this.context);
            // Up to three lines, cut with a trailing ellipsis. Size 18 is in sp, so it follows the
            // user's font scale.
            textView.setMaxLines(3);
            textView.setText(text);
            textView.setTextSize(18);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(ResourcesCompat.getFont(this.context, R.font.nunito_semibold));
            textView.setTextColor(Color.parseColor("#ffffff"));

            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setTag(i);
            // Width fills the flipper and height wraps the text, so each message is centred inside
            // the 5 dp padding.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(textView, layoutParams);
        }
    }

    /**
     * Each nested addFlipText call takes one string resource id and the shared messages list, and
     * the innermost call, given getContext(), runs first. The last message is read with getString
     * on the outermost result and added here directly.
     */
    private List<String> getFlipTextData() {
        ArrayList<String> messages = new ArrayList<>();

        messages.add(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(FlipTextLoader.addFlipText(getContext(), R.string.generating_magic, messages, this), R.string.pixels_taking_shape, messages, this), R.string.ai_is_painting, messages, this), R.string.bringing_vision_to_life, messages, this), R.string.crafting_your_masterpiece, messages, this), R.string.smart_creativity_loading, messages, this), R.string.art_in_progress, messages, this), R.string.unleashing_imagination, messages, this), R.string.almost_there, messages, this), R.string.creating_brilliance, messages, this), R.string.sketching_innovation, messages, this), R.string.shaping_perfection, messages, this), R.string.building_beauty, messages, this), R.string.ai_is_at_work, messages, this), R.string.brushing_up_details, messages, this), R.string.crafting_creativity, messages, this), R.string.transforming_ideas, messages, this), R.string.imagination_in_motion, messages, this), R.string.weaving_digital_magic, messages, this), R.string.masterpiece_loading, messages, this), R.string.ai_strokes_in_progress, messages, this), R.string.turning_data_into_art, messages, this), R.string.neural_networks_designing, messages, this), R.string.shaping_digital_wonder, messages, this), R.string.pixel_perfection_coming, messages, this), R.string.crafting_perfection, messages, this), R.string.almost_ready_to_reveal, messages, this), R.string.ai_is_working_for_you, messages, this).getString(R.string.ai_generated_beauty_unfolding));
        // Shuffles once per construction, so each new view gets a fresh random order that stays
        // fixed for its life.
        Collections.shuffle(messages); // Shuffle the messages

        return messages;
    }

    /**
     * Scales by display density and truncates toward zero: 5 dp at density 2.75 gives 13.75,
     * returned as 13 px.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


}
