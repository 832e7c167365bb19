/*
 * Firebase ComponentFactory that carries one Qualified key. For kind 0 it builds a
 * DefaultHeartBeatController from the container's Context, the FirebaseApp's f value, the
 * HeartBeatConsumer and UserAgentPublisher lookups, and the Executor registered under that key.
 * Any other kind defers to RemoteConfigRegistrar.a with the key and the container.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class HeartBeatComponentFactory
        implements ComponentFactory {
    public final int kind;
    public final Qualified qualified;

    public HeartBeatComponentFactory(Qualified qualified, int n) {
        this.kind = n;
        this.qualified = qualified;
    }

    @Override
    public final Object b(ComponentContainer componentContainer) {
        switch (kind) {
            case 0: {
                // The object the container returns for the qualified key must be an Executor, or
                // the cast fails while the component is being created.
                return new DefaultHeartBeatController(componentContainer.a(Context.class), ((FirebaseApp)componentContainer.a(FirebaseApp.class)).f(), componentContainer.g(HeartBeatConsumer.class), componentContainer.c(UserAgentPublisher.class), (Executor)componentContainer.f(this.qualified));
            }
        }
        return RemoteConfigRegistrar.a(this.qualified, componentContainer);
    }
}
