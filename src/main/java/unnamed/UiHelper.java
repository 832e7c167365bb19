/*
 * Static helpers for views, bundles, proto field descriptors and string building, plus empty
 * implementations of three callback interfaces. Most helpers work only on their arguments.
 * computeScrollOffset and scrollSelectionTo share the LanguageSelection scrollOffset field, which
 * the first writes and the second reads. To use a freshly computed offset, computeScrollOffset
 * must run before scrollSelectionTo.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.LanguageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.fragments.FaceMagicFragment;

import java.util.HashSet;
import java.util.List;

/**
 * The class has no fields, so one instance can serve as all three callbacks.
 */
public final class UiHelper implements Deferred.DeferredHandler, ComponentRegistrarProcessor, TransportScheduleCallback {
    /**
     * Scrolls with animation to x = i2 and y = i minus scrollOffset. For example, i = 500 with an
     * offset of 120 gives y = 380.
     */
    public static void scrollSelectionTo(LanguageSelection languageSelection, int i, ScrollView scrollView, int i2) {
        scrollView.smoothScrollTo(i2, i - languageSelection.scrollOffset);
    }

    /**
     * Resources.getDrawable(int) resolves the drawable without a theme.
     */
    public static void setActivityBackground(MainActivity mainActivity, int drawableRes, LinearLayout linearLayout) {
        linearLayout.setBackground(mainActivity.getResources().getDrawable(drawableRes));
    }

    /**
     * Fragment.getResources throws IllegalStateException when the fragment is not attached to a
     * context.
     */
    public static void setFragmentBackground(FaceMagicFragment faceMagicFragment, int drawableRes, LinearLayout linearLayout) {
        linearLayout.setBackground(faceMagicFragment.getResources().getDrawable(drawableRes));
    }

    /**
     * getContext() is null while the fragment is detached, and the call then throws
     * NullPointerException.
     */
    public static void setSettingsImage(Fragment settings, int drawableRes, ImageView imageView) {
        imageView.setImageDrawable(settings.getContext().getDrawable(drawableRes));
    }

    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    /**
     * Because the set drops duplicates, passing the same string twice adds fewer than four
     * entries.
     */
    public static void addAllStrings(HashSet hashSet, String str, String str2, String str3, String str4) {
        hashSet.add(str);
        hashSet.add(str2);
        hashSet.add(str3);
        hashSet.add(str4);
    }

    /**
     * Takes no action with the provider.
     */
    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
    }

    /**
     * Computes (f - f2) * f3 + f4. For example, f = 5, f2 = 1, f3 = 2 and f4 = 3 give 11.
     */
    public static float scaleAndOffset(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Ignores the exception, including null.
     */
    @Override // com.google.android.datatransport.TransportScheduleCallback
    public void onSchedule(Exception exc) {
    }

    /**
     * Integer.hashCode(i) is i itself, so this is (i + i2) * i3. For example, (3 + 4) * 31 = 217,
     * and the result wraps on int overflow.
     */
    public static int hashCombine(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    /**
     * Returns a bundle with one string entry.
     */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Sets the property on the caller's builder, so the builder is changed before build() runs.
     */
    public static FieldDescriptor buildProtoField(AtProtobuf atProtobuf, FieldDescriptor.Builder builder) {
        builder.withProperty(atProtobuf.build());
        return builder.build();
    }

    /**
     * Appends to the caller's builder and returns all of its text, not only the label, which
     * starts with a space.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is package-private; this is the text it gives.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    /**
     * These concatenations turn a null String or Fragment argument into the text "null".
     */
    public static String concatStringInt(String str, int i) {
        return str + i;
    }

    public static String concatStringIntString(String str, int i, String str2) {
        return str + i + str2;
    }

    public static String concatStringLong(String str, long j) {
        return str + j;
    }

    public static String concatStringFragmentString(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatTwoStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatThreeStrings(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String concatFourStrings(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    /**
     * Appends to the caller's builder, so the returned string includes any text that was already
     * in it.
     */
    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Each call returns a fresh builder for the caller to extend.
     */
    public static StringBuilder newBuilderOf(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder buildIntMixedString(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    /**
     * For example, ("a", 1, "b", 2, "c") builds "a1b2c".
     */
    public static StringBuilder buildMixedStringWithTwoInts(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder().append(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder buildTwoStrings(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder buildThreeStrings(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static StringBuilder buildFiveStrings(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Replaces the window background with a solid ColorDrawable of the given ARGB color.
     */
    public static void setWindowBackgroundColor(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Stores the result on languageSelection2 but measures languageSelection's selected view.
     * Integer division truncates, so i = 600, a height of 200 and i2 = 2 give 200. An i2 of 0
     * throws ArithmeticException.
     */
    public static void computeScrollOffset(LanguageSelection languageSelection, int i, int i2, LanguageSelection languageSelection2) {
        languageSelection2.scrollOffset = (i - languageSelection.selectedLanguageView.getHeight()) / i2;
    }
}
