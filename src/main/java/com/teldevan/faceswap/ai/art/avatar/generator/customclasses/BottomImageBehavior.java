/*
 * A CoordinatorLayout behavior that ties the child view's visibility to a sibling RecyclerView.
 * Each time the RecyclerView changes, the child is shown or hidden by comparing how many items are
 * laid out with the total item count.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class BottomImageBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomImageBehavior() {
    }

    /**
     * The two-argument constructor lets the behavior be declared from XML layout attributes.
     */
    public BottomImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) dependency;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int totalItemCount = layoutManager.getItemCount();
                int childCount = layoutManager.getChildCount();

                // The child is visible only when the laid-out child count is exactly one less than
                // the item count; for example, 9 children of 10 items shows it, while 10 of 10 or
                // 5 of 10 hides it.
                if (childCount == totalItemCount - 1) {
                    child.setVisibility(View.VISIBLE);
                } else {
                    child.setVisibility(View.GONE);
                }
            }
        }
        // Returning true on every call tells CoordinatorLayout that the child's state may have
        // changed.
        return true;
    }
}
