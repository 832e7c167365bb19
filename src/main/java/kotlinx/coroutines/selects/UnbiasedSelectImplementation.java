/*
 * A SelectImplementation subclass marked PublishedApi, so public inline Kotlin functions can refer
 * to it. Its constructor passes null to the superclass constructor.
 */
package kotlinx.coroutines.selects;

import kotlin.PublishedApi;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@PublishedApi
public class UnbiasedSelectImplementation<R> extends SelectImplementation<R> {
    @Override
    @PublishedApi
    @Nullable
    public final Object j(@NotNull Continuation<? super R> continuation) {
        throw null;
    }

    /**
     * Protected, so in Java only subclasses and classes in this package can call it.
     */
    protected UnbiasedSelectImplementation() {
        super(null);
    }

    @Override
    public final <Q> void p(@NotNull SelectClause1<? extends Q> clause,
            @NotNull Function2<? super Q, ? super Continuation<? super R>, ? extends Object> function2) {
        throw null;
    }

    @Override
    public final void o(@NotNull SelectClause0Impl selectClause0Impl, @NotNull Function1 function1) {
        Function3<Object, Object, Object, Object> clauseFunction = SelectKt.a;
        throw null;
    }
}
