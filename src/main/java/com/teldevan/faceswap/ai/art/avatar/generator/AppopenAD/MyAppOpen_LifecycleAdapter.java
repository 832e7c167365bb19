package com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * A generated adapter to know what method(s) on {@link MyAppOpen} are called,
 * has {@code @OnLifecycleEvent} annotations in the class.
 */
public class MyAppOpen_LifecycleAdapter implements GeneratedAdapter {
    public final MyAppOpen myAppOpen;

    public MyAppOpen_LifecycleAdapter(MyAppOpen myAppOpen) {
        this.myAppOpen = myAppOpen;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                myAppOpen.onMoveToForeground();
            }
        }
    }
}
