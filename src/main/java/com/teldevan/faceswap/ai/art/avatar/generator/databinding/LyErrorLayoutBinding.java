/*
 * Abstract data binding that exposes one LinearLayout, errorLayout, and tells ViewDataBinding it
 * has zero observable fields.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class LyErrorLayoutBinding extends ViewDataBinding {
    public final LinearLayout errorLayout;

    /**
     * Stores errorLayout exactly as passed; the concrete subclass must look it up before calling
     * here.
     */
    public LyErrorLayoutBinding(DataBindingComponent _bindingComponent, View _root, LinearLayout errorLayout) {
        super((Object) _bindingComponent, _root, 0);
        this.errorLayout = errorLayout;
    }
}
