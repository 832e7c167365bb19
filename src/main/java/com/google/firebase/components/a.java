/*
 * Provider whose get() wraps the held component and runtime in a RestrictedComponentContainer,
 * passes that container to the component's f.b and returns the result.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class a implements Provider {
    public final ComponentRuntime a;
    public final Component b;

    public a(ComponentRuntime runtime, Component component) {
        this.a = runtime;
        this.b = component;
    }

    @Override
    public final Object get() {
        ComponentRuntime runtime = this.a;
        Component component = this.b;

        return component.f.b(new RestrictedComponentContainer(component, runtime));
    }
}
