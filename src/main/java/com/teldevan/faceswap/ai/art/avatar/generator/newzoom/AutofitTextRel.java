package com.teldevan.faceswap.ai.art.avatar.generator.newzoom;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;

/**
 * A text put on the picture in EditImageActivity, written from its caller there: the text fills its
 * box (the size follows the box), the whole box is dragged, pinch-scaled and turned through
 * MultiTouchListener, and the touches are passed on to the TouchEventListener. The border is the
 * same grey frame the stickers use.
 */
public class AutofitTextRel extends RelativeLayout implements MultiTouchListener.TouchCallbackListener {

    public final TextView textView;
    public TouchEventListener touchEventListener = null;

    public AutofitTextRel(EditImageActivity activity) {
        super(activity);
        textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        addView(textView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MultiTouchListener multiTouchListener = new MultiTouchListener();
        multiTouchListener.isRotateEnabled = true;
        setOnTouchListener(multiTouchListener.setOnTouchCallbackListener(this));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public AutofitTextRel setOnTouchCallbackListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
        return this;
    }

    public void setBorderVisibility(boolean visible) {
        setBackgroundResource(visible ? R.drawable.textlib_border_gray : 0);
    }

    @Override
    public void onTouchDown2(View view) {
        if (touchEventListener != null) {
            touchEventListener.onTouchDown(view);
        }
    }

    @Override
    public void onTouchMove2(View view) {
        if (touchEventListener != null) {
            touchEventListener.onTouchMove(view);
        }
    }

    @Override
    public void onTouchUp2(View view) {
        if (touchEventListener != null) {
            touchEventListener.onTouchUp(view);
        }
    }

    /**
     * onDoubleTap is part of what EditImageActivity implements (it does nothing there); nothing
     * here raises it.
     */
    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onDoubleTap();
    }
}
