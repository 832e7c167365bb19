/*
 * Concrete binding with no variables: the constructor maps three views, invalidateAll marks the
 * binding dirty and requests a rebind, and executeBindings only clears the dirty flag, as nothing
 * else is bound.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

public class LyErrorLayoutBindingImpl extends LyErrorLayoutBinding {

    /**
     * Starts at -1, which is nonzero, so pending bindings already report true; invalidateAll then
     * sets 1 and executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;

    public LyErrorLayoutBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // mapBindings fills an array of three views: index 0 is the root, cast to LinearLayout,
        // and sViewsWithIds places the error_txt_cause and error_btn_retry ids at 1 and 2.
        super(bindingComponent, roots[0], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, roots, 3, null, sViewsWithIds)[0]);
        errorLayout.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock that invalidateAll and executeBindings use to
        // write it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_txt_cause, 1);
        sViewsWithIds.put(R.id.error_btn_retry, 2);
    }
}
