package unnamed;

import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    /**
     * Kinds 0 through 28 each have an explicit branch; anything outside that range takes default.
     */
    public final int kind;

    public DynamicColorFunction(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input)
    {
        int kind = this.kind;
        // Paired kinds share these boxed values; for example, kind 8 and kind 21 both return
        // tone30, which is 30.0.
        Double tone80 = 80.0;
        Double tone90 = 90.0;
        Double tone30 = 30.0;
        Double tone10 = 10.0;
        switch (kind) {
            case 0:
                // A null input throws NullPointerException when j() is invoked.
                return ((AnnotatedMethod) input).j();
            case 1:
                // Identity for a Double; null comes back as null, and any other type throws
                // ClassCastException.
                return (Double) input;
            case 2:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    // The only use of the scheme is getClass(), so a null scheme throws
                    // NullPointerException even though the result is null. Kinds 2, 4, 7, 10, 14,
                    // 17, 20, 23, 24 and 27 share this shape.
                    return null;
                }
            case 3:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    // Kinds 3, 12, 16 and 26 return MaterialDynamicColors.f and reject a null
                    // scheme first.
                    return MaterialDynamicColors.f;
                }
            case 4:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 5:
            // Kinds 5 and 18 share this branch; with no getClass() call, a null input is accepted
            // and still yields 10.0.
            case 18:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    return tone10;
                }
            case 6:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    // Kinds 6 and 9 return MaterialDynamicColors.I for any scheme, null included.
                    return MaterialDynamicColors.I;
                }
            case 7:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 8:
            // Kinds 8 and 21 return 30.0 without touching the scheme.
            case 21:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    return tone30;
                }
            case 9:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    return MaterialDynamicColors.I;
                }
            case 10:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 11:
            // Kinds 11 and 25 return 90.0 and also accept null.
            case 25:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    return tone90;
                }
            case 12:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return MaterialDynamicColors.f;
                }
            case 13:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    // Kind 13 alone returns 98.0, and unlike the shared tone branches it rejects a
                    // null scheme.
                    return 98.0;
                }
            case 14:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 15:
            // Kinds 15 and 28 return 80.0 and accept null.
            case 28:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    return tone80;
                }
            case 16:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return MaterialDynamicColors.f;
                }
            case 17:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 19:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    // Kinds 19 and 22 both return MaterialDynamicColors.J through identical
                    // separate branches, with no null check.
                    return MaterialDynamicColors.J;
                }
            case 20:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 22:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    return MaterialDynamicColors.J;
                }
            case 23:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 24:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            case 26:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return MaterialDynamicColors.f;
                }
            case 27:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return null;
                }
            // Reached only by kinds below 0 or above 28. It returns the same
            // MaterialDynamicColors.f as kinds 3, 12, 16 and 26 and rejects a null scheme.
            default:
                {
                    DynamicScheme scheme = (DynamicScheme) input;
                    DynamicColor dynamicColor = MaterialDynamicColors.a;
                    scheme.getClass();
                    return MaterialDynamicColors.f;
                }
        }
    }
}
