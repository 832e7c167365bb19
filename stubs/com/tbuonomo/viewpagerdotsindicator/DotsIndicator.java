// Stand-in for the dots page indicator of com.tbuonomo:dotsindicator: its 5.1.0 POM imports
// androidx.compose:compose-bom, which the registry does not serve (so Maven cannot resolve it), and the
// 4.x AARs are not served. onboarding_view's pageIndicator, which OnBoardingView attaches to its
// ViewPager2. Called members only.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/** A row of round dots, one per page of the attached pager; the current page's dot is filled. */
public class DotsIndicator extends LinearLayout {

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void attachTo(ViewPager2 viewPager2) {
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                refreshDots(viewPager2);
            }
        });
        refreshDots(viewPager2);
    }

    /** The dots are made when the page count changes; a page change only recolours them. */
    private void refreshDots(ViewPager2 viewPager2) {
        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (getChildCount() != count) {
            removeAllViews();
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                View view = new View(getContext());
                view.setBackground(dot);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(size / 2, 0, size / 2, 0);
                addView(view, params);
            }
        }
        for (int i = 0; i < count; i++) {
            ((GradientDrawable) getChildAt(i).getBackground())
                    .setColor(i == viewPager2.getCurrentItem() ? Color.parseColor("#2E88E2") : Color.LTGRAY);
        }
    }
}
