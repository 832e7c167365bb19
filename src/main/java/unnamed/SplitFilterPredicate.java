/*
 * A Predicate whose test is chosen by kind. Kind 0 checks an Activity against a Set, kind 1 checks
 * an Intent against a Set, and any other kind checks WindowMetrics against a SplitRule. Each check
 * is delegated to a static EmbeddingAdapter method.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowMetrics;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitRule;

import java.util.Set;
import java.util.function.Predicate;

public final class SplitFilterPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public SplitFilterPredicate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // The target and the tested object are cast according to kind, so a mismatched pair throws
        // ClassCastException.
        switch (i) {
            case 0:
                return EmbeddingAdapter.a((Set) obj2, (Activity) obj);
            case 1:
                return EmbeddingAdapter.e((Set) obj2, (Intent) obj);
            default:
                return EmbeddingAdapter.b((SplitRule) obj2, (WindowMetrics) obj);
        }
    }
}
