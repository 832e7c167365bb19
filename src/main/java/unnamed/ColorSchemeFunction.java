/*
 * Maps a DynamicScheme to one value chosen by the integer variant fixed at construction. Each
 * branch casts its argument to DynamicScheme and then returns a constant that does not depend on
 * the scheme's contents. That constant is null, a boxed tone of 10, 40, 80, 90, 98 or 100, one of
 * the MaterialDynamicColors fields, or a new ToneDeltaConstraint with LIGHTER polarity. A caller
 * builds one instance per variant and invokes apply with a scheme.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.ToneDeltaConstraint;
import com.google.android.material.color.utilities.TonePolarity;

import java.util.function.Function;

public final class ColorSchemeFunction implements Function {
    /**
     * Picks the branch of apply. Values 0 through 28 each have their own case, and any other
     * value, negatives included, takes the default.
     */
    public final int variant;

    public ColorSchemeFunction(int i) {
        this.variant = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Only cases 6 and 24 use this polarity, and both pair it with a color in a
        // ToneDeltaConstraint.
        TonePolarity polarity = TonePolarity.LIGHTER;
        int i = this.variant;
        // These boxed tones are shared by pairs of cases: 10 by cases 1 and 19, 40 by cases 4 and
        // 22, and 100 by cases 12 and 26. The tones 80, 90 and 98 are autoboxed at their single
        // return.
        Double tone100 = 100.0;
        Double tone40 = 40.0;
        Double tone10 = 10.0;
        // Cases 18 to 24 repeat the shape of cases 0 to 6 with w in place of r. Both runs give
        // null, tone 10, the color, null, tone 40, f, and then a LIGHTER constraint on that color.
        // Cases 11 to 14 and 25 to 28 share the run null, tone 100, a color, null.
        switch (i) {
            case 0: {
                // Every branch casts first, so an argument of another type throws
                // ClassCastException even though the scheme is not read. A null argument passes
                // the cast.
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                // Variants 0, 3, 8, 11, 14, 17, 18, 21, 25 and 28 return null, so callers must
                // accept a null result.
                return null;
            }
            case 1: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return tone10;
            }
            case 2: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                return MaterialDynamicColors.r;
            }
            case 3: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 4: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return tone40;
            }
            case 5: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return MaterialDynamicColors.f;
            }
            case 6: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.r;
                // A new ToneDeltaConstraint is built on each call, so two calls with variant 6
                // return distinct objects that hold the same color and polarity.
                return new ToneDeltaConstraint(color, polarity);
            }
            case 7: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                // Variant 7 returns the field a itself rather than a tone or a constraint.
                return MaterialDynamicColors.a;
            }
            case 8: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 9: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return 80.0;
            }
            case 10: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                return MaterialDynamicColors.d;
            }
            case 11: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 12: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return tone100;
            }
            case 13: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                return MaterialDynamicColors.t;
            }
            case 14: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 15: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return 90.0;
            }
            case 16: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return MaterialDynamicColors.f;
            }
            case 17: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 18: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 19: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return tone10;
            }
            case 20: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                return MaterialDynamicColors.w;
            }
            case 21: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 22: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return tone40;
            }
            case 23: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return MaterialDynamicColors.f;
            }
            case 24: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.w;
                return new ToneDeltaConstraint(color, polarity);
            }
            case 25: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            case 26: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return tone100;
            }
            case 27: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                return MaterialDynamicColors.y;
            }
            case 28: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return null;
            }
            // Any variant outside 0 to 28 lands here, so for example both 29 and -1 return 98.0.
            default: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                DynamicColor color = MaterialDynamicColors.a;
                return 98.0;
            }
        }
    }
}
